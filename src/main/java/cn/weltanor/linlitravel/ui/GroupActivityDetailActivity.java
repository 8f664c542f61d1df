/*
 * Shows one group activity, whose id comes from the "id" intent extra, as a list of joined users
 * under a header built from the backend detail, and lets the user sign up, open the linked chat
 * group, or share. loadDetail calls loadMembers, which calls requestDetail; on success loadMembers
 * builds the user adapter first, and then loadDetail builds the header on that adapter while a
 * worker thread looks up the chat group. Signing up runs checkGroupMember on a worker thread, then
 * either confirms and pays or signs up, or joins the chat group first and then signs up. actId,
 * actInfo, adapter and group are shared by these steps, and a ScrollableFlag event or a successful
 * sign-up reloads everything.
 */
package cn.weltanor.linlitravel.ui;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ShareHelper;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.JoinUserAdapter;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.model.ScrollableFlag;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.presenter.OnRoadPresenter;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.GroupActivityDetailResult;
import com.easemob.easeui.bean.dto.onroad.GroupActivityJoinResult;
import com.easemob.easeui.bean.dto.onroad.SyncOnroadResult;
import com.easemob.easeui.bean.entity.ActImg;
import com.easemob.easeui.bean.entity.ActInfo;
import com.easemob.easeui.bean.entity.ActUser;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.utils.EmojiUtil;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;
import com.easemob.easeui.widget.FButton;
import com.easemob.exceptions.EaseMobException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the adapter's load-more listener in loadMembers, with OnRoadPresenter.PAGE_SIZE as
 * the page size.
 */
public class GroupActivityDetailActivity extends BaseActivity implements BaseRecyclerAdapter.OnLoadMoreListener {
    @BindView(R.id.news_cycleview)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;
    @BindView(R.id.tv_news)
    TextView tv_news;
    @BindView(R.id.layoutContent)
    RelativeLayout layoutContent;
    /**
     * Set once in onCreate before the first request and then read by requestDetail, joinActivity
     * and the pay intent.
     */
    String actId = null;
    /**
     * Replaced by a new adapter on every successful load whose user list is non-null, so listeners
     * and the header must be set again after each load.
     */
    JoinUserAdapter adapter;
    /**
     * Stays null until the first detail result arrives, which is why the menu actions check it
     * before use; checkGroupMember reads its group id, and the button that calls it exists only
     * after the header is built.
     */
    ActInfo actInfo;
    // join button states
    int stateJoined = 1;
    /**
     * updateJoinButton compares a state against these three values by equality; any other value
     * leaves the button unchanged.
     */
    int stateJoinable = 2;
    int stateFull = 3;
    /**
     * Written by the group lookup thread in loadDetail; checkGroupMember uses its own local
     * variable of the same name and does not touch this field.
     */
    EMGroup group;
    /**
     * Built on the lookup thread and then read inside a runOnUiThread block, so it holds the
     * newest description when the UI runnable runs.
     */
    String groupDescription;
    /**
     * Kept across taps so that a second tap on the menu button can find the showing window and
     * dismiss it; a new window is built each time the menu opens.
     */
    private PopupWindow popupWindow = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_activity_detail);
        ButterKnife.bind(this);
        actId = getIntent().getStringExtra("id");
        String postActId = getIntent().getStringExtra("post_actId");
        boolean isOwner = getIntent().getBooleanExtra("isMeGroupOwner", false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        loadDetail();
        titleBar.setRightLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a toggle: when the menu is already showing, this tap closes it instead
                // of opening another.
                showMenuPopup(titleBar.getRightLayout());
            }
        });
        // greenrobot EventBus throws if the same subscriber registers twice, so the check keeps a
        // repeated onCreate path from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters so the bus stops delivering events to, and holding a reference to, a
        // destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * EventBus delivers a ScrollableFlag post here on the main thread because of the method name.
     * A true flag reloads the whole detail, header and list; a false flag is ignored.
     */
    public void onEventMainThread(ScrollableFlag scrollableFlag) {
        if (scrollableFlag.isScrollable()) {
            loadDetail();
        }
    }

    /**
     * Callers reach this from checkGroupMember's worker thread, so the dialog is built on the UI
     * thread. OK dismisses and calls onSuccess(null), Cancel calls onError(0, ""). The dialog is
     * cancelable by default and has no cancel listener, so dismissing it with Back calls neither
     * callback.
     */
    final void showConfirmDialog(final EMValueCallBack callback) {
        runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GroupActivityDetailActivity.this);
                builder.setTitle(R.string.tips_title);
                builder.setMessage(R.string.alert_dialog_message);
                builder.setPositiveButton(R.string.alert_dialog_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onSuccess(null);
                    }
                });
                builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callback.onError(0, "");
                    }
                });
                builder.show();
            }
        });
    }


    /**
     * The loading dialog is closed by the group lookup thread started inside onSuccess, or by onError. The
     * order is: the detail request, then loadMembers builds the adapter, then the header is built
     * here.
     */
    private void loadDetail() {
        // Every load creates and shows its own dialog, so a reload after sign-up shows a second
        // one while the new request runs.
        final ProgressDialog loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        loadMembers(new EMValueCallBack<GroupActivityDetailResult>() {
            @Override
            public void onSuccess(GroupActivityDetailResult result) {
                // The adapter comes from loadMembers, which replaces it only when the user list is
                // non-null. An empty one is made here if none exists yet.
                if (adapter == null) {
                    adapter = new JoinUserAdapter(new ArrayList<ActUser>(), GroupActivityDetailActivity.this);
                }
                // Attaches the adapter again so that the empty fallback made above is also shown;
                // when loadMembers already attached the same adapter, this only resets it.
                mRecyclerView.setAdapter(adapter);
                // A fresh header is inflated on every load and set on the current adapter, which
                // on a reload is usually a new one from loadMembers.
                View headerView = LayoutInflater.from(GroupActivityDetailActivity.this).inflate(R.layout.header_group_detail, null);
                adapter.setHeaderView(headerView);
                TextView tv_title = (TextView) headerView.findViewById(R.id.tv_title);
                final TextView tv_time = (TextView) headerView.findViewById(R.id.tv_time);
                final TextView tv_username = (TextView) headerView.findViewById(R.id.tv_username);
                final TextView tv_group_show = (TextView) headerView.findViewById(R.id.tv_group_show);
                // Requires the result to carry obj; loadMembers has already read getObj from the
                // same result, and every header field below comes from it.
                final String groupId = result.getObj().getGroupId();
                // The lookup may hit the network through getGroupFromServer and blocks, so it runs
                // on a worker thread. The local cache is tried first and the server only when the
                // cache has no such group.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            group = EMGroupManager.getInstance().getGroup(groupId);
                            if (group == null) {
                                group = EMGroupManager.getInstance().getGroupFromServer(groupId);
                            }

                            // A missing group or one with an empty name is shown as a dissolved
                            // group. The method returns before tv_group_show is set, so that label
                            // keeps its layout text.
                            if (group == null || TextUtils.isEmpty(group.getGroupName())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_news.setVisibility(View.VISIBLE);
                                        tv_news.setText("活动群已经解散");
                                    }
                                });
                                loadingDialog.dismiss();
                                return;
                            }
                            loadingDialog.dismiss();
                            String groupName = group.getGroupName();
                            // This text is also what a long press copies, because the long-press
                            // handler reads the label's current text.
                            groupDescription = "活动群：" + groupName + "（群ID：" + groupId + "）";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_group_show.setText(groupDescription);
                                }
                            });
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                            // Only this error code hides the title-bar menu and shows the
                            // dissolved notice. Any other exception only closes the loading dialog
                            // and leaves the header as it is.
                            if (e.getErrorCode() == -1017) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        titleBar.getRightLayout().setVisibility(View.GONE);
                                        tv_news.setVisibility(View.VISIBLE);
                                        tv_news.setText("活动群已经解散");
                                    }
                                });
                            }
                            loadingDialog.dismiss();
                        }
                    }
                }).start();

                // The rest of the header is filled on the UI thread right away and does not wait
                // for the group lookup to finish.
                TextView tv_detail = (TextView) headerView.findViewById(R.id.tv_detail);
                TextView tv_money_detail = (TextView) headerView.findViewById(R.id.tv_money_detail);
                TextView tv_people_detail = (TextView) headerView.findViewById(R.id.tv_people_detail);
                final FButton bt_join = (FButton) headerView.findViewById(R.id.bt_join);
                final FButton bt_to_group = (FButton) headerView.findViewById(R.id.bt_to_group);
                TextView tv_already_join = (TextView) headerView.findViewById(R.id.tv_aready_join);
                LinearLayout llImages = (LinearLayout) headerView.findViewById(R.id.ll_photos);
                actInfo = result.getObj();
                String title = result.getObj().getTitle();
                Date date = result.getObj().getCreateTime();
                String usrName = result.getObj().getUsrName();
                String msg = result.getObj().getMsg();
                BigDecimal entryFee = result.getObj().getEntryFee();
                Integer min = result.getObj().getTotal();
                Integer max = result.getObj().getMaxTotal();
                // One image row per ActImg is appended in list order with empty caption text; a
                // null or empty list adds nothing.
                if (result.getObj().getActImgList() != null && result.getObj().getActImgList().size() > 0) {
                    List<ActImg> actImgList = result.getObj().getActImgList();
                    for (int i = 0; i < actImgList.size(); i++) {
                        String imgPath = actImgList.get(i).getPhoUrl();
                        llImages.addView(createImageItem(imgPath, "", llImages));
                    }
                }

                // An empty or null creator name falls back to a fixed label so the field is never
                // blank.
                if (!TextUtils.isEmpty(usrName)) {
                    tv_username.setText(usrName);
                } else {
                    tv_username.setText("群主");
                }
                // Text is passed through EmojiUtil, which renders the emoji in the stored message;
                // the title gets the same treatment below.
                EmojiUtil.setEmojiTo(GroupActivityDetailActivity.this, tv_detail, msg);

                // A null creation time hides the time view so that no empty row is shown.
                if (date != null) {
                    String formatDate = TimeFormatter.formatDate(date.getTime());
                    tv_time.setVisibility(View.VISIBLE);
                    tv_time.setText(formatDate);
                } else {
                    tv_time.setVisibility(View.GONE);
                }
                // The fee uses BigDecimal.toString, so a fee of 50.00 shows as "50.00" followed by
                // the per-person unit; a null fee shows the not-set text.
                if (entryFee != null) {
                    tv_money_detail.setText(entryFee.toString() + "元/人");
                } else {
                    tv_money_detail.setText("未设定");
                }

                // Null and zero are treated alike. For example, min 5 and max 20 show "5 ~ 20 人",
                // min 0 and max 10 show the at-most text with 10, min 3 and max null show the
                // at-least text with 3, and both missing show the not-set text.
                if (min != null && min != 0 && max != null && max != 0) {
                    tv_people_detail.setText(min + " ~ " + max + " 人");
                } else if (min == null || min == 0) {
                    if (max == null || max == 0) {
                        tv_people_detail.setText("未设定");
                    } else {
                        tv_people_detail.setText("最多 " + max + " 人");
                    }
                } else if (max == null || max == 0) {
                    tv_people_detail.setText("至少 " + min + " 人");
                }

                // The joined count is the size of the user list, so three users show "3人加入"; a
                // null or empty list shows the nobody-yet text.
                if (result != null && result.getObj().getActUserList() != null && result.getObj().getActUserList().size() > 0) {
                    tv_already_join.setText(result.getObj().getActUserList().size() + "人加入");
                } else {
                    tv_already_join.setText("暂时没人参加");
                }
                EmojiUtil.setEmojiTo(GroupActivityDetailActivity.this, tv_title, title);
                // The creator name opens a profile only when the activity has a creator user id;
                // otherwise it is plain text.
                if (!TextUtils.isEmpty(actInfo.getUserId())) {
                    tv_username.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(GroupActivityDetailActivity.this, PersonalDetailActivity.class);
                            intent.putExtra("userId", actInfo.getUserId());
                            startActivity(intent);
                        }
                    });
                }
                // Tapping the group label joins the chat group and opens the chat, through the
                // same path as the go-to-group button.
                tv_group_show.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        joinChatGroup(groupId);
                    }
                });
                tv_group_show.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // If the group lookup has not finished yet, this copies the label's layout
                        // text instead of the group description.
                        String content = tv_group_show.getText().toString();
                        CollectInfo collectInfo = new CollectInfo();
                        collectInfo.setCollectType(0);
                        collectInfo.setType(0);
                        collectInfo.setContent(content);
                        // Returning true consumes the long press, so the click handler does not
                        // run on release.
                        YouYibilingHelper.getInstance().showCopyCollectDialog(GroupActivityDetailActivity.this, content, 2, collectInfo, null);
                        return true;
                    }
                });
                bt_to_group.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        joinChatGroup(groupId);
                    }
                });
                // The sign-up flow starts with a member check on a worker thread, so every
                // callback below starts off the UI thread.
                bt_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String currentUsername = PreferenceManager.getInstance().getCurrentUsername();
                        // members of the chat group confirm first; others join the chat group, then the activity
                        checkGroupMember(currentUsername, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // For a current member of the chat group, confirming either opens
                                // payment or signs up directly; this dialog is what brings the
                                // flow back to the UI thread.
                                showConfirmDialog(new EMValueCallBack() {
                                    @Override
                                    public void onSuccess(Object object) {
                                        Intent intent = new Intent(GroupActivityDetailActivity.this, PayActivity.class);
                                        // an activity with a fee is signed up for by paying it
                                        if (actInfo.getEntryFee() != null && actInfo.getEntryFee().signum() > 0) {
                                            intent.putExtra("actId", actId);
                                            // PayActivity receives the fee as a double converted
                                            // from the BigDecimal, together with actId.
                                            intent.putExtra("money", actInfo.getEntryFee().doubleValue());
                                            startActivity(intent);
                                            return;
                                        }
                                        // joinActivity changes views and shows a dialog;
                                        // runOnUiThread runs it at once because the dialog
                                        // callback is already on the UI thread.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                joinActivity(bt_join);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(int code, String error) {

                                    }
                                });

                            }

                            @Override
                            public void onError(int code, String error) {
                                // Reached when the user is not in the member list or the group
                                // fetch failed. The blocking joinGroup runs on checkGroupMember's
                                // worker thread, and sign-up follows only if the join does not
                                // throw. This path shows no confirm dialog and does not check the
                                // fee.
                                try {
                                    EMGroupManager.getInstance().joinGroup(groupId);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            joinActivity(bt_join);
                                        }
                                    });

                                } catch (EaseMobException e) {
                                    e.printStackTrace();
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // When joining the chat group fails, no sign-up
                                            // request is sent and only this toast appears.
                                            Toast.makeText(GroupActivityDetailActivity.this, "报名失败", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });

                    }
                });
                // The starting state is joined when the current user's id appears in the
                // activity's user list; otherwise the user can sign up.
                if (result.getObj().getActUserList() != null && containsCurrentUser(result.getObj().getActUserList())) {
                    updateJoinButton(bt_join, stateJoined);
                } else {
                    updateJoinButton(bt_join, stateJoinable);
                }
                // A missing minimum or maximum counts as 0, so the checks below can compare plain
                // numbers.
                Integer total = result.getObj().getTotal();
                Integer maxTotal = result.getObj().getMaxTotal();
                if (total == null) {
                    total = 0;
                }
                if (maxTotal == null) {
                    maxTotal = 0;
                }
                if (result.getObj().getActUserList() != null) {
                    // The button turns full when the user count equals maxTotal. For example,
                    // total 5, maxTotal 10 and 10 users give full, and so do total 0, maxTotal 10
                    // and 10 users. With total 10 and maxTotal 10, neither branch applies and the
                    // earlier state stays.
                    if (total > 0 && maxTotal > 0 && total < maxTotal) {
                        if (result.getObj().getActUserList().size() == maxTotal) {
                            updateJoinButton(bt_join, stateFull);
                        }
                    } else if (total == 0 && maxTotal > 0) {
                        if (result.getObj().getActUserList().size() == maxTotal) {
                            updateJoinButton(bt_join, stateFull);
                        }
                    } else if (maxTotal == 0) {
                        if (total > 0) {

                        }
                    }
                }
            }

            @Override
            public void onError(int code, String error) {
                // A failed request or a failed result without obj closes the dialog and shows a
                // load-failed toast; the previous list and header stay as they are.
                loadingDialog.dismiss();
                Toast.makeText(GroupActivityDetailActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Wraps requestDetail so that the user list adapter is in place before the caller's onSuccess
     * builds the header on it. Errors are passed through unchanged.
     */
    private void loadMembers(final EMValueCallBack<GroupActivityDetailResult> result) {
        requestDetail(new EMValueCallBack<GroupActivityDetailResult>() {
            @Override
            public void onSuccess(GroupActivityDetailResult org) {
                final List<ActUser> actUserList = org.getObj().getActUserList();
                // A null user list shows tv_news with its layout text and keeps whatever adapter
                // already exists, which loadDetail then reuses or replaces with an empty one.
                if (actUserList == null) {
                    tv_news.setVisibility(View.VISIBLE);
                } else {
                    // Each load builds a new adapter over the returned list, with item animation
                    // and load-more paging that uses OnRoadPresenter.PAGE_SIZE.
                    adapter = new JoinUserAdapter(actUserList, GroupActivityDetailActivity.this);
                    adapter.enableItemAnimation();
                    mRecyclerView.setAdapter(adapter);
                    adapter.setOnLoadMoreListener(GroupActivityDetailActivity.this);
                    adapter.setLoadMoreConfig(OnRoadPresenter.PAGE_SIZE, true);
                    adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos) {
                            // The clicked position indexes the list captured from this result, and
                            // the user's id opens their profile.
                            ActUser actUser = actUserList.get(pos);
                            Intent intent = new Intent(GroupActivityDetailActivity.this, PersonalDetailActivity.class);
                            intent.putExtra("userId", actUser.getUserId());
                            startActivity(intent);
                        }
                    });
                }
                result.onSuccess(org);
            }

            @Override
            public void onError(int code, String error) {
                result.onError(code, error);
            }
        });
    }

    /**
     * Shares the activity to the board as the current user. The request runs on the io scheduler
     * and reports on the main thread. A response that is not a success becomes onError(0, ""), and
     * a thrown error passes its message.
     */
    public void shareActivity(String actId, final EMValueCallBack<SyncOnroadResult> callback) {
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton()
                .shareToBbs(userId, actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SyncOnroadResult>() {
                    @Override
                    public void onNext(SyncOnroadResult syncOnroadResult) {
                        if (syncOnroadResult.isSuccess()) {
                            callback.onSuccess(syncOnroadResult);
                        } else {
                            callback.onError(0, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(0, e.getMessage());
                        e.getMessage();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * An empty group id does nothing. The join is blocking, so it runs on a worker thread, and the
     * chat opens with the group id passed as userId. The dialog closes after the join, whether it
     * succeeds or fails.
     */
    private void joinChatGroup(final String group) {
        // The dialog is created on the calling UI thread before the worker starts.
        if (!TextUtils.isEmpty(group)) {
            final com.maning.mndialoglibrary.MProgressDialog dialog = DialogUtil2.createDialog(this, null);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMGroupManager.getInstance().joinGroup(group);
                        Intent intent = new Intent(GroupActivityDetailActivity.this, ChatActivity.class);
                        intent.putExtra("chatType", EaseConstant.CHATTYPE_GROUP);
                        intent.putExtra("userId", group);
                        startActivity(intent);
                        dialog.dismiss();
                    } catch (EaseMobException e) {
                        e.printStackTrace();
                        // On failure, the dialog is closed and the toast is shown on the UI
                        // thread, and the chat is not opened.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(GroupActivityDetailActivity.this, "加入群聊失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }).start();

        }
    }

    /**
     * Sends the sign-up request for actId as the current user. A success marks the button joined,
     * shows a toast and reloads the detail so the count and list include the new member. A failed
     * response sets the button back to joinable. A thrown error only closes the dialog.
     */
    private void joinActivity(final FButton bt_join) {
        final com.maning.mndialoglibrary.MProgressDialog loadingDialog = DialogUtil2.createDialog(GroupActivityDetailActivity.this, null);
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton()
                .joinGroupActivity(userId, actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GroupActivityJoinResult>() {
                    @Override
                    public void onNext(GroupActivityJoinResult joinResult) {
                        loadingDialog.dismiss();
                        if (joinResult.isSuccess()) {
                            updateJoinButton(bt_join, stateJoined);
                            Toast.makeText(GroupActivityDetailActivity.this, "报名成功", Toast.LENGTH_SHORT).show();
                            // The reload rebuilds both the adapter and the header, so the button
                            // passed in here is replaced by a new one from the fresh header.
                            loadDetail();
                        } else {
                            updateJoinButton(bt_join, stateJoinable);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        e.getMessage();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Always fetches the group from the server rather than the cache, so the member list is
     * current. The callback runs on this worker thread. A failed fetch reports onError, which the
     * sign-up button handles as not a member. Members are matched by exact, case-sensitive
     * comparison with the chat username.
     */
    private void checkGroupMember(final String currentUserName, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EMGroup group = null;
                try {
                    // Uses actInfo's group id, which is set in loadDetail before the button that
                    // calls this method gets its listener.
                    group = EMGroupManager.getInstance().getGroupFromServer(actInfo.getGroupId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean isMember = false;
                if (group == null) {
                    callback.onError(0, "");
                    return;
                }
                List<String> members = group.getMembers();
                for (String string : members) {
                    if (string.equals(currentUserName)) {
                        isMember = true;
                        break;
                    }
                }
                if (isMember) {
                    callback.onSuccess();
                } else {
                    callback.onError(0, "");
                }
            }
        }).start();
    }

    /**
     * Joined and full both disable the button and use the same grey and dark colors, differing
     * only in text; joinable enables it with the main colors.
     */
    private void updateJoinButton(FButton button, int state) {
        if (state == stateJoinable) {
            button.setButtonColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, R.color.background_main).getDefaultColor());
            button.setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, R.color.color_white).getDefaultColor());
            button.setEnabled(true);
            button.setText(R.string.group_activy_detail_join_to);
        } else if (state == stateJoined) {
            button.setButtonColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, R.color.grey_press).getDefaultColor());
            button.setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, R.color.black_deep).getDefaultColor());
            button.setEnabled(false);
            button.setText(R.string.group_activy_detail_joined);
        } else if (state == stateFull) {
            button.setButtonColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, R.color.grey_press).getDefaultColor());
            button.setTextColor(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, R.color.black_deep).getDefaultColor());
            button.setEnabled(false);
            button.setText(R.string.group_activy_detail_full);
        }
    }

    /**
     * Matches on the backend user id, whereas checkGroupMember matches chat usernames. An empty
     * list returns false.
     */
    private boolean containsCurrentUser(List<ActUser> list) {
        String currentUserId = PreferenceManager.getInstance().getCurrentuserUsrid();
        boolean isContains = false;
        for (ActUser item : list) {
            if (item.getUserId().equals(currentUserId)) {
                isContains = true;
                break;
            }
        }
        return isContains;
    }

    /**
     * Inflates a row with the parent for its layout params but does not attach it; the caller adds
     * it. The caption is set only when non-empty. The image takes full width with wrapped height
     * and is loaded by Glide from the server path joined with photoPath, cached on disk in every
     * form and showing a grey placeholder until loaded.
     */
    final View createImageItem(final String photoPath, final String content, final ViewGroup parent) {
        View item = LayoutInflater.from(this).inflate(R.layout.item_act_detail, parent, false);
        ImageView ivImg = (ImageView) item.findViewById(R.id.iv_img);
        TextView tvContent = (TextView) item.findViewById(R.id.tv_content);
        if (!TextUtils.isEmpty(content)) tvContent.setText(content);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ivImg.setLayoutParams(lp);
        com.bumptech.glide.DrawableTypeRequest drawableRequestBuilder;
        drawableRequestBuilder = Glide.with(this).load("http://www.app-host.example:8090//middle/" + photoPath);
        drawableRequestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        drawableRequestBuilder.placeholder(R.color.grey);
        drawableRequestBuilder.into(ivImg);
        return item;
    }

    /**
     * Both the success and failure branches pass the result to onSuccess, except a failed result
     * without obj, which reaches onError like a thrown error. Callers get unsuccessful results too
     * and read getObj from them.
     */
    private void requestDetail(final EMValueCallBack<GroupActivityDetailResult> callback) {
        // The request runs on the io scheduler, and all callbacks arrive on the main thread, so
        // callers may update views directly.
        YouYibilingFactory.getYYBLSingeleton()
                .getGroupActivityDetail(actId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GroupActivityDetailResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(GroupActivityDetailResult groupActivityDetailResult) {
                        if (groupActivityDetailResult.isSuccess()) {
                            callback.onSuccess(groupActivityDetailResult);
                        } else if (groupActivityDetailResult.getObj() != null) {
                            callback.onSuccess(groupActivityDetailResult);
                        } else {
                            callback.onError(0, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(0, e.getMessage());
                    }
                });
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Builds the menu anew each time it opens and closes it when it is already showing. Each item
     * closes the menu before acting, and the menu actions do nothing until actInfo has loaded.
     */
    private void showMenuPopup(final View host) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            LayoutInflater inflater = getLayoutInflater();
            View contentView = inflater.inflate(R.layout.menu_pop_group_act_detail, null);
            TextView tranferView = (TextView) contentView.findViewById(R.id.tv_tranfer);
            TextView shareView = (TextView) contentView.findViewById(R.id.tv_share);
            TextView tvSyncOnRoad = (TextView) contentView.findViewById(R.id.tv_sync_onroad);
            // Sends the whole activity as a serializable extra together with a flag that
            // RecommendFriendsActivity receives, so the activity can be recommended to friends.
            tranferView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (actInfo != null) {
                        Intent shareActivity = new Intent(GroupActivityDetailActivity.this, RecommendFriendsActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("actInfo", actInfo);
                        shareActivity.putExtras(bundle);
                        shareActivity.putExtra("em_is_group_card_activity", true);
                        startActivity(shareActivity);
                    }

                }
            });
            shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (actInfo == null) return;

                    // The share picture is the small version of the first activity image, or the
                    // creator's head photo when there are no images.
                    String imgUrl = null;
                    if (actInfo.getActImgList() != null && actInfo.getActImgList().size() > 0) {
                        imgUrl = "http://www.app-host.example:8090//small/" + actInfo.getActImgList().get(0).getPhoUrl();
                    }

                    // Title and message are decoded from the stored emoji form before being
                    // shared, and the title gets a fixed sign-up prefix.
                    String title = "(活动报名)" + EmojiUtil.decode(actInfo.getTitle());
                    String desc = EmojiUtil.decode(actInfo.getMsg());
                    String targetUrl = "http://www.app-host.example/app/weixin/bbsActInfo/" + actInfo.getId();
                    String pic = TextUtils.isEmpty(imgUrl) ? ("http://www.app-host.example:8090//small/" + actInfo.getHeadPhoPath()) : imgUrl;
                    ShareHelper.getInstance().shareApp(GroupActivityDetailActivity.this, title, desc, targetUrl, pic);
                }
            });
            tvSyncOnRoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    if (actInfo == null) return;
                    // After a successful sync, a TimedFlag is posted on EventBus so that its
                    // subscribers can refresh. Failures show nothing.
                    shareActivity(actInfo.getId(), new EMValueCallBack<SyncOnroadResult>() {
                        @Override
                        public void onSuccess(SyncOnroadResult syncOnroadResult) {
                            Toast.makeText(GroupActivityDetailActivity.this, "同步成功", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new TimedFlag(true, null));
                        }

                        @Override
                        public void onError(int code, String error) {
                        }
                    });
                }
            });
            // The width is fixed at 180 dp converted to pixels for this screen, and the height
            // wraps the content.
            int width = DensityUtil2.dpToPx(this, 180);
            popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that outside touches can dismiss the window on older
            // Android versions, which ignore outside touch without one; transparent keeps the
            // layout's own look.
            ColorDrawable dw = new ColorDrawable(androidx.appcompat.content.res.AppCompatResources.getColorStateList(this, android.R.color.transparent).getDefaultColor());
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.setAnimationStyle(R.style.PopupAnimation);
            popupWindow.update();
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            // This local hides the bound field of the same name but looks up the same title_bar
            // view.
            EaseTitleBar titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
            int titleBarHeight = titleBar.getBottom();

            // Pushes the menu down by half the gap between the title bar bottom and the host
            // height. For example, a bar bottom of 144 px and a host 96 px tall give an offset of
            // 24 px, so a vertically centered host drops the menu to the bar's lower edge.
            popupWindow.showAsDropDown(host, 0, (titleBarHeight - host.getHeight()) / 2);

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {

                    // A touch outside the window closes it and is consumed; any other touch
                    // returns false so the window handles it normally.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();

                        return true;
                    }

                    return false;
                }
            });
        }
    }
}
