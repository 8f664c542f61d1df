/*
 * RelativeLayout whose height is made equal to its measured width.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 正方形的RelativeLayout,将宽度作为高度
 */

public class SquareRelativeLayout extends RelativeLayout {

    public SquareRelativeLayout(Context context) {
        super(context);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //将测量的宽度给高度
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // Width comes from the default sizing of the incoming width spec, e.g. 300 px.
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(childWidthSize, View.MeasureSpec.EXACTLY);
        // The same EXACTLY spec is passed for both width and height, so children are measured
        // within, and the layout ends at, 300 × 300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
