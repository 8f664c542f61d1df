/*
 * Shows the members of a group, minus the current user, as a pickable list and hands the chosen
 * member back to the screen that launched it. onCreate reads the group id from the "username"
 * extra and the current user id from PreferenceManager, then loadGroupMembers fetches the members
 * on the io scheduler and handles the result on the main thread. Tapping a row puts "nick" and
 * "thirdId" into the launching intent and finishes with RESULT_OK. The back button finishes
 * without calling setResult.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.RecommendFriendAdapter2;
import cn.weltanor.linlitravel.base.BaseActivity;

import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.GroupMembersResult;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AtFriendListActivity extends BaseActivity {


    @BindView(R.id.rv_friends)
    RecyclerView rv_friends;
    @BindView(R.id.iv_back)
    ImageView iv_back;

    @OnClick(R.id.iv_back)
    public void closeMethod() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_at_members);
        // Binding must follow setContentView so the generated binding finds rv_friends and iv_back
        // in the inflated layout; the binding throws if a required view is absent.
        ButterKnife.bind(this);
        // The group id travels under the "username" extra; if the extra is missing, null is passed
        // on to findGroupUser.
        String groupId =getIntent().getStringExtra("username");
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        loadGroupMembers(userId,groupId);
    }

    private void loadGroupMembers(String userId,String groupId){
        // Because of observeOn(mainThread), onNext below already runs on the UI thread, so
        // touching rv_friends there is allowed.
        YouYibilingFactory.getYYBLSingeleton()
                .findGroupUser(userId,groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupMembersResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    // onError does nothing, so a failed request leaves rv_friends with no adapter
                    // and the screen stays blank.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GroupMembersResult groupMembersResult) {
                        List<GenernalUser> groupUsers= groupMembersResult.getRows();
                        final List<EaseUser> friends = new ArrayList<>();
                        // Drops the current user from the rows, e.g. five group rows that include
                        // the current user give four entries in friends.
                        for (int i=0;i<groupUsers.size();i++){
                            EaseUser easeUser = new EaseUser(groupUsers.get(i));
                            if (!easeUser.getUserID().equals(PreferenceManager.getInstance().getCurrentuserUsrid()))
                            friends.add(easeUser);
                        }
                        RecommendFriendAdapter2 adapter = new RecommendFriendAdapter2(friends, AtFriendListActivity.this);
                        final LinearLayoutManager layoutManager = new LinearLayoutManager(AtFriendListActivity.this);
                        // On the main thread runOnUiThread runs the runnable at once, so the
                        // layout manager is set before the adapter is attached further down.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rv_friends.setLayoutManager(layoutManager);
                                rv_friends.setItemAnimator(new DefaultItemAnimator());
                            }
                        });
                        // The position j indexes friends, the same list given to the adapter, so a
                        // tapped row maps to the matching EaseUser.
                        adapter.setItemListener(new RecommendFriendAdapter2.FriendItemListener() {
                            @Override
                            public void onItemClick(int j) {
                                EaseUser user = friends.get(j);
                                // Reuses the intent that started this activity, so the result
                                // carries its original extras, such as "username", plus nick and
                                // thirdId.
                                Intent intent = getIntent();
                                intent.putExtra("nick",user.getNick());
                                intent.putExtra("thirdId",user.getUsername());
                                AtFriendListActivity.this.setResult(RESULT_OK,intent);
                                finish();
                            }

                            @Override
                            public boolean onItemLongClick(int position) {
                                return false;
                            }
                        });
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                rv_friends.setAdapter(adapter);
                            }
                        });

                    }
        });
    }
}
