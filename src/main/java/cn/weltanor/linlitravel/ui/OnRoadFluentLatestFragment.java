/*
 * Shows a pull-to-refresh feed of posts whose filter depends on a mode: the latest feed, posts
 * near a chosen destination, or posts for a travel line identified by an "sn" number. The mode is
 * read in onCreate from the "type" entry of the search_param argument or, failing that, from this
 * fragment's position among its parent's children. initView then sets up the header, creates the
 * presenter and starts the first load. The onEventMainThread overloads rewrite the shared
 * searchParam map and reload page 0, while showPostList and showError are the presenter callbacks
 * that fill or reset the list. The remaining helpers send comments, delete posts and comments,
 * toggle praise, share, and retry failed local uploads, mostly through RxJava calls that report
 * back on the main thread.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ShareHelper;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.adapter.FullyLinearLayoutManager;
import cn.weltanor.linlitravel.adapter.feed.FeedAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseFragment;
import cn.weltanor.linlitravel.base.RequestResultType;
import cn.weltanor.linlitravel.db.PostDao;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.GeoLocation;
import cn.weltanor.linlitravel.model.PositionHolder;
import cn.weltanor.linlitravel.model.ReadyFlag;
import cn.weltanor.linlitravel.model.LocationEvent;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.presenter.OnRoadPresenter;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.ToastUtil;
import cn.weltanor.linlitravel.utils.SerializableMap;
import cn.weltanor.linlitravel.view.PostView;
import cn.weltanor.linlitravel.widget.MyInputMenu;
import cn.weltanor.linlitravel.widget.ThreePointLoadingView;
import cn.weltanor.linlitravel.widget.video.widget.SpacingItemDecoration;

import com.easemob.EMCallBack;
import com.easemob.EMValueCallBack;
import com.easemob.easeui.Constant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.DeleteCommentResult;
import com.easemob.easeui.bean.dto.onroad.DeleteLineResult;
import com.easemob.easeui.bean.dto.onroad.HistoryRoadsResult;
import com.easemob.easeui.bean.dto.onroad.SaveCommentResult;
import com.easemob.easeui.bean.dto.onroad.SharePostResult;
import com.easemob.easeui.bean.dto.onroad.TravelPlanResult;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.bean.entity.PraiseComments;
import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.bean.entity.TravelLine;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.PostListResult;
import com.easemob.easeui.domain.SaveOrDeleteZanResult;
import com.easemob.easeui.event.RoutePlanLineListEvent;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseChatInputMenu;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;
import com.google.android.material.snackbar.Snackbar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@ScreenConfig(contentViewId = R.layout.fragment_post_fluent_latest_list)
public class OnRoadFluentLatestFragment extends BaseFragment<OnRoadPresenter> implements PostView,
        SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Compared with Post.getBbsType() when sharing; a post of this type shares its video front
     * image rather than a photo.
     */
    public static int BBS_TYPE_VIDEO = 1;
    @BindView(R.id.fab)
    ImageButton fab;

    @BindView(R.id.iv_head)
    ImageView iv_head;

    /**
     * Possible values of mode. MODE_DESTINATION and MODE_LINE change the header and the first load
     * in initView, and MODE_FLUENT_LATEST makes a successful refresh prepend posts from the local
     * database.
     */
    public static int MODE_UNSET = 0;
    public static int MODE_DESTINATION = 1;
    public static int MODE_FLUENT_LATEST = 2;
    public static int MODE_LINE = 3;
    @BindView(R.id.ll_notify)
    LinearLayout ll_notify;

    @BindView(R.id.rl_mudigonglue)
    RelativeLayout rl_mudigonglue;
    @BindView(R.id.dingwei_mudigonglue)
    ImageView dingwei_mudigonglue;
    @BindView(R.id.tv_mudigonglue)
    TextView tv_mudigonglue;

    @BindView(R.id.input_menu)
    MyInputMenu myInputMenu;
    @BindView(R.id.tv_open_snackbar)
    TextView tv_open_snackbar;
    @BindView(R.id.iv_luxiangonglue)
    ImageView iv_luxiangonglue;
    @BindView(R.id.tv_luxiangonglue)
    TextView tv_luxiangonglue;
    @BindView(R.id.tv_notify)
    TextView tv_notify;
    @BindView(R.id.ll_notify_root)
    LinearLayout ll_notify_root;
    /**
     * Set by newInstance and used as the context of the delete confirmation dialog; being static,
     * it holds the context from the latest newInstance call.
     */
    static Context appContext;
    /**
     * Defaults to the latest feed and stays so when the fragment has no arguments, because
     * resolveModeFromParent runs only when arguments exist.
     */
    protected int mode = MODE_FLUENT_LATEST;
    /**
     * Filter map passed to every presenter.loadPosts call. Each handler that changes it replaces
     * all values with a new map, so lat/lng and sn never coexist, and the "type" key read in
     * onCreate is dropped after the first replacement.
     */
    protected SerializableMap searchParam;
    private ThreePointLoadingView loadingView;
    @BindView(R.id.tv_refresh)
    TextView tv_refresh;
    /**
     * Number of unread praise/comment rows, set when the notification bar is filled and passed as
     * "num" to the list opened from it.
     */
    private int praiseCount;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    @BindView(R.id.recyclerView)
    SuperRecyclerView recyclerView;
    /**
     * Null until the first successful refresh builds it in setupRecyclerView; showError checks for
     * that before reading its items.
     */
    FeedAdapter postAdapter;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Lives in the host activity's layout; the keyboard, focus and touch handlers in
     * setupListeners hide and show it.
     */
    LinearLayout bottomBar;
    @BindView(R.id.ll_root)
    RelativeLayout ll_root;
    EaseChatInputMenu chatInputMenu;
    String frontImageUrl;
    /**
     * One third of the screen height, set in initView; a change in the root layout's bottom edge
     * larger than this is treated as the soft keyboard opening or closing.
     */
    private int keyboardThreshold = 0;
    /**
     * Post id the next comment goes to; onSendMessage does nothing while it is empty and clears it
     * after a successful send.
     */
    String commentTargetId;
    /**
     * Sent as the third argument of the server's saveComment call, next to the post id.
     */
    String commentUserId;
    /**
     * Receives the saved comment after a successful send; onSendMessage calls it without a null
     * check, so it must be set before a comment is sent.
     */
    EMValueCallBack<CommentsBbs> commentCallback;
    /**
     * First row of the latest non-empty post list; the share dialog shown after a ReadyFlag reads
     * it.
     */
    private Post currentPost;

    @Override
    public void showLoading() {
        loadingView.show();
    }

    @Override
    public void hideLoading() {
        loadingView.hide();
    }

    /**
     * Finds this fragment among the children of the activity's first top-level fragment and uses
     * its index into TravelApiUploader.getFragmentIds() as the mode. With no fragments, no
     * children, or no match, mode keeps its default.
     */
    private void resolveModeFromParent() {
        List<Fragment> fragmens = getActivity().getSupportFragmentManager().getFragments();
        if (fragmens == null || fragmens.size() == 0) {
            return;
        }

        // Only the first top-level fragment is searched.
        List<Fragment> childFragmens = fragmens.get(0).getChildFragmentManager().getFragments();
        if (childFragmens == null || childFragmens.size() == 0) {
            return;
        }

        for (int i = 0; i < childFragmens.size(); i++) {
            if (childFragmens.get(i) == this) {
                // For example, being the third child (i = 2) gives mode = getFragmentIds().get(2).
                mode = TravelApiUploader.getFragmentIds().get(i);
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fragment built by newInstance with a non-null param has arguments. The cast
        // assumes search_param holds a SerializableMap.
        if (getArguments() != null) {
            searchParam = (SerializableMap) getArguments().get("search_param");
            Map<String, Object> param = searchParam.getValues();
            if (param != null && param.get("type") != null) {
                // "type" is expected as an Integer; the mode is resolved from the parent only when
                // the argument lacks it.
                mode = (Integer) param.get("type");
            } else {
                resolveModeFromParent();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView; without it, a destroyed fragment would keep
        // receiving events and touch released views.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RoutePlanLineListEvent event) {
        // Only fresh events that carry a main address update the line header text.
        if (!event.isFresh()) return;
        if (event.getMainTravelAddr() != null) {
            tv_luxiangonglue.setText(event.getMainTravelAddr());
        }
    }

    @Override
    public void onRefresh() {
        // The swipe gesture goes to the presenter's refresh, not to the page-0 loadPosts used by
        // the other reload paths.
        presenter.refresh();
    }

    @OnClick(R.id.ll_notify)
    public void setLl_notify() {
        Intent openClickIntent = new Intent(getActivity(), PraiseComentListActivity.class);
        openClickIntent.putExtra("num", praiseCount);
        startActivity(openClickIntent);
    }

    @OnClick(R.id.tv_refresh)
    public void tv_refresh() {
        // Hidden first; showPostList or showError shows it again if the reload still leaves the
        // list empty.
        tv_refresh.setVisibility(View.GONE);
        presenter.loadPosts(mode, searchParam, 0);
    }

    @Override
    protected void initView(View convertView) {
        ButterKnife.bind(this, convertView);
        // initView can run again for a recreated view while the fragment is still registered,
        // because unregistering happens only in onDestroy. Registering the same subscriber twice
        // makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Comment input widget used by setupListeners for sending comments and hiding the
        // keyboard.
        chatInputMenu = myInputMenu.getInputMenu();
        // Destination mode shows the location picker header and hides the line header.
        if (mode == MODE_DESTINATION) {
            rl_mudigonglue.setVisibility(View.VISIBLE);
            iv_luxiangonglue.setVisibility(View.GONE);
            tv_luxiangonglue.setVisibility(View.GONE);
            // Destination preferences are keyed by the current user id plus a suffix. For user
            // "u1" the keys are "u1Destination", "u1lat" and "u1lng". They hold the string form of
            // the doubles written by onEventMainThread(GeoLocation).
            String Plan_destination = PreferenceManager.getInstance().getPlan_destination(PreferenceManager.getInstance().getCurrentuserUsrid() + "Destination");
            String destination_lat = PreferenceManager.getInstance().getDestination_lat(PreferenceManager.getInstance().getCurrentuserUsrid() + "lat");
            String destination_lng = PreferenceManager.getInstance().getDestination_lng(PreferenceManager.getInstance().getCurrentuserUsrid() + "lng");
            Double lat = null;
            Double lng = null;
            // Both stored strings must be present; if either is missing, lat and lng stay null and
            // searchParam is left untouched.
            if (destination_lat != null && destination_lng != null) {
                lat = Double.parseDouble(destination_lat);
                lng = Double.parseDouble(destination_lng);
            }

            // LocationService's static city and street win over the saved destination; for
            // example, city "A" and street "B" show "A·B". The saved name and the fallback are set
            // as hints, not as text.
            if (!TextUtils.isEmpty(LocationService.city) && !TextUtils.isEmpty(LocationService.street)) {
                tv_mudigonglue.setText(LocationService.city + "·" + LocationService.street);
            } else if (!TextUtils.isEmpty(Plan_destination)) {
                tv_mudigonglue.setHint(Plan_destination);
            } else {
                tv_mudigonglue.setHint("选择位置");
            }

            // Replaces any values passed in arguments with only the saved coordinates.
            if (lat != null && lng != null) {
                if (searchParam == null) {
                    searchParam = new SerializableMap();
                }
                Map<String, Object> param = new HashMap<>();
                param.put("lat", lat);
                param.put("lng", lng);
                searchParam.setValues(param);
            }
            rl_mudigonglue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), SelectAddressInMapActivity.class);
                    startActivity(intent1);
                }
            });
        }

        // Line mode shows the line header and hides the destination picker.
        if (mode == MODE_LINE) {
            rl_mudigonglue.setVisibility(View.VISIBLE);
            dingwei_mudigonglue.setVisibility(View.GONE);
            tv_mudigonglue.setVisibility(View.GONE);

            // Address saved per user under the user id plus "Addr". When it is absent, the first
            // travel plan from the server supplies the text.
            String savedRouteAddr = PreferenceManager.getInstance().getPlan_line(PreferenceManager.getInstance().getCurrentuserUsrid() + "Addr");
            if (!TextUtils.isEmpty(savedRouteAddr)) {
                tv_luxiangonglue.setText(savedRouteAddr);
            } else {
                // Asks for the first page of up to 20 plans; only the first plan is shown, and an
                // empty list shows the placeholder text.
                loadTravelPlans(0, 20, new EMValueCallBack<List<TravelDetails>>() {
                    @Override
                    public void onSuccess(List<TravelDetails> list) {
                        if (list.size() == 0) {
                            tv_luxiangonglue.setText("未有路线攻略");
                            return;
                        }
                        TravelDetails plan = list.get(0);
                        if (!TextUtils.isEmpty(plan.getTravelMainAddrs())) {
                            // Turns arrow-like separators into "→", longest patterns first, so
                            // "-->" is not split into two arrows. For example, "A-->B->C-D"
                            // becomes "A→B->C-D" after the first replace, "A→B→C-D" after the "->"
                            // replace, and "A→B→C→D" after the final "-" replace. Newlines are
                            // removed after the trim.
                            String addr = plan.getTravelMainAddrs().trim()
                                    .replaceAll("-->", "→").replaceAll("->->", "→")
                                    .replaceAll("->", "→").replaceAll("--", "→")
                                    .replaceAll("-", "→").replaceAll("\n", "");
                            tv_luxiangonglue.setText(addr);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                    }
                });
            }

            rl_mudigonglue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent1 = new Intent(getActivity(), OnRoadSetLineActivity.class);
                    intent1.putExtra("OnRoadFragmentTurnto", "OnRoadFragmentTurnto");
                    startActivity(intent1);
                }
            });
        }

        // Loading overlay used by showLoading/hideLoading and hidden after each event-driven
        // reload.
        loadingView = (ThreePointLoadingView) convertView.findViewById(R.id.tpl_view);
        loadingView.setOnClickListener(this);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(20,
                true));
        // Makes the load-more spinner span the full width.
        recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The bottom bar belongs to the host activity, so it is looked up on getActivity() rather
        // than on convertView.
        bottomBar = (LinearLayout) getActivity().findViewById(R.id.main_bottom);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ll_notify_root.setVisibility(View.GONE);

        // Created before the first load and before the EventBus posts below. Their handlers on
        // this fragment call presenter.loadPosts synchronously when posted from the main thread.
        presenter = new OnRoadPresenter(this);

        // In line mode, the first load waits for a line sn. A saved sn is reposted as a TimedFlag;
        // otherwise the last history line is used, and only with no history does it load without a
        // filter.
        if (mode == MODE_LINE) {
            String sn = PreferenceManager.getInstance().getSn(PreferenceManager.getInstance().getCurrentuserUsrid());
            if (!TextUtils.isEmpty(sn)) {
                // The saved string must parse as a long. onEventMainThread(TimedFlag) then sets
                // the sn filter and loads page 0.
                EventBus.getDefault().post(new TimedFlag(true, Long.parseLong(sn)));
            } else {
                loadHistoryRoads(new EMValueCallBack<List<TravelLine>>() {
                    @Override
                    public void onSuccess(List<TravelLine> list1) {
                        if (list1 != null && list1.size() > 0) {
                            // The last entry of the history list is taken as the line to show.
                            TravelLine viewTravelLine = list1.get(list1.size() - 1);
                            EventBus.getDefault().post(new TimedFlag(true, viewTravelLine.getSn()));
                        } else {
                            presenter.loadPosts(mode, searchParam, 0);
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        showError(s);
                    }
                });
            }
        } else {
            presenter.loadPosts(mode, searchParam, 0);
        }

        // For example, a display 1920 pixels high gives 640.
        keyboardThreshold = getActivity().getWindowManager().getDefaultDisplay()
                .getHeight() / 3;//屏幕高度的三分之一，用于判断软键盘弹出
        chatInputMenu.initComment(null);//初始化评论

        setupListeners();//设置点击监听
        // Position 10 makes onEventMainThread(PositionHolder), on this and every other registered
        // subscriber, show the unread notification bar.
        EventBus.getDefault().post(new PositionHolder(10));
        fab.setVisibility(View.GONE);
    }

    /**
     * Handles a destination chosen elsewhere. It updates the header, replaces searchParam with the
     * new coordinates, stores label and coordinates per user for the next initView, and reloads
     * page 0 from the top. Without coordinates, the old filter is kept but the reload still
     * happens.
     */
    public void onEventMainThread(GeoLocation destinationEvent) {
        if (!destinationEvent.isValid()) return;
        String address = destinationEvent.getLabel();
        if (!TextUtils.isEmpty(address)) {
            tv_mudigonglue.setText(address);
        }
        if (destinationEvent.getLatitude() != null && destinationEvent.getLongitude() != null) {
            if (searchParam == null) {
                searchParam = new SerializableMap();
            }
            Map<String, Object> param = new HashMap<>();
            param.put("lat", destinationEvent.getLatitude());
            param.put("lng", destinationEvent.getLongitude());
            searchParam.setValues(param);
            PreferenceManager.getInstance().setPlan_destination(PreferenceManager.getInstance().getCurrentuserUsrid() + "Destination", destinationEvent.getLabel());
            // Stored as the decimal string of the value, for example 31.2 becomes "31.2", which
            // initView parses back with Double.parseDouble.
            PreferenceManager.getInstance().setDestination_lat(PreferenceManager.getInstance().getCurrentuserUsrid() + "lat", "" + destinationEvent.getLatitude());
            PreferenceManager.getInstance().setDestination_lng(PreferenceManager.getInstance().getCurrentuserUsrid() + "lng", "" + destinationEvent.getLongitude());
        }
        // Scrolls to the top and shows the spinner so the reloaded first page is visible;
        // showPostList or showError stops the spinner.
        recyclerView.getRecyclerView().scrollToPosition(0);
        swipeLayout.setRefreshing(true);
        presenter.loadPosts(mode, searchParam, 0);
        loadingView.hide();
    }

    /**
     * Position 10 shows the notification bar when unread praise/comment rows exist and hides it
     * otherwise; 11 hides it; any other position changes nothing.
     */
    public void onEventMainThread(PositionHolder holder) {
        if (holder.getPosition() == 10) {
            ll_notify_root.setVisibility(View.VISIBLE);
            // Rows with isRead 0. The first row supplies the avatar and the list size gives the
            // count, so 3 rows make the text start with "3".
            List<PraiseComments> praiseCommentListByIsRead = YouYibilingDBManager.getInstance().getPraiseCommentListByIsRead(0);
            if (praiseCommentListByIsRead.size() > 0) {
                PraiseComments praiseComments = praiseCommentListByIsRead.get(0);
                // A praise on the first row takes precedence over a comment; if it has neither,
                // the bar stays visible with its previous avatar and text.
                if (praiseComments.getPraiseBbs() != null) {
                    String url = "http://www.photo-server.example:8090//small/" + praiseComments.getPraiseBbs().getHeadPhoPath();
                    // Centre-cropped, fully disk-cached, grey while loading, and the default
                    // avatar on failure.
                    com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(getActivity())
                            .load(url);
                    requestBuilder.centerCrop();
                    requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                    requestBuilder.placeholder(R.color.grey);
                    requestBuilder.error(R.drawable.default_avatar);
                    requestBuilder.into(iv_head);
                    tv_notify.setText(praiseCommentListByIsRead.size() + "条新消息");
                    praiseCount = praiseCommentListByIsRead.size();
                } else if (praiseComments.getCommentsBbs() != null) {
                    String url = "http://www.photo-server.example:8090//small/" + praiseComments.getCommentsBbs().getHeadPhoPath();
                    com.bumptech.glide.DrawableTypeRequest requestBuilder = Glide.with(getActivity())
                            .load(url);
                    requestBuilder.centerCrop();
                    requestBuilder.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                    requestBuilder.placeholder(R.color.grey);
                    requestBuilder.error(R.drawable.default_avatar);
                    requestBuilder.into(iv_head);
                    tv_notify.setText(praiseCommentListByIsRead.size() + "条新消息");
                    praiseCount = praiseCommentListByIsRead.size();
                }
            } else {
                ll_notify_root.setVisibility(View.GONE);
            }
        } else if (holder.getPosition() == 11) {
            ll_notify_root.setVisibility(View.GONE);
        }
    }

    /**
     * A null time keeps the current searchParam and just reloads page 0. In line mode a non-null
     * time becomes the only filter ("sn") and is saved per user as a string; other modes ignore it.
     */
    public void onEventMainThread(TimedFlag tag) {
        // Disabled flags are ignored. Delete and retry post a null time, which reloads every
        // registered subscriber with its current filter.
        if (!tag.isEnabled()) return;
        if (tag.getTime() != null && mode != MODE_LINE) return;
        if (tag.getTime() != null) {
            if (searchParam == null) {
                searchParam = new SerializableMap();
            }
            Map<String, Object> param = new HashMap<>();
            param.put("sn", tag.getTime());
            searchParam.setValues(param);
            // Stored per user, so initView in line mode can repost it on the next start.
            PreferenceManager.getInstance().setSn(PreferenceManager.getInstance().getCurrentuserUsrid(), tag.getTime()+"");
        }
        recyclerView.getRecyclerView().scrollToPosition(0);
        swipeLayout.setRefreshing(true);
        presenter.loadPosts(mode, searchParam, 0);
        loadingView.hide();
    }

    /**
     * Acts only in destination mode. A null latitude keeps the current filter but still reloads,
     * and, unlike a GeoLocation, these coordinates are not persisted.
     */
    public void onEventMainThread(LocationEvent locationEvent) {
        if (!locationEvent.isValid()) return;
        if (mode == MODE_DESTINATION) {
            if (locationEvent.getLat() != null) {
                if (searchParam == null) {
                    searchParam = new SerializableMap();
                }
                Map<String, Object> param = new HashMap<>();
                param.put("lat", locationEvent.getLat());
                param.put("lng", locationEvent.getLng());
                searchParam.setValues(param);
            }
            presenter.loadPosts(mode, searchParam, 0);
        }
    }

    @Override
    public void showError(String msg) {
        // The refresh button appears only when no adapter exists yet or its item list is empty.
        if (postAdapter == null || (postAdapter.getItems() != null && postAdapter.getItems().size() == 0)) {
            tv_refresh.setVisibility(View.VISIBLE);
        }
        if (swipeLayout.isRefreshing()) {
            // The spinner is stopped through swipeLayout.post, so the change runs from the view's
            // message queue after this call returns.
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            });
        }
        // The toast text does not use msg.
        ToastUtil.showToast(getActivity(), "failed");
    }

    @Override
    public void showPost(Post post) {
    }

    @Override
    public void showPostList(PostListResult response, RequestResultType resultType) {
        if (swipeLayout.isRefreshing()) {
            swipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeLayout.setRefreshing(false);
                }
            });
        }

        List<Post> posts = null;

        // && binds tighter than ||, so rows are taken when a non-null response has rows or when
        // the type is load-more success. An empty refresh leaves posts null and shows the refresh
        // button.
        if (response != null && response.getRows().size() != 0 || resultType == RequestResultType.TYPE_LOAD_MORE_SUCCESS) {
            tv_refresh.setVisibility(View.GONE);//刷新按钮只在列表为空时可用
            posts = response.getRows();
        } else {
            tv_refresh.setVisibility(View.VISIBLE);//刷新按钮只在列表为空时可用
        }
        if (posts == null) {
            // A null list turns any result into TYPE_REFRESH_FAIL, so the switch below only stops
            // the spinner.
            resultType = RequestResultType.TYPE_REFRESH_FAIL;
        } else if (posts != null && posts.size() > 0) {
            // Remembered for the share dialog opened after a ReadyFlag.
            currentPost = posts.get(0);
        }
        if (posts != null && posts.size() > 0 && (resultType == RequestResultType.TYPE_REFRESH_SUCCESS
                || resultType == RequestResultType.TYPE_LOAD_MORE_SUCCESS)) {
            ToastUtil.showToast(getActivity(), "success");
        }
        switch (resultType) {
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
            case TYPE_LOAD_MORE_FAIL:
                // A failed page keeps the items already shown.
                Snackbar.make(tv_open_snackbar, "加载失败", Snackbar.LENGTH_SHORT).show();
                break;
            case TYPE_LOAD_MORE_SUCCESS:
                // Appends to the adapter's own list. The adapter exists by then, because the
                // load-more listener is only installed in setupRecyclerView.
                postAdapter.getItems().addAll(response.getRows());
                postAdapter.notifyDataSetChanged();
                break;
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
                // Latest mode prepends posts from the local database on each successful refresh,
                // provided the first of them has a post type.
                if (mode == MODE_FLUENT_LATEST) {
                    List<Post> postList = YouYibilingDBManager.getInstance().getPostList();
                    if (postList != null && postList.size() > 0 && postList.get(0).getBbsType() != null) {
                        posts.addAll(0, postList);
                    }
                }
                // The first successful refresh builds the adapter and its listeners; later ones
                // replace its items.
                if (postAdapter == null) {
                    setupRecyclerView(posts);
                } else {
                    postAdapter.setItems(posts);
                }

                // Clears the SuperRecyclerView's own refresh state as well as the swipe layout's.
                recyclerView.setRefreshing(false);
                postAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void showComments(List<CommentsBbs> comments, RequestResultType resultType) {
    }

    /**
     * Wires the FAB, comment sending, and the keyboard-driven visibility of the activity's bottom
     * bar.
     */
    private void setupListeners() {
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the map picker with select type 4 in destination mode or the line setter
                // in line mode; other modes do nothing, and initView hides the button.
                if (mode == MODE_DESTINATION) {
                    Intent intent = new Intent(getActivity(),
                            SelectAddressInMapActivity.class);
                    intent.putExtra(Constant.MAP_SELECT_ADDRESS_TYPE, 4);
                    startActivity(intent);
                } else if (mode == MODE_LINE) {
                    Intent intent = new Intent(getActivity(),
                            OnRoadSetLineActivity.class);
                    intent.putExtra("OnRoadFragmentTurnto", "OnRoadFragmentTurnto");
                    startActivity(intent);
                }
            }
        });

        chatInputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
            public void onSendMessage(String content) {
                // For example, "  nice " is sent as "nice"; blank input only shows a toast.
                content = content.trim();
                if (TextUtils.isEmpty(content)) {
                    Toast.makeText(getActivity(), "评论不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
                try {
                    // Encoded as form data before sending, so "a b" becomes "a+b". The target
                    // check comes after encoding, and nothing is sent without a target.
                    String encoded = URLEncoder.encode(content, "UTF-8");
                    if (TextUtils.isEmpty(commentTargetId)) return;
                    saveComment(usrId, commentTargetId, encoded, new EMValueCallBack<CommentsBbs>() {
                        public void onSuccess(CommentsBbs commentsBbs) {
                            // On success the input is hidden and the target cleared, so the next
                            // comment needs a new target; then commentCallback receives the saved
                            // comment.
                            myInputMenu.setVisibility(View.GONE);
                            ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                            commentTargetId = null;
                            commentCallback.onSuccess(commentsBbs);
                        }

                        public void onError(int i, String s) {
                            ToastUtil.showToast(getActivity(), "failed");
                        }
                    });
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            public void onBigExpressionClicked(EaseEmojicon easeEmojicon) {
            }

            public boolean onPressToSpeakBtnTouch(View view, MotionEvent motionEvent) {
                return false;
            }
        });

        ll_root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Zero bottoms, as on a first layout, are skipped. If the bottom shrinks by more
                // than keyboardThreshold, for example from 1800 to 1000 with a threshold of 640,
                // the keyboard is taken as open and the bar hidden. Growing by as much shows the
                // bar again.
                if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyboardThreshold) {
                    bottomBar.setVisibility(View.GONE);
                } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyboardThreshold) {
                    bottomBar.setVisibility(View.VISIBLE);
                    ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                }
            }
        });

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the list closes the comment input. Returning false leaves the event
                // to the list, so scrolling still works.
                myInputMenu.setVisibility(View.GONE);
                ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).getEditText()
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean b) {
                        // The bottom bar is hidden while the comment field has focus.
                        if (b) {
                            bottomBar.setVisibility(View.GONE);
                        } else {
                            bottomBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

        myInputMenu.setOnMyClickListener(new MyInputMenu.OnMyClickListener() {
            public void onMyClick() {
                myInputMenu.setVisibility(View.GONE);
                ((MyCommentPrimaryMenu) chatInputMenu.getChatPrimaryMenu()).hideKeyboard();
                if (bottomBar.getVisibility() == View.GONE) {
                    bottomBar.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Stores context in the static appContext. Without param no arguments are set, so onCreate
     * leaves mode at MODE_FLUENT_LATEST.
     */
    public static OnRoadFluentLatestFragment newInstance(Context context, SerializableMap param) {
        appContext = context;
        OnRoadFluentLatestFragment f = new OnRoadFluentLatestFragment();
        if (param != null) {
            Bundle args = new Bundle();
            args.putSerializable("search_param", param);
            f.setArguments(args);
        }
        return f;
    }

    /**
     * Updates the post's share count on the server and passes the new total to callBack when the
     * result reports success.
     */
    final void sharePost(final String postId, final EMValueCallBack<Integer> callBack) {
        YouYibilingHelper.getInstance().updateShareCount(postId, new EMValueCallBack<SharePostResult>() {
            public void onSuccess(SharePostResult sharePostResult) {
                if (sharePostResult.isSuccess()) {
                    callBack.onSuccess(sharePostResult.getShareTimes());
                }
            }

            public void onError(int i, String s) {
                callBack.onError(i, s);
            }
        });
    }

    /**
     * Errors and unsuccessful results are passed to callBack's onError.
     */
    private void loadTravelPlans(int startPage, int length, final EMValueCallBack<List<TravelDetails>> callBack) {
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        // Requests plans for the current user; io scheduler for the call, main thread for the
        // callbacks.
        YouYibilingFactory.getYYBLSingeleton().getMorePlan(userId, startPage, length)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<TravelPlanResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(-1, e.getMessage());
                    }

                    @Override
                    public void onNext(TravelPlanResult travelPlanResult) {
                        if (travelPlanResult.getSuccess()) {
                            callBack.onSuccess(travelPlanResult.getRows());
                        } else {
                            callBack.onError(-1, "getMorePlan failed");
                            return;
                        }
                        if (travelPlanResult.getRows().size() == 0) {
                            callBack.onSuccess(travelPlanResult.getRows());
                        }
                    }
                });
    }

    /**
     * Only the fragment whose mode matches the page OnRoadNewFragment currently shows reloads,
     * then offers to share currentPost.
     */
    public void onEventMainThread(ReadyFlag flag) {
        // Indexes the same getFragmentIds() list that resolveModeFromParent uses.
        int id = OnRoadNewFragment.currentPage;
        if (!flag.isReady()) return;
        if (mode == TravelApiUploader.getFragmentIds().get(id)) {
            recyclerView.getRecyclerView().scrollToPosition(0);
            swipeLayout.setRefreshing(true);
            presenter.loadPosts(mode, searchParam, 0);
            if (postAdapter != null) {
                postAdapter.notifyDataSetChanged();
            }
            loadingView.hide();

            // Built with this fragment's current activity.
            AlertDialog.Builder aBuilder = new AlertDialog.Builder(getActivity());
            aBuilder.setTitle("提示：").setMessage("帖子发布成功，是否发布到其它平台...").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(
                                DialogInterface dialog, int which) {
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    // The share-count result is ignored on both outcomes.
                                    sharePost(currentPost.getId(), new EMValueCallBack<Integer>() {
                                        public void onSuccess(Integer integer) {
                                        }

                                        public void onError(int i, String s) {
                                        }
                                    });
                                    // Both branches pick the same image; only the one for a
                                    // non-empty user message catches exceptions. Video posts use
                                    // the front image under the src path, others their first photo
                                    // under small, and posts without photos the head photo under
                                    // middle.
                                    if (TextUtils.isEmpty(currentPost.getUsrMsg())) {
                                        if (currentPost.getBbsType() == BBS_TYPE_VIDEO) {
                                            frontImageUrl = currentPost.getMediaInfo().getFrontImgurl();
                                            ShareHelper.getInstance().sharePost(getActivity(), currentPost,
                                                    "http://www.photo-server.example:8090//src/" + frontImageUrl);
                                        } else {
                                            if (currentPost.getPhotosBbsList() != null && currentPost.getPhotosBbsList().size() > 0) {
                                                ShareHelper.getInstance().sharePost(getActivity(), currentPost,
                                                        "http://www.photo-server.example:8090//small/" + currentPost.getPhotosBbsList().get(0).getPhoUrl());
                                            } else {
                                                ShareHelper.getInstance().sharePost(getActivity(), currentPost,
                                                        "http://www.photo-server.example:8090//middle/" + currentPost.getHeadPhoPath());
                                            }
                                        }
                                    } else {
                                        try {
                                            if (currentPost.getBbsType() == BBS_TYPE_VIDEO) {
                                                frontImageUrl = currentPost.getMediaInfo().getFrontImgurl();
                                                ShareHelper.getInstance().sharePost(getActivity(), currentPost,
                                                        "http://www.photo-server.example:8090//src/" + frontImageUrl);
                                            } else {
                                                if (currentPost.getPhotosBbsList() != null && currentPost.getPhotosBbsList().size() > 0) {
                                                    ShareHelper.getInstance().sharePost(getActivity(), currentPost,
                                                            "http://www.photo-server.example:8090//small/" + currentPost.getPhotosBbsList().get(0).getPhoUrl());
                                                } else {
                                                    ShareHelper.getInstance().sharePost(getActivity(), currentPost,
                                                            "http://www.photo-server.example:8090//middle/" + currentPost.getHeadPhoPath());
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }
                    }).setNegativeButton("取消", null);
            AlertDialog aAlertDialog = aBuilder.create();
            // Touching outside dismisses the dialog without sharing, like the negative button.
            aAlertDialog.setCanceledOnTouchOutside(true);
            aAlertDialog.show();
        }
    }

    void retryFailedPost(final Post post) {
        // Only two states react: uploading shows a toast and error offers a retry; any other
        // status does nothing.
        if (post.getItStatus() == PostDao.PostStatus.STATUS_UPLOADING.getPostStatus()) {
            Toast.makeText(getActivity(), "该帖子正在上传", Toast.LENGTH_SHORT).show();
        } else if (post.getItStatus() == PostDao.PostStatus.STATUS_EEROR.getPostStatus()) {
            showRetryDialog(new EMCallBack() {
                public void onError(int i, String s) {
                    // Cancelling drops the local copy and reloads through a null-time TimedFlag.
                    YouYibilingDBManager.getInstance().deletePost(post.getId());
                    EventBus.getDefault().post(new TimedFlag(true, null));
                }

                public void onSuccess() {
                    // Marked uploading before republishing, so a second tap only shows the
                    // uploading toast. Type 1 goes to the video publish and 0 to the normal one;
                    // any other type is only marked.
                    YouYibilingDBManager.getInstance().updatePostStatus(post.getId(),
                            PostDao.PostStatus.STATUS_UPLOADING.getPostStatus());
                    if (post.getBbsType() == 1) {
                        YouYibilingHelper.getInstance().publishVideoPost(getActivity(),post);
                    } else if(post.getBbsType() == 0){
                        YouYibilingHelper.getInstance().publishPost(getActivity(),post);
                    }
                    EventBus.getDefault().post(new TimedFlag(true, null));
                }

                public void onProgress(int i, String s) {
                }
            });
        }
    }

    /**
     * Builds the adapter on the first successful refresh and wires pull-to-refresh, Glide pausing,
     * paging and the row binder.
     */
    private void setupRecyclerView(List<Post> posts) {
        this.refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Pull-to-refresh and paging both wait 2000 ms on a Handler bound to the calling
                // thread's looper before calling the presenter.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        presenter.loadPosts(mode, searchParam, 0);
                        loadingView.hide();
                    }
                }, 2000L);
            }
        };
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
            }

            public void onScrollStateChanged(RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                //停止滑动时恢复图片加载，滑动中暂停
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(OnRoadFluentLatestFragment.this.getActivity()).resumeRequests();
                } else {
                    Glide.with(OnRoadFluentLatestFragment.this.getActivity()).pauseRequests();
                }
            }
        });
        postAdapter = new FeedAdapter(getActivity());
        postAdapter.setItems(posts);
        recyclerView.setAdapter(postAdapter);
        recyclerView.setupMoreListener(new com.malinskiy.superrecyclerview.OnMoreListener() {
            public void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition) {
                // A list shorter than PAGE_SIZE is taken as the last page; for example, if
                // PAGE_SIZE were 10, 7 items would only hide the spinner.
                if (postAdapter.getItems().size() >= OnRoadPresenter.PAGE_SIZE) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            presenter.loadMore();
                        }
                    }, 2000L);
                } else {
                    recyclerView.hideMoreProgress();
                }
            }
        }, 1);

        final String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        // FeedBinder gets this fragment and the current user id for binding rows.
        postAdapter.setBindListener(new FeedBinder(this, currentuserUsrid));
    }

    /**
     * Removes at most one entry, the first whose user id equals the current user's, and returns
     * the same list it changed. For example, ids [u1, me, me] become [u1, me].
     */
    public static List<PraiseBbs> removeSelfFromPraise(List<PraiseBbs> praiseBbsList) {
        String currentUserId = PreferenceManager.getInstance().getCurrentuserUsrid();
        for (int i = 0; i < praiseBbsList.size(); i++) {
            if (praiseBbsList.get(i).getUsrId().equals(currentUserId)) {
                praiseBbsList.remove(i);
                break;
            }
        }
        return praiseBbsList;
    }

    /**
     * Sends the current user and the post id to the server toggle. Transport errors and
     * unsuccessful results both reach onError with code 0.
     */
    public static void toggleZan(String postId, final EMValueCallBack<SaveOrDeleteZanResult> callBack) {
        String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().saveOrDeleteZan(userId, postId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveOrDeleteZanResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(SaveOrDeleteZanResult saveCommentResult) {
                        if (saveCommentResult.isSuccess()) {
                            callBack.onSuccess(saveCommentResult);
                        } else {
                            callBack.onError(0, "");
                        }
                    }
                });
    }

    /**
     * Built on the static appContext. Confirming deletes the post as the current user and, on a
     * true result, reloads every registered subscriber through a null-time TimedFlag.
     */
    final void showDeleteConfirm(final String postId) {
        new AlertDialog.Builder(appContext).setTitle("提示")
                .setMessage("是否删除")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
                deletePost(userId, postId, new EMValueCallBack<Boolean>() {
                    public void onSuccess(Boolean aBoolean) {
                        if (aBoolean) {
                            EventBus.getDefault().post(new TimedFlag(true, null));
                        }
                    }

                    public void onError(int i, String s) {
                    }
                });
            }
        }).create().show();
    }

    /**
     * A successful result becomes onSuccess(true), and a transport error becomes onError with code
     * 0 and the exception message.
     */
    private void deletePost(String usrId, String postId, final EMValueCallBack<Boolean> callBack) {
        YouYibilingFactory.getYYBLSingeleton().deletePost(usrId, postId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteLineResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(DeleteLineResult result) {
                        if (result.isSuccess()) {
                            callBack.onSuccess(true);
                        }
                    }
                });
    }

    /**
     * dialog.dismiss() runs on both outcomes before or after the callback, matching the dialog created
     * before the request.
     */
    final void deleteComment(String commentId, final EMValueCallBack<DeleteCommentResult> callBack) {
        // The progress dialog is created before the request is subscribed.
        final com.maning.mndialoglibrary.MProgressDialog dialog = DialogUtil2.createDialog(getContext(), null);
        YouYibilingFactory.getYYBLSingeleton().deleteCommentById(commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<DeleteCommentResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onNext(DeleteCommentResult result) {
                        dialog.dismiss();
                        callBack.onSuccess(result);
                    }
                });
    }


    /**
     * Each button dismisses the dialog first; cancel reports onError(0, null) and retry reports
     * onSuccess().
     */
    private void showRetryDialog(final EMCallBack callBack) {
        new AlertDialog.Builder(getContext()).setTitle("提示")
                .setMessage("网络出现问题，是否需要重试")
                .setNegativeButton("取消任务", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        callBack.onError(0, null);
                    }
                }).setPositiveButton("重试", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callBack.onSuccess();
            }
        }).create().show();
    }


    /**
     * Opens the group activity detail with the group id under "id" and the activity id under
     * "post_actId".
     */
    void openGroupActivity(String groupId, String actId) {
        Intent openClickIntent = new Intent(getActivity(), GroupActivityDetailActivity.class);
        openClickIntent.putExtra("id", groupId);
        openClickIntent.putExtra("post_actId", actId);
        startActivity(openClickIntent);
    }

    private void loadHistoryRoads(final EMValueCallBack<List<TravelLine>> callBack) {
        String userIdOnLogin = PreferenceManager.getInstance().getCurrentuserUsrid();
        // Asks for page 0 with up to 1000 lines of type "onload" for the current user. Rows are
        // passed to onSuccess whether or not the success flag is set.
        YouYibilingFactory.getYYBLSingeleton().getHistoryRoadLines(0, 1000, "onload", userIdOnLogin)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Observer<HistoryRoadsResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(HistoryRoadsResult historyRoadsResult) {
                        if (historyRoadsResult.getSuccess()) {
                            callBack.onSuccess(historyRoadsResult.getRows());
                        } else {
                            callBack.onSuccess(historyRoadsResult.getRows());
                        }
                    }
                });
    }

    private void saveComment(String usrId, String postId, String content, final EMValueCallBack<CommentsBbs> callBack) {
        // commentUserId is read when the request is built, so it must be set before a comment is
        // sent.
        YouYibilingFactory.getYYBLSingeleton().saveComment(usrId, postId, commentUserId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SaveCommentResult>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        callBack.onError(0, e.getMessage());
                    }

                    @Override
                    public void onNext(SaveCommentResult saveCommentResult) {
                        if (saveCommentResult.isSuccess()) {
                            callBack.onSuccess(saveCommentResult.getObj());
                        }
                    }
                });
    }
}
