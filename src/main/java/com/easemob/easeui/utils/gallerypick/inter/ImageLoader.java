package com.easemob.easeui.utils.gallerypick.inter;

import android.app.Activity;
import android.content.Context;

import com.easemob.easeui.utils.gallerypick.widget.GalleryImageView;

/**
 * Loads the picker's thumbnails with the app's image library.
 */
public interface ImageLoader {
    void displayImage(Activity activity, Context context, String path, GalleryImageView galleryImageView, int width, int height);

    void clearMemoryCache();
}
