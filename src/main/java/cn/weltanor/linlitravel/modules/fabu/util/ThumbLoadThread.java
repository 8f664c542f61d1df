/*
 * A background thread started by BitmapCache.display. It decodes the thumbnail file at full size
 * when one was given, otherwise the downsampled original through BitmapCache.loadBitmap. Any
 * exception is swallowed, and a null result is replaced by PublicActivity.bimap. The result is
 * then cached under key and the callback is posted to the cache's handler.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.weltanor.linlitravel.ui.PublicActivity;

class ThumbLoadThread extends Thread {

    final BitmapCache cache;
    final boolean useThumb;
    final String thumbPath;
    final String path;
    final String key;
    final BitmapCache.ThumbCallback callback;
    final ImageView view;

    /**
     * Written by run, then read later by the posted ThumbCallbackRunnable.
     */
    Bitmap bitmap;
    ThumbLoadThread(BitmapCache cache, boolean useThumb, String thumbPath, String path,String key, BitmapCache.ThumbCallback callback, ImageView view) {
        this.cache = cache;
        this.useThumb = useThumb;
        this.thumbPath = thumbPath;
        this.path = path;
        this.key = key;
        this.callback = callback;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            if (useThumb) {
                bitmap = BitmapFactory.decodeFile(thumbPath);
                // decodeFile returns null when the thumbnail cannot be decoded, which triggers the
                // fallback to the original file.
                if (bitmap == null) {
                    bitmap = cache.loadBitmap(path);
                }
            } else {
                bitmap = cache.loadBitmap(path);
            }
        } catch (Exception ex) {
        }

        if (bitmap == null) {
            // If this fallback is also null, putCache skips it, but the callback is still posted
            // with a null bitmap.
            bitmap = PublicActivity.bimap;
        }

        cache.putCache(key, bitmap);

        if (callback != null) {
            cache.handler.post(new ThumbCallbackRunnable(this));
        }
    }

}
