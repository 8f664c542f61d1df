/*
 * Feeds a grid of media items into a BaseAdapter-backed view, one cell per Photo. getView inflates
 * a cell once, sizes its thumbnail to a quarter of the screen width and keeps the child views in a
 * holder stored as the view's tag, which recycled cells read back. Each bind loads the thumbnail
 * with Glide, with images disk-cached and all other types treated as video with a duration label
 * and no cache. It also syncs the check box from the item's selected flag and wires check box and
 * thumbnail clicks to flip that flag and post a ToggleOptions event over EventBus. The list is
 * kept by reference, so selection changes land in the caller's Photo objects, and setItems swaps
 * the list without refreshing the grid.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.model.ToggleOptions;

import com.hai.mediapicker.model.Photo;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

public class PhotoPickerAdapter extends BaseAdapter {

    private Context context;
    private List<Photo> items;

    public PhotoPickerAdapter(Context context, List<Photo> items) {
        super();
        this.context = context;
        this.items = items;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        viewHolder = null;
        if (view == null) {
            //绑定布局
            String message = "getView: convertView == null      " + position;
            viewHolder = new GridItemHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.item_my_pickphoto_gridview, parent, false);
            viewHolder.checkBox = (CheckBox) view.findViewById(R.id.iv_check);
            viewHolder.thumbnail = (ImageView) view.findViewById(R.id.iv_content);
            viewHolder.duration = (TextView) view.findViewById(R.id.tv_duration);

            //日子层参数
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams relate_para = new RelativeLayout.LayoutParams(viewHolder.thumbnail.getLayoutParams());
            // Both sides get width / 4, so the thumbnail is square; a 1080-pixel-wide display
            // gives 270 by 270. This runs only on first inflation because a recycled view keeps
            // these params.
            relate_para.width = relate_para.height = width / 4;
            viewHolder.thumbnail.setLayoutParams(relate_para);
            // The tag lets the else branch below skip the findViewById lookups on recycled views.
            view.setTag(viewHolder);
        } else {
            //获取view中的TAG
            viewHolder = (GridItemHolder) view.getTag();
        }

        Photo item = items.get(position);
        String path = item.getPath();

        // Only the image code takes this branch; every other type is handled as video.
        if (item.getType() == Photo.MediaType.TYPE_IMAGE.getCode()) { //简单图片视频判断处理

            viewHolder.duration.setVisibility(View.GONE);

            DrawableTypeRequest options = Glide.with(context)
                    .load(path);
            options.centerCrop();
            options.diskCacheStrategy(DiskCacheStrategy.RESULT);
            options.dontAnimate();
            options.error(R.color.grey);
            options.into(viewHolder.thumbnail);

        } else {

            // A zero or negative duration clears the text, so a recycled cell doesn't keep a
            // previous video's time.
            if (item.getDurationMs() > 0) {
                String videoDuration = formatDuration(item.getDurationMs());
                viewHolder.duration.setText(videoDuration);
            } else {
                viewHolder.duration.setText("");
            }
            viewHolder.duration.setVisibility(View.VISIBLE);

            DrawableTypeRequest requestBuilder = Glide.with(context)
                    .load("file:///" + item.getPath());
            requestBuilder.placeholder(R.color.grey);
            requestBuilder.priority(Priority.IMMEDIATE);
            requestBuilder.dontAnimate();
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.NONE);
            requestBuilder.into(viewHolder.thumbnail);
        }

        // The state is copied into a final local because the listeners below need it, and the
        // shared viewHolder field is overwritten by every later getView call.
        final CheckBox checkBox = viewHolder.checkBox;
        //adapter中的变量 获取当前对象选择状态
        if (items.get(position).isSelected()) {

            checkBox.setChecked(true);
        } else {

            checkBox.setChecked(false);

        }
        //日子层复选框监听事件
        checkBox.setOnClickListener
                (new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //基于复选框的选中状态，来设置传进来的List元素对象中的选中状态变量设置为是否选中
                        if (checkBox.isChecked() == false) {
                            items.get(position).setSelected(false);
                        } else {
                            items.get(position).setSelected(true);
                        }
                        EventBus.getDefault().post(new ToggleOptions(true));
                    }
                });
        //日子层图片监听事件
        viewHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked does not fire the check box's OnClickListener, so this path updates
                // the item flag and posts the event itself.
                if (!checkBox.isChecked()) {
                    checkBox.setChecked(true);
                    items.get(position).setSelected(true);
                } else {
                    checkBox.setChecked(false);
                    items.get(position).setSelected(false);
                }
                EventBus.getDefault().post(new ToggleOptions(true));
            }
        });
        return view;
    }


    /**
     * Scratch holder reused across getView calls; each call replaces it before use.
     */
    private GridItemHolder viewHolder;

    private class GridItemHolder {

        CheckBox checkBox;
        TextView duration;
        ImageView thumbnail;
    }

    public void setItems(List<Photo> items) {
        this.items = items;
    }

    /**
     * Builds h:m:ss or m:ss with only seconds zero-padded: 3725000 ms gives seconds 3725, minutes
     * 62, hours 1, so "1:2:05"; 65000 ms gives "1:05", and under 1000 ms gives "0:00".
     */
    String formatDuration(long durationMs) {
        StringBuilder builder = new StringBuilder();
        int seconds = (int) (durationMs / 1000);
        int minutes = seconds / 60;
        int hours = minutes / 60;

        if (hours > 0) {
            builder.append(hours + ":");
        }

        builder.append(minutes % 60 + ":");
        builder.append(new DecimalFormat("00").format(seconds % 60));

        return builder.toString();
    }
}
