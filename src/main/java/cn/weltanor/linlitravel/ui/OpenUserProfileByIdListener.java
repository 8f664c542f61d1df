/*
 * Opens the personal detail screen for a user id fixed at construction, passed as the "userId"
 * extra. Unlike the post-based profile listener, it needs no post.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.view.View;

class OpenUserProfileByIdListener implements View.OnClickListener {
            final FeedBinder parent;
            final String userId;

            OpenUserProfileByIdListener(FeedBinder parent, String userId) {
                this.parent = parent;
                this.userId = userId;
            }

            public void onClick(View v) {
                Intent intent = new Intent(parent.fragment.getActivity(), PersonalDetailActivity.class);
                intent.putExtra("userId", userId);
                parent.fragment.startActivity(intent);
            }
        }
