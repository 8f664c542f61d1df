/*
 * Base RecyclerView holder for posts in the feed list. The constructor stores the view type and
 * lets the subclass inflate its own body into the item's ViewStub. It then looks up the shared
 * views (content, time, praise, comment, share, read and address texts and layouts, plus the root
 * layout) and keeps them in public fields for the adapter to bind. Subclasses only supply
 * inflateBody.
 */
package cn.weltanor.linlitravel.adapter.post.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.widget.video.marker.VideoMarker;

import com.easemob.easeui.widget.ExpandTextView;

public abstract class PostViewHolder extends RecyclerView.ViewHolder implements VideoMarker {
    public ExpandTextView contentText;
    public TextView timeText;
    public TextView shareText;
    public TextView praiseText;
    public TextView commentText;
    public TextView readText;
    public TextView addressText;
    public ImageView praiseIcon;

    public LinearLayout commentLayout;
    public LinearLayout shareLayout;
    public LinearLayout addressLayout;
    public LinearLayout praiseLayout;
    public LinearLayout rootLayout;

    public int viewType;

    public PostViewHolder(View itemView, int viewType) {
        super(itemView);
        this.viewType = viewType;
        // This runs before the lookups below and before the subclass constructor body, so
        // inflateBody must not use these fields; a subclass field given an explicit initializer
        // would be reset after this call returns.
        inflateBody(viewType, (ViewStub) itemView.findViewById(R.id.viewStub));
        contentText = (ExpandTextView) itemView.findViewById(R.id.tv_post_content);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        praiseText = (TextView) itemView.findViewById(R.id.tv_zan);
        praiseIcon = (ImageView) itemView.findViewById(R.id.iv_zan);
        commentLayout = (LinearLayout) itemView.findViewById(R.id.ll_comment);
        commentText = (TextView) itemView.findViewById(R.id.tv_comment);
        shareLayout = (LinearLayout) itemView.findViewById(R.id.ll_share);
        shareText = (TextView) itemView.findViewById(R.id.tv_share);
        readText = (TextView) itemView.findViewById(R.id.tv_read);
        addressLayout = (LinearLayout) itemView.findViewById(R.id.ll_address);
        addressText = (TextView) itemView.findViewById(R.id.tv_address);
        praiseLayout = (LinearLayout) itemView.findViewById(R.id.ll_zan);
        rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);

    }

    public abstract void inflateBody(int viewType, ViewStub stub);

}
