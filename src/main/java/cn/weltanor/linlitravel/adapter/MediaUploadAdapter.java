/*
 * Binds the local photos and videos picked for upload to rows, each with a thumbnail, a status
 * label and a progress bar. Each Photo's rotation field holds its upload status code, and its date
 * text is the key shared with UploadTaskManager. The bulk methods rewrite codes in the list and
 * refresh the view. Binding a row that is not complete registers a callback: its progress updates
 * write to that row's bar, and its completion refreshes the list and passes the constructor's list
 * back to startUpload.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.callback.DataListener;
import cn.weltanor.linlitravel.utils.UploadTaskManager;
import cn.weltanor.linlitravel.widget.NumberProgressBar;

import com.hai.mediapicker.model.Photo;

import java.util.List;
import java.util.Map;

public class MediaUploadAdapter extends BaseRecyclerAdapter<Photo> {

    private Activity activity;
    private List<Photo> items;

    public MediaUploadAdapter(List<Photo> data, Activity context) {
        super(R.layout.item_upload, data);
        this.activity = context;
        this.items = data;
    }

    /**
     * Every item that is not complete gets the pause code, and completed items keep theirs. A null
     * list does nothing.
     */
    public void canLoadMore() {
        List<Photo> photos = getData();
        if (photos == null) return;
        for (int i = 0; i < photos.size(); i++) {
            Photo mediaInfo = photos.get(i);
            if (mediaInfo.getRotation() != Photo.UploadStatus.STATUS_COMPLETE.getCode()) {
                mediaInfo.setRotation(Photo.UploadStatus.STATUS_PAUSE.getCode());
            }
        }
        notifyDataSetChanged();
    }

    public void clearAll() {
        List<Photo> photos = getData();
        if (photos == null) return;
        photos.clear();
        notifyDataSetChanged();
    }

    /**
     * Paused items switch to the uploading code and get setCheckable(true), which convert uses to
     * reset their bar to 0. Other items are left as they are.
     */
    public void resumePaused() {
        List<Photo> photos = getData();
        if (photos == null) return;
        for (int i = 0; i < photos.size(); i++) {
            Photo mediaInfo = photos.get(i);
            if (mediaInfo.getRotation() == Photo.UploadStatus.STATUS_PAUSE.getCode()) {
                mediaInfo.setRotation(Photo.UploadStatus.STATUS_UPLOADING.getCode());
                mediaInfo.setCheckable(true);
            }

        }
        notifyDataSetChanged();
    }

    public void removeByLocalId(String photoLocalId) {
        List<Photo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            Photo mediaInfo = data.get(i);
            if (mediaInfo.getDateText().equals(photoLocalId)) {
                // removeItem shifts the later items left, so i-- checks the same index again. With
                // keys [a, b, b, c] and the argument b, both b entries are removed and the list
                // ends as [a, c].
                removeItem(i--);
            }
        }

    }

    @Override
    protected void convert(ItemViewHolder holder, final Photo item) {

        final TextView tv_status = (TextView) holder.getView(R.id.tv_status);
        final ImageView iv_type = (ImageView) holder.getView(R.id.iv_video);
        holder.setText(R.id.tv_status, "传输中");
        final NumberProgressBar progressBar = (NumberProgressBar) holder.getView(R.id.pbProgress);
        // The tag records which item this recycled bar was last bound to, and the progress
        // callback compares it before writing.
        progressBar.setTag(item.getDateText());
        String localPath = item.getPath();
        final ImageView iv_photo = (ImageView) holder.getView(R.id.iv_photo);
        // Images load straight from their local path with centre crop and disk caching. Every
        // other type is treated as a video.
        if (item.getType()== Photo.MediaType.TYPE_IMAGE.getCode()) {
            iv_type.setVisibility(View.GONE);

            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load(localPath);
            request.centerCrop();
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.dontAnimate();
            request.error(R.color.grey);
            request.into(iv_photo);
        } else {//视频
            iv_type.setVisibility(View.VISIBLE);
            // A video's thumbnail is loaded from a file URI built from its path, at immediate
            // priority and with no disk cache.
            String thumbnailPath = "file:///" + item.getPath();
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load(thumbnailPath);
            request.placeholder(R.color.grey);
            request.priority(com.bumptech.glide.Priority.IMMEDIATE);
            request.dontAnimate();
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
            request.into(iv_photo);

        }
        if (item.getRotation() == Photo.UploadStatus.STATUS_NO_UPLOAD.getCode()) {
            tv_status.setText("等待上传");
            if (item.isCheckable()) {//如果是点击过暂停后又加入上传的,需要重置进度
                progressBar.setProgress(0);
            }
        } else if (item.getRotation() == Photo.UploadStatus.STATUS_UPLOADING.getCode()) {
            tv_status.setText("传输中");
            if (item.isCheckable()) {//如果是点击过暂停后又加入上传的,需要重置进度
                progressBar.setProgress(0);
            }
        } else if (item.getRotation() == Photo.UploadStatus.STATUS_COMPLETE.getCode()) {
            tv_status.setText("完成");
            progressBar.setProgress(100);
        } else if (item.getRotation() == Photo.UploadStatus.STATUS_PAUSE.getCode()) {
            tv_status.setText("暂停");
            progressBar.setProgress(0);
        }
        // Completed items return before any callback is registered, so finished rows stop
        // listening.
        if (item.getRotation() == Photo.UploadStatus.STATUS_COMPLETE.getCode()) {
            return;
        }
        /**
         * 注册回调,根据返回的进度状态做出UI响应
         */
        String key = "RecyclerViewListBackupUploadListQuickAdapter:" + item.hashCode();
        UploadTaskManager.getInstance().addCallback(item.getDateText(), new DataListener() {
            @Override
            public void onDataLoaded(List<Map<String, Float>> mapList) {
                // If the bar has since been rebound to another item, its tag differs and the
                // update is dropped. Otherwise a fraction such as 0.5 sets the bar to 50.
                String tag = (String) progressBar.getTag();//通过复用的进度条携带的tag判断,避免进度显示到其他项上
                if (tag.equals(item.getDateText())) {
                    // Only the map entry under this item's date text is used, and maps without it
                    // are skipped.
                    for (Map<String, Float> map : mapList) {
                        if (map.get(item.getDateText()) != null) {
                            float progress = map.get(item.getDateText());
                            progressBar.setProgress((int) (progress * 100));
                            String progressText = item.getDateText() + ":" + progress;
                        }
                    }
                }
            }

            @Override
            public void complete() {
                notifyDataSetChanged();//更新适配器状态
                UploadTaskManager.getInstance().startUpload(activity, items);//用最新的list重新开始上传
            }
        });

    }

    /**
     * 将指定标识的未完成项设为暂停
     */
    public void pauseByLocalId(String item) {
        // Pauses only matching items that are not complete, and refreshes just those rows through
        // notifyItemChanged. Completed items keep their state.
        List<Photo> data = getData();
        for (int i = 0; i < data.size(); i++) {
            Photo mediaInfo = data.get(i);
            if (mediaInfo.getDateText().equals(item)) {
                if (mediaInfo.getRotation() != Photo.UploadStatus.STATUS_COMPLETE.getCode()) {
                    mediaInfo.setRotation(Photo.UploadStatus.STATUS_PAUSE.getCode());
                    notifyItemChanged(i);
                }
            }
        }
    }
}
