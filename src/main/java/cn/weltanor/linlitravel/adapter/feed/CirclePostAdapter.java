/*
 * Shows a post list under one header row at position 0, so every item index is the adapter
 * position minus one. The header has view type 0, posts with bbsType 0 get type 2 and an image
 * holder, and bbsType 1 gets type 3 and a video holder. Binding goes to a FeedBindListener, which
 * receives the raw adapter position with the header included.
 */
package cn.weltanor.linlitravel.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.post.holder.ImagePostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.VideoPostViewHolder;

import com.easemob.easeui.bean.entity.Post;

public class CirclePostAdapter extends BaseListAdapter{
    private FeedAdapter.FeedBindListener bindListener;

    public void setBindListener(FeedAdapter.FeedBindListener bindListener) {
        this.bindListener = bindListener;
    }

    public CirclePostAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        // The extra row is the header, so an empty list still shows one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) { // headerview布局type
            return 0;
        }
        // A bbsType other than 0 or 1 keeps type 0, which onCreateViewHolder handles by inflating
        // the header layout for that row.
        int type = 0;
        Post item = (Post) items.get(position - 1);//headerview所以要position-1
        if (item.getBbsType() == 0) {
            type = 2;
        } else if (1 == item.getBbsType()) {
            type = 3;
        }
        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (bindListener != null) {
            // The listener gets the raw position, header included; position 3 corresponds to
            // items.get(2).
            bindListener.onBindItem(holder, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serial_headerview, parent, false);
            holder = new HeaderViewHolder(view);
        } else {
            // Both post types share this layout; only the holder class differs.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_circle_item, parent, false);
            if (viewType == 2) {
                holder = new ImagePostViewHolder(view);
            } else if (viewType == 3) {
                holder = new VideoPostViewHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

}
