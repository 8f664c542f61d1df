/*
 * Starts a praise toggle for a post. A click disables the layout and asks the fragment to toggle
 * the praise. The result callback then updates the icon, the count and the layout through the
 * views held here.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.bean.entity.Post;

class PraiseClickListener implements View.OnClickListener {
                final FeedBinder parent;
                final LinearLayout layout;
                final Post post;
                final ImageView zanIcon;
                final TextView praiseCountView;

                PraiseClickListener(FeedBinder parent, LinearLayout layout, Post post, ImageView zanIcon, TextView praiseCount) {
                    this.parent = parent;
                    this.layout = layout;
                    this.post = post;
                    this.zanIcon = zanIcon;
                    this.praiseCountView = praiseCount;
                }

                public void onClick(View v) {
                    // Disabling the layout first blocks repeat taps until the callback re-enables
                    // it, on success or on error.
                    layout.setEnabled(false);
                    OnRoadFluentLatestFragment.toggleZan(post.getId(), new PraiseResultCallback(this));
                }
            }
