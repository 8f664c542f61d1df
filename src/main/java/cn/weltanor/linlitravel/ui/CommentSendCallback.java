/*
 * Receives a newly sent comment, appends it to the captured comment list and refreshes the feed
 * adapter so the comment shows up.
 */
package cn.weltanor.linlitravel.ui;

import com.easemob.EMValueCallBack;
import com.easemob.easeui.bean.entity.CommentsBbs;

class CommentSendCallback implements EMValueCallBack<CommentsBbs> {
                final ReplyInputClickListener parent;

                CommentSendCallback(ReplyInputClickListener parent) {
                    this.parent = parent;
                }

                public void onSuccess(CommentsBbs value) {
                    parent.comments.add(value);
                    // The list is set back on the post so the post holds the list that now
                    // includes the new comment.
                    parent.post.setCommentsBbsList(parent.comments);
                    parent.parent.fragment.postAdapter.notifyDataSetChanged();
                }

                public void onError(int error, String errorMsg) {
                }
            }
