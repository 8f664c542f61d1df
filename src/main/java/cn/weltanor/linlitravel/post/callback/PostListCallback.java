/*
 * Reports a loaded post list to the caller, or that loading failed.
 */
package cn.weltanor.linlitravel.post.callback;

import com.easemob.easeui.domain.PostListResult;

public interface PostListCallback {
    void onSuccess(PostListResult result);
    void onFailure();
}
