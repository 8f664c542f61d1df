/*
 * Binds each praise or comment notification to a recycled row: who acted, what they did, a
 * thumbnail of the post they acted on, and when. If an item has both a praise and a comment, the
 * praise is used. Either record supplies the actor's name, avatar path and user id. The right side
 * shows the post's first photo if it has one, otherwise its decoded text, and tapping the avatar
 * opens the actor's profile.
 */
package cn.weltanor.linlitravel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.recycler.ItemViewHolder;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.utils.TimeFormatter;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.PostPicture;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.bean.entity.PraiseComments;
import com.easemob.easeui.utils.EaseSmileUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PraiseCommentAdapter extends BaseRecyclerAdapter<PraiseComments> {

    private Activity activity;

    public PraiseCommentAdapter(List<PraiseComments> data, Activity activity) {
        super(R.layout.item_praise_comment, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ItemViewHolder holder, PraiseComments details) {
        // Stays null when the item has neither a praise nor a comment; the avatar click then
        // starts the profile screen with a null user id.
        String clickedUsrId = null;
        if(details.getPraiseBbs() != null) {
            PraiseBbs praiseBbs = details.getPraiseBbs();
            clickedUsrId = praiseBbs.getUsrId();
            // A praise with no user name blanks both text fields, so a recycled row shows nothing
            // left over from its previous item.
            if(!TextUtils.isEmpty(praiseBbs.getUsrName())) {
                holder.setText(R.id.tv_name, praiseBbs.getUsrName());
                holder.setText(R.id.tv_content, "点赞了帖子");
            } else {
                holder.setText(R.id.tv_name, "");
                holder.setText(R.id.tv_content, "");
            }

            // The record's avatar path is appended to a fixed image-server prefix. A failed load
            // shows default_avatar, and loaded images are cached on disk.
            DrawableTypeRequest avatarRequest = Glide.with(activity)
                    .load("http://www.imagehost.example:8090//small/" + praiseBbs.getHeadPhoPath());
            avatarRequest.centerCrop();
            avatarRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            avatarRequest.error(R.drawable.default_avatar);
            avatarRequest.into((ImageView) holder.getView(R.id.iv_avatar));

        }else if(details.getCommentsBbs() != null) {
            CommentsBbs commentsBbs = details.getCommentsBbs();
            clickedUsrId = commentsBbs.getUsrId();
            if(!TextUtils.isEmpty(commentsBbs.getUsrName())) {
                holder.setText(R.id.tv_name, commentsBbs.getUsrName());
                try {
                    // Comment text arrives URL-encoded, so it is decoded as UTF-8 before emoticon
                    // codes become image spans; for example, "a+b%21" decodes to "a b!".
                    String commentsMsg = URLDecoder.decode(commentsBbs.getCommentsMsg(), "UTF-8");
                    Spannable span = EaseSmileUtils.getSmiledText(activity, commentsMsg);

                    // 设置内容
                    ((TextView) holder.getView(R.id.tv_content)).setText(span, TextView.BufferType.SPANNABLE);
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this branch is not reached in practice; if it
                    // were, the error is logged and the content field keeps its previous text.
                    e.printStackTrace();
                }
            } else {
                holder.setText(R.id.tv_name, "");
                holder.setText(R.id.tv_content, "");
            }

            DrawableTypeRequest avatarRequest = Glide.with(activity)
                    .load("http://www.imagehost.example:8090//small/" + commentsBbs.getHeadPhoPath());
            avatarRequest.centerCrop();
            avatarRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            avatarRequest.error(R.drawable.default_avatar);
            avatarRequest.into((ImageView) holder.getView(R.id.iv_avatar));
        }

        // Only the first photo is shown. The text view is made invisible rather than gone, so it
        // still takes up its space in the row.
        if(details.getPhotosBbsList() != null && details.getPhotosBbsList().size() > 0) {
            holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_bbs_content).setVisibility(View.INVISIBLE);
            DrawableTypeRequest imageRequest = Glide.with(activity)
                    .load("http://www.imagehost.example:8090//small/"
                    + ((PostPicture) details.getPhotosBbsList().get(0)).getPhoUrl());
            imageRequest.centerCrop();
            imageRequest.diskCacheStrategy(DiskCacheStrategy.ALL);
            imageRequest.error(R.drawable.default_avatar);
            // dontAnimate turns off Glide's load animation for this thumbnail.
            imageRequest.dontAnimate();
            imageRequest.into((ImageView) holder.getView(R.id.iv_image));
        }else {
            holder.getView(R.id.iv_image).setVisibility(View.INVISIBLE);
            // When there are no photos, the post text is shown only if it is present; it is
            // URL-decoded the same way as comments.
            if(details.getUsrBbs() != null && !TextUtils.isEmpty(details.getUsrBbs().getUsrMsg())) {
                holder.getView(R.id.tv_bbs_content).setVisibility(View.VISIBLE);
                try {
                    String commentsMsg = URLDecoder.decode(details.getUsrBbs().getUsrMsg(), "UTF-8");
                    holder.setText(R.id.tv_bbs_content, commentsMsg);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }else
                holder.getView(R.id.tv_bbs_content).setVisibility(View.INVISIBLE);
        }
        // When there is no creation time, the time field is left as it was.
        if(details.getCreateTime() != null)
            holder.setText(R.id.tv_time, TimeFormatter.formatRelativeMillis(details.getCreateTime()));

        // Copied to a final local because the anonymous listener can capture only final variables.
        final String finalClickedUsrId = clickedUsrId;
        // The listener is replaced on every bind, so a recycled row always opens the profile for
        // its current item.
        holder.getView(R.id.iv_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PersonalDetailActivity.class);
                intent.putExtra("userId", finalClickedUsrId);
                activity.startActivity(intent);
            }
        });
    }
}
