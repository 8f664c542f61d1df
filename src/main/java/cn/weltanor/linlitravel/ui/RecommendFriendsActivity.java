/*
 * Lists the current user's friends so a card can be sent to one, or passed on to a group picker
 * through the first row. onCreate reads the mode flags, actInfo and thirdId from the intent, then
 * loadFriends fetches the friend list on an io thread and builds the adapter on the main thread.
 * The click handler in onNext chooses the route from three flags: isFromChat sends a card message
 * to thirdId directly, isGroupCard opens a chat carrying group extras, isGroupCardActivity sends
 * an activity card first, and otherwise a contact card opens a chat. All branches read fields set
 * in onCreate, so loadFriends must run after them.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.RecommendFriendAdapter;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.utils.MessageSender;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.entity.ActInfo;
import com.easemob.easeui.domain.ContactList;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.activity_recommend_friends)
public class RecommendFriendsActivity extends BaseActivity {
    @BindView(R.id.rv_friends)
    RecyclerView rv_friends;

    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Deserialized from the "actInfo" extra; stays null when the caller sent none, which blocks
     * the activity-card branch.
     */
    private ActInfo actInfo;
    private boolean isFromChat = false;
    private boolean isGroupCardActivity;   //是否为分享活动
    /**
     * Chat id the card message is addressed to when isFromChat is true; also passed on to the
     * groups screen.
     */
    private String thirdId;
    /**
     * The subscriber does work only in onNext; onCompleted and onError are empty, so a failed
     * fetch leaves the list without an adapter.
     */
    private void loadFriends(){
        // Id of the logged-in user as stored in preferences; the friend query is made for this
        // user.
        final String userId=PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().findFriends(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ContactList>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onNext(ContactList contactList) {
                        // Copies the rows into a typed list, casting each; a row of another type
                        // would throw ClassCastException here.
                        final List<GenernalUser> users=new ArrayList<GenernalUser>();
                        for (int i=0;i<contactList.getRows().size();i++){
                            users.add((GenernalUser) contactList.getRows().get(i));
                        }
                        final RecommendFriendAdapter adapter=new RecommendFriendAdapter(users,RecommendFriendsActivity.this);
                        LinearLayoutManager layoutManager=new LinearLayoutManager(RecommendFriendsActivity.this);
                        rv_friends.setLayoutManager(layoutManager);
                        rv_friends.setItemAnimator(new DefaultItemAnimator());
                        // Row 0 is the group entry, so friend rows are one ahead of the list: row
                        // 3 maps to users.get(2).
                        adapter.setOnItemClickListener(new RecommendFriendAdapter.OnFriendItemListener() {
                            @Override
                            public void onItemClick(int position) {
                                //自建群
                                if (position==0){
                                    // Forwards every mode flag so the groups screen can repeat the
                                    // same routing; group extras go only in group-card mode, and
                                    // the contact-card extras only when neither chat nor activity
                                    // mode is set.
                                    Intent intent=new Intent(RecommendFriendsActivity.this,RecommendToGroupsActivity.class);
                                    Bundle bundle=new Bundle();
                                    bundle.putSerializable("actInfo",actInfo);
                                    intent.putExtras(bundle);
                                    intent.putExtra("thirdId",thirdId);
                                    intent.putExtra("em_is_group_card",isGroupCard);
                                    intent.putExtra("em_is_group_card_activity",isGroupCardActivity);
                                    if (isGroupCard){
                                        intent.putExtra("groupName",getIntent().getStringExtra("groupName"));
                                        intent.putExtra("groupId",getIntent().getStringExtra("groupId"));
                                        intent.putExtra("groupPic",getIntent().getStringExtra("groupPic"));
                                        intent.putExtra("extension",getIntent().getStringExtra("extension"));
                                    }else if (!(isFromChat || isGroupCardActivity)){
                                        intent.putExtra("doctorUserId",getIntent().getStringExtra("doctorUserId"));
                                        intent.putExtra("doctorUsername",getIntent().getStringExtra("doctorUsername"));
                                        intent.putExtra("doctorThirdId",getIntent().getStringExtra("doctorThirdId"));
                                        intent.putExtra("headPic",getIntent().getStringExtra("headPic"));
                                    }
                                    intent.putExtra("isFromChat",isFromChat);
                                    startActivity(intent);
                                }else {
                                    // Shifts by one to skip the group row at position 0.
                                    final GenernalUser user=users.get(position-1);
                                    // 判断是来自聊天界面分享名片，还是来自通讯录分享名片
                                    if (isFromChat){
                                        // chatType is -1 when the caller did not pass it, and it
                                        // is handed to sendMessage unchanged.
                                        int chatType=getIntent().getIntExtra("chatType",-1);
                                        // Text message "[名片]" addressed to thirdId; the attributes
                                        // carry the chosen friend's picture, ids and name, and
                                        // em_is_card marks it as a card.
                                        EMMessage sendMessage=EMMessage.createTxtSendMessage("[名片]", thirdId);
                                        sendMessage.setAttribute("headPic", user.getPhoPath());
                                        sendMessage.setAttribute("doctorUserId",user.getId());
                                        sendMessage.setAttribute("doctorUsername",user.getUsrName());
                                        sendMessage.setAttribute("doctorThirdId",user.getThirdId());
                                        sendMessage.setAttribute("em_is_card",true);
                                        MessageSender.sendMessage(sendMessage, chatType);

                                        // Closes right after handing the message to MessageSender,
                                        // without waiting for a send result.
                                        finish();
                                    }else {
                                        if (isGroupCard){
                                            // Group-card mode: opens a chat with the chosen friend
                                            // and passes the group extras through with
                                            // em_is_group_card set.
                                            Intent intent = new Intent(RecommendFriendsActivity.this, ChatActivity.class);
                                            intent.putExtra("nick", user.getNickName());
                                            intent.putExtra("userId", user.getThirdId());
                                            intent.putExtra("groupName",getIntent().getStringExtra("groupName"));
                                            intent.putExtra("groupId",getIntent().getStringExtra("groupId"));
                                            intent.putExtra("groupPic",getIntent().getStringExtra("groupPic"));
                                            intent.putExtra("extension",getIntent().getStringExtra("extension"));
                                            intent.putExtra("em_is_group_card", true);
                                            startActivity(intent);
                                            finish();
                                        }else if (isGroupCardActivity){
                                            // With no actInfo the tap does nothing and the screen
                                            // stays open.
                                            if (actInfo==null)return;
                                            // The chat opens only from onSuccess; onError and
                                            // onProgress are empty, so a failed send leaves the
                                            // user on this list.
                                            YouYibilingHelper.getInstance().sendGroupActivityCard(
                                                    1, actInfo, user.getThirdId(),
                                                    new EMCallBack() {
                                                        @Override
                                                        public void onSuccess() {
                                                            Intent intent = new Intent(RecommendFriendsActivity.this, ChatActivity.class);
                                                            intent.putExtra("nick", user.getNickName());
                                                            intent.putExtra("userId", user.getThirdId());
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onError(int code, String message) {

                                                        }

                                                        @Override
                                                        public void onProgress(int progress, String status) {

                                                        }
                                                    });
                                        }else {
                                            // Default contact-card mode: opens a chat with the
                                            // friend, with isSendCard true and the recommended
                                            // person's extras copied from this screen's intent.
                                            Intent intent = new Intent(RecommendFriendsActivity.this, ChatActivity.class);
                                            intent.putExtra("nick", user.getNickName());
                                            intent.putExtra("userId", user.getThirdId());
                                            intent.putExtra("doctorUserId", getIntent().getStringExtra("doctorUserId"));
                                            intent.putExtra("doctorUsername", getIntent().getStringExtra("doctorUsername"));
                                            intent.putExtra("doctorThirdId", getIntent().getStringExtra("doctorThirdId"));
                                            intent.putExtra("isSendCard",true);
                                            intent.putExtra("headPic", getIntent().getStringExtra("headPic"));
                                            startActivity(intent);
                                            finish();
                                        }
                                    }


                                }

                            }

                            @Override
                            public boolean onItemLongClick(int position) {
                                // Long clicks are not consumed.
                                return false;
                            }
                        });
                        rv_friends.setAdapter(adapter);
                    }
                });
    }

    @OnClick(R.id.iv_back)
    public void closeMethod(){
        finish();
    }

    /**
     * Set from the "em_is_group_card" extra in onCreate; read by both the title logic and the
     * click routing.
     */
    boolean isGroupCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends);
        ButterKnife.bind(this);

        // Each flag defaults to false when its extra is absent, which selects the contact-card
        // route.
        isFromChat = getIntent().getBooleanExtra("isFromChat", false);
        isGroupCard = getIntent().getBooleanExtra("em_is_group_card",false);
        isGroupCardActivity = getIntent().getBooleanExtra("em_is_group_card_activity", false);
        actInfo = (ActInfo) getIntent().getSerializableExtra("actInfo");
        thirdId = getIntent().getStringExtra("thirdId");

        // In chat mode a non-null "title" extra replaces the heading.
        if (isFromChat) {
            String recommendedPersonName = getIntent().getStringExtra("title");
            if (recommendedPersonName!=null){
                tv_title.setText(recommendedPersonName);
            }
        }
        // Runs after the chat-mode title, so when both flags are set the group-card heading wins.
        if (isGroupCard){
            tv_title.setText("分享群名片给");
        }
        // Called last because the click handler reads the fields assigned above.
        loadFriends();
    }

    /**
     * Left empty; the views are set up in onCreate instead.
     */
    @Override
    protected void initView() {

    }
}
