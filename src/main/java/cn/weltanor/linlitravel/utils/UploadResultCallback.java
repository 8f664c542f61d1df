/*
 * Handles the server's reply to each picture upload and drives the chain. On success it advances
 * the uploader's index and uploads the next path. After the last path it deletes the cached
 * copies, clears paths, posts PressedFlag, shows the publish-success dialog and removes the saved
 * post. On error it counts the failure and retries the same index until failCount reaches 3, when
 * a saved post is marked failed and TimedFlag is posted.
 */
package cn.weltanor.linlitravel.utils;

import cn.weltanor.linlitravel.db.PostDao;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.model.PressedFlag;
import cn.weltanor.linlitravel.model.TimedFlag;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.domain.PostUpPhotoResult;

class UploadResultCallback implements EMValueCallBack<PostUpPhotoResult> {

    final UploadStepCallback stepCallback;

    UploadResultCallback(UploadStepCallback stepCallback) {
        this.stepCallback = stepCallback;
    }

    @Override
    public void onSuccess(PostUpPhotoResult postUpPhotoResult) {
        UploadStepCallback callback = stepCallback;
        // The increment comes before the check. With 3 paths, the third success makes index 3,
        // which is not below 3, so the run finishes.
        callback.uploader.index++;
        if (callback.uploader.index < callback.paths.size()) {
            //继续上传
            callback = stepCallback;
            callback.uploader.uploadPictures(callback.context, callback.category, callback.paths, callback.postId);
        } else {
            //通知上传结束
            for (int i = 0; i < stepCallback.uploadedPaths.size(); i++) {
                // A copy written over the picked file itself (a picture already in picturesDir) is kept.
                if (!stepCallback.paths.contains(stepCallback.uploadedPaths.get(i))) {
                    BitmapUtils.deleteFile((String) stepCallback.uploadedPaths.get(i));
                }
            }

            // This empties the very list the caller passed to uploadPictures.
            stepCallback.paths.clear();

            de.greenrobot.event.EventBus.getDefault().post(new PressedFlag(true));
            DialogUtil2.showPublishSuccess();
            //上传成功后删除数据表中的相关帖子内容
            if (stepCallback.postId != null) {
                YouYibilingDBManager.getInstance().deletePost(stepCallback.postId);
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        UploadStepCallback callback = stepCallback;
        // failCount is not reset on success, so three failures anywhere in the run, not only in a
        // row, stop it.
        callback.uploader.failCount++;
        if (callback.uploader.index < callback.paths.size()) {
            callback = stepCallback;
            if (callback.uploader.failCount >= 3) {
                // With a null postId, the third failure stops the chain with no status update or
                // event, and failCount stays at 3.
                if (callback.postId != null) {
                    //置为发表失败
                    stepCallback.uploader.failCount = 0;
                    YouYibilingDBManager.getInstance().updatePostStatus(stepCallback.postId, PostDao.PostStatus.STATUS_EEROR.getPostStatus());
                    de.greenrobot.event.EventBus.getDefault().post(new TimedFlag(true, null));
                }

            } else {
                callback = stepCallback;
                // Retries the same picture, since index was not advanced.
                callback.uploader.uploadPictures(callback.context, callback.category, callback.paths, callback.postId);
            }
        }
    }

}
