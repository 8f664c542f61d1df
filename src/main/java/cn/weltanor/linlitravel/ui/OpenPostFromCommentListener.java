/*
 * Opens the captured post through the fragment's showPost when the comment view it is attached to
 * is clicked.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class OpenPostFromCommentListener implements View.OnClickListener {
        final FeedBinder parent;
        final Post post;

        OpenPostFromCommentListener(FeedBinder parent, Post post) {
            this.parent = parent;
            this.post = post;
        }

        public void onClick(View v) {
            parent.fragment.showPost(post);
        }
    }
