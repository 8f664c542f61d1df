/*
 * Uploads a post's pictures one at a time. uploadPictures takes paths[index] and compresses it on
 * a new thread through Glide into a 500x500 bitmap. The bitmap is saved as JPEG under picturesDir
 * with the same file name, and an UploadStepCallback then sends that copy to the server. index,
 * failCount and uploadedPaths persist across the chain and UploadResultCallback advances them, so
 * one instance serves one upload run.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.graphics.Bitmap;

import cn.weltanor.linlitravel.YouYibilingApplication;

import com.easemob.EMCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PostImageUploader {

    int index = 0;
    int failCount = 0;
    final List<String> uploadedPaths = new ArrayList<>();

    public void uploadPictures(final Context context, final String category, final List<String> paths, final String postId) {
        // paths must be non-empty with index in range, or get() throws.
        String filePath = paths.get(index);
        String fileName = new File(filePath).getName();

        // Pictures with the same file name in different folders map to the same cached path.
        final String cachedPath = YouYibilingApplication.picturesDir + "/" + fileName;
        uploadImageFile(context, filePath, cachedPath, new UploadStepCallback(this, uploadedPaths, cachedPath, cachedPath, fileName, category, paths, context,postId));
    }

    private void uploadImageFile(final Context context, final String imagePath, final String cachedPath, final EMCallBack callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 压缩图片
                    com.bumptech.glide.Glide glide = null;
                    // with is static, so the call resolves on the class. get() blocks until
                    // loading finishes, which is why this runs off the calling thread.
                    Bitmap bitmap = (Bitmap) glide.with(context).load(imagePath).asBitmap().into(500, 500).get();
                    BitmapUtils.saveBitmapToFile(bitmap, cachedPath);
                    callback.onSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Callbacks run on this worker thread. UploadStepCallback.onError does
                    // nothing, so a compression failure ends the chain.
                    callback.onError(0, e.getMessage());
                }
            }
        }).start();
    }
}
