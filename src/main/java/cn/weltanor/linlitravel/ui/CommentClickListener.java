/*
 * Prepares the shared comment input for replying to one post: the activity's bottom bar is hidden,
 * the input menu is shown with keyboard and focus, and the fragment stores this post's id and a
 * CommentCallback for its send handler to use.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;

import java.util.List;

//评论事件
    class CommentClickListener implements View.OnClickListener {
        final OnRoadAdapter adapter;
        final Post post;
        final List comments;

        CommentClickListener(OnRoadAdapter adapter, Post post, List comments) {
            this.adapter = adapter;
            this.post = post;
            this.comments = comments;
        }

        @Override
        public void onClick(View v) {
            adapter.fragment.bottomBar.setVisibility(View.GONE);
            adapter.fragment.inputMenu.setVisibility(View.VISIBLE);
            ((MyCommentPrimaryMenu)adapter.fragment.inputMenu.getChatPrimaryMenu()).showKeyboard();

            ((MyCommentPrimaryMenu)adapter.fragment.inputMenu.getChatPrimaryMenu()).getEditText().requestFocus();

            adapter.fragment.replyPostId = post.getId();

            // Replaces any earlier callback, so only the most recently tapped post receives the
            // saved comment.
            adapter.fragment.commentCallback = new CommentCallback(this);
        }
    }
