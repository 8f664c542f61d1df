package cn.weltanor.linlitravel.recycler;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的 item holder，缓存查找过的子 View
 */

public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
        root = itemView;
    }

    /**
     * Cache of child views by id, filled lazily by getDefItemViewType.
     */
    private final SparseArray<View> views = new SparseArray<>();
    public View root;

    public ItemViewHolder setText2(int id, CharSequence text) {
        ((TextView) getDefItemViewType(id)).setText(text);
        return this;
    }
    /**
     * Passing false uses GONE, so the view also takes no layout space.
     */
    public ItemViewHolder setLoadMoreConfig(int resId,boolean display) {
        getDefItemViewType(resId).setVisibility(display? View.VISIBLE : View.GONE);
        return this;
    }

    public ItemViewHolder setTextColor2(int id, int color) {
        ((TextView) getDefItemViewType(id)).setTextColor(color);
        return this;
    }

    public ItemViewHolder setImageResource2(int id, int resId) {
        ((ImageView) getDefItemViewType(id)).setImageResource(resId);
        return this;
    }

    /**
     * Looks up a child view once and caches it. An id that is not found stores null and is
     * searched again on the next call. The cast is unchecked, so a wrong type fails at the caller.
     */
    public <T extends View> T getDefItemViewType(int id) {
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
        }
        views.put(id, view);
        return (T) view;
    }
}
