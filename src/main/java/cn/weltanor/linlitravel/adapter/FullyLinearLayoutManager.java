/*
 * Measures a linear list to the full size of all its items, not just the visible part, so a
 * wrap_content RecyclerView can take its whole content size. onMeasure walks every item and asks
 * measureChild to fetch, measure and recycle each view, writing its size with margins into the
 * shared childSize array. Along the scroll axis the sizes are summed; across it, the first item's
 * size is used. A dimension given as EXACTLY keeps the parent's size.
 */
package cn.weltanor.linlitravel.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Scratch array holding width then height, overwritten for each item.
     */
    private int[] childSize = new int[2];

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Example: a vertical list of three 120-pixel rows inside an AT_MOST parent gets a height
        // of 360 and the width of its first row. With no items, each dimension that is not EXACTLY
        // is 0.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width += childSize[0];
                if (i == 0) {
                    height = childSize[1];
                }
            } else {
                height += childSize[1];
                if (i == 0) {
                    width = childSize[0];
                }
            }
        }

        setMeasuredDimension(widthMode == View.MeasureSpec.EXACTLY ? widthSize : width,
                heightMode == View.MeasureSpec.EXACTLY ? heightSize : height);
    }

    public FullyLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] dims) {
        //获得缓存中的view
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Padding is passed as used space so that the child's spec matches what the list
                // can actually give it.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                dims[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                dims[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
