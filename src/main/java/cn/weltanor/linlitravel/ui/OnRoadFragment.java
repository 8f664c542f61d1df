/*
 * Shows a swipe-refreshable, auto-paging list of posts and drives the screens around it: sort
 * selection, publishing an image or video post, sharing, and writing or deleting comments.
 * OnRoadPresenter fetches pages and reports back through showPostList and showError, which build
 * or refill the PostListAdapter and settle the refresh spinner, retry text and load-more footer.
 * The fields sortMode and searchParams go into every loadPosts call; the sort popup and the
 * LocationEvent and TimedFlag events change them. To post a comment, a row first stores the target
 * post, target comment and a result callback in replyToPostId, replyToCommentId and replyCallback,
 * and the input menu's send then runs saveComment with them. EventBus registration happens in
 * initView and is undone in onDestroy.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter2;
import cn.weltanor.linlitravel.adapter.FullyLinearLayoutManager;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseFragment;
import cn.weltanor.linlitravel.base.RequestResultType;
import cn.weltanor.linlitravel.base.SpacesItemDecoration;
import cn.weltanor.linlitravel.callback.ItemClickListener;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.LocationEvent;
import cn.weltanor.linlitravel.model.PositionHolder;
import cn.weltanor.linlitravel.model.ReadyFlag;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.modules.smallvideo.SendSmallVideoActivity;
import cn.weltanor.linlitravel.modules.smallvideo.camera.MediaRecorderActivity;
import cn.weltanor.linlitravel.modules.smallvideo.camera.VideoRecorderHelper;
import cn.weltanor.linlitravel.modules.smallvideo.camera.model.MediaRecorderConfig;
import cn.weltanor.linlitravel.presenter.OnRoadPresenter;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.SerializableMap;
import cn.weltanor.linlitravel.utils.ToastUtil;
import cn.weltanor.linlitravel.view.PostView;
import cn.weltanor.linlitravel.widget.AutoLoadMoreRecyclerView;
import cn.weltanor.linlitravel.widget.MyInputMenu;
import cn.weltanor.linlitravel.widget.ThreePointLoadingView;
import cn.weltanor.linlitravel.widget.recycler.CategoryPopupWindow;
import cn.weltanor.linlitravel.widget.recycler.SortOption;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.Constant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.DeleteCommentResult;
import com.easemob.easeui.bean.dto.onroad.SaveCommentResult;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.bean.entity.PraiseComments;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.PostListResult;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;
import com.google.android.material.snackbar.Snackbar;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(
        contentViewId = R.layout.fragment_post_list
)
public class OnRoadFragment extends BaseFragment<OnRoadPresenter> implements PostView,SwipeRefreshLayout.OnRefreshListener {

    /**
     * Stays null until the first successful refresh builds it in initAdapter, so showError and
     * showPostList test it before use; rows in PostListAdapter call notifyDataSetChanged on it
     * after liking, commenting or deleting.
     */
    BaseRecyclerAdapter2<Post> adapter;
    private ThreePointLoadingView loadingView;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    private AutoLoadMoreRecyclerView recyclerView ;
    @BindView(R.id.rl_title_bar)
    RelativeLayout rl_title_bar;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    @BindView(R.id.tv_open_snackbar)
    TextView tv_open_snackbar;
    @BindView(R.id.iv_head)
    ImageView iv_head;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.tv_notify)
    TextView tv_notify;
    @BindView(R.id.ll_notify)
    LinearLayout ll_notify;
    @BindView(R.id.ll_notify_root)
    LinearLayout ll_notify_root;
    /**
     * Count of unread praise/comment records found by the PositionHolder handler; it is handed to
     * the notification list screen when the bar is tapped.
     */
    private int notifyCount;
    /**
     * Holds one of the SORT_BY_* values, or -1 after a TimedFlag event, and is passed to every
     * loadPosts call; PostListAdapter reads it to decide whether rows get a star rating.
     */
    protected int sortMode;
    /**
     * May be null when the fragment has no "search_param" argument; the location and time event
     * handlers create it on demand before putting their values in.
     */
    protected SerializableMap searchParams;
    /**
     * Compared with Post.getBbsType() in PostListAdapter to decide whether a row shows a video
     * cover and whether a share title gets the video suffix.
     */
    public static int BBS_TYPE_VIDEO = 1;
    /**
     * Static context that PostListAdapter uses to measure the screen, convert dp to px and start
     * the map activity.
     */
    static Context appContext;
    public static int SORT_BY_HOT_FOLLOW = 0;
    public static int SORT_BY_LOCATION = 1;
    public static int SORT_BY_TIME = 2;
    @BindView(R.id.input_menu)
    MyInputMenu myInputMenu;
    /**
     * Taken from myInputMenu in initView, so ButterKnife binding has to come first;
     * PostListAdapter rows show it, focus it and set its hint when a comment is started.
     */
    EaseChatInputMenu chatInputMenu;
    private CategoryPopupWindow sortPopup;
    private List<SortOption> sortItems;
    /**
     * Set in initView to a third of the display height; the layout listener on ll_root compares
     * height changes against it to tell whether the soft keyboard opened or closed.
     */
    private int keyboardHeightThreshold = 0;
    /**
     * Post that the next sent comment belongs to; a row sets it before the input opens,
     * onSendMessage sends nothing while it is empty, and a successful send clears it.
     */
    String replyToPostId;
    /**
     * Comment being answered; null makes saveComment send a top-level comment on the post, and
     * each row click sets it again before the input opens.
     */
    String replyToCommentId;
    /**
     * Supplied by the row that opened the input, so the saved comment can be appended to that
     * row's own comment list.
     */
    EMValueCallBack<CommentsBbs> replyCallback;
    /**
     * Bottom bar of the host activity, looked up through getActivity(); it is hidden while the
     * comment input or the keyboard is showing and shown again afterwards.
     */
    LinearLayout mainBottomLayout;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    @OnClick(R.id.ll_notify)
    public void setLl_notify(){
        // Opens the praise/comment notification list and passes the unread count under "num".
        Intent intent = new Intent(getActivity(), PraiseComentListActivity.class);
        intent.putExtra("num",notifyCount);
        startActivity(intent);
    }
    @OnClick(R.id.tv_refresh)
    public void tv_refresh(){
        // Retry after an empty or failed load: the retry text is hidden and page 0 is requested
        // again with the current sort mode and search parameters.
        tv_refresh.setVisibility(View.GONE);
       presenter.loadPosts(this.sortMode, this.searchParams, Integer.valueOf(0));
    }
    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them searchParams stays null until a location or time
        // event creates it.
        if (getArguments() != null) {
            searchParams = (SerializableMap) getArguments().get("search_param");

            getArguments().getInt("position");
        }
    }

    @Override
    protected void initView(View view) {
        // Binding has to run before any @BindView field is read, including myInputMenu on the next
        // line.
        ButterKnife.bind(this,view);
        chatInputMenu= myInputMenu.getInputMenu();
        loadingView = (ThreePointLoadingView) view.findViewById(R.id.tpl_view);
        loadingView.setOnClickListener(this);
        recyclerView = (AutoLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        mainBottomLayout = (LinearLayout) getActivity().findViewById(R.id.main_bottom);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // This layout manager only covers the time before the first data arrives; initAdapter
        // installs a plain LinearLayoutManager together with the adapter.
        recyclerView.withLayoutManager(layoutManager).withFixedSize(true);
        // The notification bar stays hidden until the PositionHolder handler finds unread records.
        ll_notify_root.setVisibility(View.GONE);
        sortMode = SORT_BY_TIME;
        // Creates the presenter and requests the first page; the result arrives later in
        // showPostList with TYPE_REFRESH_SUCCESS or TYPE_REFRESH_FAIL, or in showError.
        presenter = new OnRoadPresenter(this);
        presenter.loadPosts(this.sortMode, this.searchParams, Integer.valueOf(0));
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPublishDialog();
            }
        });
        final LinearLayout titleBar = (LinearLayout) view.findViewById(R.id.ll_title) ;
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortMenu(titleBar);
            }
        });
        // The guard stops a second registration when initView runs again for the same instance;
        // onDestroy unregisters.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // a layout shrink larger than a third of the screen means the soft keyboard opened
        keyboardHeightThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;
        // The comment input starts with no pre-set comment target.
        chatInputMenu.initComment(null);
        setupListeners();
        // Posting code 10 to itself makes the PositionHolder handler load the unread notification
        // count; it only arrives because registration above has already happened.
        EventBus.getDefault().post(new PositionHolder(10));
        // The title matches the SORT_BY_TIME mode that was just set.
        tv_title.setText("按更新时间");
    }
    private void setupListeners() {
        // a double tap on the title bar scrolls to the top and reloads
        rl_title_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Two taps closer than 300 ms count as a double tap: taps at 1000 ms and 1250 ms
                // give 250 < 300, so the list jumps to the top and page 0 reloads. Because
                // lastClickTime starts at 0, the first tap always produces a large gap.
                previousClickTime = lastClickTime;
                lastClickTime = System.currentTimeMillis();
                if (lastClickTime - previousClickTime < 300) {
                    recyclerView.scrollToPosition(0);
                    swipeLayout.setRefreshing(true);
                    OnRoadFragment.this.presenter.loadPosts(sortMode, searchParams, Integer.valueOf(0));
// The swipe spinner shows progress for this reload, so the separate loading view is hidden.
loadingView.hide();
                }
            }
        });
        chatInputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {

            @Override
            public void onSendMessage(String content) {
                // Trimmed first, so a message of only spaces counts as empty and shows a toast
                // instead of being sent.
                final String trim = content.trim();
                if (TextUtils.isEmpty(trim)) {
                    Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    final String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();

                    try {
                        // The text is URL-encoded as UTF-8 before sending; PostListAdapter
                        // URL-decodes post and comment text when showing it.
                        String encoded = URLEncoder.encode(trim, "utf-8");
                        // Only sends when a row has set a target post; otherwise the message is
                        // dropped silently.
                        if (!TextUtils.isEmpty(replyToPostId)) {
                            saveComment(currentuserUsrid, replyToPostId, encoded, new EMValueCallBack<CommentsBbs>() {
                                @Override
                                public void onSuccess(CommentsBbs value) {
                                    // On success the input closes, the keyboard is hidden, the
                                    // target post is cleared so a second send does nothing, and
                                    // the row's callback appends the new comment.
                                    myInputMenu.setVisibility(View.GONE);
                                    ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                                    replyToPostId = null;
                                    replyCallback.onSuccess(value);
                                }

                                @Override
                                public void onError(int code, String error) {
                                    ToastUtil.showToast(getActivity(),"failed");
                                }
                            });

                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }
        });

        ll_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both bottoms must be non-zero, which skips the first layout pass. With a 1920 px
                // display the threshold is 640; if the bottom shrinks from 1800 to 1000 the 800 px
                // drop counts as the keyboard opening, so the activity's bottom bar is hidden.
                if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyboardHeightThreshold) {
                    mainBottomLayout.setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyboardHeightThreshold) {
                    mainBottomLayout.setVisibility(View.VISIBLE);
                    ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                }
            }
        });
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touching the list closes the comment input and restores the bottom bar;
                // returning false lets the RecyclerView still scroll.
                myInputMenu.setVisibility(View.GONE);
                ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                if (mainBottomLayout.getVisibility() == View.GONE) {
                    mainBottomLayout.setVisibility(View.VISIBLE);
                }

                return false;
            }
        });
        ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The activity's bottom bar is hidden while the comment field has focus and shown
                // again when focus leaves.
                if (hasFocus) {
                    mainBottomLayout.setVisibility(View.GONE);
                } else {
                    mainBottomLayout.setVisibility(View.VISIBLE);

                }
            }
        });
        myInputMenu.setOnMyClickListener(new MyInputMenu.OnMyClickListener() {
            @Override
            public void onMyClick() {
                // Tapping the input menu's own close control resets the same views as a touch on
                // the list.
                myInputMenu.setVisibility(View.GONE);
                ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                if (mainBottomLayout.getVisibility() == View.GONE) {
                    mainBottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });

    }
    private void showPublishDialog() {
        final LinearLayout dialogLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.public_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        // The custom layout is set on the dialog window after show(), because AlertDialog installs
        // its own content when it is first shown.
        dialog.show();
        dialog.getWindow().setContentView(dialogLayout);
        RelativeLayout rl_image =  (RelativeLayout) dialogLayout.findViewById(R.id.rl_image);
        RelativeLayout rl_video =   (RelativeLayout) dialogLayout.findViewById(R.id.rl_video);
        rl_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Image post: the dialog closes and the publishing screen opens.
                Intent intent = new Intent(getActivity(),PublicActivity.class);
                startActivity(intent);
            }
        });
        rl_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Video post: the dialog closes before the recorder starts.
                startVideoRecording();
            }
        });

    }

    private void startVideoRecording(){
        // Sets the recorder's output folder and enables it; this must happen before the recorder
        // activity starts.
        initVideoSdk(getActivity());
        MediaRecorderConfig.MediaRecorderConfigBuilder builder = new MediaRecorderConfig.MediaRecorderConfigBuilder();
        builder.setRecordAudio(true);
       // Portrait 432 x 768 output, capped at 10 * 1000 ms, 20 frames per second, front camera,
       // mono audio.
       builder.setWidth(432);
        builder.setHeight(768);
        builder.setMaxDuration(10*1000);
        builder.setFrameRate(20);
        builder.setBitRate(8);
        builder.setCameraId(Camera.CameraInfo.CAMERA_FACING_FRONT);
        builder.setAudioChannels(1);
        final MediaRecorderConfig config = builder.build();
        // Starts the recorder with this config and passes SendSmallVideoActivity's class name with
        // it.
        MediaRecorderActivity.start(getActivity(), SendSmallVideoActivity.class.getName(), config);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so events stop reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
    /**
     * A ready flag reloads the list from the top exactly like a double tap on the title bar; a
     * flag that is not ready is ignored.
     */
    public void onEventMainThread(ReadyFlag event) {
        if(event.isReady()){
            recyclerView.scrollToPosition(0);
            swipeLayout.setRefreshing(true);
            OnRoadFragment.this.presenter.loadPosts(sortMode,searchParams, Integer.valueOf(0));
            loadingView.hide();
        }
    }
    /**
     * Code 10 shows the notification bar when unread (isRead 0) records exist and hides it when
     * there are none; code 11 always hides it. The avatar comes from the first record, taken from
     * its praise if present, otherwise from its comment.
     */
    public void onEventMainThread(PositionHolder event) {
        int what = event.getPosition();
        if(what ==10){
            ll_notify_root.setVisibility(View.VISIBLE);
            List<PraiseComments> praiseCommentListByIsRead =  YouYibilingDBManager.getInstance().getPraiseCommentListByIsRead(0);
            if(praiseCommentListByIsRead.size()>0){
                PraiseComments praiseComments = praiseCommentListByIsRead.get(0);
                if(praiseComments.getPraiseBbs()!=null){
                    // Avatar URL built from the "small" image folder and the sender's head photo
                    // path.
                    String url = "http://www.app-host.example:8090/"+"/small/"+praiseComments.getPraiseBbs().getHeadPhoPath();
                    DrawableTypeRequest glideRequestBuilder = Glide.with(getActivity()).load(url);
                    glideRequestBuilder.centerCrop();
                    glideRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    glideRequestBuilder.placeholder(R.color.grey);
                    glideRequestBuilder.error(R.drawable.default_avatar);
                    glideRequestBuilder.into(iv_head);
                    tv_notify.setText(praiseCommentListByIsRead.size()+"条新消息");
                    // Stored so the notification list screen receives the same count shown in the
                    // bar.
                    notifyCount = praiseCommentListByIsRead.size();
                }else if(praiseComments.getCommentsBbs()!=null){
                    String url = "http://www.app-host.example:8090/"+"/small/"+praiseComments.getCommentsBbs().getHeadPhoPath();
                    DrawableTypeRequest glideRequestBuilder = Glide.with(getActivity()).load(url);
                    glideRequestBuilder.centerCrop();
                    glideRequestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                    glideRequestBuilder.placeholder(R.color.grey);
                    glideRequestBuilder.error(R.drawable.default_avatar);
                    glideRequestBuilder.into(iv_head);
                    tv_notify.setText(praiseCommentListByIsRead.size()+"条新消息");
                    notifyCount = praiseCommentListByIsRead.size();

                }
            }else {
                ll_notify_root.setVisibility(View.GONE);
            }
        }else if(what ==11){
            ll_notify_root.setVisibility(View.GONE);

        }
    }
    /**
     * Removes only the first entry whose user id matches the logged-in user and stops there. The
     * list is changed in place and the same list is returned.
     */
    public static List<PraiseBbs> removeCurrentUserPraise(List<PraiseBbs> praiseBbsList) {
        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        for (int i = 0; i < praiseBbsList.size(); i++) {
            if (praiseBbsList.get(i).getUsrId().equals(currentuserUsrid)) {
                praiseBbsList.remove(i);
                break;
            }
        }
        return praiseBbsList;
    }

    @Override
    public void showError(String error) {
        // Shows the retry text when there is no adapter yet or when its data list is present but
        // empty; a list that already shows posts keeps them.
        if(adapter==null||adapter.getData()!=null&&adapter.getData().size()==0) {
            tv_refresh.setVisibility(View.VISIBLE);
        }
        if (swipeLayout.isRefreshing()) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            });
        }
        if(adapter!=null) {
            // Removes the load-more footer that onLoadMore added.
            adapter.removeFooter();
        }
        // Ends the load-more state so scrolling to the bottom can trigger another attempt.
        recyclerView.finishLoadMore();
        ToastUtil.showToast(getActivity(),"failed");


    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void showPost(Post post) {

    }

    private void initAdapter(List<Post> rows) {
        // Built on the first successful refresh with hasFooter false; later refreshes replace its
        // data instead of creating a new adapter.
        adapter = new PostListAdapter(this,getActivity(),rows,false);
        adapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row click opens the detail screen with the Post passed as a Serializable
                // extra.
                Post post =adapter.getData().get(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(), PostDetailActivity.class);
                bundle.putSerializable("post",post);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.withLayoutManager(layoutManager).withFixedSize(true).withScrollListener(new SpacesItemDecoration(ScreenUtils2.dpToPx(getActivity(), 4.0F)))
                .withAdapter(adapter);
        recyclerView.setOnLoadMoreListener(new AutoLoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                ToastUtil.showToast(getActivity(),"more");
                // Asks the presenter for the next page, adds a footer row and scrolls to it; the
                // footer is removed again in the load-more branches of showPostList or in
                // showError.
                presenter.loadMore();
                adapter.addFooter();
                recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            }
        });
    }


    @Override
    public void showPostList(PostListResult result, RequestResultType type) {
            // The spinner is stopped first, whatever the result type.
            if (swipeLayout.isRefreshing()) {
                swipeLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeLayout.setRefreshing(false);
                    }
                });
            }
                    List<Post> rows=null;
                    // A null or empty result counts as "nothing to show" only for refreshes; an
                    // empty load-more page falls through and is handled below as the end of the
                    // data.
                    if((result==null||result.getRows().size()==0) && (type!=RequestResultType.TYPE_LOAD_MORE_SUCCESS)){
                        tv_refresh.setVisibility(View.VISIBLE);
                    }else {
                        tv_refresh.setVisibility(View.GONE);
                         rows = result.getRows();
                    }
                if (type == RequestResultType.TYPE_REFRESH_SUCCESS || type == RequestResultType.TYPE_LOAD_MORE_SUCCESS) {
                    ToastUtil.showToast(getActivity(),"success");
                }
                    switch (type) {
                        // First refresh: the adapter is created. Later refreshes replace the data.
                        // When the list had already reached its end, load-more is re-armed so the
                        // new list can page again.
                        case TYPE_REFRESH_SUCCESS:
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeLayout.setRefreshing(false);
                                    }
                                });

                                Snackbar.make(tv_open_snackbar, "刷新成功", Snackbar.LENGTH_SHORT).show();
                            }
                            if (adapter == null) {
                                initAdapter(rows);
                            } else {
                                adapter.replaceData(rows);
                            }

                            if (recyclerView.hasNoMoreData()) {
                                recyclerView.resetLoadMore();
                            }
                            break;
                        case TYPE_REFRESH_FAIL:
                            if (swipeLayout.isRefreshing()) {
                                swipeLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeLayout.setRefreshing(false);
                                    }
                                });
                            }
                            break;
                        // An empty page marks the end of the data and shows a message; a non-empty
                        // page is appended and load-more is re-armed.
                        case TYPE_LOAD_MORE_SUCCESS:
                            adapter.removeFooter();
                            if (rows == null || rows.size() == 0) {
                                recyclerView.setNoMoreData();
                                showMessage("全部加载完毕");
                            } else {
                                adapter.addAll(rows);
                                recyclerView.resetLoadMore();
                            }
                            break;
                        // On failure the footer goes and load-more is re-armed so the user can
                        // scroll to try again.
                        case TYPE_LOAD_MORE_FAIL:
                            adapter.removeFooter();
                            recyclerView.resetLoadMore();
                            break;
                    }
    }
    /**
     * A valid location puts its lat and lng into the search parameters, and page 0 reloads with
     * the current sort mode; the sort popup sets SORT_BY_LOCATION before opening the map picker. A
     * valid event without a latitude still triggers the reload, with the old parameters.
     */
    public void onEventMainThread(LocationEvent event) {
        if(event.isValid()){
            if(event.getLat()!=null) {
                if(searchParams==null){
                    searchParams = new SerializableMap();
                }
                Map map = new HashMap();
                map.put("lat",event.getLat());
                map.put("lng",event.getLng());
                searchParams.setValues(map);
            }
            presenter.loadPosts(sortMode,searchParams, Integer.valueOf(0));
        }

    }
    /**
     * A time filter puts the time under "sn" and sets sortMode to -1, a value that matches none of
     * the SORT_BY_* modes, so rows show no star rating; page 0 then reloads.
     */
    public void onEventMainThread(TimedFlag event) {
        if(event.isEnabled()){
            if(event.getTime()!=null) {
                if(searchParams==null){
                    searchParams = new SerializableMap();
                }
                Map map = new HashMap();
                map.put("sn",event.getTime());
                searchParams.setValues(map);
                sortMode = -1 ;
            }
            presenter.loadPosts(sortMode,searchParams, Integer.valueOf(0));
        }

    }
    @Override
    public void showComments(List<CommentsBbs> comments, RequestResultType type) {

    }
    @Override
    public void onRefresh() {
       // The swipe gesture asks the presenter to refresh; the result arrives in showPostList as a
       // refresh type.
       presenter.refresh();
    }
    void showShareDialog(String bbsName,String bbsId,String usrmsg,String imgUrl) {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(bbsName);
        // The post's share link is built from the post id and used as the title link, the url and
        // the site url.
        oks.setTitleUrl("http://www.app-host.example/app/weixin/userBbs/" + bbsId);

        // Posts without text are shared with a fixed promotional message.
        if(TextUtils.isEmpty(usrmsg)){
            usrmsg ="乐购汇——谁都能卖！啥都能买！\n" +
                    "30 万邻居都在这儿~";
        }
        oks.setText(usrmsg);
        oks.setImageUrl(imgUrl);
        // A final copy so the customize callback below can read the text.
        final String shareText = usrmsg;
        String url = "http://www.app-host.example/app/weixin/userBbs/" + bbsId;
        oks.setUrl(url);
        oks.setComment(usrmsg);
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl(url);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // for Sina Weibo the link goes into the text instead of the url field
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    paramsToShare.setUrl("");
                    paramsToShare.setText( shareText+ url);
                }
            }
        });
        oks.show(getActivity());
    }
    /**
     * The longer side becomes 200 dp and the shorter side is scaled by the aspect ratio; both are
     * then converted to px. Example: 1200 x 800 gives width 200 dp and height (800/1200)*200 = 133
     * dp after truncation. The result holds width at index 0 and height at index 1.
     */
    public static int[] calcImageSize(Context mContext, int width, int height) {
        int[] imageSize = new int[2];
        if (width >= height) {
            imageSize[0] = DensityUtil2.dpToPx(mContext, 200);
            imageSize[1] = DensityUtil2.dpToPx(mContext, (int) (((double) height / (double) width) * 200));
        } else {
            imageSize[0] = DensityUtil2.dpToPx(mContext, (int) (((double) width / (double) height) * 200));
            imageSize[1] = DensityUtil2.dpToPx(mContext, 200);
        }
        return imageSize;
    }
    public void initVideoSdk(Context mContext)  {
        // The path must be set before init so recordings go into the application's videos folder.
        VideoRecorderHelper.setPath(YouYibilingApplication.videosDir + "/");
        VideoRecorderHelper.setEnabled(true);
        VideoRecorderHelper.init(mContext);
    }

    private void saveComment(String usrId, String bbsId, String commentsMsg, final EMValueCallBack<CommentsBbs> callBack) {
        // The reply target comes from the replyToCommentId field, not from a parameter. The
        // request runs on an IO thread and its callbacks run on the main thread, so they may touch
        // views.
        YouYibilingFactory.getYYBLSingeleton().saveComment(usrId, bbsId, replyToCommentId, commentsMsg)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SaveCommentResult>() {
                    @Override
                    public void onNext(SaveCommentResult saveCommentResult) {
                        if (saveCommentResult.isSuccess()) {
                            callBack.onSuccess(saveCommentResult.getObj());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
    /**
     * The server toggles the current user's like on the post. A network error and an unsuccessful
     * result both reach onError with code 0, which the row uses to restore its icon.
     */
    public static void togglePraise(String postId, final EMValueCallBack<SaveOrDeleteZanResult> callBack) {

        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().saveOrDeleteZan(currentuserUsrid, postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveOrDeleteZanResult>() {
                    @Override
                    public void onNext(SaveOrDeleteZanResult anyResult) {
                        if (anyResult.isSuccess()) {
                            callBack.onSuccess(anyResult);
                        } else {
                            callBack.onError(0, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Shows a progress dialog that a touch outside cannot close; it is dismissed on both success
     * and error. The callback's onSuccess receives the raw result, so the caller must check
     * isSuccess itself.
     */
    final void deleteComment(String id, final EMValueCallBack<DeleteCommentResult> callBack) {
        final ProgressDialog progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("正在加载...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
       YouYibilingFactory.getYYBLSingeleton().deleteCommentById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<DeleteCommentResult>() {
                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                    @Override
                    public void onNext(DeleteCommentResult deleteCommentResult) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        callBack.onSuccess(deleteCommentResult);

                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * Timestamps of the last two taps on the title bar, used for double-tap detection.
     */
    long lastClickTime = 0;
    long previousClickTime =0;
    private void showSortMenu(View view) {

        // The popup and its selection listener are created once and reused on later opens; the
        // option list is also loaded once.
        if (sortPopup == null) {
            sortPopup = new CategoryPopupWindow(getActivity(), view);
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
            sortPopup.setOnCategorySelectedListener(new CategoryPopupWindow.OnCategorySelectedListener() {
                @Override
                public void onCategorySelected(SortOption category) {
                        // Options are matched by their label text. Time and hot sorting create a
                        // fresh presenter and load page 0 right away. Location sorting only sets
                        // the mode and opens the map picker, and the reload waits for the
                        // LocationEvent. The route option opens the route screen and leaves
                        // sortMode unchanged.
                        if(category.label.equals("按更新时间")) {
                            tv_title.setText("按更新时间");
                            sortMode = SORT_BY_TIME;
                            presenter =new OnRoadPresenter(OnRoadFragment.this);
                            presenter.loadPosts(sortMode,searchParams,0);
                            recyclerView.scrollToPosition(0);
                        }else if(category.label.equals("按最热关注")){
                            tv_title.setText("按最热关注");
                            sortMode = SORT_BY_HOT_FOLLOW;
                            presenter =new OnRoadPresenter(OnRoadFragment.this);
                            presenter.loadPosts(sortMode,searchParams,0);
                            recyclerView.scrollToPosition(0);
                        }else if(category.label.equals("按所需位置")){
                            tv_title.setText("按所需位置");
                            sortMode = SORT_BY_LOCATION;
                            Intent intent=new Intent(getActivity(),SelectAddressInMapActivity.class);
                            intent.putExtra(Constant.MAP_SELECT_ADDRESS_TYPE,4);
                            startActivity(intent);
                            recyclerView.scrollToPosition(0);
                        }else if(category.label.equals("按设计路线")){
                            tv_title.setText("按设计路线");
                            Intent intent = new Intent(getActivity(), OnRoadSetLineActivity.class);
                            startActivity(intent);
                            recyclerView.scrollToPosition(0);
                        }


                }
            });
        }

        if (sortItems == null) {
            sortItems = SortOption.getSortOptions();
        }
        sortPopup.setItems(sortItems);

        sortPopup.show();
    }


}
