/*
 * Opens the personal detail screen of whoever gave a praise, when that person's avatar in the
 * praise list is tapped.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;

import cn.weltanor.linlitravel.widget.PraiseListView;

import com.easemob.easeui.bean.entity.PraiseBbs;

import java.util.List;

class PraiseAvatarClickListener implements PraiseListView.PraiseItemClickListener {
                final FeedBinder parent;
                final List praises;

                PraiseAvatarClickListener(FeedBinder parent, List praises) {
                    this.parent = parent;
                    this.praises = praises;
                }

                /**
                 * The tapped position indexes the praise list captured at bind time. Each element
                 * must be a PraiseBbs, and a position outside the list throws.
                 */
                public void onClick(int pos) {
                    PraiseBbs praiseBbs = (PraiseBbs) praises.get(pos);
                    Intent intent = new Intent(parent.fragment.getActivity(), PersonalDetailActivity.class);
                    intent.putExtra("userId", praiseBbs.getUsrId());
                    parent.fragment.startActivity(intent);
                }
            }
