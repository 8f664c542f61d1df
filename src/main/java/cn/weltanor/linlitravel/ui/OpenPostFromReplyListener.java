/*
 * Opens the captured post through the fragment's showPost when the reply view it is attached to is
 * clicked, ignoring the view itself.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class OpenPostFromReplyListener implements View.OnClickListener {
            final FeedBinder parent;
            final Post post;

            OpenPostFromReplyListener(FeedBinder parent, Post post) {
                this.parent = parent;
                this.post = post;
            }

            public void onClick(View v) {
                parent.fragment.showPost(post);
            }
        }
