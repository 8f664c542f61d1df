/*
 * Lists every chat group the chat SDK returns and, when one is tapped, shares something into that
 * group. Boolean extras read in initView pick what is shared, checked in this order: a group-card
 * text message sent to another conversation, a group card carried into the tapped group's chat, an
 * activity card sent through the helper, or, by default, a card built from the doctor extras. Each
 * branch that leaves the screen also closes any RecommendFriendsActivity on the activity stack and
 * then finishes this one. The same group list instance feeds the adapter and the click handler, so
 * row positions index it directly.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.GroupListAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.ActivityStack;
import cn.weltanor.linlitravel.utils.MessageSender;

import com.easemob.EMCallBack;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.bean.entity.ActInfo;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

/**
 * The layout is named through the ScreenConfig annotation, not through a setContentView call in
 * this class.
 */
@ScreenConfig(contentViewId = R.layout.activity_recommend_to_groups)
public class RecommendToGroupsActivity extends cn.weltanor.linlitravel.base.BaseActivity {

    @BindView(R.id.rv_friends)
    RecyclerView rv_friends;
    @BindView(R.id.title_bar)
    EaseTitleBar title_bar;

    /**
     * Set from "isFromChat"; when true it outranks both card flags below.
     */
    private boolean fromChat = false;
    /**
     * Set from "em_is_group_card"; only consulted when fromChat is false.
     */
    boolean isGroupCard;
    /**
     * Set from "em_is_group_card_activity"; reached only when the two flags above are both false.
     */
    private boolean isGroupCardActivity;
    /**
     * Null when the "actInfo" extra is absent; it is only read in the activity-card branch.
     */
    private ActInfo actInfo;

    @Override
    protected void initView() {
        // Binding has to run before title_bar and rv_friends are used below.
        ButterKnife.bind(this);
        fromChat = getIntent().getBooleanExtra("isFromChat", false);
        isGroupCard = getIntent().getBooleanExtra("em_is_group_card", false);
        isGroupCardActivity = getIntent().getBooleanExtra("em_is_group_card_activity", false);
        actInfo = (ActInfo) getIntent().getSerializableExtra("actInfo");
        // The title bar's right-hand button closes the screen without sharing anything.
        title_bar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list returned here becomes the adapter's data and is also indexed in the click
        // listener.
        List<EMGroup> grouplist = EMGroupManager.getInstance().getAllGroups();
        setupGroupList(grouplist);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void setupGroupList(final List<EMGroup> groups){
        GroupListAdapter adapter = new GroupListAdapter(groups,this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_friends.setLayoutManager(linearLayoutManager);
        rv_friends.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new GroupListAdapter.OnGroupItemListener() {
            @Override
            public void onItemClick(int position) {
                // Because offset is zero, the row position is the list index: tapping row 3 shares
                // groups.get(3).
                int offset = 0;
                EMGroup group = groups.get(position+offset);
                if(fromChat){
                    //分享群名片
                    String userId = getIntent().getStringExtra("thirdId");
                    // Defaults to -1 when the caller passes no "chatType" extra.
                    int chatType = getIntent().getIntExtra("chatType",-1);
                    EMMessage message = EMMessage.createTxtSendMessage("[群名片]", userId);
                    String groupName = group.getGroupName();
                    String groupId = group.getGroupId();
                    message.setAttribute("groupName", groupName);
                    message.setAttribute("groupId", groupId);
                    // The picture and extension attributes get the fixed value "default" instead
                    // of data from the group.
                    message.setAttribute("groupPic", "default");
                    message.setAttribute("extension", "default");
                    message.setAttribute("em_is_group_card", true);
                    MessageSender.sendMessage(message, chatType);
                    // Closes the friend picker that led here together with this screen.
                    ActivityStack.getInstance().finishActivityOfClass(RecommendFriendsActivity.class);
                    finish();
                }else if(isGroupCard){
                    Intent intent = new Intent(RecommendToGroupsActivity.this,ChatActivity.class);
                    intent.putExtra("nick", group.getGroupName());
                    intent.putExtra("userId", group.getGroupId());
                    // The card's own fields come from this screen's intent, while the tapped group
                    // becomes the chat target through nick and userId.
                    intent.putExtra("groupName", getIntent().getStringExtra("groupName"));
                    intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
                    intent.putExtra("groupPic", getIntent().getStringExtra("groupPic"));
                    intent.putExtra("extension", getIntent().getStringExtra("extension"));
                    intent.putExtra("em_is_group_card", true);
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivityOfClass(RecommendFriendsActivity.class);
                    finish();
                }else if(isGroupCardActivity){
                    // 分享群行程名片
                    YouYibilingHelper.getInstance().sendGroupActivityCard(2, actInfo, group.getGroupId(), new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            Intent intent = new Intent(RecommendToGroupsActivity.this,ChatActivity.class);
                            intent.putExtra("nick", group.getGroupName());
                            intent.putExtra("userId", group.getGroupId());
                            startActivity(intent);
                            ActivityStack.getInstance().finishActivityOfClass(RecommendFriendsActivity.class);
                            finish();
                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                }else{
                    // Default branch: opens the tapped group's chat with the doctor extras passed
                    // through and isSendCard set to true.
                    Intent intent = new Intent(RecommendToGroupsActivity.this,ChatActivity.class);
                    intent.putExtra("nick", group.getGroupName());
                    intent.putExtra("userId", group.getGroupId());
                    intent.putExtra("doctorUserId",getIntent().getStringExtra("doctorUserId"));
                    intent.putExtra("doctorUsername",getIntent().getStringExtra("doctorUsername"));
                    intent.putExtra("doctorThirdId",getIntent().getStringExtra("doctorThirdId"));
                    intent.putExtra("isSendCard",true);
                    intent.putExtra("headPic", getIntent().getStringExtra("headPic"));
                    startActivity(intent);
                    ActivityStack.getInstance().finishActivityOfClass(RecommendFriendsActivity.class);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
        // The adapter is attached last, after its click listener is in place.
        rv_friends.setAdapter(adapter);
    }
}
