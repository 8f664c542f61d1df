/*
 * Opens the captured post through the fragment's showPost when the button it is attached to is
 * clicked.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class OpenPostFromButtonListener implements View.OnClickListener {
        final FeedBinder parent;
        final Post post;

        OpenPostFromButtonListener(FeedBinder parent, Post post) {
            this.parent = parent;
            this.post = post;
        }

        public void onClick(View v) {
            parent.fragment.showPost(post);
        }
    }
