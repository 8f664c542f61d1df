/*
 * Carries one picture's state from the compression step to the server call. Once the compressed
 * copy is written, onSuccess records its path in the shared uploadedPaths list. It then calls
 * TravelApiUploader.uploadPostPhoto with the current user's id and an UploadResultCallback that
 * continues the chain. PostImageUploader passes the same cached path as both destPath and
 * filePath.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;

import cn.weltanor.linlitravel.TravelApiUploader;

import com.easemob.EMCallBack;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.List;

class UploadStepCallback implements EMCallBack {

    final PostImageUploader uploader;
    final List uploadedPaths;
    final String destPath;

    final String filePath;
    final String fileName;
    final String category;
    final List paths;
    final Context context;
    final String postId;

    UploadStepCallback(PostImageUploader uploader, List uploadedPaths, String destPath, String filePath, String fileName, String category, List paths, Context context, String postId) {
        this.uploader = uploader;
        this.uploadedPaths = uploadedPaths;
        this.destPath = destPath;
        this.filePath = filePath;
        this.fileName = fileName;
        this.category = category;
        this.paths = paths;
        this.context = context;
        this.postId = postId;
    }

    @Override
    public void onSuccess() {

        // Recorded before the upload so the finishing step in UploadResultCallback can delete the
        // copy.
        uploadedPaths.add(destPath);

        String usrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        TravelApiUploader.uploadPostPhoto(filePath, fileName, usrid, category, new UploadResultCallback(this));

    }

    /**
     * Empty, so a failed compression ends the chain without notice or retry.
     */
    @Override
    public void onError(int i, String s) {

    }

    @Override
    public void onProgress(int i, String s) {

    }
}
