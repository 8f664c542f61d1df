/*
 * Base RecyclerView holder for the detail form of a post. Like the feed holder, its constructor
 * records the view type and has the subclass inflate a body into R.id.viewStub. It then resolves a
 * wider set of views: avatar, nickname, delete icon, star rating, praise and comment lists,
 * divider, arrow, and redo and cancel texts, on top of the usual counters and layouts. All are
 * public fields filled once per holder, so the adapter binds by reading them directly.
 */
package cn.weltanor.linlitravel.adapter.post.holder.detail;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.PraiseListView;
import cn.weltanor.linlitravel.widget.StarsView;
import cn.weltanor.linlitravel.widget.comment.CommentListView;
import cn.weltanor.linlitravel.widget.video.marker.VideoMarker;

import com.easemob.easeui.widget.ExpandTextView;

/**
 * 每个item的内容布局
 */
public abstract class DetailPostViewHolder extends RecyclerView.ViewHolder implements VideoMarker {
    public ImageView avatarIcon;
    public ImageView praiseIcon;
    public TextView nicknameText;
    public ImageView arrowIcon;

    public ExpandTextView contentText;
    public TextView timeText;
    public ImageView deleteIcon;
    public View dividerLine;
    public StarsView starRating;
    public PraiseListView praiseList;
    public CommentListView commentList;

    public TextView shareText;
    public TextView praiseText;
    public TextView commentText;
    public TextView addressText;
    public TextView readText;
    public TextView cancelText;
    public TextView redoText;

    public LinearLayout commentLayout;
    public LinearLayout shareLayout;
    public LinearLayout addressLayout;
    public LinearLayout zanLayout;
    public LinearLayout rootLayout;

    public int viewType;

    public DetailPostViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // inflateBody runs before every lookup below and before the subclass constructor body, so
        // subclass fields it assigns must have no explicit initializer or they are overwritten
        // afterwards.
        inflateBody(viewType, (ViewStub) itemView.findViewById(R.id.viewStub));
        contentText = (ExpandTextView) itemView.findViewById(R.id.tv_post_content);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        praiseText = (TextView) itemView.findViewById(R.id.tv_zan);
        nicknameText = (TextView) itemView.findViewById(R.id.tv_nickname);
        praiseIcon = (ImageView) itemView.findViewById(R.id.iv_zan);
        deleteIcon = (ImageView) itemView.findViewById(R.id.iv_delete);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        commentText = (TextView) itemView.findViewById(R.id.tv_comment);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
        shareText = (TextView) itemView.findViewById(R.id.tv_share);
        readText = (TextView) itemView.findViewById(R.id.tv_read);
        addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
        addressText = (TextView) itemView.findViewById(R.id.tv_address);
        zanLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
        // findViewById returns null for an id absent from the item layout, so any of these fields
        // can be null when a layout omits that view.
        avatarIcon = (ImageView) itemView.findViewById(R.id.iv_avator);
        praiseList = (PraiseListView) itemView.findViewById(R.id.tag_zan_user);
        commentList = (CommentListView) itemView.findViewById(R.id.lv_comments);
        starRating = (StarsView) itemView.findViewById(R.id.star_my);
        dividerLine = itemView.findViewById(R.id.v_line);
        arrowIcon = (ImageView) itemView.findViewById(R.id.iv_jiantou);
        redoText = (TextView) itemView.findViewById(R.id.tv_redo);
        cancelText = (TextView) itemView.findViewById(R.id.tv_cancel);

    }

    /**
     * Receives whatever was found under R.id.viewStub, which is null when the item layout has no
     * such view; each subclass shown throws IllegalArgumentException in that case.
     */
    public abstract void inflateBody(int viewType, ViewStub stub);
}
