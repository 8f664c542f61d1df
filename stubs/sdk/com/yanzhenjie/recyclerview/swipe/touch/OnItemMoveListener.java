/*
 * Stand-in for recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe; only the
 * API-incompatible, support-library based 1.1.x is served): hears rows being
 * dragged to another place or swiped away.
 */
package com.yanzhenjie.recyclerview.swipe.touch;

public interface OnItemMoveListener {

    /** @return whether the move was made */
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
