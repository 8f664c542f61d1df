/*
 * Shows photos grouped by date. Each row carries a date label, a select-all tick and a grid of
 * that date's photos, fed by a PhotoPickerAdapter. convert first sets every photo's selection from
 * allSelected, then counts the selected photos to draw the tick, and keeps the tick's state in the
 * tick image's clickable flag. Tapping the date area flips every photo in the group, posts a
 * ToggleOptions event on the default EventBus and rebinds that row. photoList holds the same list
 * as the base class data, and setData keeps the two in step.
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
import cn.weltanor.linlitravel.model.ToggleOptions;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.widget.MyCloudPhotosGridView;

import com.easemob.easeui.utils.TimeUtils;
import com.hai.mediapicker.model.DateGroup;
import com.hai.mediapicker.model.Photo;

import java.util.List;

public class PhotoDateAdapter extends BaseRecyclerAdapter<DateGroup> {

    private List<DateGroup> photoList;
    private Context hostContext;
    private boolean allSelected;

    public PhotoDateAdapter(Context context, List<DateGroup> photoList) {
        // The whole row layout comes from item_mypick_photo; the given list becomes the base class
        // data without a copy.
        super(R.layout.item_mypick_photo, photoList);
        hostContext = context;
        this.photoList = photoList;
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
    public void setData(List<DateGroup> data) {
        super.setData(data);
        photoList = data;

    }

    @Override
    protected void convert(final ItemViewHolder holder, final DateGroup dateGroup) {
        final List<Photo> photos = dateGroup.getPhotos();
        final TextView tv_time = (TextView) holder.getView(R.id.tv_time);
        final MyCloudPhotosGridView gridView = (MyCloudPhotosGridView) holder.getView(R.id.gridView);
        final LinearLayout item_allseleted = (LinearLayout) holder.getView(R.id.item_allseleted);
        final LinearLayout ll_date_allseleted = (LinearLayout) holder.getView(R.id.ll_date_allseleted);
        final ImageView iv_itemallseleted = (ImageView) holder.getView(R.id.iv_itemallseleted);
        int ifAllSelected = 0;

        // Every bind refreshes each photo's tick from allSelected, before the count below is taken.
        if (allSelected) {
            for (int k = 0;k<photos.size();k++){
                photos.get(k).refreshSelection(true);
            }
        }else {
            for (int k = 0;k<photos.size();k++){
                photos.get(k).refreshSelection(false);
            }
        }


        for (int k = 0; k < photos.size(); k++) {
            if (photos.get(k).isSelected()){
                ifAllSelected++;
            }
        }

        // An empty group counts as all selected, since 0 equals 0. Example: 4 photos with 3
        // selected draw the grey icon and leave the tick unclickable.
        if (ifAllSelected == photos.size()){
            iv_itemallseleted.setBackgroundResource(R.drawable.icon_gou_blue);
            iv_itemallseleted.setClickable(true);
        }else {
            iv_itemallseleted.setBackgroundResource(R.drawable.cloudphotos_itemnoseleted);
            iv_itemallseleted.setClickable(false);
        }

        ll_date_allseleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clickable flag doubles as the tick's state: clickable means all are
                // selected, so a tap clears them all; otherwise the tap selects them all.
                if (iv_itemallseleted.isClickable() == true) {
                    iv_itemallseleted.setBackgroundResource(R.drawable.cloudphotos_itemnoseleted);
                    iv_itemallseleted.setClickable(false);
                    for (int k = 0; k < photos.size(); k++) {
                        photos.get(k).setSelected(false);
                    }
                } else {
                    iv_itemallseleted.setBackgroundResource(R.drawable.icon_gou_blue);
                    iv_itemallseleted.setClickable(true);
                    for (int k = 0; k < photos.size(); k++) {
                        photos.get(k).setSelected(true);
                    }
                }
                org.greenrobot.eventbus.EventBus.getDefault().post(new ToggleOptions(true));
                // Rebinding the row redraws the tick and hands the updated photos to the grid's
                // adapter.
                notifyItemChanged(getData().indexOf(dateGroup)); // 点击全选刷新
            }
        });

        System.out.println("PhotoDate -- list" + photoList.toString());

        // Each cell is a quarter of the screen width, so the grid's height is set here from the
        // row count instead of being measured.
        WindowManager wm = (WindowManager) hostContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(gridView.getLayoutParams());
        // Rounding up counts a partial last row too. For example, 9 photos on a 1080-wide
        // screen give num 3 and a height of 270*3 + 6 = 816, where 3 is the gap between rows.
        int num = (photos.size() + 3) / 4;
        para.height = (width / 4) * num + Math.max(num - 1, 0) * 3;
        gridView.setLayoutParams(para);

        PhotoPickerAdapter adapter = (PhotoPickerAdapter) gridView.getAdapter();
        // A recycled row reuses its grid's adapter with the new photos, and a new row creates one;
        // setAdapter runs in both cases.
        if (adapter == null) {
            adapter = new PhotoPickerAdapter(hostContext, photos);
        } else {
            adapter.setItems(photos);
            adapter.notifyDataSetChanged();
        }

        gridView.setAdapter(adapter);

        // The group's timestamp is turned into display text by TimeUtils.
        tv_time.setText(TimeUtils.getFormatDateStr(dateGroup.getTimestamp()));
    }
}
