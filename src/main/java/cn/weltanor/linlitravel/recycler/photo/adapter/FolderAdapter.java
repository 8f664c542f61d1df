/*
 * Lists the photo folders held in the static SelectActivity.folders, showing each folder's first
 * photo as a thumbnail along with its name and photo count. Thumbnails load asynchronously through
 * BitmapCache, guarded by the image path stored in the view's tag. Tapping a thumbnail hands that
 * folder's photos to FolderPhotosActivity, opens that activity and marks the row as chosen.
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
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.fabu.activity.FolderPhotosActivity;
import cn.weltanor.linlitravel.modules.fabu.activity.SelectActivity;
import cn.weltanor.linlitravel.modules.fabu.util.BitmapCache;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;

import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private DisplayMetrics metrics;
    private Intent intent;
    BitmapCache bitmapCache = new BitmapCache();
    final String tag = FolderAdapter.class.getSimpleName();
    /**
     * Sets the bitmap only when the path in params[0] still equals the ImageView's tag. A rebound
     * row has a different tag or a null one, so a late bitmap is ignored.
     */
    BitmapCache.ThumbCallback bitmapListener = new BitmapCache.ThumbCallback() {
        @Override
        public void onLoaded(ImageView imageView, Bitmap bitmap, Object... params) {
            if (imageView != null && bitmap != null) {
                String path = (String) params[0];
                if(path!=null && path.equals(imageView.getTag())) {
                    imageView.setImageBitmap(bitmap);
                }
                else {
                    String logTag = tag;
                }
            }
            else {
                String logTag = tag;
            }
        }
    };

    /**
     * Holder of the row bound most recently; getView reassigns it on every call.
     */
    FolderHolder holder = null;

    /**
     * Position of the folder tapped last, or -1 before any tap; getView shows the chosen marker
     * only on that row.
     */
    private int chosenPosition = -1;

    public FolderAdapter(Context c) {
        init(c);
    }

    @Override
    public int getCount() {
        // The count reads the static folder list on each call, so the list must be filled before
        // the adapter is shown.
        return SelectActivity.folders.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_folder, null);
            holder = new FolderHolder();
            holder.fileBack = (ImageView) convertView.findViewById(R.id.file_back);
            holder.image = (ImageView) convertView.findViewById(R.id.file_image);
            holder.chooseBack = (ImageView) convertView.findViewById(R.id.choose_back);
            holder.nameText = (TextView) convertView.findViewById(R.id.name);
            holder.countText = (TextView) convertView.findViewById(R.id.filenum);
            holder.image.setAdjustViewBounds(true);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);

            convertView.setTag(holder);
        } else {
            holder = (FolderHolder) convertView.getTag();
        }
        // The default path marks a folder without photos. When photos is null the marker stays,
        // and the row gets the no-pictures image with a null tag. A non-null photos list must hold
        // at least one item, because its first entry is read.
        String folderPath = "android_hybrid_camera_default";
        if (SelectActivity.folders.get(position).photos != null) {
            folderPath = SelectActivity.folders.get(position).photos.get(0).path;
            holder.nameText.setText(SelectActivity.folders.get(position).name);
            holder.countText.setText(SelectActivity.folders.get(position).count + "");
        }
        if (folderPath.contains("android_hybrid_camera_default")) {
            holder.image.setTag(null);
            holder.image
                    .setImageResource(R.drawable.plugin_camera_no_pictures);
        } else {
            PhotoItem item = SelectActivity.folders.get(position).photos.get(0);
            holder.image.setTag(item.path);
            bitmapCache.display(holder.image, item.name, item.path, bitmapListener);
        }

        // Set on every bind, so a reused row does not keep the marker of the row it showed before.
        holder.chooseBack.setVisibility(position == chosenPosition ? View.VISIBLE : View.GONE);

        // A new listener is attached on each bind, so the click uses this row's position and
        // marker view.
        holder.image.setOnClickListener(new FolderClickListener(position, intent, holder.chooseBack));

        return convertView;
    }

    /**
     * 初始化上下文、Intent 与屏幕尺寸
     *
     * @param c
     */
    public void init(Context c) {
        // The context must be an Activity, since both its intent and its window manager are read.
        this.context = c;
        intent = ((Activity) context).getIntent();
        metrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);
    }

    private class FolderClickListener implements View.OnClickListener {
        private int position;
        private ImageView thumb;

        public FolderClickListener(int position, Intent intent, ImageView thumb) {
            this.position = position;
            this.thumb = thumb;
        }

        @Override
        public void onClick(View v) {
            // The folder's photo list is cast to ArrayList and handed over through a static field
            // before the activity starts.
            FolderPhotosActivity.selectedPhotos = (ArrayList) SelectActivity.folders.get(position).photos;
            Intent intent = new Intent();
            intent.putExtra("folderName", SelectActivity.folders.get(position).name);
            intent.setClass(context, FolderPhotosActivity.class);
            context.startActivity(intent);
            // Only the tapped row's marker is shown here; other rows follow the new chosenPosition
            // when getView next binds them.
            chosenPosition = position;
            thumb.setVisibility(View.VISIBLE);
        }


    }

    private class FolderHolder {
        public ImageView fileBack;
        public ImageView image;
        public ImageView chooseBack;        //选中图标
        public TextView nameText;       //名字
        public TextView countText;      //张数
    }
}
