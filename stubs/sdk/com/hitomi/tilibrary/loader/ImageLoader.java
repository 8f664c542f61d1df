/*
 * Stand-in for the Transferee image viewer (com.hitomi.tilibrary; served by no registry):
 * what the viewer loads its images with.
 */
package com.hitomi.tilibrary.loader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface ImageLoader {

    /** Told once the image has loaded or failed. */
    interface Callback {
        void onFinish();
    }

    void showImage(String url, ImageView imageView, Drawable placeholder, int errorPlaceHolder, Callback callback);
}
