/*
 * Opens the post detail screen for the item at a stored adapter position, passing the post as a
 * Serializable extra under "post".
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.easeui.bean.entity.Post;

class OpenPostDetailListener implements View.OnClickListener {
        final FeedBinder parent;
        final int position;

        OpenPostDetailListener(FeedBinder parent, int position) {
            this.parent = parent;
            this.position = position;
        }

        public void onClick(View v) {
            // The post is read from the adapter at click time, so it is whatever item sits at that
            // position then. A position past the end of the list throws.
            Post post = (Post) parent.fragment.postAdapter.getItems().get(position);
            Bundle bundle = new Bundle();
            Intent intent = new Intent(parent.fragment.getActivity(), PostDetailActivity.class);
            bundle.putSerializable("post", post);
            intent.putExtras(bundle);
            parent.fragment.startActivity(intent);
        }
    }
