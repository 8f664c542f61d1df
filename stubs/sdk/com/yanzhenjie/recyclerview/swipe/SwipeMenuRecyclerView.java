/*
 * Stand-in for recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe; only the
 * API-incompatible, support-library based 1.1.x is served): a RecyclerView whose
 * rows get swipe menus (see SwipeMenuAdapter) and can be dragged to another place after a long
 * press, through an ItemTouchHelper.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;

public class SwipeMenuRecyclerView extends RecyclerView {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private boolean longPressDragEnabled;
    private ItemTouchHelper itemTouchHelper;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Set before the adapter: menus are made when the rows are. */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.swipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        this.onItemMoveListener = onItemMoveListener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
        if (enabled && itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
                @Override public boolean isLongPressDragEnabled() {
                    return longPressDragEnabled;
                }

                @Override public int getMovementFlags(RecyclerView recyclerView, ViewHolder viewHolder) {
                    // Swipe flags are 0, so ItemTouchHelper never swipes a row away and onSwiped
                    // below is never reached; the library's SwipeMenuRecyclerView can turn
                    // swipe-to-dismiss on through setItemViewSwipeEnabled, which this stub does
                    // not offer.
                    return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
                }

                @Override public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                    return onItemMoveListener != null
                            && onItemMoveListener.onItemMove(from.getAdapterPosition(), to.getAdapterPosition());
                }

                @Override public void onSwiped(ViewHolder viewHolder, int direction) {
                    if (onItemMoveListener != null) {
                        onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
                    }
                }
            });
            itemTouchHelper.attachToRecyclerView(this);
        }
    }

    SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }
}
