/*
 * Acts as the positive button of the delete-comment dialog: it dismisses the dialog, then asks the
 * fragment to delete the comment by its id, passing a DeleteCommentCallback that updates the
 * shared list.
 */
package cn.weltanor.linlitravel.ui;

import android.content.DialogInterface;

import com.easemob.easeui.bean.entity.CommentsBbs;

class DeleteCommentClickListener implements DialogInterface.OnClickListener {
    final CommentActionListener listener;
    final CommentsBbs bbs;

    DeleteCommentClickListener(CommentActionListener listener, CommentsBbs bbs) {
        this.listener = listener;
        this.bbs = bbs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        listener.binder.fragment.deleteComment(bbs.getId(), new DeleteCommentCallback(this));
    }
}
