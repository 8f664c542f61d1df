/*
 * A RelativeLayout that measures itself square, using its measured width for both sides, so grid
 * cells keep equal width and height.
 */
package cn.weltanor.linlitravel.modules.fabu.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

//自定义一个图片显示特点，保证一直显示图片的正方形模式
public class SquareRelativeLayout extends RelativeLayout {
	
	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public SquareRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        // getDefaultSize with a minimum of 0 takes the spec's size for AT_MOST and EXACTLY,
	        // and 0 for UNSPECIFIED.
	        int width = getDefaultSize(0, widthMeasureSpec);

	        int height = getDefaultSize(0, heightMeasureSpec);

	        setMeasuredDimension(width, height);
	        
	        // 以宽度作为宽高的精确尺寸
	        int nSize = MeasureSpec.makeMeasureSpec(this.getMeasuredWidth(),
	                MeasureSpec.EXACTLY);
	        // Both dimensions get the width as an exact spec, so a cell 320 wide becomes 320 tall
	        // whatever height its parent offered.
	        super.onMeasure(nSize, nSize);
	    }
}
