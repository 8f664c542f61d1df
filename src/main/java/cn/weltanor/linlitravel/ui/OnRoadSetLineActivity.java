/*
 * Lets the user build an ordered list of route points and then opens route planning with it. The
 * list is the static TravelApiUploader.locations, which outlives this screen. initView creates
 * that list as two blank entries (start and end) only when it is null, then wires a swipe-menu
 * RecyclerView whose drag, delete and insert handlers edit the list in place and refresh the
 * adapter. Tapping a row stores its index in selectedIndex and opens the map picker; the picked
 * place returns as a LocInMapPassByEvent on EventBus and replaces that row. bt_ok needs at least
 * two rows with addresses before it launches RoutePlanLineActivity.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.TravelApiUploader;
import cn.weltanor.linlitravel.adapter.RoadLocationAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.callback.ItemClickListener;
import cn.weltanor.linlitravel.model.HighlightFlag;
import cn.weltanor.linlitravel.travel.plan.Placeholder;
import cn.weltanor.linlitravel.utils.SerializableList;
import cn.weltanor.linlitravel.widget.RecyclerDividerDecoration;

import com.easemob.easeui.Constant;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.event.LocInMapPassByEvent;
import com.easemob.easeui.utils.PreferenceManager;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_onroad_setline2)
public class OnRoadSetLineActivity extends BaseActivity implements Placeholder {

    private RoadLocationAdapter adapter;
    private Activity activity;
    /**
     * Index of the row last tapped for map selection. It stays -1 until a row is tapped, and while
     * it is -1 incoming picked locations are ignored. It keeps its value after an event is
     * applied.
     */
    private int selectedIndex = -1;

    private LinearLayoutManager layoutManager;
    /**
     * 监听器。
     */
    private OnItemMoveListener moveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swapping the entries in the shared list keeps its order matching the rows on screen;
            // notifyItemMoved animates only this move instead of rebinding every row. Returning
            // true tells the drag helper the move was handled.
            Collections.swap(TravelApiUploader.locations, fromPosition, toPosition);
            adapter.notifyItemMoved(fromPosition, toPosition);
            return true;// 返回true表示处理了，返回false表示你没有处理。
        }

        @Override
        public void onItemDismiss(int position) {

        }
    };
    /**
     * 侧滑删除。
     */
    private com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator swipeMenuCreator = new com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator() {
        @Override
        public void onCreateMenu(com.yanzhenjie.recyclerview.swipe.SwipeMenu leftMenu, com.yanzhenjie.recyclerview.swipe.SwipeMenu rightMenu, int position) {
            // Both buttons share one width, taken from the top-bar height dimension, and fill the
            // row's height. The order they are added in sets their menuPosition: delete is 0 and
            // add is 1, which swipeMenuItemClickListener relies on.
            int width = getResources().getDimensionPixelSize(R.dimen.height_top_bar);
            SwipeMenuItem deleteItem = new SwipeMenuItem(activity);
            deleteItem.setBackgroundDrawable(R.drawable.selector_red);
            deleteItem.setText("删除");
            deleteItem.setTextColor(Color.WHITE);
            deleteItem.setWidth(width);
            deleteItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(deleteItem);// 侧滑菜单。

            SwipeMenuItem addItem = new SwipeMenuItem(activity);
            addItem.setBackgroundDrawable(R.drawable.selector_green);
            addItem.setText("添加");
            addItem.setTextColor(Color.WHITE);
            addItem.setWidth(width);
            addItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            rightMenu.addMenuItem(addItem);// 右侧菜单。
        }

    };
    /**
     * recyclerView的Item点击监听。
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // The index is stored before the picker opens because the chosen place arrives later
            // through onEventMainThread, which writes it into this slot.
            selectedIndex = position;
            Intent intent = new Intent(OnRoadSetLineActivity.this,SelectAddressInMapActivity.class);
            intent.putExtra(Constant.MAP_SELECT_ADDRESS_TYPE,2);
            startActivity(intent);
        }

        @Override
        public void onItemLongClick(View view, int position) {

        }
    };
    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener swipeMenuItemClickListener = new com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(com.yanzhenjie.recyclerview.swipe.Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
            menuBridge.smoothCloseMenu(); // 关闭被点击的菜单。

            // Both menu items were added to the right menu, so only this branch acts. Delete
            // removes the row at adapterPosition. Add inserts a blank entry there and pushes the
            // current row down: adding on row 1 of [start, end] gives [start, blank, end].
            // notifyDataSetChanged rebinds every row because the positions after the change shift.
            if (direction == -1) {// 右侧菜单
                if (menuPosition == 0){//删除
                    TravelApiUploader.locations.remove(adapterPosition);
                    adapter.notifyDataSetChanged();
                }else if (menuPosition == 1){
                    LocationItem locationItem = new LocationItem("", 0, 0);
                    TravelApiUploader.locations.add(adapterPosition, locationItem);
                    adapter.notifyDataSetChanged();
                }

            }
        }


    };

    private void setAdapterItemClickListener() {
        adapter.setItemClickListener(new RoadLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {

            }
        });
    }

    @OnClick(R.id.bt_add)
    public void bt_add() {
        LocationItem locationItem = new LocationItem("", 0, 0);
        // Inserting before the last entry keeps the destination last: with [start, end] the index
        // is max(1, 0) = 1, giving [start, blank, end]. If every row was deleted, the size is 0
        // and max keeps the index at 0 instead of -1, a negative index that List.add does not
        // accept.
        int insertIndex = Math.max(TravelApiUploader.locations.size() - 1, 0);
        TravelApiUploader.locations.add(insertIndex, locationItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 至少填写起点和终点后进入路线规划。
     */
    @OnClick(R.id.bt_ok)
    public void bt_ok() {
        if (TravelApiUploader.locations == null || TravelApiUploader.locations.size() == 0) {
            Toast.makeText(this, "请输入起始和目的地", Toast.LENGTH_SHORT).show();
        } else {
            // Only rows with a non-empty address count, so blank placeholders don't satisfy the
            // check: [A, blank, B] counts 2 and proceeds, while [A, blank] counts 1 and shows the
            // toast.
            int locationNum = 0;
            for (LocationItem locationItem : TravelApiUploader.locations) {
                if (!TextUtils.isEmpty(locationItem.getAddress())) {
                    locationNum++;
                }
            }
            if (locationNum < 2) {
                Toast.makeText(this, "请输入起始和目的地", Toast.LENGTH_SHORT).show();
                return;
            }
            // The list is wrapped in SerializableList so it can travel as an Intent extra under
            // "listMap", together with the passBy and intentType extras.
            SerializableList serializableList = new SerializableList();
            serializableList.setItems(TravelApiUploader.locations);

            Intent intent = new Intent(this, RoutePlanLineActivity.class);
            intent.putExtra("passBy", true);
            intent.putExtra("listMap", serializableList);
            intent.putExtra("intentType", 1);
            startActivity(intent);
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        activity = this;
        // Because the list is static, points entered on an earlier visit are kept; only a null
        // list is replaced by [blank start, blank end].
        if (TravelApiUploader.locations == null) {
            TravelApiUploader.locations = new ArrayList<>();
            LocationItem locationItemStart = new LocationItem("", 0, 0);
            LocationItem locationItemEnd = new LocationItem("", 0, 0);
            TravelApiUploader.locations.add(locationItemStart);
            TravelApiUploader.locations.add(locationItemEnd);
        }
        SwipeMenuRecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);// 先设置菜单再绑定数据。
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        // The adapter is built over the shared list. Every handler above changes that list and
        // then notifies this adapter so the rows are redrawn.
        adapter = new RoadLocationAdapter(this,TravelApiUploader.locations);
        adapter.setHolderListener(itemClickListener);
        recyclerView.setAdapter(adapter);

        recyclerView.setLongPressDragEnabled(true);// 开启长按拖拽。
        recyclerView.setOnItemMoveListener(moveListener);
        recyclerView.addItemDecoration(new RecyclerDividerDecoration(this));
        setAdapterItemClickListener();

        // The guard avoids a second registration of the same subscriber, which EventBus rejects by
        // throwing. onDestroy undoes the registration.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this)) {
            de.greenrobot.event.EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted LocInMapPassByEvent. Only fresh
     * events that carry a location change the list, and only once a row has been tapped; the
     * picked item replaces the row at selectedIndex.
     */
    public void onEventMainThread(LocInMapPassByEvent event) {
        if (event.isFresh()) {
            if (event.getLocationItem() == null) return;
            if (selectedIndex != -1) {
                TravelApiUploader.locations.set(selectedIndex, event.getLocationItem());
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home (up) button is handled, and it closes the screen. True is returned for
        // every item, so none reaches the superclass handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @OnClick(R.id.rl_history)
    public void setTv_history() {
        Intent intent = new Intent(this, RoadLinesHistoryActivity.class);
        // Passes the caller's OnRoadFragmentTurnto extra to the history screen only when it is
        // non-empty, and always passes the current user id from PreferenceManager.
        String OnRoadFragmentTurnto = getIntent().getStringExtra("OnRoadFragmentTurnto");
        if (!TextUtils.isEmpty(OnRoadFragmentTurnto))
            intent.putExtra("OnRoadFragmentTurnto", OnRoadFragmentTurnto);
        intent.putExtra("userId",PreferenceManager.getInstance().getCurrentuserUsrid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_back)
    public void tv_back() {
        finish();
    }

    /**
     * event接收器.
     */
    public void onEventMainThread(HighlightFlag highlightFlag) {
        // The same EventBus registration delivers HighlightFlag events. A highlighted flag closes
        // this screen; a flag that is not highlighted is ignored.
        if (highlightFlag.isHighlighted()) {
            finish();
        }
    }
}
