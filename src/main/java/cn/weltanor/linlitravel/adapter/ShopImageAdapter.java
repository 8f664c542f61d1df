/*
 * Shows one image per row from a PhotoItem's path, loaded by Glide with the activity as its
 * lifecycle owner.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.widget.ImageView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoItem;

import java.util.List;

public class ShopImageAdapter extends BaseRecyclerAdapter<PhotoItem> {
    private Activity activity;

    public ShopImageAdapter(List<PhotoItem> allPhotoList, Activity activity) {
        super(R.layout.item_shop_info_img, allPhotoList);
        this.activity = activity;
    }


    @Override
    protected void convert(ItemViewHolder holder, final PhotoItem data) {
         ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
         String imgPath = data.getPath();
        // The image is center-cropped and cached on disk in both source and transformed forms
        // (DiskCacheStrategy.ALL), with the load_err drawable shown if loading fails.
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(activity).load(imgPath);
        request.centerCrop();
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.error(R.drawable.load_err);
        request.into(imageView);
    }

}
