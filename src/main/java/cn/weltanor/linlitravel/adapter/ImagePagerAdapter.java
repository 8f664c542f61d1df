/*
 * Backs a ViewPager with one full-size ImageView per image path. The view is created in
 * instantiateItem and removed in destroyItem. An empty path shows a local placeholder, and any
 * other path is loaded by Glide from the server's full-size directory.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import cn.weltanor.linlitravel.R;

import java.util.List;

public class ImagePagerAdapter extends androidx.viewpager.widget.PagerAdapter {

   private Context context;
   private List<String> imagePaths;

   public ImagePagerAdapter(List<String> imagePaths, Context context) {
      this.context = context;
      this.imagePaths = imagePaths;
   }

   @Override
   public void destroyItem(ViewGroup container, int position, Object object) {
      // The object is the ImageView that instantiateItem returned, so it can be removed directly.
      container.removeView((View) object);
   }

   @Override
   public int getCount() {
      return imagePaths.size();
   }

   @Override
   public Object instantiateItem(ViewGroup container, int position) {
      ImageView imageView = new ImageView(context);
      String imagePath = imagePaths.get(position);
      // TextUtils.isEmpty is true for both null and empty strings, so neither reaches the network
      // request.
      if (TextUtils.isEmpty(imagePath)) {
         imageView.setImageResource(R.drawable.bgfaxian);
         imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
      }else {
        com.bumptech.glide.DrawableTypeRequest request = com.bumptech.glide.Glide.with(context).load("http://www.app-server.example:8090//src/" + imagePath);
        request.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
        request.dontAnimate();
        request.error(R.drawable.default_avatar);
        request.into(imageView);
      }

      new ViewPager.LayoutParams();
      imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
      container.addView(imageView);
      return imageView;
   }

   @Override
   public boolean isViewFromObject(View view, Object object) {
      // An identity check is enough, because instantiateItem returns the view itself as the page
      // key.
      return view == object;
   }

}
