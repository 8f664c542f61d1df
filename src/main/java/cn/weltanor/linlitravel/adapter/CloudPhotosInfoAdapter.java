/*
 * Binds each dated group of cloud photos into a row holding a date label, a select-all toggle and
 * a nested grid driven by CloudPhotosAdapter. convert sets every item's noSeleted flag from
 * showSelectAll, derives the select-all mark from how many items are selected, sizes the grid to
 * fit all its rows, then reuses or creates the grid's adapter and passes selectMode down to it.
 * Selection state sits on the shared CloudPhotosMediaInfo objects, so the toggle here and taps in
 * the grid act on the same flags.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.widget.MyCloudPhotosGridView;

import com.easemob.easeui.domain.CloudPhotosInfo;
import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.event.PushCloudPhotosRecycleViewAdapterEvent;

import java.util.List;

public class CloudPhotosInfoAdapter extends BaseRecyclerAdapter<CloudPhotosInfo> {

    private Context hostContext;
    private boolean selectMode = false;
    /**
     * Kept in step with the base class's data by setData; during binding it is only printed.
     */
    private List<CloudPhotosInfo> photoGroups;
    /**
     * Whether group rows show the select-all toggle and the unselected marks in their grids.
     */
    private boolean showSelectAll;

    public CloudPhotosInfoAdapter(Context context, List<CloudPhotosInfo> photoInfoList) {
        super(R.layout.cloudphotos_recycleview_item,photoInfoList);
        this.hostContext = context;
        this.photoGroups = photoInfoList;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setShowSelectAll(boolean showSelectAll) {
        this.showSelectAll = showSelectAll;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void setData(List<CloudPhotosInfo> datas) {
        super.setData(datas);
        this.photoGroups = datas;
    }

    @Override
    protected void convert(ItemViewHolder holder,  CloudPhotosInfo info) {
        //获取数据
        List<CloudPhotosMediaInfo> list = info.getData();
        //获取控件
        TextView tvTime = holder.getView(R.id.tv_time);
        MyCloudPhotosGridView myCloudPhotosGridView = holder.getView(R.id.gridView);
        LinearLayout itemAllseleted = holder.getView(R.id.item_allseleted);
        ImageView ivItemallseleted = holder.getView(R.id.iv_itemallseleted);


        //判断全选按钮是否显示
        if (showSelectAll){
            itemAllseleted.setVisibility(View.VISIBLE);
            //判断是编辑状态还是浏览状态，并设定每张图片是否显示对号
            for (int i = 0; i <list.size() ; i++) {
                // noSeleted drives the unselected mark that CloudPhotosAdapter shows on each
                // thumbnail.
                list.get(i).setNoSeleted(true);
            }
        }else {
            itemAllseleted.setVisibility(View.GONE);
            for (int i = 0; i <list.size() ; i++) {
                list.get(i).setNoSeleted(false);
            }
        }
        //设置全选按钮的状态（是否选中）
        int seleted=0;
        for (int i = 0; i < list.size(); i++) {//统计点击了几个
            if (list.get(i).getIsSeleted()){
                seleted++;
            }
        }
        // An empty group also counts as fully selected, since 0 equals 0.
        if (seleted==list.size()) {//点中的数目和总数一样，即全部点中，那么全选也应该勾选
            ivItemallseleted.setBackgroundResource(R.drawable.icon_gou_blue);
            // Clickable doubles as a flag meaning the toggle is checked; the click handler below
            // reads it back.
            ivItemallseleted.setClickable(true);
        }else {
            ivItemallseleted.setBackgroundResource(R.drawable.cloudphotos_itemnoseleted);
            ivItemallseleted.setClickable(false);
        }
        //设置全选按钮的点击事件
        itemAllseleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A checked toggle clears every item in the group and an unchecked one selects
                // them all; then the whole list is rebound so grids and marks redraw.
                if (ivItemallseleted.isClickable()){//这里通过clickable属性设置点击状态
                    ivItemallseleted.setBackgroundResource(R.drawable.cloudphotos_itemnoseleted);
                    ivItemallseleted.setClickable(false);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsSeleted(false);
                    }
                }else {
                    ivItemallseleted.setBackgroundResource(R.drawable.icon_gou_blue);
                    ivItemallseleted.setClickable(true);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsSeleted(true);
                    }
                }
                de.greenrobot.event.EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));//设置选中的张数
                notifyDataSetChanged();//页面刷新
            }
        });


        System.out.println("CloudPhotosInfo -- list"+photoGroups.toString());
        //根据宽度设置GridView的高度
        WindowManager wm = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(myCloudPhotosGridView.getLayoutParams());
        // Rounds up to whole rows of four, so 9 items give 3 rows.
        int length = (list.size()+3)/4;
        // Rows are counted rounding up: 1080 px wide and 8 items gives 270*2 + 3*1 =
        // 543. With 9 items the partial last row is counted as well.
        layoutParams.height=Math.max(0,(width/4*(length))+(3*(length-1)));//gridView有几行，高度就是，宽度/4*长度+3*length-1
        myCloudPhotosGridView.setLayoutParams(layoutParams);
        // The grid keeps its adapter when this row is recycled, so an existing one is pointed at
        // this group's list instead of being replaced.
        CloudPhotosAdapter adapter = (CloudPhotosAdapter) myCloudPhotosGridView.getAdapter();
        if (adapter == null){
            adapter=new CloudPhotosAdapter(hostContext,list);
            String message = " adapter==null      "+info.getDate_time();
        }else {
            String message = " adapter!=null      "+info.getDate_time();
            adapter.setMediaList(list);
            adapter.notifyDataSetChanged();
        }


        //判断是否为编辑状态
        if (selectMode){
            // Select mode is passed down on every bind; the grid's tap handlers pick it up when
            // its items are next drawn.
            adapter.setSelectMode(true);
            adapter.notifyDataSetChanged();

        }else {
            adapter.setSelectMode(false);
            adapter.notifyDataSetChanged();
        }
        // Attaches the adapter, which a newly created one needs before the grid can show anything.
        myCloudPhotosGridView.setAdapter(adapter);
        tvTime.setText(info.getDate_time());
    }


}
