/*
 * Routes each kind of tap on a post's expandable text to a different screen. A group-activity tap
 * asks the fragment to open the group, and a serial tap lists the posts of the same line. A normal
 * tap opens the post detail with the whole post, and a long press offers copy and collect for the
 * text.
 */
package cn.weltanor.linlitravel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.weltanor.linlitravel.YouYibilingHelper;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.widget.ExpandTextView;

class ExpandTextContentListener implements ExpandTextView.OnContentClickListener {
                final FeedBinder parent;
                final Post post;
                final ExpandTextView textView;
                final String userId;

                ExpandTextContentListener(FeedBinder parent, Post post, ExpandTextView textView, String userId) {
                    this.parent = parent;
                    this.post = post;
                    this.textView = textView;
                    this.userId = userId;
                }

                public void onGroupActClick(View v) {
                    // Passes the user id given at construction along with the post id.
                    parent.fragment.openGroupActivity(userId, post.getId());
                }

                public void onSerialClick(View v) {
                    Intent intent = new Intent(parent.fragment.getActivity(), SerialPostListActivity.class);
                    // The serial list screen receives only the post's line id, under the extra
                    // "bbsLineId".
                    intent.putExtra("bbsLineId", post.getBbsLineId());
                    parent.fragment.startActivity(intent);
                }

                public void onNormalClick(View v) {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(parent.fragment.getActivity(), PostDetailActivity.class);
                    // The whole post goes into the bundle as a Serializable extra under the key
                    // "post".
                    bundle.putSerializable("post", post);
                    intent.putExtras(bundle);
                    parent.fragment.startActivity(intent);
                }

                public void onLongClick(View v) {
                    String content = textView.getText().toString();
                    CollectInfo collectInfo = new CollectInfo();
                    collectInfo.setCollectType(0);
                    collectInfo.setType(0);
                    collectInfo.setContent(content);
                    collectInfo.setNickName(post.getUsrName());
                    // Unlike the collect listener, the message user id here comes from the post
                    // author rather than from the stored user id.
                    collectInfo.setMsgUserId(post.getUsrId());
                    YouYibilingHelper.getInstance().showCopyCollectDialog(parent.fragment.getActivity(), content, 1, collectInfo, null);
                }
            }
