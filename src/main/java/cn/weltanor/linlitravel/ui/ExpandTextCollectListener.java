/*
 * Handles taps on a post's expandable text. Serial and normal taps open the post through the
 * fragment, and group-activity taps do nothing. A long press opens the copy-and-collect dialog for
 * the visible text.
 */
package cn.weltanor.linlitravel.ui;

import android.view.View;

import cn.weltanor.linlitravel.YouYibilingHelper;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.widget.ExpandTextView;

class ExpandTextCollectListener implements ExpandTextView.OnContentClickListener {
                final FeedBinder parent;
                final Post post;
                final ExpandTextView textView;
                final String userId;

                ExpandTextCollectListener(FeedBinder parent, Post post, ExpandTextView textView, String userId) {
                    this.parent = parent;
                    this.post = post;
                    this.textView = textView;
                    this.userId = userId;
                }

                /**
                 * Group-activity taps are deliberately ignored here.
                 */
                public void onGroupActClick(View v) {
                }

                public void onSerialClick(View v) {
                    parent.fragment.showPost(post);
                }

                public void onNormalClick(View v) {
                    parent.fragment.showPost(post);
                }

                /**
                 * The collect record takes the text as currently shown in the view and the post
                 * author's name. The message user id is the one given at construction, not one
                 * read from the post.
                 */
                public void onLongClick(View v) {
                    String content = textView.getText().toString();
                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.setCollectType(0);
                    collectInfo.setType(0);
                    collectInfo.setContent(content);
                    collectInfo.setNickName(post.getUsrName());
                    collectInfo.setMsgUserId(userId);
                    YouYibilingHelper.getInstance().showCopyCollectDialog(parent.fragment.getActivity(), content, 1, collectInfo, null);
                }
            }
