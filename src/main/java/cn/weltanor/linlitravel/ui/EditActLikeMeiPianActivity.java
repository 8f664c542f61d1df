/*
 * Lets the user compose a group activity as a header with a cover image and a title, followed by a
 * reorderable, swipeable list of text and image items. The items live in `items`, which is also
 * the list set on `groupActInfo`. Text is edited in GroupActEditTextActivity, which reports back
 * through an EditGroupActEvent handled in onEventMainThread. Images come from GalleryPick:
 * openImagePicker inserts the picked paths as image items at `currentPosition`, while openGallery
 * only replaces the cover. initView must run before any callback because it creates `items`, the
 * adapter and the header views they use; it also registers with EventBus, and onDestroy undoes
 * that.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import butterknife.ButterKnife;
import butterknife.OnClick;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.GroupActAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.callback.ItemChildListener;
import cn.weltanor.linlitravel.utils.GalleryImageLoader;
import cn.weltanor.linlitravel.widget.RecyclerDividerDecoration;

import com.easemob.easeui.domain.GroupActInfo;
import com.easemob.easeui.domain.GroupActItem;
import com.easemob.easeui.event.EditGroupActEvent;
import com.easemob.easeui.utils.gallerypick.config.GalleryConfig;
import com.easemob.easeui.utils.gallerypick.config.GalleryPick;
import com.easemob.easeui.utils.gallerypick.inter.IHandlerCallBack;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.Closeable;
import com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_edit_act_like_meipian)
public class EditActLikeMeiPianActivity extends BaseActivity {

  private GroupActAdapter adapter;
  private List<GroupActItem> items;
  /**
   * Holds the cover and title. initView sets its list to the same `items` instance, so changes to
   * `items` show up here without copying.
   */
  private GroupActInfo groupActInfo = new GroupActInfo();
  private LinearLayoutManager layoutManager;

  private Activity activity;
  private ImageView coverImage;
  private TextView editCoverView;
  private TextView titleView;

  /**
   * Caps both the multi-select count and the picker's max size, so one pick returns at most 50
   * paths.
   */
  private int maxSize = 50;
  /**
   * Index in `items` where the next batch of picked images is inserted. It starts at 0, so the
   * pick opened from initView fills the top of the list and also sets the cover.
   */
  private int currentPosition = 0;

  private OnItemMoveListener moveListener = new OnItemMoveListener() {
    @Override public boolean onItemMove(int fromPosition, int toPosition) {
      // Positions from the swipe view count header rows, so the header count is subtracted to get
      // `items` indices. For example, with one header, moving adapter row 2 to row 3 swaps items 1
      // and 2.
      Collections.swap(items, fromPosition - adapter.getHeaderCount(), toPosition - adapter.getHeaderCount());
      // 通知Adapter更新界面。
      adapter.notifyItemMoved(fromPosition, toPosition);
      // Rebinds both rows after the move notification so their displayed data matches the swapped
      // entries.
      adapter.notifyItemChanged(fromPosition);
      adapter.notifyItemChanged(toPosition);
      return true;
    }

    @Override public void onItemDismiss(int position) {
    }
  };

  private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
    @Override
    public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
      int height = getResources().getDimensionPixelSize(R.dimen.height_top_bar);
    }
  };

  private ItemChildListener itemClickListener = new ItemChildListener() {

    // Opens the text editor for an existing item. Its content is passed only when non-empty, and
    // its position is passed so the returned event can find the item to update.
    @Override
    public void onItemClick(View v, int position) {
      Intent intent = new Intent(activity, GroupActEditTextActivity.class);
      intent.putExtra("TYPE", GroupActEditTextActivity.TYPE_CONTENT);
      if (!TextUtils.isEmpty(items.get(position).getContent())) {
        intent.putExtra("CONTENT", items.get(position).getContent());
      }
      intent.putExtra("POSITION", position);
      startActivity(intent);
    }

    @Override
    public void onItemChildClick(View v, int actionType, int position) {
      // Remembered so that an image pick started here inserts its items at this same position.
      currentPosition = position;
      if (actionType == GroupActItem.TYPE.TYPE_TXT.getType()) {
        // An empty text item is inserted at `position` before the editor opens, so the position
        // carried back by the event already points at an item whose content can be set.
        GroupActItem actItem = new GroupActItem("", GroupActItem.TYPE.TYPE_TXT.getType(), null);
        items.add(position, actItem);
        Intent intent = new Intent(activity, GroupActEditTextActivity.class);
        intent.putExtra("TYPE", GroupActEditTextActivity.TYPE_CONTENT);
        intent.putExtra("POSITION", position);
        startActivity(intent);
      } else if (actionType == GroupActItem.TYPE.TYPE_IMG_TXT.getType()) {
        // The multi-picker's callback inserts the images at `currentPosition`, which was set just
        // above.
        openImagePicker();
      }
    }

    @Override
    public void onItemChildLongClick(View v, int actionType, int position) {
      currentPosition = position;
      if (actionType == GroupActItem.TYPE.TYPE_TXT.getType()) {
        GroupActItem actItem = new GroupActItem("", GroupActItem.TYPE.TYPE_TXT.getType(), null);
        // A long click appends the new text item instead of inserting it. The position sent is
        // `items.size() - 1`, the index of the appended item; with 3 existing items, for example,
        // that is 3.
        items.add(actItem);
        Intent intent = new Intent(activity, GroupActEditTextActivity.class);
        intent.putExtra("TYPE", GroupActEditTextActivity.TYPE_CONTENT);
        intent.putExtra("POSITION", items.size() - 1);
        startActivity(intent);
      } else if (actionType == GroupActItem.TYPE.TYPE_IMG_TXT.getType()) {
        openImagePicker();
      }
    }
  };

  private OnSwipeMenuItemClickListener menuItemClickListener = new OnSwipeMenuItemClickListener() {
    /**
     * 菜单Item点击事件.
     *
     * @param menuBridge item.
     * @param adapterPosition adapterPosition.
     * @param menuPosition menuPosition.
     * @param direction direction.
     */
    @Override
    public void onItemClick(Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
      menuBridge.smoothCloseMenu();
      // Only menus reported with direction -1 are handled. Menu index 0 removes the item at
      // `adapterPosition` and redraws the list, and index 1 only redraws.
      if (direction == -1) {
        if (menuPosition == 0) {
          items.remove(adapterPosition);
          adapter.notifyDataSetChanged();
        } else if (menuPosition == 1) {
          adapter.notifyDataSetChanged();
        }
      }
    }
  };

  IHandlerCallBack callback;

  /**
   * Builds a fresh callback for each openImagePicker call. It reads `currentPosition` when the
   * pick finishes, not when the picker opens.
   */
  private void initGalleryCallback() {
    callback = new IHandlerCallBack() {
      @Override
      public void onSuccess(List<String> pathList) {

        // A pick made at position 0 also makes its first path the cover. The cover is loaded into
        // the header with full disk caching, a failure drawable and no fade-in.
        if (currentPosition == 0) {
          if (pathList != null && pathList.size() > 0) {
            groupActInfo.setCover(pathList.get(0));

            DrawableTypeRequest requestBuilder = Glide.with(activity).load(groupActInfo.getCover());
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestBuilder.error(R.drawable.ic_fail);
            requestBuilder.dontAnimate();
            requestBuilder.into(coverImage);
          }
        }

        // Every picked path then becomes an image item at `currentPosition`, kept in pick order.
        // For example, picking a and b at position 2 puts a at 2 and b at 3, and the item that was
        // at 2 moves to 4.
        addImages(currentPosition, pathList);

        // A full refresh, because several rows may have been inserted at once.
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onError() {
      }

      @Override
      public void onFinish() {
      }

      @Override
      public void onStart() {
      }
    };
  }

  /**
   * A single-select picker with the camera option. It only changes the cover and adds no list
   * items.
   */
  private void openGallery() {
    IHandlerCallBack galleryCallback = new IHandlerCallBack() {
      @Override
      public void onStart() {
      }

      @Override
      public void onSuccess(List<String> photoList) {

        // With single select and a limit of 1, the first path is the chosen image.
        groupActInfo.setCover(photoList.get(0));

        DrawableTypeRequest requestBuilder = Glide.with(activity).load(groupActInfo.getCover());
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.ALL);
        requestBuilder.error(R.drawable.ic_fail);
        requestBuilder.dontAnimate();
        requestBuilder.into(coverImage);
      }

      @Override
      public void onCancel() {
      }

      @Override
      public void onFinish() {
      }

      @Override
      public void onError() {
      }
    };
    GalleryConfig config = new GalleryConfig.Builder()
        .imageLoader(new GalleryImageLoader())
        .iHandlerCallBack(galleryCallback)
        .multiSelect(false, 1)
        .isShowCamera(true)
        .build();

    GalleryPick.getInstance().setGalleryConfig(config).open(this);
  }

  private void bindListeners() {
    // Opens the editor in title mode and pre-fills it with the current title when there is one.
    // The result comes back by event type rather than by position.
    titleView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(activity, GroupActEditTextActivity.class);
        intent.putExtra("TYPE", GroupActEditTextActivity.TYPE_TITLE);
        if (!TextUtils.isEmpty(titleView.getText())) {
          intent.putExtra("CONTENT", titleView.getText().toString());
        }
        startActivity(intent);
      }
    });

    editCoverView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        openGallery();
      }
    });
  }

  @OnClick(R.id.tv_ok) public void bt_ok() {
    finish();
  }

  @Override protected void initView() {
    // Binds the tv_ok and tv_back click handlers declared with @OnClick.
    ButterKnife.bind(this);

    activity = this;

    items = new ArrayList<>();
    groupActInfo.setList(items);

    SwipeMenuRecyclerView mRecyclerView = findViewById(R.id.recycler_view);

    layoutManager = new LinearLayoutManager(this);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setHasFixedSize(true);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());

    // 设置菜单创建器。
    mRecyclerView.setSwipeMenuCreator(swipeMenuCreator);

    // 设置菜单Item点击监听。
    mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);

    // The adapter is built on `items` itself, so changing `items` and then calling a notify method
    // is how the list gets updated.
    adapter = new GroupActAdapter(this, items);
    adapter.setOnItemClickListener(itemClickListener);
    mRecyclerView.setAdapter(adapter);

    // The header is inflated without a parent. Its cover, title and edit views are kept in fields
    // so callbacks and the event handler can update them later.
    View headView = LayoutInflater.from(this).inflate(R.layout.header_group_act_edit, null);
    coverImage = headView.findViewById(R.id.iv_cover);
    titleView = headView.findViewById(R.id.tv_title);
    editCoverView = headView.findViewById(R.id.tv_edit_cover);
    adapter.setHeaderView(headView);

    // The footer is inflated against the recycler for layout parameters but not attached to it;
    // the adapter places it.
    View footView = LayoutInflater.from(this).inflate(R.layout.footer_edit_act, mRecyclerView, false);
    adapter.setFooterView(footView);

    // 是否可以长按拖动。
    mRecyclerView.setLongPressDragEnabled(true);
    // 拖动监听。
    mRecyclerView.setOnItemMoveListener(moveListener);

    mRecyclerView.addItemDecoration(new RecyclerDividerDecoration(this));

    bindListeners();

    // The image picker opens right away on creation. Because `currentPosition` is 0 at this point,
    // the first pick sets the cover and fills the start of the list.
    openImagePicker();

    // The guard avoids registering the same subscriber twice.
    if (!EventBus.getDefault().isRegistered(this))
      EventBus.getDefault().register(this);
  }

  /**
   * Creates a new callback, then opens a multi-select picker with the camera option, limited to
   * `maxSize` images.
   */
  protected void openImagePicker() {
    initGalleryCallback();
    GalleryConfig config = new GalleryConfig.Builder().imageLoader(new GalleryImageLoader())
        .iHandlerCallBack(callback)
        .multiSelect(true, maxSize)
        .maxSize(maxSize)
        .isShowCamera(true)
        .build();

    GalleryPick.getInstance().setGalleryConfig(config).open(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Runs on the main thread. Events whose isFresh is false are ignored. A title event updates both
   * the model and the header view. A content event needs a non-null position and sets the content
   * of the item at that index in `items`.
   */
  public void onEventMainThread(EditGroupActEvent event) {
    if (event.isFresh()) {
      if (event.getType() == GroupActEditTextActivity.TYPE_TITLE) {
        groupActInfo.setTitle(event.getContent());
        titleView.setText(event.getContent());
      } else if (event.getType() == GroupActEditTextActivity.TYPE_CONTENT
          && event.getPosition() != null) {
        items.get(event.getPosition()).setContent(event.getContent());
        adapter.notifyDataSetChanged();
      }
    }
  }

  /**
   * Home finishes the screen. Every selection returns true, so each menu item counts as handled
   * here.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }
    return true;
  }

  @OnClick(R.id.tv_back)
  public void tv_back() {
    finish();
  }

  /**
   * Creates image items with empty text for each path. The parameter shadows the field of the same
   * name.
   */
  private void addImages(int currentPosition, List<String> pathList) {
    List<GroupActItem> actItems = new ArrayList<GroupActItem>();
    for (String path : pathList) {
      GroupActItem actItem = new GroupActItem("", GroupActItem.TYPE.TYPE_IMG_TXT.getType(), path);
      actItems.add(actItem);
    }
    items.addAll(currentPosition, actItems);
  }
}
