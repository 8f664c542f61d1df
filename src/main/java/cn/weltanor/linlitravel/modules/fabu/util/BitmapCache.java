/*
 * Caches decoded thumbnails in a map of soft references keyed by path, so the garbage collector
 * may reclaim them when memory runs short. display shows a cached bitmap at once; otherwise it
 * clears the view and starts a ThumbLoadThread. That thread decodes the image off the main thread,
 * stores the result with putCache and posts the callback through handler. loadBitmap is the
 * downscaling decoder the thread falls back to.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache extends Activity {

    /**
     * Entries can be cleared by the garbage collector, so containsKey may be true while get()
     * returns null; display handles that case by reloading.
     */
    private ConcurrentHashMap<String, SoftReference<Bitmap>> cache = new ConcurrentHashMap<String, SoftReference<Bitmap>>();
    public interface ThumbCallback {
        void onLoaded(ImageView view, Bitmap bitmap, Object... params);
    }

    /**
     * Created on the constructing thread, so callbacks posted by ThumbLoadThread run on that
     * thread's looper.
     */
    public Handler handler = new Handler();
    public final String tag = BitmapCache.class.getSimpleName();

    public void putCache(String path, Bitmap bitmap) {
        if (TextUtils.isEmpty(path) || bitmap == null) {
            return;
        }

        cache.put(path, new SoftReference<Bitmap>(bitmap));
    }

    /**
     * 加载已存储到SD卡中的图片
     *
     * @param thumbPath
     *           缩略图路径
     * @param path
     *           图片路径
     */
    public void display(final ImageView view, final String thumbPath,
                        final String path, final ThumbCallback callback) {
        // When both paths are empty the method returns without touching the view, so its previous
        // image stays.
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(path)) {
            return;
        }
        // 若传递了缩略图,则使用缩略图作为key
        boolean useThumb = false;
        String key = null;
        // A thumbnail path takes priority over the full path when both are given.
        if (!TextUtils.isEmpty(thumbPath)) {
            useThumb = true;
            key = thumbPath;
        } else if (!TextUtils.isEmpty(path)) {
            useThumb = false;
            key = path;
        } else {
            return;
        }
        if (cache.containsKey(key)) {
            // The soft reference may have been cleared; a null bitmap falls through to a reload.
            Bitmap bitmap = cache.get(key).get();
            if (bitmap != null) {
                if (callback != null) {
                    // The callback receives the full path as its extra parameter, not the cache
                    // key.
                    callback.onLoaded(view, bitmap, path);
                }
                view.setImageBitmap(bitmap);
                return;
            }
        }

        // Clears the view so a reused view does not keep showing an older image while the new one
        // loads.
        view.setImageBitmap(null);
        // 重新加载图片
        new ThumbLoadThread(this, useThumb, thumbPath, path, key, callback,
                view).start();

    }

    public Bitmap loadBitmap(String path) throws IOException {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(
                new File(path)));
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // This first pass reads only the dimensions; the stream is then closed and reopened for
        // the real decode.
        BitmapFactory.decodeStream(in, null, opts);
        in.close();
        int size = 0;
        int width = 256;
        int height = 256;
        // For example, 1000x700 gives size 2, since 1000>256 and 500>256 but 250 and 175 fit, so
        // inSampleSize is 4 and the result is about 250x175.
        while (opts.outWidth >> size > width || opts.outHeight >> size > height) {
            size++;
        }
        // 再次转成读输入流
        in = new BufferedInputStream(new FileInputStream(new File(path)));
        opts.inSampleSize = (int) Math.pow(2, size);
        opts.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(in, null, opts);
        } finally {
            // The second stream is closed even if decoding throws.
            in.close();
        }
    }
}
