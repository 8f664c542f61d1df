/*
 * Stand-in for SuperRecyclerView (com.malinskiy.superrecyclerview; the served 1.1.4 is built on
 * the old support library and can't take AndroidX adapters): asked for more items when the list
 * is scrolled near its end.
 */
package com.malinskiy.superrecyclerview;

public interface OnMoreListener {

    void onMoreAsked(int overallItemsCount, int itemsBeforeMore, int maxLastVisiblePosition);
}
