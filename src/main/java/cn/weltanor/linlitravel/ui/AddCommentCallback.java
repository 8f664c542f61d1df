/*
 * Appends the comment returned after a successful add to the shared comments list of the
 * originating CommentActionListener, stores that list back on the post, and redraws the feed
 * adapter; an error changes nothing.
 */
package cn.weltanor.linlitravel.ui;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.CommentsBbs;

class AddCommentCallback implements EMValueCallBack<CommentsBbs> {
    final CommentActionListener listener;

    AddCommentCallback(CommentActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(CommentsBbs value) {
        // This is the same list object that DeleteCommentCallback later removes from.
        listener.comments.add(value);
        listener.post.setCommentsBbsList(listener.comments);
        listener.binder.fragment.postAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int error, String errorMsg) {

    }
}
