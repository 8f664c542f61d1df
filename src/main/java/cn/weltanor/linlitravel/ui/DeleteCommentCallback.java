/*
 * Applies the result of deleting a comment. Only when the result reports success is the comment
 * removed from the shared list of the originating CommentActionListener, the list set back on the
 * post, and the feed adapter refreshed. An unsuccessful result or an error leaves the list
 * unchanged.
 */
package cn.weltanor.linlitravel.ui;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.dto.onroad.DeleteCommentResult;

class DeleteCommentCallback implements EMValueCallBack<DeleteCommentResult> {
    final DeleteCommentClickListener clickListener;

    DeleteCommentCallback(DeleteCommentClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSuccess(DeleteCommentResult value) {
        if (value.isSuccess()) {
            clickListener.listener.comments.remove(clickListener.bbs);
            clickListener.listener.post.setCommentsBbsList(clickListener.listener.comments);
            clickListener.listener.binder.fragment.postAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int error, String errorMsg) {

    }
}
