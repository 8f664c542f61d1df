/*
 * Shows a group's activities as a paged list that can be refreshed, with rows that open a detail
 * screen, and a create button and per-row edit icons shown only to the group owner. Every request
 * goes through loadGroupActivities, which stops both refresh spinners and then passes a successful
 * result to callBack.onSuccess and anything else to callBack.onError. initView binds the views,
 * registers with EventBus, runs init and then setupListeners. That order is required because
 * setupListeners uses the adapter, groupId and owner flag that init sets. Both pull gestures and a
 * clickable ClickableFlag event reload page 0 and replace the items, and onLoadMore appends later
 * pages.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.BaseRecyclerAdapter;
import cn.weltanor.linlitravel.adapter.feed.ActivityListAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.base.BaseViewHolder;
import cn.weltanor.linlitravel.model.ClickableFlag;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.widget.video.widget.SpacingItemDecoration;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.bean.dto.onroad.GroupActivityListResult;
import com.easemob.easeui.bean.entity.ActInfo;
import com.easemob.easeui.utils.EmojiUtil;
import com.easemob.easeui.widget.EaseTitleBar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 群内的活动列表
 */
@ScreenConfig(
    contentViewId = R.layout.activity_group_activity_list
)
public class GroupActivityListActivity extends BaseActivity implements
    BaseRecyclerAdapter.OnLoadMoreListener,
    SwipeRefreshLayout.OnRefreshListener {

  /**
   * These fields are filled when ButterKnife.bind runs in initView, and they stay null until then.
   */
  @BindView(R.id.title_bar)
  EaseTitleBar title_bar;
  @BindView(R.id.recyclerView)
  SuperRecyclerView recyclerView;
  @BindView(R.id.swipe_layout)
  SwipeRefreshLayout swipeLayout;
  @BindView(R.id.tv_news)
  TextView tv_news;
  @BindView(R.id.bt_create)
  Button bt_create;
  /**
   * Kept as the SuperRecyclerView's own pull handler, separate from swipeLayout's handler, which
   * is this activity's onRefresh.
   */
  private SwipeRefreshLayout.OnRefreshListener refreshListener;
  private LinearLayoutManager layoutManager;
  private ActivityListAdapter adapter;

  /**
   * Pages are zero-based, so with pageSize 20, pageIndex 2 asks for items 40–59. refreshListener,
   * onRefresh and onEventMainThread reset it to 0, and onLoadMore increments it (and steps it
   * back when that page fails).
   */
  public Integer pageIndex = 0;
  /**
   * Every request sends this same page size; it is never changed.
   */
  public Integer pageSize = 20;
  /**
   * Read from the "groupId" intent extra, sent with each list request and passed on to the create
   * and edit screens.
   */
  private String groupId;
  /**
   * Read once in init. It controls the create button and every row's edit icon.
   */
  private boolean isMeGroupOwner = false;

  private void init() {
    swipeLayout.setOnRefreshListener(this);
    swipeLayout.setColorSchemeResources(android.R.color.holo_blue_light,
        android.R.color.holo_red_light, android.R.color.holo_orange_light,android.R.color.holo_green_light);
    // This lookup replaces the field ButterKnife already bound with the view found by the same id.
    recyclerView = (SuperRecyclerView) findViewById(R.id.recyclerView);
    layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.addItemDecoration(new SpacingItemDecoration(20, true));
    // Makes the load-more progress view as wide as the list.
    recyclerView.getMoreProgressView().getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
    groupId = getIntent().getStringExtra("groupId");
    recyclerView.hideMoreProgress();
    // Defaults to false when the extra is absent, so the create button stays hidden.
    isMeGroupOwner = getIntent().getBooleanExtra("isMeGroupOwner" , false);
    if(isMeGroupOwner) {
      bt_create.setVisibility(View.VISIBLE);
    }else {
      bt_create.setVisibility(View.GONE);
    }
    // The adapter must exist before setupListeners calls adapter.setBindListener, or that call
    // fails on null.
    adapter = new ActivityListAdapter(this);
    recyclerView.setAdapter(adapter);
  }

  private void setupListeners() {
    bt_create.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Unlike the edit icon, this path sends is_public_group_act and no actInfo extra.
        Intent intent = new Intent(GroupActivityListActivity.this ,GroupActivityPublicActivity.class);
        intent.putExtra("groupId" , groupId);
        intent.putExtra("is_public_group_act" , true);
        intent.putExtra("isMeGroupOwner" , isMeGroupOwner);
        startActivity(intent);
      }
    });

    // This handles SuperRecyclerView's own pull gesture. Resetting pageIndex makes the next
    // onLoadMore ask for page 1.
    refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        pageIndex = 0;
        // On success this also hides tv_news and replaces the items. An error keeps the current
        // list.
        loadGroupActivities(pageIndex, pageSize, new EMValueCallBack<GroupActivityListResult>() {
          @Override
          public void onSuccess(GroupActivityListResult result) {
            swipeLayout.setRefreshing(false);
            tv_news.setVisibility(View.GONE);
            recyclerView.setRefreshing(false);
            adapter.setItems(result.getRows());
            adapter.notifyDataSetChanged();
          }

          @Override
          public void onError(int code, String message) {
            recyclerView.setRefreshing(false);
          }
        });
      }
    };
    recyclerView.setRefreshListener(refreshListener);

    // Glide image loads are paused while the list moves and resumed when it stops, so images are
    // not decoded mid-scroll.
    recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView's idle state; dragging and settling both take the pauseRequests branch.
        if(newState == 0) {
          Glide.with(GroupActivityListActivity.this).resumeRequests();
        } else {
          Glide.with(GroupActivityListActivity.this).pauseRequests();
        }
      }
    });

    // The spinner is shown before the first load, and loadGroupActivities hides it again whether
    // the load succeeds or fails.
    swipeLayout.setRefreshing(true);
    // The first load asks for page 0. Failure shows tv_news, and success does not hide it.
    loadGroupActivities(pageIndex, pageSize, new EMValueCallBack<GroupActivityListResult>() {
      @Override
      public void onSuccess(GroupActivityListResult result) {
        adapter.setItems(result.getRows());
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onError(int code, String message) {
        tv_news.setVisibility(View.VISIBLE);
      }
    });

    adapter.setBindListener(new ActivityListAdapter.ActivityBindListener() {
      @Override
      public void onBindItem(final RecyclerView.ViewHolder holder, final int position) {
        // View type 0 is treated as the empty placeholder, and the cast holder is not used
        // further.
        if(adapter.getItemViewType(position) == 0) {
          ActivityListAdapter.EmptyViewHolder emptyViewHolder = (ActivityListAdapter.EmptyViewHolder) holder;
        } else {
          // With an offset of 0, dataPosition equals position, so adapter positions index the item
          // list directly.
          final int dataPosition = position - 0;
          BaseViewHolder viewHolder = (BaseViewHolder) holder;
          final ActInfo info = (ActInfo) adapter.getItems().get(dataPosition);
          ImageView photoView = viewHolder.getImageView(R.id.iv_photo);
          TextView titleView = viewHolder.getTextView(R.id.tv_title);
          TextView timeView = viewHolder.getTextView(R.id.tv_time);
          ImageView editView = viewHolder.getImageView(R.id.iv_edit);
          // The row click looks up the item by dataPosition again when tapped, and sends only its
          // id to the detail screen.
          viewHolder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActInfo actInfo = (ActInfo) adapter.getItems().get(dataPosition);
              Intent intent = new Intent(GroupActivityListActivity.this,
                  GroupActivityDetailActivity.class);
              intent.putExtra("id", actInfo.getId());
              startActivity(intent);
            }
          });

          // Both branches set visibility because holders are recycled. Without them, a reused row
          // could keep the other state.
          if(isMeGroupOwner) {
            editView.setVisibility(View.VISIBLE);
          }else {
            editView.setVisibility(View.GONE);
          }

          // 编辑
          editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              Intent intent = new Intent(GroupActivityListActivity.this ,GroupActivityPublicActivity.class);
              intent.putExtra("groupId" , groupId);
              intent.putExtra("isMeGroupOwner" , isMeGroupOwner);
              // The bound ActInfo object is sent as the "actInfo" extra so the create screen can
              // open in edit mode.
              intent.putExtra("actInfo" , info);
              startActivity(intent);
            }
          });

          // A title is written only when it is non-empty; otherwise titleView keeps its current
          // text.
          if(!TextUtils.isEmpty(info.getTitle())) {
            EmojiUtil.setEmojiTo(GroupActivityListActivity.this, titleView, info.getTitle());
          }
          if(info.getCreateTime() != null) {
            // createTime is a date whose millisecond value is passed to TimeFormatter.formatDate.
            timeView.setText(TimeFormatter.formatDate(info.getCreateTime().getTime()));
          } else {
            timeView.setVisibility(View.GONE);
          }
          // Only the first image in the act image list is shown. With a null or empty list, the
          // photo view is hidden.
          if(info.getActImgList() != null && info.getActImgList().size() > 0) {
            photoView.setVisibility(View.VISIBLE);
            // The image URL is a fixed prefix plus the first photo's getPhoUrl path. Grey is used
            // as both the placeholder and the error image, with full disk caching and no fade.
            DrawableTypeRequest requestBuilder = Glide.with(GroupActivityListActivity.this)
                .load("http://images.example:8090//middle/" + info.getActImgList().get(0).getPhoUrl());
                requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
                requestBuilder.dontAnimate();
                requestBuilder.placeholder(R.color.grey);
                requestBuilder.error(R.color.grey);
            requestBuilder.into(photoView);
          } else {
            photoView.setVisibility(View.GONE);
          }
        }
      }
    });
  }


  @Override
  public void onLoadMore() {
    // The request is posted to run later on the main thread, and pageIndex is incremented inside
    // it before the request is sent; a failure steps it back to the last page loaded.
    recyclerView.post(new Runnable() {
      @Override
      public void run() {
        pageIndex = pageIndex + 1;
        loadGroupActivities(pageIndex, pageSize, new EMValueCallBack<GroupActivityListResult>() {
          @Override
          public void onSuccess(GroupActivityListResult result) {
            // An empty page adds nothing, but pageIndex stays incremented. For example, after page
            // 0 a load-more asks for page 1; if that comes back empty, the next load-more asks for
            // page 2.
            if(result.getRows().size() != 0) {
              // This appends straight into the list returned by getItems and then redraws the
              // whole list.
              adapter.getItems().addAll(result.getRows());
              adapter.notifyDataSetChanged();
            }
          }

          @Override
          public void onError(int code, String message) {
            pageIndex--;
          }
        });
      }
    });
  }

  @Override
  protected void initView() {
    ButterKnife.bind(this);
    // The check prevents registering twice, which EventBus rejects with an exception.
    if(!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    init();
    setupListeners();


  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Paired with the EventBus.getDefault().register(this) call in initView.
    EventBus.getDefault().unregister(this);
  }
  /**
   * EventBus calls this method on the main thread because of its onEventMainThread name. Events
   * that are not clickable are ignored; otherwise page 0 replaces the items and tv_news is hidden.
   */
  public void onEventMainThread(ClickableFlag event){
    if(event.isClickable()) {
      pageIndex = 0;
      loadGroupActivities(pageIndex, pageSize, new EMValueCallBack<GroupActivityListResult>() {
        @Override
        public void onSuccess(GroupActivityListResult result) {
          tv_news.setVisibility(View.GONE);
          recyclerView.setRefreshing(false);
          adapter.setItems(result.getRows());
          adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(int code, String message) {
          recyclerView.setRefreshing(false);
        }
      });
    }
  }

  @Override
  protected void onPause() {
    // Only calls through to the superclass; the activity does nothing of its own on pause.
    super.onPause();
  }


  /**
   * Handles swipeLayout's gesture. It resets pageIndex and requests page 0. An empty first
   * page shows tv_news and keeps the current items.
   */
  @Override
  public void onRefresh() {
    pageIndex = 0;
    loadGroupActivities(pageIndex, pageSize, new EMValueCallBack<GroupActivityListResult>() {
      @Override
      public void onSuccess(GroupActivityListResult result) {
        // Only a non-null result with an empty row list counts as empty. Any other result replaces
        // the adapter's items.
        if(result != null && result.getRows()!=null&&result.getRows().size()==0){
          tv_news.setVisibility(View.VISIBLE);
        }else {
          adapter.setItems(result.getRows());
          adapter.notifyDataSetChanged();
        }
      }

      @Override
      public void onError(int code, String message) {

      }
    });
  }

  /**
   * The pageIndex and pageSize parameters hide the fields of the same names, so each caller's
   * value is sent as passed.
   */
  private void loadGroupActivities(int pageIndex , int pageSize, final EMValueCallBack<GroupActivityListResult> callBack) {
    // The request runs on an io thread and its results arrive on the main thread, which the
    // callbacks need because they change views.
    YouYibilingFactory.getYYBLSingeleton().getGroupActivityList(groupId , pageIndex , pageSize)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<GroupActivityListResult>() {
          @Override
          public void onCompleted() {

          }

          @Override
          public void onError(Throwable e) {
            // Network and parse failures stop both spinners and are passed on with code 0 and the
            // exception's message.
            swipeLayout.setRefreshing(false);
            recyclerView.setRefreshing(false);
            callBack.onError(0, e.getMessage());
          }

          @Override
          public void onNext(GroupActivityListResult result) {
            swipeLayout.setRefreshing(false);
            recyclerView.setRefreshing(false);
            // A result that arrives but is not marked successful is sent to onError with code 0,
            // so callers handle it like a failure.
            if(result.isSuccess()) {
              callBack.onSuccess(result);
            } else {
              callBack.onError(0, "");
            }

          }
        });
  }
}
