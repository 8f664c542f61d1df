/*
 * Lists the groups known to the local chat client so a message can be forwarded to one. onCreate
 * finds the list and title bar by id, then initViews reads the "forward_msg_id" extra and fills
 * the list from EMGroupManager.getAllGroups(). Tapping a group opens ChatActivity for that group
 * with the same message id and closes this screen; the title bar's right button also just closes
 * it.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.GroupListAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

public class RecommendToGroupGactivtyActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private EaseTitleBar titleBar;
    /**
     * Passed unchanged to the chat screen; null when the caller sent no "forward_msg_id" extra.
     */
    private String forwardMsgId;

    protected void initViews() {
        forwardMsgId = getIntent().getStringExtra("forward_msg_id");
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadGroups(EMGroupManager.getInstance().getAllGroups());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_to_group_gactivty);
        recyclerView = (RecyclerView) findViewById(R.id.rv_friends);
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        // initViews needs recyclerView and titleBar assigned first, since it sets a listener and an
        // adapter on them.
        initViews();
    }

    /**
     * The adapter and click handler share the same list, so a row position indexes it directly.
     */
    private void loadGroups(final List<EMGroup> groups){
        GroupListAdapter adapter=new GroupListAdapter(groups,this);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new GroupListAdapter.OnGroupItemListener() {
            @Override
            public void onItemClick(int position) {
                // Adding 0 keeps the index unchanged: row 0 is groups.get(0), since this list has
                // no leading extra row.
                EMGroup group=groups.get(position+0);
                Intent intent = new Intent(RecommendToGroupGactivtyActivity.this, ChatActivity.class);
                intent.putExtra("nick", group.getGroupName());
                // The group id goes in the "userId" extra and the group name in "nick", the same
                // keys used for one-to-one chats.
                intent.putExtra("userId", group.getGroupId());
                intent.putExtra("forward_msg_id", forwardMsgId);
                startActivity(intent);
                // Closes the picker so going back from the chat skips this list.
                finish();
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
