/*
 * Holds what the share runnable needs and, on click, posts that runnable to the activity's UI
 * thread. Because clicks arrive on that thread, the runnable runs at once.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.TextView;

import com.easemob.easeui.bean.entity.Post;

class ShowPostImageClickListener implements View.OnClickListener {
            final FeedBinder parent;
            final Post post;
            /**
             * The text view that the share result callback writes the count into.
             */
            final TextView countView;
            final String imageUrl;

            ShowPostImageClickListener(FeedBinder parent, Post post, TextView countView, String imageUrl) {
                this.parent = parent;
                this.post = post;
                this.countView = countView;
                this.imageUrl = imageUrl;
            }

            public void onClick(View v) {
                parent.fragment.getActivity().runOnUiThread(new LoadPostImageRunnable(this));
            }

        }
