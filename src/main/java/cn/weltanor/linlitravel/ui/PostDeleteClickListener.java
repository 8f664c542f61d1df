/*
 * On click, asks the fragment to show its delete confirmation for the captured post's id. The
 * listener itself deletes nothing.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class PostDeleteClickListener implements View.OnClickListener {
            final FeedBinder parent;
            final Post post;

            PostDeleteClickListener(FeedBinder parent, Post post) {
                this.parent = parent;
                this.post = post;
            }

            public void onClick(View v) {
                parent.fragment.showDeleteConfirm(post.getId());
            }
        }
