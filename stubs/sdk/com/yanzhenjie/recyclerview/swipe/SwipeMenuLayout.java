/*
 * Stand-in for recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe; only the
 * API-incompatible, support-library based 1.1.x is served): a row with its right
 * menu beside it, off screen, which a swipe to the left scrolls into view. A release past half
 * the menu opens it fully, else it closes.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

class SwipeMenuLayout extends HorizontalScrollView implements Closeable {

    private final View contentView;
    private int menuWidth;

    SwipeMenuLayout(Context context, View contentView, SwipeMenu rightMenu, final OnSwipeMenuItemClickListener listener) {
        super(context);
        this.contentView = contentView;
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout row = new LinearLayout(context);
        row.addView(contentView);
        for (int i = 0; i < rightMenu.getMenuItems().size(); i++) {
            SwipeMenuItem item = rightMenu.getMenuItems().get(i);
            final int menuPosition = i;
            View button = item.createView();
            button.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View v) {
                    if (listener != null && getParent() instanceof RecyclerView) {
                        int adapterPosition = ((RecyclerView) getParent()).getChildAdapterPosition(SwipeMenuLayout.this);
                        listener.onItemClick(SwipeMenuLayout.this, adapterPosition, menuPosition, SwipeMenuRecyclerView.RIGHT_DIRECTION);
                    }
                }
            });
            row.addView(button);
            menuWidth += item.getWidth();
        }
        addView(row);
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row's content is as wide as the list; the menu lies to its right.
        contentView.getLayoutParams().width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            smoothScrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
        }
        return handled;
    }

    @Override public void smoothCloseMenu() {
        smoothScrollTo(0, 0);
    }
}
