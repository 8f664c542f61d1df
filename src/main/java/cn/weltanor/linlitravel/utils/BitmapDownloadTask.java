/*
 * Downloads one image URL to a bitmap, saves it as a JPEG in the app's pictures directory, asks
 * the media scanner to index it, and reports the result through DownloadCallback. run() drives the
 * whole path: it loads the image synchronously, calls saveBitmap, then picks onSuccess or
 * onFailure. saveBitmap and run share the fileName and imageFile fields, so a task object serves
 * one download.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import cn.weltanor.linlitravel.YouYibilingApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A Runnable so the blocking image load can be handed to a worker thread; the callback fires on
 * whatever thread runs it.
 */
public class BitmapDownloadTask implements Runnable {

    private String imageUrl; // 图片URL地址
    private Context context;
    private DownloadCallback callback;

    public BitmapDownloadTask(Context context, String imageUrl, DownloadCallback callback) {
        this.imageUrl = imageUrl;
        this.callback = callback;
        this.context = context;
    }

    /**
     * Set by saveBitmap and read in run's finally block to build the local path passed to
     * onSuccess.
     */
    String fileName = "";
    private File imageFile ;
    public void saveBitmap(Context context, Bitmap bm) {
        FileOutputStream fos = null;
        // The name is the current time in milliseconds, so two saves in the same millisecond would
        // target the same file.
        fileName = System.currentTimeMillis() + ".jpg";
        imageFile = new File(YouYibilingApplication.picturesDir, fileName);
        try {
            fos = new FileOutputStream(imageFile);
            // 以 JPEG 格式、质量 100 保存
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Exceptions are only printed, so a failed write still reaches the media scan
            // broadcast below.
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fos != null)
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        //发广播通知媒体库扫描新文件
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(imageFile.getPath()))));
    }

    @Override
    public void run() {
        // Kept outside the try so the finally block can tell whether a bitmap was obtained.
        Bitmap bitmap = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide 3's original-size marker, and get() blocks
            // until the bitmap is ready or the load fails.
            bitmap = (Bitmap) com.bumptech.glide.Glide.with(context)
                    .load(imageUrl)
                    .asBitmap()
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get(); // 同步加载图片
            if(bitmap != null) {
                saveBitmap(context, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Success needs both a decoded bitmap and a file that exists on disk; anything else,
            // including an exception, reports onFailure.
            if(bitmap != null && imageFile.exists()) {
                callback.onSuccess(bitmap, YouYibilingApplication.picturesDir+"/"+ fileName);
            } else {
                callback.onFailure();
            }
        }
    }

    public interface DownloadCallback {
        void onSuccess(Bitmap bitmap, String localPath);

        void onFailure();
    }
}
