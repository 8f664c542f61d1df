/*
 * A click hands the post captured at construction to the fragment's showPost, with no check on
 * which view was clicked.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class OpenPostClickListenerAlt implements View.OnClickListener {
        final FeedBinder parent;
        final Post post;

        OpenPostClickListenerAlt(FeedBinder parent, Post post) {
            this.parent = parent;
            this.post = post;
        }

        public void onClick(View v) {
            parent.fragment.showPost(post);
        }
    }
