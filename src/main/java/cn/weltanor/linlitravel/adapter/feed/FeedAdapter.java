/*
 * Shows a post feed without a header, one row per item. Each post's bbsType picks a view type: 0
 * maps to 2 with a multi-image holder, 1 maps to 3 with a video detail holder, and 3 maps to 5
 * with a URL holder. Any other value falls to type 0, which gets a placeholder holder around a
 * bare View. Every non-zero type inflates the same fluent item layout. Filling rows is left to a
 * FeedBindListener, an interface that CirclePostAdapter also uses.
 */
package cn.weltanor.linlitravel.adapter.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.post.holder.detail.MultiImagePostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.detail.UrlPostViewHolder;
import cn.weltanor.linlitravel.adapter.post.holder.detail.VideoDetailViewHolder;

import com.easemob.easeui.bean.entity.Post;

public class FeedAdapter extends BaseListAdapter {
    private FeedBindListener bindListener;

    public void setBindListener(FeedBindListener bindListener) {
        this.bindListener = bindListener;
    }

    public FeedAdapter(Context context) {
    }

    @Override
    public int getItemCount() {
        // setItems may have stored null, so the count guards against it; getItemViewType, though,
        // still reads the list directly.
        if (items == null) {
            return 0;
        }
        return 0 + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Positions map straight to list indexes here, since there is no header row.
        Post item = (Post) items.get(position - 0);
        if (item.getBbsType() == 0) {
            type = 2;
        } else if (1 == item.getBbsType()) {
            type = 3;
        } else if (3 == item.getBbsType()) {
            type = 5;
        }
        return type;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (bindListener != null) {
            bindListener.onBindItem(holder, position);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            // the empty type gets an empty holder
            holder = new PlaceholderViewHolder(new View(parent.getContext()));
        } else {
            // All three post types share this layout and differ only in the holder that binds it.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_onroad_fluent_item, parent, false);
            if (viewType == 2) {
                holder = new MultiImagePostViewHolder(view);
            } else if (viewType == 3) {
                holder = new VideoDetailViewHolder(view);
            } else if (viewType == 5) {
                holder = new UrlPostViewHolder(view);
            }
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * Holds the bare View created for type 0 rows.
     */
    public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
        protected PlaceholderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives each holder with its adapter position; the holder class tells the listener which
     * post type it is binding.
     */
    public interface FeedBindListener {
        void onBindItem(RecyclerView.ViewHolder holder, int position);
    }

}
