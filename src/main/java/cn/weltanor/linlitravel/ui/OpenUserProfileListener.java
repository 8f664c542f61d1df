/*
 * Opens the personal detail screen for the author of the captured post. The author id is read from
 * the post at click time and passed as the "userId" extra.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class OpenUserProfileListener implements View.OnClickListener {
        final FeedBinder parent;
        final Post post;

        OpenUserProfileListener(FeedBinder parent, Post post) {
            this.parent = parent;
            this.post = post;
        }

        public void onClick(View v) {
            Intent intent = new Intent(parent.fragment.getActivity(), PersonalDetailActivity.class);
            intent.putExtra("userId", post.getUsrId());
            parent.fragment.startActivity(intent);
        }
    }
