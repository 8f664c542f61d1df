/*
 * Abstract base on BaseRecyclerAdapter that routes every row through one bindItemView hook,
 * passing the view type so subclasses can handle several layouts. Header (273), footer (819) and
 * 546 rows get a null item, and data rows get the entry at layout position minus the header count.
 * After binding, and only when itemTouchHelper is set and childClickable is true, data rows get
 * the base class's long-click or touch listeners.
 */
package cn.weltanor.linlitravel.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.recycler.ItemViewHolder;

import java.util.List;

public abstract class MultiTypeAdapter<T> extends BaseRecyclerAdapter<T> {

    public MultiTypeAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 273:
                // Header and footer bind with a null item, so subclasses must handle null for
                // these types.
                bindItemView((ItemViewHolder) holder, null, viewType);
                runAnimation(holder);
                break;
            case 819:
                bindItemView((ItemViewHolder) holder, null, viewType);
                runAnimation(holder);
                break;

            case 0:
                // Example: with a header, layout position 3 maps to data index 2.
                bindItemView((ItemViewHolder) holder, data.get(holder.getLayoutPosition() - getHeaderCount()), viewType);
                runAnimation(holder);
                break;

            case 1365:
                // nothing to do here
                break;

            case 546:
                bindItemView((ItemViewHolder) holder, null, viewType);
                // This row is bound with a null item, and then the base class's loadMoreIfNeeded
                // runs.
                loadMoreIfNeeded(holder);
                break;

            default:
                ItemViewHolder myHolder = (ItemViewHolder) holder;
                bindItemView(myHolder, data.get(holder.getLayoutPosition() - getHeaderCount()), viewType);
                // Types not listed above also get convertPartial with the same item, after
                // bindItemView.
                convertPartial(myHolder, data.get(holder.getLayoutPosition() - getHeaderCount()));

                break;
        }

        if (itemTouchHelper != null && childClickable) {
            // Only data rows get these listeners. The header, footer, placeholder and 546 rows are
            // skipped.
            if (viewType != 546
                    && viewType != 273
                    && viewType != 1365
                    && viewType != 819) {
                // A clickableChildId of 0 means no child is named. In that case the whole row gets
                // the long-click listener, whatever useLongClick says.
                if (clickableChildId != 0) {
                    View childClickView = ((ItemViewHolder) holder).getView(clickableChildId);
                    if (null != childClickView) {
                        // The holder is stored as the tag so the shared listeners can tell which
                        // row fired.
                        childClickView.setTag(holder);
                        if (useLongClick) {
                            childClickView.setOnLongClickListener(longClickListener);
                        } else {
                            childClickView.setOnTouchListener(touchListener);
                        }
                    }
                } else {
                    holder.itemView.setTag(holder);
                    holder.itemView.setOnLongClickListener(longClickListener);
                }
            }
        }
    }

    /**
     * Called for every type except 1365. item is null for 273, 819 and 546.
     */
    protected abstract void bindItemView(ItemViewHolder holder, T item, int viewType);

}
