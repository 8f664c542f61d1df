/*
 * Shows a grid of photos to pick from, reusing row views through a holder kept in each view's tag.
 * Every position is a photo. Thumbnails load asynchronously through BitmapCache and are applied
 * only while the ImageView's tag still holds their path. Tapping the thumbnail or its toggle opens
 * PhotoActivity for that file. The choose button adds the photo to or removes it from the static
 * PhotoDecoder.selectedPhotos, up to PhotoSelection.maxCount, and then calls
 * FolderPhotosActivity.refreshSelection. Each bind rewrites the tag, listeners, checked state and
 * toggle visibility, so nothing carries over from the row a recycled view showed before.
 */
package cn.weltanor.linlitravel.recycler.photo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ToggleButton;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.fabu.activity.FolderPhotosActivity;
import cn.weltanor.linlitravel.modules.fabu.activity.PhotoActivity;
import cn.weltanor.linlitravel.modules.fabu.util.BitmapCache;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoDecoder;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;

import java.util.ArrayList;

public class ReusablePhotoAdapter extends BaseAdapter {
    final String tag = ReusablePhotoAdapter.class.getSimpleName();
    private Context context;
    private ArrayList<PhotoItem> images;
    /**
     * Decides only the checked look set on each bind; clicks change PhotoDecoder.selectedPhotos.
     */
    private ArrayList<PhotoItem> selectedImages;
    private DisplayMetrics metrics;
    BitmapCache bitmapCache;

    /**
     * A recycled row gets a new tag before its old load finishes, so the path check drops that
     * stale bitmap instead of showing it in the wrong cell.
     */
    BitmapCache.ThumbCallback bitmapListener = new BitmapCache.ThumbCallback() {
        @Override
        public void onLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String path = (String) params[0];
                if (path != null && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    String logTag = tag;
                }
            } else {
                String logTag = tag;
            }
        }
    };

    public ReusablePhotoAdapter(Context context, ArrayList<PhotoItem> imageList, ArrayList<PhotoItem> selectedList) {
        this.context = context;
        this.bitmapCache = new BitmapCache();
        this.images = imageList;
        this.selectedImages = selectedList;
        this.metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        return this.images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PhotoItem item = images.get(position);
        ReusableHolder holder;
        // A fresh view stores its holder as its plain tag, and a recycled view hands it back, so
        // nothing else may set that tag on these views.
        if (convertView == null) {
            holder = new ReusableHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            holder.chooseButton = (Button) convertView.findViewById(R.id.choosedbt);
            convertView.setTag(holder);
        } else {
            holder = (ReusableHolder) convertView.getTag();
        }
        System.out.println("位置：" + position);

        String filePath = "camera_default";
        if (images != null && images.size() > position)
            filePath = images.get(position).path;

        // Clearing the tag for a placeholder entry makes any pending bitmap for the view's earlier
        // path fail the path check.
        if (filePath.contains("camera_default")) {
            holder.imageView.setTag(null);
            holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            holder.imageView.setTag(item.path);
            bitmapCache.display(holder.imageView, item.name, item.path, bitmapListener);
        }
        //为图片注册一个监听器
        holder.toggleButton.setTag(position);
        holder.chooseButton.setTag(position);
        // Listeners are replaced on every bind, because a recycled view would otherwise keep
        // handlers tied to the item it showed before.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("filePath", item.path);
                context.startActivity(intent);

            }
        });
        holder.toggleButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PhotoActivity.class);
                intent.putExtra("filePath", item.path);
                context.startActivity(intent);
            }
        });
        // holder is assigned in two branches, so it is not effectively final; this copy lets the
        // anonymous listener capture it.
        final ReusableHolder finalHolder = holder;
        holder.chooseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the cap, the tap clears this row's check look and tries to remove the photo.
                // If the photo was one of those chosen, the removal succeeds and the selection
                // view refreshes; otherwise a toast reports the limit. For example, with maxCount
                // 2 and two photos chosen, tapping a third photo only shows the toast.
                if (PhotoDecoder.selectedPhotos.size() >= PhotoSelection.maxCount) {
                    finalHolder.toggleButton.setChecked(false);
                    finalHolder.toggleButton.setVisibility(View.GONE);
                    finalHolder.chooseButton.setBackgroundResource(R.drawable.checkbox_normal);

                    boolean isUnSelected = unselectImage(images.get(position));
                    if (!isUnSelected) {
                        Toast.makeText(context, "超出可选图片张数", Toast.LENGTH_SHORT).show();
                    } else {
                        FolderPhotosActivity.refreshSelection();
                    }
                } else {
                    // Below the cap, the toggle's checked state chooses the direction: checked
                    // removes the photo, unchecked adds it. The button background and the toggle's
                    // visibility follow.
                    if (finalHolder.toggleButton.isChecked()) {
                        finalHolder.chooseButton.setBackgroundResource(R.drawable.checkbox_normal);
                        PhotoDecoder.selectedPhotos.remove(images.get(position));
                        finalHolder.toggleButton.setChecked(false);
                        finalHolder.toggleButton.setVisibility(View.GONE);
                    } else {
                        finalHolder.chooseButton.setBackgroundResource(R.drawable.plugin_camera_choosed);
                        PhotoDecoder.selectedPhotos.add(images.get(position));
                        finalHolder.toggleButton.setChecked(true);
                        finalHolder.toggleButton.setVisibility(View.VISIBLE);
                    }
                    FolderPhotosActivity.refreshSelection();
                }
            }

        });

        // Visibility is set here along with the checked state, so a reused view cannot keep the
        // toggle shown for a photo that is not chosen.
        if (selectedImages.contains(images.get(position))) {
            holder.toggleButton.setChecked(true);
            holder.toggleButton.setVisibility(View.VISIBLE);
            holder.chooseButton.setBackgroundResource(R.drawable.plugin_camera_choosed);
        } else {
            holder.toggleButton.setChecked(false);
            holder.toggleButton.setVisibility(View.GONE);
            holder.chooseButton.setBackgroundResource(R.drawable.checkbox_normal);
        }

        return convertView;
    }

    private class ReusableHolder {
        public ImageView imageView;
        public ToggleButton toggleButton;
        public Button chooseButton;
    }

    /**
     * Removes the photo from the shared selection if present and reports whether it was there.
     */
    private boolean unselectImage(PhotoItem photo) {
        if (PhotoDecoder.selectedPhotos.contains(photo)) {
            PhotoDecoder.selectedPhotos.remove(photo);
            return true;
        }
        return false;
    }
}
