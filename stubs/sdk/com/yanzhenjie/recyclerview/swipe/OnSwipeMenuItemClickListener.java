/*
 * Stand-in for recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe; only the
 * API-incompatible, support-library based 1.1.x is served): hears a tap on a
 * swipe menu item.
 */
package com.yanzhenjie.recyclerview.swipe;

public interface OnSwipeMenuItemClickListener {

    /**
     * @param closeable       the row's menu
     * @param adapterPosition the row
     * @param menuPosition    the item, in the order the creator added it
     * @param direction       {@link SwipeMenuRecyclerView#RIGHT_DIRECTION} or {@link SwipeMenuRecyclerView#LEFT_DIRECTION}
     */
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
