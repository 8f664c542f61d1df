/*
 * Shows a photo grid for picking images. Position 0 is always a camera tile, and every other
 * position is a thumbnail with a selection button. Each row is inflated anew, and thumbnails load
 * asynchronously through BitmapCache, guarded by the ImageView tag. Tapping the thumbnail or its
 * toggle opens PhotoActivity for that file. The choose button adds the photo to or removes it from
 * the static PhotoDecoder.selectedPhotos, capped at PhotoSelection.maxCount, and then asks
 * SelectActivity to refresh its submit button.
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
import cn.weltanor.linlitravel.modules.fabu.activity.PhotoActivity;
import cn.weltanor.linlitravel.modules.fabu.activity.SelectActivity;
import cn.weltanor.linlitravel.modules.fabu.util.BitmapCache;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoDecoder;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoSelection;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
    final String tag = PhotoAdapter.class.getSimpleName();
    private Context context;
    /**
     * Holds one entry per grid cell, including index 0, which is covered by the camera tile and
     * never drawn as a photo.
     */
    private ArrayList<PhotoItem> images;
    /**
     * Used only to set each row's initial checked look; clicks edit PhotoDecoder.selectedPhotos
     * instead.
     */
    private ArrayList<PhotoItem> selectedImages;
    private DisplayMetrics metrics;
    BitmapCache bitmapCache;
    /**
     * Applies a loaded bitmap only if the path in params[0] still matches the ImageView's tag; a
     * bitmap for any other path is dropped.
     */
    BitmapCache.ThumbCallback bitmapListener = new BitmapCache.ThumbCallback() {
        @Override
        public void onLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String path = (String) params[0];
                // 通过此方法来防止图片错位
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

    public PhotoAdapter(Context c, ArrayList<PhotoItem> images, ArrayList<PhotoItem> selected) {
        context = c;
        bitmapCache = new BitmapCache();
        this.images = images;
        this.selectedImages = selected;
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int postion, View v, ViewGroup parent) {
        View view;
        PhotoHolder holder;
        final PhotoItem item;
        // The camera tile returns early and tags itself "camera" under tag_second. Photo rows
        // carry "photo" there and their holder under tag_first, so code reading tag_second can
        // tell the two kinds apart.
        if (postion == 0) {
            view = LayoutInflater.from(context).inflate(R.layout.list_item_camera, parent, false);
            view.setBackgroundResource(R.drawable.camera);
            view.setTag(R.id.tag_second, "camera");
            return view;
        } else {
            item = images.get(postion);

            // convertView is ignored, so every call inflates a new layout and builds a new holder.
            holder = new PhotoHolder();
            view = LayoutInflater.from(context).inflate(R.layout.photo_item, parent, false);
            holder.imageView = (ImageView) view.findViewById(R.id.image_view);
            holder.toggleButton = (ToggleButton) view.findViewById(R.id.toggle_button);
            holder.chooseButton = (Button) view.findViewById(R.id.choosedbt);
            view.setTag(R.id.tag_first, holder);
            view.setTag(R.id.tag_second, "photo");
        }

        System.out.println("位置：" + postion);

        // A path containing "camera_default" marks an entry without a real image, which gets the
        // no-pictures drawable instead of a thumbnail.
        String filePath = "camera_default";
        if (images != null && images.size() > postion)
            filePath = images.get(postion).path;

        if (filePath.contains("camera_default")) {
            holder.imageView.setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            holder.imageView.setTag(item.path);
            bitmapCache.display(holder.imageView, item.name, item.path, bitmapListener);
        }

        //为图片注册一个监听器
        holder.toggleButton.setTag(postion);
        holder.chooseButton.setTag(postion);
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
        holder.chooseButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // At the cap, the tap first clears this row's check look and then tries to remove
                // the photo. For example, with maxCount 3 and three photos chosen, tapping one of
                // them removes it and refreshes the submit button. Tapping a fourth photo removes
                // nothing and shows a toast.
                if(PhotoDecoder.selectedPhotos.size() >= PhotoSelection.maxCount){
                    holder.toggleButton.setChecked(false);
                    holder.toggleButton.setVisibility(View.GONE);
                    holder.chooseButton.setBackgroundResource(R.drawable.checkbox_normal);

                    boolean isUnSelected = unselectImage(images.get(postion));
                    if (!isUnSelected) {
                        Toast.makeText(context, R.string.only_choose_num, Toast.LENGTH_SHORT).show();
                    } else {
                        SelectActivity.updateSubmitButton();
                    }

                }else {
                    // Below the cap, the toggle's checked state decides the direction: checked
                    // removes the photo, unchecked adds it. The toggle's visibility follows the
                    // new state.
                    if (holder.toggleButton.isChecked()) {
                        holder.chooseButton.setBackgroundResource(R.drawable.checkbox_normal);
                        PhotoDecoder.selectedPhotos.remove(images.get(postion));
                        holder.toggleButton.setChecked(false);
                        holder.toggleButton.setVisibility(View.GONE);



                    } else {

                        holder.chooseButton.setBackgroundResource(R.drawable.plugin_camera_choosed);
                        PhotoDecoder.selectedPhotos.add(images.get(postion));
                        holder.toggleButton.setChecked(true);
                        holder.toggleButton.setVisibility(View.VISIBLE);
                    }
                    // Runs after both an add and a remove, so the submit button reflects the new
                    // count.
                    SelectActivity.updateSubmitButton();
                }


            }

        });

        // Restores the checked look from the selected list each time a row is built.
        if (selectedImages.contains(images.get(postion))) {
            holder.toggleButton.setChecked(true);
            holder.chooseButton.setBackgroundResource(R.drawable.plugin_camera_choosed);
        } else {
            holder.toggleButton.setChecked(false);
            holder.chooseButton.setBackgroundResource(R.drawable.checkbox_normal);
        }

        return view;
    }

    private class PhotoHolder {
        public ImageView imageView;
        public ToggleButton toggleButton;
        public Button chooseButton;
    }

    /**
     * Removes the photo from the shared selection if present and returns whether it was there;
     * matching uses equals.
     */
    private boolean unselectImage(PhotoItem photo) {
        if (PhotoDecoder.selectedPhotos.contains(photo)) {
            PhotoDecoder.selectedPhotos.remove(photo);
            return true;
        }
        return false;
    }
}
