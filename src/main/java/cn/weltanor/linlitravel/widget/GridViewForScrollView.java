/*
 * A GridView that measures to its full content height, so that the enclosing ScrollView does all
 * the scrolling.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 自定义Gridview类
 * */

public class GridViewForScrollView extends GridView {
	
	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重写该方法，达到使GridView适应ScrollView的效果
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A measure spec keeps its mode in the top two bits, so the size must fit in 30 bits;
		// Integer.MAX_VALUE >> 2 is the largest value that fits, and AT_MOST with it lets GridView
		// measure every row.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,						
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
