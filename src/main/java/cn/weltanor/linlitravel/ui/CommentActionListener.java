/*
 * Handles taps on one comment row under a feed post. A long press decodes the comment text and
 * opens the copy/collect dialog. A tap on another user's comment opens the fragment's reply input
 * and registers an AddCommentCallback. A tap on one's own comment asks for confirmation and passes
 * the comment to DeleteCommentClickListener. The comments list held here is shared with those
 * callbacks, which change it and set it back on the post.
 */
package cn.weltanor.linlitravel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.widget.comment.CommentItemListener;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.MyCommentPrimaryMenu;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

class CommentActionListener implements CommentItemListener {
    final FeedBinder binder;
    final Post post;
    final int postPosition;
    final int itemPosition;
    /**
     * The post's comment list; AddCommentCallback and DeleteCommentCallback add to or remove from
     * this same list, then set it on the post and refresh the adapter.
     */
    final List comments;

    CommentActionListener(FeedBinder binder, Post post, int postPosition, int itemPosition, List comments) {
        this.binder = binder;
        this.post = post;
        this.postPosition = postPosition;
        this.itemPosition = itemPosition;
        this.comments = comments;
    }

    @Override
    public void onReplyLongClick(View view, CommentsBbs bbs) {
        // A null comment or empty text does nothing, so no dialog appears.
        if (bbs != null) {
            if (!TextUtils.isEmpty(bbs.getCommentsMsg())) {
                String content = bbs.getCommentsMsg();
                try {
                    // The text is treated as URL-encoded: it is trimmed, then decoded as UTF-8, so
                    // "a%20b" or "a+b" both become "a b". If decoding throws, only the stack trace
                    // is printed and no dialog is shown.
                    content = URLDecoder.decode(content.trim(), "UTF-8");
                    // The collect record uses collect type 0 and type 0, and carries the decoded
                    // text and the comment author's name and id.
                    CollectInfo info = new CollectInfo();
                    info.setCollectType(0);
                    info.setType(0);
                    info.setContent(content);
                    info.setNickName(bbs.getUsrName());
                    info.setMsgUserId(bbs.getUsrId());

                    // The dialog gets the decoded text directly, mode 1, and the record.
                    YouYibilingHelper.getInstance().showCopyCollectDialog(binder.fragment.getActivity(), content, 1, info, null);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onReplyClick(View view, CommentsBbs bbs) {
        // The comment's author id is compared with the current user's id to pick the branch:
        // someone else's comment opens a reply, one's own offers deletion.
        if (!bbs.getUsrId().equals(PreferenceManager.getInstance().getCurrentuserUsrid())) {
            // The bottom bar is swapped for the comment input. The emoji panel is closed, the
            // keyboard is raised, and the hint names the user being replied to.
            binder.fragment.bottomBar.setVisibility(View.GONE);
            binder.fragment.myInputMenu.setVisibility(View.VISIBLE);
            binder.fragment.chatInputMenu.showEmojicon(false);
            ((MyCommentPrimaryMenu) binder.fragment.chatInputMenu.getChatPrimaryMenu()).showNormalFaceImage();
            ((MyCommentPrimaryMenu) binder.fragment.chatInputMenu.getChatPrimaryMenu()).showKeyboard();
            ((MyCommentPrimaryMenu) binder.fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().requestFocus();
            ((MyCommentPrimaryMenu) binder.fragment.chatInputMenu.getChatPrimaryMenu()).getEditText().setHint("回复" + bbs.getUsrName());
            //回复评论
            binder.fragment.commentTargetId = post.getId();
            // These fragment fields tie the next reply to this post and this comment;
            // commentUserId takes the comment's own id, not its author's id.
            binder.fragment.commentUserId = bbs.getId();
            Post post = (Post) binder.fragment.postAdapter.getItems().get(postPosition);
            final String postId = "postId:" + binder.fragment.commentTargetId;
            final String id = "commentsBbs postId:" + bbs.getBbsId();
            final String id2 = "post2 postId:" + post.getId();
            final String pcirclePositionId = "pcirclePosition:" + postPosition;
            final String posId = "position:" + itemPosition;

            // The callback is held on the fragment, so a reply result is appended to this
            // listener's list and this post.
            binder.fragment.commentCallback = new AddCommentCallback(this);

        } else {
            // For one's own comment, a confirmation dialog is shown: the negative button only
            // dismisses it, and the positive button hands this listener and the comment to
            // DeleteCommentClickListener.
            new AlertDialog.Builder(binder.fragment.getContext())
                    .setTitle("提示")
                    .setMessage("是否删除评论")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton("确定", new DeleteCommentClickListener(this, bbs)).create().show();
        }
    }

    @Override
    public void onUserClick(View view, String userId) {
        // Opens PersonalDetailActivity for the tapped user, passing the id as the "userId" extra.
        Intent intent = new Intent(binder.fragment.getActivity(), PersonalDetailActivity.class);
        intent.putExtra("userId", userId);
        binder.fragment.getActivity().startActivity(intent);
    }
}
