package cn.weltanor.linlitravel.widget.comment;

/**
 * The comment actions of one feed item; CommentListView takes it as its CommentActionListener.
 */
public interface CommentItemListener extends CommentActionListener {
}
