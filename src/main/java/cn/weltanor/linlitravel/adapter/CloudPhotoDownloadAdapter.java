/*
 * Binds a list of cloud media records to download rows, each with a thumbnail, a status label and
 * a progress bar. The bulk methods rewrite each record's status code in the adapter's list and
 * then refresh the RecyclerView, so the next bind redraws every row from the new codes. Binding a
 * row that is not complete registers a listener with UploadTaskManager2, keyed by the record's
 * local id. Its progress callbacks drive that row's bar, and its completion callback refreshes the
 * list and passes the constructor's list back to the manager's startUpload.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.callback.DataListener;
import cn.weltanor.linlitravel.utils.UploadTaskManager2;
import cn.weltanor.linlitravel.widget.NumberProgressBar;

import com.easemob.easeui.domain.CloudPhotosMediaInfo;

import java.util.List;
import java.util.Map;

public class CloudPhotoDownloadAdapter extends BaseRecyclerAdapter<CloudPhotosMediaInfo> {

    private Activity activity;
    /**
     * Keeps the list given to the constructor, which complete() hands back to
     * UploadTaskManager2.startUpload.
     */
    private List<CloudPhotosMediaInfo> items;

    public CloudPhotoDownloadAdapter(List<CloudPhotosMediaInfo> data, Activity context) {
        super(R.layout.item_upload, data);
        this.activity = context;
        this.items = data;
    }

    /**
     * Gives every record that is not complete the pause code, so codes [complete, downloading,
     * no-download] become [complete, pause, pause]. A null list does nothing.
     */
    public void canLoadMore() {
        List<CloudPhotosMediaInfo> photos = getData();
        if (photos == null) return;
        for (int i = 0; i < photos.size(); i++) {
            CloudPhotosMediaInfo mediaInfo = photos.get(i);
            if (mediaInfo.getStatus()!= CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()) {
                mediaInfo.setStatus(CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus());
            }
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        List<CloudPhotosMediaInfo> photos = getData();
        if (photos == null) return;
        photos.clear();
        notifyDataSetChanged();
    }

    /**
     * Only paused records move to the downloading code and get setTab(true), which convert reads
     * to reset their bar to 0. Records in any other state are left as they are.
     */
    public void resumePaused() {
        List<CloudPhotosMediaInfo> photos = getData();
        if (photos == null) return;
        for (int i = 0; i < photos.size(); i++) {
            CloudPhotosMediaInfo mediaInfo = photos.get(i);
            if (mediaInfo.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus()) {
                mediaInfo.setStatus(CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus());
                mediaInfo.setTab(true);
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Every scanned record needs a non-null local id, because equals is called on it. The whole
     * list is redrawn afterwards, not just the removed rows.
     */
    public void removeByLocalId(String photoLocalId) {
        List<CloudPhotosMediaInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            CloudPhotosMediaInfo mediaInfo = data.get(i);
            if (mediaInfo.getLocalId().equals(photoLocalId)) {
                data.remove(mediaInfo);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    protected void convert(ItemViewHolder holder, final CloudPhotosMediaInfo item) {

        final TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        final ImageView iv_type = (ImageView) holder.getView(R.id.iv_video);
        // This default label stays only when the status code matches none of the four branches
        // below.
        holder.setText(R.id.tv_status, "下载中");
        final NumberProgressBar progressBar = (NumberProgressBar) holder.getView(R.id.pbProgress);
        String localPath = item.getPhoUrl();
        final ImageView iv_photo = (ImageView) holder.getView(R.id.iv_photo);
        // A null front image marks a picture, so its own URL is loaded from the server's
        // small-size path, centre-cropped and cached on disk.
        if(item.getFrontImg()==null){//如果是图片
            iv_type.setVisibility(View.GONE);

            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load("http://www.app-server.example:8090//small/" + localPath);
            request.centerCrop();
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.dontAnimate();
            request.error(R.color.grey);
            request.into(iv_photo);
        }else {//视频
            // A video shows the badge, and its front image's URL is loaded at immediate priority
            // with no disk cache.
            iv_type.setVisibility(View.VISIBLE);
            String thumbnailPath = item.getFrontImg().getPhoUrl();
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load("http://www.app-server.example:8090//small/" + thumbnailPath);
            request.placeholder(R.color.grey);
            request.priority(com.bumptech.glide.Priority.IMMEDIATE);
            request.dontAnimate();
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            request.into(iv_photo);

        }
        // Only the four listed codes set a label. The bar keeps whatever the recycled view held,
        // except when tab is set (waiting or downloading), when the item is complete (100) or when
        // it is paused (0).
        if(item.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_NO_DOWNLOAD.getStatus()){
            tv_status.setText("等待下载");
            if(item.isTab()){//如果是点击过暂停后又加入下载的,需要重置进度
                progressBar.setProgress(0);
            }
        }else if(item.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_DOWNLOADING.getStatus()){
            tv_status.setText("下载中");
            if(item.isTab()){//如果是点击过暂停后又加入下载的,需要重置进度
                progressBar.setProgress(0);
            }
        }else if(item.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()){
            tv_status.setText("完成");
            progressBar.setProgress(100);
        }else if(item.getStatus() == CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus()){
            tv_status.setText("暂停");
            progressBar.setProgress(0);
        }
        progressBar.setMax(100);
        // Completed rows return here before any listener is registered, so they receive no further
        // progress.
        if(item.getStatus()==CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()){
            return;
        }
        /**
         * 注册回调,根据返回的进度状态做出UI响应
         */
        UploadTaskManager2.getInstance().addListener(item.getLocalId(), new DataListener() {
            @Override
            public void onDataLoaded(List<Map<String, Float>> mapList) {
                // A map may carry entries for several ids. Only the entry under this record's
                // local id is applied, and maps without it are skipped.
                for (Map<String, Float> map : mapList) {
                    if (map.get(item.getLocalId()) != null) {
                        float progress = map.get(item.getLocalId());
                        progressBar.setProgress((int) (progress * 100));
                        String progressText = item.getLocalId() + ":" + progress;
                    }
                }
            }

            @Override
            public void complete() {
                notifyDataSetChanged();//更新适配器状态
                UploadTaskManager2.getInstance().startUpload(activity, items);//用最新的list重新开始任务
            }
        });

    }

    /**
     * 将指定localId的未完成项设为暂停
     */
    public void pauseByLocalId(String item) {
        // Only a matching record that is not complete is paused, and only its own row is refreshed
        // through notifyItemChanged, unlike the bulk methods that redraw every row.
        List<CloudPhotosMediaInfo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            CloudPhotosMediaInfo mediaInfo = data.get(i);
            if (mediaInfo.getLocalId().equals(item)) {
                if(mediaInfo.getStatus()!=CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()){
                    mediaInfo.setStatus(CloudPhotosMediaInfo.STATUS.STATUS_PAUSE.getStatus());
                    notifyItemChanged(i);
                }
            }
        }
    }
}
