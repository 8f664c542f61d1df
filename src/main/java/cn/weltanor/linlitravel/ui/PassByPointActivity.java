/*
 * Edits a list of pass-by points received through the "listMap" SerializableList extra, then sends
 * the edited list back over EventBus. The list lives in the locations field. Drag, swipe-menu
 * delete and insert, and bt_add all change it in place and then refresh the adapter. Tapping a row
 * opens the map picker and records selectedIndex, and the LocInMapPassByEvent that comes back
 * replaces that row. tv_ok joins the addresses with arrows, posts them with the list as a
 * LocationGroup and finishes.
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
import cn.weltanor.linlitravel.adapter.LocationAdapter;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.callback.ItemClickListener;
import cn.weltanor.linlitravel.model.LocationGroup;
import cn.weltanor.linlitravel.travel.plan.Placeholder;
import cn.weltanor.linlitravel.utils.SerializableList;
import cn.weltanor.linlitravel.widget.RecyclerDividerDecoration;

import com.easemob.easeui.Constant;
import com.easemob.easeui.domain.LocationItem;
import com.easemob.easeui.event.LocInMapPassByEvent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

import java.util.Collections;
import java.util.List;

@ScreenConfig(contentViewId = R.layout.activity_pass_by_point2)
public class PassByPointActivity extends BaseActivity implements Placeholder {

    private LocationAdapter adapter;
    private List<LocationItem> locations;
    private Activity activity;
    /**
     * Arrow-joined address string assembled by bt_ok and posted inside the LocationGroup.
     */
    private String addressText;
    /**
     * Stays -1 until a row has been tapped; while it is -1, picked locations from the map are
     * ignored.
     */
    private int selectedIndex = -1;
    private LinearLayoutManager layoutManager;
    /**
     * 监听器。
     */
    private OnItemMoveListener moveListener = new OnItemMoveListener() {

        @Override
        public boolean onItemMove(int fromPosition, int toPosition) {
            // Swapping the entries keeps the list order matching the rows on screen;
            // notifyItemMoved animates just this move. Returning true tells the drag helper the
            // move was handled.
            Collections.swap(locations, fromPosition, toPosition);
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
            // The order the buttons are added sets their menuPosition: delete is 0 and add is 1,
            // as swipeMenuItemClickListener expects. Both take their width from the top-bar height
            // dimension.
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
     * RecyclerView的Item的Menu点击监听。
     */
    private com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener swipeMenuItemClickListener = new com.yanzhenjie.recyclerview.swipe.OnSwipeMenuItemClickListener() {
        @Override
        public void onItemClick(com.yanzhenjie.recyclerview.swipe.Closeable menuBridge, int adapterPosition, int menuPosition, int direction) {
            menuBridge.smoothCloseMenu(); // 关闭被点击的菜单。

            // Both items sit in the right menu, so only this branch acts. Delete removes the row;
            // add inserts a blank entry at the row and shifts it down: adding on row 1 of [A, B]
            // gives [A, blank, B].
            if (direction == -1) {// 右侧菜单
                if (menuPosition == 0){//删除
                    locations.remove(adapterPosition);
                    adapter.notifyDataSetChanged();
                }else if (menuPosition == 1){
                    LocationItem locationItem = new LocationItem("", 0, 0);
                    locations.add(adapterPosition, locationItem);
                    adapter.notifyDataSetChanged();
                }

            }
        }


    };
    /**
     * recyclerView的Item点击监听。
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // pos is used only for selectedIndex. Setting it after startActivity still works
            // because the picked place comes back later as an event on the main thread.
            openSelectAddress(position);
            selectedIndex = position;

        }

        @Override
        public void onItemLongClick(View view, int position) {
        }
    };

    @OnClick(R.id.bt_add)
    public void bt_add() {
        LocationItem locationItem = new LocationItem("", 0, 0);
        // Inserting before the last entry keeps the destination last: [A, B] becomes [A, blank,
        // B]. With an empty list, max keeps the index at 0 instead of -1.
        locations.add(Math.max(locations.size() - 1, 0), locationItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * 拼接途经点地址并发送后关闭页面。
     */
    @OnClick(R.id.tv_ok)
    public void bt_ok() {
        if (locations == null || locations.size() == 0) {
            Toast.makeText(this, "请输入起始和目的地", Toast.LENGTH_SHORT).show();
        } else {
            // While addressText is empty, the current address replaces it; afterwards each address
            // is appended after "→". So [A, B, C] gives "A→B→C", and with a blank first address
            // the second address starts the string.
            for (LocationItem locationItem : locations) {
                if (TextUtils.isEmpty(addressText))
                    addressText = locationItem.getAddress();
                else
                    addressText = addressText + "→" + locationItem.getAddress();
            }
            // The LocationGroup carries the flag, the joined text and the edited list itself. The
            // screen then closes, so EventBus subscribers are how the result leaves it.
            de.greenrobot.event.EventBus.getDefault().post(new LocationGroup(true, addressText, locations));
            finish();
        }
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        activity = this;
        // The list taken from the "listMap" extra is the one this screen edits and later posts.
        SerializableList serializable = (SerializableList) getIntent().getSerializableExtra("listMap");
        locations = serializable.getItems();
        SwipeMenuRecyclerView recyclerView = findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);


        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setSwipeMenuCreator(swipeMenuCreator);// 先设置菜单再绑定数据。
        recyclerView.setSwipeMenuItemClickListener(swipeMenuItemClickListener);

        adapter = new LocationAdapter(this,locations);
        adapter.setOnItemClickListener(itemClickListener);
        // Rows can report taps through two callbacks. This one forwards to itemClickListener with
        // a null view, so both paths open the picker and set selectedIndex.
        adapter.setOnItemSelectListener(new LocationAdapter.OnItemSelectListener() {
            @Override
            public void onItemClick(int position) {
                itemClickListener.onItemClick(null, position);
            }
        });
        recyclerView.setAdapter(adapter);

        recyclerView.setLongPressDragEnabled(true);// 开启长按拖拽。
        recyclerView.setOnItemMoveListener(moveListener);

        recyclerView.addItemDecoration(new RecyclerDividerDecoration(this));
        initListeners();

        // The guard avoids registering the same subscriber twice, which EventBus rejects by
        // throwing; onDestroy unregisters.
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
     * event接收器.
     *
     */
    public void onEventMainThread(LocInMapPassByEvent event) {
        // EventBus calls this on the main thread. Only a fresh event with a location, arriving
        // after a row was tapped, replaces the row at selectedIndex.
        if (event.isFresh()) {
            if (event.getLocationItem() == null) return;
            if (selectedIndex != -1) {
                locations.set(selectedIndex, event.getLocationItem());
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @OnClick(R.id.tv_back)
    public void tv_back() {
        finish();
    }

    private void initListeners() {

    }

    public void openSelectAddress(int pos) {
        // Which row receives the picked place is tracked by selectedIndex, not by pos.
        Intent intent = new Intent(this,SelectAddressInMapActivity.class);
        intent.putExtra(Constant.MAP_SELECT_ADDRESS_TYPE, 2);
        startActivity(intent);
    }
}
