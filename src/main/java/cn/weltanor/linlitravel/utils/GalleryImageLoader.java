/*
 * Gallery picker image loader backed by Glide: it loads the given path into the view with a grey
 * placeholder and no animation. The width and height arguments are not used, and clearMemoryCache
 * has an empty body.
 */
package cn.weltanor.linlitravel.utils;

import android.app.Activity;
import android.content.Context;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.utils.gallerypick.inter.ImageLoader;
import com.easemob.easeui.utils.gallerypick.widget.GalleryImageView;

public class GalleryImageLoader implements ImageLoader{

	@Override
	public void displayImage(Activity activity, Context context, String path,
			GalleryImageView galleryImageView, int width, int height) {
		com.bumptech.glide.DrawableTypeRequest requestBuilder = com.bumptech.glide.Glide.with(context).load(path);
		requestBuilder.placeholder(R.color.grey_background);
		requestBuilder.dontAnimate();
		requestBuilder.into(galleryImageView);
	}

	@Override
	public void clearMemoryCache() {
	}
}
