/*
 * Wraps a RecyclerView item view and offers chainable setters that find child views by id and set
 * text, text color, visibility or an image resource.
 */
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
     * Cache of child views by id, filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();
    public View root;

    public ItemViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }
    /**
     * A false display uses GONE, so the view gives up its layout space instead of just being
     * hidden.
     */
    public ItemViewHolder setVisible(int resId,boolean display) {
        getView(resId).setVisibility(display? View.VISIBLE : View.GONE);
        return this;
    }

    public ItemViewHolder setTextColor(int id, int color) {
        ((TextView) getView(id)).setTextColor(color);
        return this;
    }

    public ItemViewHolder setImageResource(int id, int resId) {
        ((ImageView) getView(id)).setImageResource(resId);
        return this;
    }

    /**
     * Looks in the cache first, falls back to findViewById on the root, then stores what it found
     * under the id. The cast to T is unchecked, so asking for the wrong view type fails with a
     * ClassCastException where the result is used.
     */
    public <T extends View> T getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = root.findViewById(id);
        }
        views.put(id, view);
        return (T) view;
    }
}
