/*
 * Prepares the fragment's comment input for replying to a post. It hides the bottom bar and shows
 * the input menu with the keyboard and no emoji panel. It then leaves on the fragment the target
 * post, a cleared reply user and a callback that appends the sent comment to this post's list.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;

import java.util.List;

class ReplyInputClickListener implements View.OnClickListener {
                final FeedBinder parent;
                final Post post;
                final List comments;

                ReplyInputClickListener(FeedBinder parent, Post post, List comments) {
                    this.parent = parent;
                    this.post = post;
                    this.comments = comments;
                }

                public void onClick(View v) {
                    parent.fragment.bottomBar.setVisibility(View.GONE);
                    parent.fragment.myInputMenu.setVisibility(View.VISIBLE);
                    parent.fragment.chatInputMenu.showEmojicon(false);
                    ((MyCommentPrimaryMenu) parent.fragment.chatInputMenu.getChatPrimaryMenu()).showNormalFaceImage();
                    ((MyCommentPrimaryMenu) parent.fragment.chatInputMenu.getChatPrimaryMenu()).showKeyboard();
                    ((MyCommentPrimaryMenu) parent.fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().requestFocus();

                    parent.fragment.commentTargetId = post.getId();
                    ((MyCommentPrimaryMenu) parent.fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().setHint("");
                    parent.fragment.commentTargetId = post.getId();
                    // Clearing the comment user id and storing a new callback replaces whatever an
                    // earlier reply tap left on the fragment.
                    parent.fragment.commentUserId = null;
                    parent.fragment.commentCallback = new CommentSendCallback(this);
                }
            }
