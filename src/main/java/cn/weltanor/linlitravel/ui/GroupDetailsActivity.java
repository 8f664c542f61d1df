/*
 * Builds the group details screen from the chat SDK's local group for the id in the launching
 * intent. onCreate fills in the title, member count and member list, and wires the QR code row. It
 * shows the blacklist entry only to the owner and starts the leave confirmation for a result.
 * onActivityResult turns an OK from that dialog into this screen's own result and closes the
 * screen, so the leaving itself is done by the caller.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * Details of the group chat named by the "groupId" extra: its members, its QR code, for the owner
 * its blacklist, and leaving the group. Leaving is confirmed in ExitGroupDialog and returned as
 * result code 1 with the "groupId" extra; the chat screen then leaves the group, or deletes it
 * when the owner leaves.
 */
public class GroupDetailsActivity extends BaseActivity {
    /**
     * Request code for the leave confirmation. RESULT_EXIT has the same value but is a separate
     * channel: it is the result code handed back to this screen's caller.
     */
    private static final int REQUEST_EXIT = 1;
    private static final int RESULT_EXIT = 1;

    private String groupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        // Kept in a field because the QR, blacklist and result paths all need it after onCreate
        // has returned.
        groupId = getIntent().getStringExtra("groupId");
        final EMGroup group = EMGroupManager.getInstance().getGroup(groupId);

        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(group.getGroupName());
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The count shown is the size of this list; a group of 12 members gives the string
        // resource formatted with 12.
        List<String> members = group.getMembers();
        ((TextView) findViewById(R.id.tv_group_member_count)).setText(getString(R.string.group_details_members, members.size()));
        ((ListView) findViewById(R.id.lv_group_members)).setAdapter(new MemberAdapter(this, members));

        findViewById(R.id.rl_group_qrcode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupDetailsActivity.this, QRCodeGroupActivity.class)
                        .putExtra("groupId", groupId).putExtra("name", group.getGroupName()));
            }
        });
        View blacklist = findViewById(R.id.rl_group_blacklist);
        // The blacklist row is made visible and clickable only when the signed-in chat user is the
        // group's owner; for anyone else it keeps the visibility the layout gives it.
        if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
            blacklist.setVisibility(View.VISIBLE);
            blacklist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(GroupDetailsActivity.this, GroupBlacklistActivity.class)
                            .putExtra("groupId", groupId));
                }
            });
        }
        findViewById(R.id.btn_exit_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ask = new Intent(GroupDetailsActivity.this, ExitGroupDialog.class);
                if (EMChatManager.getInstance().getCurrentUser().equals(group.getOwner())) {
                    // the owner's leaving deletes the group (see ChatFragment)
                    ask.putExtra("deleteToast", getString(R.string.dismiss_group_hint));
                }
                // The dialog's answer comes back through onActivityResult under REQUEST_EXIT.
                startActivityForResult(ask, REQUEST_EXIT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as the dialog being cancelled, leaves this screen open and sets
        // no result.
        if (requestCode == REQUEST_EXIT && resultCode == RESULT_OK) {
            // The caller gets the group id back, so it knows which group to leave or delete.
            setResult(RESULT_EXIT, new Intent().putExtra("groupId", groupId));
            finish();
        }
    }

    /** The members by their names and avatars; the chat room details list theirs with it too. */
    static class MemberAdapter extends ArrayAdapter<String> {

        MemberAdapter(Context context, List<String> members) {
            super(context, R.layout.ease_row_contact, members);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a freshly inflated row needs its remove control hidden; recycled rows were
            // inflated here and already have it gone.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.ease_row_contact, null);
                convertView.findViewById(R.id.remove).setVisibility(View.GONE);
            }
            // Each item is a member's id string from the group. Name and avatar are filled in from
            // it on every call, so a recycled row never shows the previous member.
            EaseUserUtils.setUserNickAndAvatar(getItem(position), (TextView) convertView.findViewById(R.id.name),
                    (ImageView) convertView.findViewById(R.id.avatar), getContext(), null, false);
            return convertView;
        }
    }
}
