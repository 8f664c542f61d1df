/*
 * Shows a chat room on the group details layout, reusing GroupDetailsActivity's member adapter.
 * The room is looked up once in onCreate through the chat manager, and its name and member list
 * fill the screen; the back area of the title bar closes it.
 */
package cn.weltanor.linlitravel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatRoom;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * Details of the chat room named by the "roomId" extra: its name and its members.
 */
public class ChatRoomDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.activity_group_details);
        EMChatRoom room = EMChatManager.getInstance().getChatRoom(getIntent().getStringExtra("roomId"));

        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(room.getName());
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same member list gives the count text and the adapter rows, so the two always agree.
        List<String> members = room.getMembers();
        ((TextView) findViewById(R.id.tv_group_member_count)).setText(getString(R.string.group_details_members, members.size()));
        ((ListView) findViewById(R.id.lv_group_members)).setAdapter(new GroupDetailsActivity.MemberAdapter(this, members));
        // The layout is shared with group details, so the group-only QR code row and exit button
        // are hidden here.
        findViewById(R.id.rl_group_qrcode).setVisibility(View.GONE);
        findViewById(R.id.btn_exit_group).setVisibility(View.GONE);
    }
}
