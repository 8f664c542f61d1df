package cn.weltanor.linlitravel.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.widget.PacManRefreshHead;

/**
 * Row holder that caches findViewById results by view id.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * A null lookup result is stored too. get returns null for it, so the next call searches
     * again.
     */
    protected SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, View itemView) {
        super(itemView);
    }

    private <T extends View> T findCachedView(int viewId) {
        // Retrieve the cached view form the SparseArray
        View view = views.get(viewId);

        if (view == null) {
            // if the view is not present in cache , we must call findViewById
            view = itemView.findViewById(viewId);
            // Cached it for next potential time of use
            views.put(viewId, view);
        }
        // The cast is unchecked here. A view of the wrong type only fails at the typed getters'
        // casts, with ClassCastException.
        return (T) view;
    }

    /**
     * 获取ImageView类型的View
     */
    public ImageView getImageView(int viewId) {
        return (ImageView) getView(viewId);
    }

    public PacManRefreshHead getRefreshHead(int viewId) {

        return (PacManRefreshHead) getView(viewId);
    }

    /**
     * 获取TextView类型的View
     */
    public TextView getTextView(int viewId) {
        return (TextView) getView(viewId);
    }

    /**
     * 根据Id获取View
     */
    public View getView(int viewId) {
        return findCachedView(viewId);
    }
}
