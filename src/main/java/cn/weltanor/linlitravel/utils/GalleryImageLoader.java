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
		b.a.a.f_2 requestBuilder = b.a.a.j.b(context).a(path);
		requestBuilder.b_5(R.color.grey_background);
		requestBuilder.d();
		requestBuilder.a(galleryImageView);
	}

	@Override
	public void clearMemoryCache() {
	}
}
