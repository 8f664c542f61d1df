/*
 * Hosts the post feed: it asks OnRoadPresenter for posts, takes results in showPostList, and
 * builds or refills an OnRoadAdapter that drives pull-to-refresh and load-more. It also owns the
 * comment input shared by all rows: a row's comment button sets replyPostId and commentCallback,
 * onSendMessage URL-encodes the text and calls saveComment, and on success the stored callback
 * updates that row. Praise toggles from rows go through saveOrDeleteZan. EventBus events carrying
 * a time flag or a location reload the feed with new search values, and the activity's bottom bar
 * is hidden or shown as the keyboard or input focus changes.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.FullyLinearLayoutManager;
import cn.weltanor.linlitravel.adapter.PostListAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseFragment;
import cn.weltanor.linlitravel.base.RequestResultType;
import cn.weltanor.linlitravel.base.SpacesItemDecoration;
import cn.weltanor.linlitravel.model.LocationEvent;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.presenter.OnRoadPresenter;
import cn.weltanor.linlitravel.utils.DensityUtil2;
import cn.weltanor.linlitravel.utils.ScreenUtils2;
import cn.weltanor.linlitravel.utils.SerializableMap;
import cn.weltanor.linlitravel.view.PostView;
import cn.weltanor.linlitravel.widget.AutoLoadMoreRecyclerView;
import cn.weltanor.linlitravel.widget.RefreshLayout;
import cn.weltanor.linlitravel.widget.ThreePointLoadingView;
import cn.weltanor.linlitravel.widget.recycler.CategoryPopupWindow;
import cn.weltanor.linlitravel.widget.recycler.SortOption;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.Constant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.SaveCommentResult;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.PostListResult;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.fragment_post_list)
public class OnRoadFragment22 extends BaseFragment<OnRoadPresenter> implements PostView {
    /**
     * Sort codes for OnRoadPresenter.loadPosts; besides these, sortMode can become -1 after a
     * TimedFlag event that carries a time.
     */
    private int MODE_HOT = 0;
    private int MODE_NEARBY = 1;
    private int MODE_TIME = 2;
    protected int sortMode; // 0热度，1位置，2时间
    /**
     * Extra query values for every loadPosts call; may be null, is read from the "search_param"
     * argument and is overwritten by the TimedFlag and LocationEvent handlers.
     */
    protected SerializableMap searchParam;
    /**
     * Null until the first refresh succeeds; ZanCallback and CommentCallback refresh the feed
     * through it.
     */
    PostListAdapter postAdapter;
    private AutoLoadMoreRecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private ThreePointLoadingView loadingView;
    /**
     * Post that the open comment input replies to: set by CommentClickListener, cleared once a
     * comment is saved; while empty, sending does nothing.
     */
    String replyPostId;
    /**
     * Row callback set by CommentClickListener together with replyPostId and run after a comment
     * is saved.
     */
    EMValueCallBack<CommentsBbs> commentCallback;
    @BindView(R.id.ll_root)
   LinearLayout ll_root;
    @BindView(R.id.iv_right)
    ImageView iv_right;
    @BindView(R.id.input_menu)
    EaseChatInputMenu inputMenu;
    /**
     * Bottom bar of the host activity, hidden while the keyboard or comment input is in use.
     */
    LinearLayout bottomBar;
    private CategoryPopupWindow sortPopup;
    private List<SortOption> sortMenuItems;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    /**
     * Height change in pixels that counts as the keyboard opening or closing: a third of the
     * display height.
     */
    private int keyboardThreshold = 0;
    /**
     * Static context used by OnRoadAdapter for photo grids, screen size and comment adapters.
     */
    static Context appContext;

    @Override
    protected void initView(View view) {
        // Binding must come first, since iv_right, ll_root and inputMenu are used below and in
        // initListeners.
        ButterKnife.bind(this,view);
        loadingView = (ThreePointLoadingView)view.findViewById(R.id.tpl_view);
        loadingView.setOnClickListener(this);
        recyclerView = (AutoLoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refresh_layout);
        bottomBar = (LinearLayout) getActivity().findViewById(R.id.main_bottom);

        // This manager is replaced by a plain LinearLayoutManager once initPostAdapter runs.
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        recyclerView.withLayoutManager(layoutManager)
                .withFixedSize(true);

        // The first load is sorted by time, starting at page 0.
        sortMode = MODE_TIME;
        presenter = new OnRoadPresenter(this);
        presenter.loadPosts(sortMode, searchParam, 0);

        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),PublicActivity.class);
                startActivity(intent);

            }
        });
        LinearLayout ll_title = (LinearLayout) view.findViewById(R.id.ll_title);
        ll_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSortPopup(ll_title);
            }
        });

        // The check avoids registering this subscriber twice, which EventBus rejects with an
        // exception; onDestroyView unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //键盘收起的阈值
        keyboardThreshold = getActivity().getWindowManager().getDefaultDisplay().getHeight() / 3;

        inputMenu.initComment(null);
        initListeners();
    }
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initListeners(){
        inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                // An empty comment is refused with a toast and the input stays open.
                if(TextUtils.isEmpty(content)){
                    Toast.makeText(getActivity(),"评论不能为空",Toast.LENGTH_SHORT).show();
                    return;
                }
                String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();

                try{
                    // The comment is URL-encoded as UTF-8 before it is sent; with no target post,
                    // nothing is sent.
                    final String comment = URLEncoder.encode(content, "UTF-8");

                    if (TextUtils.isEmpty(replyPostId)){
                        return;
                    }
                    saveComment(usrId, replyPostId, comment, new EMValueCallBack<CommentsBbs>() {
                        @Override
                        public void onSuccess(CommentsBbs commentsBbs) {
                            // On success the input and keyboard close, the reply target is cleared
                            // and the saved comment goes to the row callback that
                            // CommentClickListener set along with replyPostId.
                            inputMenu.setVisibility(View.GONE);
                            ((MyCommentPrimaryMenu)inputMenu.getChatPrimaryMenu()).hideKeyboard();
                            replyPostId = null;
                            commentCallback.onSuccess(commentsBbs);
                        }
                        // A failure is reported. The input stays open and replyPostId is kept, so
                        // sending again targets the same post.
                        @Override
                        public void onError(int i, String s) {
                            Toast.makeText(getActivity(),"failed",Toast.LENGTH_SHORT).show();
                        }
                    });

                }catch (UnsupportedEncodingException e){
                    e.printStackTrace();
                }


            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return false;
            }

            @Override
            public void onBigExpressionClicked(EaseEmojicon emojicon) {

            }
        });

        //底部的输入框会因为键盘出现而被顶上去，这里进行监听，在键盘出现的时候隐藏底部的布局
        ll_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Both bottoms must be non-zero, so the first layout is ignored. A bottom that
                // rises by more than the threshold means the keyboard opened and a fall by more
                // means it closed: with a 1920px display the threshold is 640, so 1800 to 1000
                // hides the bar and 1000 to 1800 shows it again.
                if (oldBottom != 0 && bottom != 0 &&(oldBottom - bottom > keyboardThreshold)) {
                    bottomBar.setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 &&(bottom - oldBottom > keyboardThreshold)) {
                    //如果是已经弹起键盘状态，那么就隐藏键盘
                    bottomBar.setVisibility(View.VISIBLE);
                    ((MyCommentPrimaryMenu)inputMenu.getChatPrimaryMenu()).hideKeyboard();
                }
            }
        });
        // Touching the list closes the comment input and keyboard and brings back the bottom bar;
        // returning false leaves the touch to the list, so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMenu.setVisibility(View.GONE);
                ((MyCommentPrimaryMenu)inputMenu.getChatPrimaryMenu()).hideKeyboard();
                if (bottomBar.getVisibility() == View.GONE){
                    bottomBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        ((MyCommentPrimaryMenu)inputMenu.getChatPrimaryMenu()).getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus in the comment field hides the bottom bar; losing it shows the bar again.
                if (hasFocus) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // search_param is an optional SerializableMap of extra query values used by every
            // load.
            searchParam = (SerializableMap) getArguments().get("search_param");
            getArguments().getInt("position");
        }
    }

    /**
     * Reloads page 0 when the flag is enabled. A time value sets the search values to a map
     * holding only "sn" and sets sortMode to -1, which later reloads keep until the time, hot or
     * location option is picked.
     */
    public void onEventMainThread(TimedFlag timedFlag) {
        boolean onRefresh = timedFlag.isEnabled();
        if (onRefresh) {
            if (timedFlag.getTime() != null) {
                 if (searchParam == null) {
                    searchParam = new SerializableMap();
                }
                Map<String,Object> map = new HashMap<>();
                map.put("sn",timedFlag.getTime());
                searchParam.setValues(map);
                sortMode = -1;
            }
            presenter.loadPosts(sortMode, searchParam, 0);
        }
    }
    @OnClick(R.id.tv_refresh)
    public void tv_refresh(){
        tv_refresh.setVisibility(View.GONE);
        presenter.loadPosts(sortMode, searchParam, 0);
    }

    @Override
    public void showError(String msg) {
        // Errors only reveal the retry view; the message is not shown.
        tv_refresh.setVisibility(View.VISIBLE);
    }


    /**
     * Creates the feed adapter on the first successful refresh: row taps open the post detail with
     * the Post serialized under "post", and the recycler's load-more and the refresh layout's pull
     * are routed to the presenter.
     */
    private void initPostAdapter(final List<Post> postList) {
        postAdapter = new OnRoadAdapter(this,postList,getActivity());

        postAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Post p = postAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                Intent intent = new Intent(getActivity(),PostDetailActivity.class);
                bundle.putSerializable("post",p);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        postAdapter.enableItemAnimation();
        recyclerView.setAdapter(postAdapter);
        postAdapter.setLoadMoreConfig(10,true);

        // Replaces the FullyLinearLayoutManager set in initView.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()
                , LinearLayoutManager.VERTICAL
                ,false);
        recyclerView.withLayoutManager(layoutManager)
                .withFixedSize(true)
                .withScrollListener(new SpacesItemDecoration(ScreenUtils2.dpToPx(getActivity(),4)))
                .withAdapter(postAdapter);

        recyclerView.setOnLoadMoreListener(new AutoLoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more is switched back on each time another page is requested; showPostList
                // turns it off when a page comes back empty.
                presenter.loadMore();
                postAdapter.setLoadMoreEnabled(true);
            }
        });
        refreshLayout.setRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
    }
    /**
     * 计算图片展示大小
     */
    public static int[] calcImageSize(Context context, int widthImg, int heightImg) {
        // The longer side is fixed at 200dp and the other scaled by the aspect ratio, truncated to
        // whole dp before dpToPx: 400x300 gives 200 by 150dp, 300x600 gives 100 by 200dp; square
        // images take the first branch.
        int[] wh = new int[2];
        //设置图片宽高
        if (widthImg >= heightImg) { //横屏
            int width = 200;
            wh[0] = DensityUtil2.dpToPx(context, width);
            double d =(double) heightImg / (double) widthImg;
            int height = (int) (d * width);
            wh[1] = DensityUtil2.dpToPx(context, height);
        } else { //竖屏
            int height = 200;
            double d =  (double)widthImg / (double) heightImg;
            int width = (int) (d * height);
            wh[0] = DensityUtil2.dpToPx(context, width);
            wh[1] = DensityUtil2.dpToPx(context, height);
        }
        return wh;
    }
    /**
     * Toggles the current user's praise on post id on an IO thread and reports on the main thread;
     * a thrown error and a result with isSuccess false both reach onError with code 0, the latter
     * with an empty message.
     */
    void saveOrDeleteZan(String id, final EMValueCallBack<SaveOrDeleteZanResult> callBack) {
        String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory
                .getYYBLSingeleton()
                .saveOrDeleteZan(usrId, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveOrDeleteZanResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0,e.getMessage());
                    }

                    @Override
                    public void onNext(SaveOrDeleteZanResult saveOrDeleteZanResult) {
                        if (saveOrDeleteZanResult.isSuccess()){
                            callBack.onSuccess(saveOrDeleteZanResult);
                        } else {
                            callBack.onError(0,"");
                        }

                    }
                });
    }

    @Override
    public void showPost(Post post) {

    }

    @Override
    public void showComments(List<CommentsBbs> commentsBbsList, RequestResultType requestResultType) {

    }

    @Override
    public void showPostList(PostListResult postListResult, final RequestResultType requestResultType) {

        // The refresh indicator is stopped for every result type.
        refreshLayout.finishRefresh();
        List<Post> list = null;
        // && binds before ||: rows are taken when the result is non-null and non-empty, or on any
        // load-more success even if empty, so the switch can detect the end of data; otherwise the
        // retry view shows and list stays null.
        if (postListResult != null && postListResult.getRows().size() != 0 || requestResultType == RequestResultType.TYPE_LOAD_MORE_SUCCESS){
            tv_refresh.setVisibility(View.GONE);
            list= postListResult.getRows();
        } else {
            tv_refresh.setVisibility(View.VISIBLE);
        }

        switch (requestResultType) {
            case TYPE_REFRESH_SUCCESS:
                refreshLayout.finishRefresh();
                // The first successful refresh builds the adapter and its listeners; later ones
                // only swap the data.
                if (postAdapter == null) {
                    initPostAdapter(list);
                } else {
                    postAdapter.setData(list);
                }
                recyclerView.resetLoadMore();
                break;
            case TYPE_LOAD_MORE_SUCCESS:
                // An empty page means no more data: paging is marked finished, a toast says all is
                // loaded, and the adapter's load-more is turned off.
                if (list != null && list.size() != 0) {
                    postAdapter.addData(list, true);
                } else {
                    recyclerView.setNoMoreData();
                    showMessage("全部加载完毕噜(☆＿☆)");
                    postAdapter.setLoadMoreEnabled(false);
                }
                break;
            case TYPE_LOAD_MORE_FAIL:
                // A failed page only resets load-more; the list stays as it was.
                recyclerView.resetLoadMore();
                break;
            case TYPE_REFRESH_FAIL:
                refreshLayout.finishRefresh();
                break;
            default:
                break;
        }
    }
    /**
     * Removes the first entry whose user id equals the current user's, in place, and returns the
     * same list; a list without one is unchanged. ZanCallback ignores the return value, so it
     * depends on the change happening in place.
     */
    List<PraiseBbs> removeOwnPraise(List<PraiseBbs> list) {
        String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        for (int i = 0; i < list.size(); i ++){
            if (list.get(i).getUsrId().equals(usrId)) {
                list.remove(i);
                break;
            }
        }
        return list;
    }

    /**
     * When the event is valid, reloads page 0 with the current sortMode; with a latitude, the
     * search values are set to a map holding only lat and lng.
     */
    public void onEventMainThread(LocationEvent event) {
        boolean onRefresh = event.isValid();
        if (onRefresh) {
            //按位置更新帖子列表
            if (event.getLat() != null) {
                if (searchParam == null) {
                    searchParam = new SerializableMap();
                }
                Map<String,Object> map = new HashMap<>();
                map.put("lat",event.getLat());
                map.put("lng",event.getLng());
                searchParam.setValues(map);
            }
            presenter.loadPosts(sortMode, searchParam, 0);
        }
    }
    private void showSortPopup(View root){
        // The popup and its listeners are built once and reused; the option list is fetched once
        // too.
        if (sortPopup == null){
            sortPopup = new CategoryPopupWindow(getActivity(),root);
            sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {

                }
            });
            sortPopup.setOnCategorySelectedListener(new CategoryPopupWindow.OnCategorySelectedListener() {
                @Override
                public void onCategorySelected(SortOption item) {
                    // Options are matched by label. Time and hot set the mode, make a new
                    // presenter and reload page 0; location only sets the mode and opens the map
                    // picker with select type 4; route design opens its screen and leaves the mode
                    // alone.
                    if (item.label.equals("按更新时间")) {
                        sortMode = MODE_TIME;
                        presenter = new OnRoadPresenter(OnRoadFragment22.this);
                        presenter.loadPosts(sortMode, searchParam, 0);
                    } else if (item.label.equals("按最热关注")){

                        sortMode = MODE_HOT;
                        presenter = new OnRoadPresenter(OnRoadFragment22.this);
                        presenter.loadPosts(sortMode, searchParam, 0);
                    } else if (item.label.equals("按所需位置")){
                        sortMode = MODE_NEARBY;
                        //打开地图选择位置
                        Intent intent = new Intent(getActivity(), SelectAddressInMapActivity.class);
                        intent.putExtra(Constant.MAP_SELECT_ADDRESS_TYPE,4);
                        startActivity(intent);
                    } else if (item.label.equals("按设计路线")) {
                        //打开后 唤起路线设计
                        Intent intent = new Intent(getActivity(), OnRoadSetLineActivity.class);
                        startActivity(intent);
                    }
                }


            });
        }
        if (sortMenuItems == null){
            sortMenuItems = SortOption.getSortOptions();
        }
        sortPopup.setItems(sortMenuItems);
        sortPopup.show();
    }

    /**
     * 保存评论
     * @param id  帖子的 id
     */
    private void saveComment(String usrId, String id, String comment, final EMValueCallBack<CommentsBbs> callBack) {
        // Sends the comment with a null third argument on an IO thread; on the main thread the
        // saved CommentsBbs from getObj goes to onSuccess, while errors and unsuccessful results
        // reach onError with code 0.
        YouYibilingFactory
                .getYYBLSingeleton()
                .saveComment(usrId,id,null,comment)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveCommentResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0,e.getMessage());
                    }

                    @Override
                    public void onNext(SaveCommentResult result) {
                        if (result.isSuccess()){
                            callBack.onSuccess(result.getObj());
                        } else {
                            callBack.onError(0,"");
                        }

                    }
                });
    }
}
