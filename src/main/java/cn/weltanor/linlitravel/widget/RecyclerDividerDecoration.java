/*
 * Draws a divider drawable between the rows of a vertically stacked RecyclerView. getItemOffsets
 * reserves the drawable's intrinsic height below every item. onDrawOver then paints the drawable
 * into those gaps, on top of the item views, spanning the parent's width minus its horizontal
 * padding.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.weltanor.linlitravel.R;

public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {

	private Drawable divider;

	public RecyclerDividerDecoration(Context context) {
		divider = com.yanzhenjie.recyclerview.swipe.ResCompat.getDrawable(context, R.drawable.divider_recycler);
	}

	@Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		// The gap is reserved below every item, the last one included.
		outRect.set(0, 0, 0, divider.getIntrinsicHeight());
	}

	@Override public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		int left = parent.getPaddingLeft();
		int right = parent.getWidth() - parent.getPaddingRight();
		int childCount = parent.getChildCount();
		// Stops before the last attached child, so no divider is drawn under it even though its
		// gap is reserved.
		for (int i = 0; i < childCount - 1; i++) {
			View child = parent.getChildAt(i);
			RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts just below the child's bottom margin and uses layout bounds, so a
			// child's translation during item animations is not followed.
			int top = child.getBottom() + params.bottomMargin;
			int bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
