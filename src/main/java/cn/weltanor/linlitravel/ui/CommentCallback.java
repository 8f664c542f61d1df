/*
 * Applies a newly saved comment to its row: appends it to the comment list captured by the
 * CommentClickListener, stores that list back on the post, and refreshes the whole feed adapter.
 */
package cn.weltanor.linlitravel.ui;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.CommentsBbs;

class CommentCallback implements EMValueCallBack<CommentsBbs> {
    final CommentClickListener listener;

    CommentCallback(CommentClickListener commentClickListener) {
        listener = commentClickListener;
    }

    @Override
    public void onSuccess(CommentsBbs commentsBbs) {
        listener.comments.add(commentsBbs);
        listener.post.setCommentsBbsList(listener.comments);
        listener.adapter.fragment.postAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(int i, String s) {
    }
}
