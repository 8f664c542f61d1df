/*
 * Opens the given post through the fragment's showPost when the attached view is clicked. The post
 * is fixed when the listener is created.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class OpenPostClickListener implements View.OnClickListener {
        final FeedBinder parent;
        final Post post;

        OpenPostClickListener(FeedBinder parent, Post post) {
            this.parent = parent;
            this.post = post;
        }

        public void onClick(View v) {
            parent.fragment.showPost(post);
        }
    }
