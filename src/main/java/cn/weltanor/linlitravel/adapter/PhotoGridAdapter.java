/*
 * Fills a grid with a post's pictures. When the list holds exactly one picture whose width and
 * height are both known, the cell uses a single-image layout sized by OnRoadFragment.calcImageSize
 * and loads the middle-size image. Otherwise each cell uses the regular layout and loads a
 * small-size image. The holder is stored under a different tag key for each layout, and getView
 * reads it back using the same test it used when inflating.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFragment;

import com.easemob.easeui.bean.entity.PostPicture;

import java.util.List;

/**
 * 动态图片适配器
 */
public class PhotoGridAdapter extends BaseAdapter {

    private Context context;
    private List<PostPicture> pictures;
    private DisplayMetrics metrics;

    public PhotoGridAdapter(Context context, List<PostPicture> pictures) {
        this.context = context;
        this.pictures = pictures;
        // The next statement casts the context to Activity to read the display, so passing a
        // context that is not an Activity throws ClassCastException.
        metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder = null;
        PostPicture imageItem = pictures.get(position);

        String imagePath = imageItem.getPhoUrl();

        if (convertView == null) {
            holder = new ImageViewHolder();
            // This is the single-layout test. For example, one picture with no height falls
            // through to the regular layout.
            if (this.pictures != null && this.pictures.size() == 1 &&
                    imageItem.getWidth() != null && imageItem.getHeight() != null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.photo_fresco_item_single, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
                convertView.setTag(R.id.tag_first,holder);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.photo_fresco_item, parent, false);
                holder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
                convertView.setTag(R.id.tag_second,holder);
            }
        } else {
            // Repeats the inflate test so the holder is fetched under the tag key it was stored
            // with.
            if (this.pictures != null && this.pictures.size() == 1 && imageItem.getWidth() != null && imageItem.getHeight() != null) {
                holder = (ImageViewHolder) convertView.getTag(R.id.tag_first);
            }else {
                holder = (ImageViewHolder) convertView.getTag(R.id.tag_second);
            }
        }
        if (this.pictures != null && this.pictures.size() == 1 && imageItem.getWidth() != null && imageItem.getHeight() != null) {
            // The returned array is applied as the width at [0] and the height at [1], on the
            // image's RelativeLayout params, before the load starts.
            int[] reSize = OnRoadFragment.calcImageSize(this.context, imageItem.getWidth().intValue(), imageItem.getHeight().intValue());
            // This cast requires image_view in the single layout to sit inside a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            params.width = reSize[0];
            params.height = reSize[1];
            holder.imageView.setLayoutParams(params);
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load("http://www.app-server.example:8090//middle/" + imagePath);
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.fitCenter();
            request.into(holder.imageView);
        } else {
            // Grid cells load the small-size image without animation and cache it on disk.
            com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load("http://www.app-server.example:8090//small/" + imagePath);
            request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
            request.dontAnimate();
            request.into(holder.imageView);
        }
        return convertView;
    }

    private class ImageViewHolder {
        ImageView imageView;
    }
}
