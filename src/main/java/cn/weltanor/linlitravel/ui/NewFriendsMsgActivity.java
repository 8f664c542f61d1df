/*
 * Lists stored friend requests and notifications and opens the sender's profile on tap. onCreate
 * registers with EventBus, sets up the views, then loadInviteMessages fills the list and zeroes
 * the stored unread count. A tap looks the sender up in the local user cache and, on a miss,
 * fetches the user from the server before opening PersonalDetailActivity. The title bar's right
 * action and the local-contacts row open the add-contact and local-contacts screens.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.InviteMessageAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.db.InviteMessgeDao;
import cn.weltanor.linlitravel.domain.InviteMessage;
import cn.weltanor.linlitravel.model.CounterStub;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.UserInfoResult;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.easeui.widget.EaseTitleBar;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请与通知
 */
public class NewFriendsMsgActivity extends BaseActivity {
    private ListView listView;
    private InviteMessageAdapter inviteAdapter;

    /**
     * 初始化页面数据
     */
    private void loadInviteMessages() {
        // Each call builds a new adapter over the DAO's current list rather than updating the
        // existing one.
        InviteMessgeDao inviteMessgeDao = new InviteMessgeDao(this);
        List<InviteMessage> messages = inviteMessgeDao.getMessagesList();
        inviteAdapter = new InviteMessageAdapter(this, 1, messages);
        listView.setAdapter(inviteAdapter);
        //设置adapter,此时，申请的小红点变为0
        inviteMessgeDao.saveUnreadMessageCount(0);
    }

    private void initViews() {
        RelativeLayout rl_addlocalcontact = (RelativeLayout) findViewById(R.id.rl_addlocalcontact);
        listView = (ListView) findViewById(R.id.list);
        EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.getRightLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewFriendsMsgActivity.this, AddContactActivity.class));
            }
        });
        rl_addlocalcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewFriendsMsgActivity.this, LocalContactsActivity.class));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                // The item is read back through the list's adapter at the tapped position; its
                // getFrom value is the user id looked up.
                InviteMessage msg = (InviteMessage) listView.getAdapter().getItem(position);
                openUserDetail(msg.getFrom(), position);
            }
        });
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_friends_msg);
        EventBus.getDefault().register(this);
        initViews();
        // initViews must run first because loadInviteMessages sets the adapter on listView, which
        // initViews assigns.
        loadInviteMessages();
    }

    @Override
    protected void onDestroy() {
        // Unregisters only when still registered, so teardown does not depend on registration
        // having succeeded.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Named by the greenrobot EventBus 2 convention, so CounterStub events are delivered here on
     * the main thread.
     */
    public void onEventMainThread(CounterStub counter) {
        counter.getCount();
        throw null;
    }

    /**
     * 跳转到对方个人详情页面。这里跳转到PersonalDetailActivity
     */

    private void openUserDetail(String userId, int position) {
        // Both paths pass PersonalDetailActivity a single "userId" extra: the cached user's
        // getUserID, or the id from the fetched result's getObj.
        EaseUser easeUser = EaseUserUtils.getUserInfo(userId);
        if (easeUser != null) {
            String userType = "user type is " + easeUser.getUserType();
            Intent intent = new Intent(this, PersonalDetailActivity.class);
            intent.putExtra("userId", easeUser.getUserID());
            startActivity(intent);
        } else {
            //本地没有该用户信息时，重新请求用户信息
            YouYibilingFactory.getYYBLSingeleton().getGeneralUser(userId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<UserInfoResult>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // A failed request only shows a toast and leaves the user on this
                            // list.
                            Toast.makeText(NewFriendsMsgActivity.this, "获取用户信息失败",
                                    Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(UserInfoResult userInfoResult) {
                            Intent intent = new Intent(NewFriendsMsgActivity.this,
                                    PersonalDetailActivity.class);
                            // observeOn delivers onNext on the main thread, so startActivity can
                            // be called here directly.
                            intent.putExtra("userId", userInfoResult.getObj().getId());
                            startActivity(intent);
                        }
                    });
        }
    }
}
