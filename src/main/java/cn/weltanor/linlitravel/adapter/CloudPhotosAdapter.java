/*
 * Fills a grid with thumbnails of one group's photos and videos and handles picking them. getView
 * builds or reuses a holder, sizes the thumbnail to a quarter of the screen width, loads it with
 * Glide, and shows the check and uncheck marks from each item's isSeleted and noSeleted flags. A
 * long press switches the adapter into select mode, marks the item and posts events on the
 * EventBus; in select mode a tap toggles the item's selection, otherwise a tap opens the video
 * player or the photo detail screen. Selection lives on the CloudPhotosMediaInfo objects, so it
 * survives view recycling and is shared with whoever holds the same list.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.CloudphotosPhotoDetailActivity;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.event.AllSeletedEvent;
import com.easemob.easeui.event.PushCloudPhotosRecycleViewAdapterEvent;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class CloudPhotosAdapter extends BaseAdapter {

    private Context context;

    /**
     * Chooses which tap handler getView attaches; it is read at bind time, so a change reaches a
     * row only when that row is bound again.
     */
    private boolean selectMode = false;
    /**
     * Items shown in the grid; replaced whole by setMediaList and changed in place when items are
     * selected.
     */
    private List<CloudPhotosMediaInfo> mediaList;

    public CloudPhotosAdapter(Context context, List<CloudPhotosMediaInfo> mediaInfoList) {
        this.context = context;
        this.mediaList = mediaInfoList;
        List<CloudPhotosMediaInfo> seletedinfo = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public Object getItem(int position) {
        return mediaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PhotoViewHolder holder;
        // Views are looked up and sized only when a row is first inflated; recycled rows take the
        // holder stored in the tag.
        if (convertView == null) {
            String message = "getView: convertView == null      "+position;
            holder = new PhotoViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.cloudphotos_gridview_item, parent, false);

            holder.checkIcon = (ImageView) convertView
                    .findViewById(R.id.iv_check);
            holder.uncheckIcon = (ImageView) convertView
                    .findViewById(R.id.iv_nocheck);
            holder.contentImage = (ImageView) convertView
                    .findViewById(R.id.iv_content);
            holder.durationText = (TextView) convertView
                    .findViewById(R.id.tv_duration);

            //计算屏幕的宽度，并设置图片的宽度和高度
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(holder.contentImage.getLayoutParams());
            // Square thumbnail a quarter of the screen wide, so a 1080 px screen gives 270 by 270.
            layoutParams.height =layoutParams.width = width/4;
            holder.contentImage.setLayoutParams(layoutParams);

            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
            String message = "getView: convertView != null      "+position;
        }

        CloudPhotosMediaInfo info = mediaList.get(position);

        //判断是视频或图片
        String url="";
        // Items of type media are videos and show their cover image and a duration label; any
        // other type is a still photo with the duration hidden.
        if (info.getPhoType().equals("media")){
            //视频
            if (info.getFrontImg()!=null){
                url =info.getFrontImg().getPhoUrl();

            }
            holder.durationText.setVisibility(View.VISIBLE);
            // A missing length clears the label so a recycled row does not keep the previous
            // item's duration.
            if (info.getMediaLength()!= null){
                String duration=formatDuration(info.getMediaLength());
                holder.durationText.setText(duration);
            }else {
                holder.durationText.setText("");
            }

        }else {
            //图片
            url = info.getPhoUrl();
            holder.durationText.setVisibility(View.INVISIBLE);
        }

        //判断是否显示选择并加载图片
        Glide.with(context).load("http://www.server.example:8090//small/" + url)
                .diskCacheStrategy(DiskCacheStrategy.ALL).fitCenter()
                .into(holder.contentImage);

        // Copied into finals so the tap handler below toggles the icons of this very row.
        final ImageView checkIcon = holder.checkIcon;
        final ImageView uncheckIcon = holder.uncheckIcon;

        // Both marks are set from the item's flags on every bind, so a recycled view never shows
        // another item's state.
        if (mediaList.get(position).getIsSeleted()){
            checkIcon.setVisibility(View.VISIBLE);
        }else {
            checkIcon.setVisibility(View.INVISIBLE);
        }
        if (mediaList.get(position).isNoSeleted()){
            uncheckIcon.setVisibility(View.VISIBLE);
        }else {
            uncheckIcon.setVisibility(View.INVISIBLE);
        }

        // A long press enters select mode, marks this item, then creates AllSeletedEvent(true) and
        // PushCloudPhotosRecycleViewAdapterEvent(true) and passes them to EventBus.getDefault().post.
        holder.contentImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // This affects tap handlers attached by later getView calls, not the one already
                // on this row.
                selectMode = true;
                mediaList.get(position).setIsSeleted(true);//长按条件中把该选项设置为true
                de.greenrobot.event.EventBus.getDefault().post(new AllSeletedEvent(true));//设置全选功能的显示
                de.greenrobot.event.EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));
                // Returning true consumes the press so no tap follows it.
                return true;
            }
        });


        // URL handed to the photo detail screen; for a video it holds the cover URL or stays
        // empty.
        String finalUrl = url;
        if (selectMode){
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The check mark's visibility serves as the current selection state; each
                    // toggle updates the item flag to match and posts the same refresh event as
                    // the long press.
                    if (checkIcon.getVisibility()==View.VISIBLE){
                        checkIcon.setVisibility(View.INVISIBLE);
                        mediaList.get(position).setIsSeleted(false);
                        de.greenrobot.event.EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));
                    }else {
                        checkIcon.setVisibility(View.VISIBLE);
                        mediaList.get(position).setIsSeleted(true);//短按条件中把该选项设置为true
                        de.greenrobot.event.EventBus.getDefault().post(new PushCloudPhotosRecycleViewAdapterEvent(true));
                    }

                }
            });
        }else {
            holder.contentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (info.getPhoType().equals("media")){
                        //跳转至视频播放页
                        Intent intent = new Intent(context, ItemVideoPlayerActivity.class);
                        // The player gets the video from getPhoUrl under the server root and the
                        // cover from the full-size path, or that path alone when there is no
                        // cover.
                        intent.putExtra("videoUrl","http://www.server.example:8090/"+info.getPhoUrl());
                        intent.putExtra("videoImageUrl","http://www.server.example:8090//src/"
                                +(info.getFrontImg()!=null ? info.getFrontImg().getPhoUrl() : ""));
                        context.startActivity(intent);
                    }else {
                        //跳转至图片详情页
                        Intent intent = new Intent(context, CloudphotosPhotoDetailActivity.class);
                        // The detail screen receives the relative URL, without the server prefix
                        // used for the thumbnail.
                        intent.putExtra("url", finalUrl);
                        context.startActivity(intent);
                    }

                }
            });
        }
        return convertView;
    }

    private class PhotoViewHolder {
        ImageView contentImage;
        ImageView uncheckIcon;
        ImageView checkIcon;
        TextView durationText;
    }


    /**
     * Set by CloudPhotosInfoAdapter on each bind of the group row that owns this grid.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Swaps the backing list without notifying; the caller notifies afterwards, as
     * CloudPhotosInfoAdapter does.
     */
    public void setMediaList(List<CloudPhotosMediaInfo> mediaList) {
        this.mediaList = mediaList;
    }

    /**
     * 把毫秒转换为：1:20:30这里的形式
     */
    String formatDuration(long duration){
        // Builds h:m:ss, leaving the hour out when it is zero and padding only seconds; 4,830,000
        // ms gives second 4830, minute 80, hour 1, so 1:20:30, and 65,000 ms gives 1:05.
        StringBuilder sb = new StringBuilder();
        // Fractional seconds are dropped, so 1,999 ms counts as 1 second.
        int second = Integer.valueOf((int) (duration / 1000));
        int minute = second / 60;
        int hour = minute / 60;
        if(hour >0 ){
            sb.append(hour+":");
        }

        sb.append(minute % 60+":");
        NumberFormat nf = new DecimalFormat("00");
        String format_second = nf.format(second % 60);
        sb.append(format_second);


        return sb.toString();

    }
}
