package cn.weltanor.linlitravel.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;

/**
 * Movement method that makes ClickableSpans in a TextView respond to touch with a pressed
 * highlight. On ACTION_DOWN it maps the touch point to a text offset, stores the spans there and
 * highlights the first one. On ACTION_UP it fires that span's onClick and removes the highlight;
 * cancel and other actions only remove it. The fields carry state from DOWN to the following
 * events, and every event is also passed to Touch.onTouchEvent for scrolling.
 */
public class SpanClickMovement extends BaseMovementMethod {

	/**
	 * Spans found under the last ACTION_DOWN; ACTION_UP reads this array, so it depends on a
	 * preceding DOWN.
	 */
	private ClickableSpan[] clickableSpans;
	private int transparentColor;
	private int pressedColor;
	private BackgroundColorSpan highlightSpan;

	/**
	 * Default constructor takes the pressed color from resources; the other constructor accepts it
	 * directly.
	 */
	public SpanClickMovement() {
		transparentColor = YouYibilingApplication.getInstance().getApplicationContext().getResources().getColor(R.color.transparent);
		pressedColor = YouYibilingApplication.getInstance().getApplicationContext().getResources().getColor(R.color.gray_pressed);
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		int action = event.getAction();

		if (action == MotionEvent.ACTION_DOWN) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			// Converts view coordinates to layout coordinates: padding is subtracted and the
			// current scroll is added, so a scrolled TextView still hits the right character.
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();

			x += widget.getScrollX();
			y += widget.getScrollY();

			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);

			clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);

			if (clickableSpans.length > 0) {
				setSelectionEnabled(false);
				// Selecting the span's range and adding a background span together draw the
				// pressed state over exactly the span's text.
				Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
				highlightSpan = new BackgroundColorSpan(pressedColor); // 使用 灰色 高亮
				// SPAN_EXCLUSIVE_EXCLUSIVE keeps the highlight from growing if text is inserted at
				// either edge.
				buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				setSelectionEnabled(true);
				widget.setBackgroundColor(transparentColor);    // 透明
			}
		} else if (action == MotionEvent.ACTION_UP) {
			if (clickableSpans.length > 0) {
				// Only the first span at the offset is clicked when several overlap.
				clickableSpans[0].onClick(widget);

				// The highlight is removed after onClick runs so the pressed look lasts through
				// the click handling.
				if (highlightSpan != null) {    // 点击事件执行后再 清除 背景色
					buffer.removeSpan(highlightSpan);
				}
			}

			Selection.removeSelection(buffer);  // 去除 选中 效果
			widget.setBackgroundResource(R.color.transparent);
		} else if (action == MotionEvent.ACTION_MOVE) {
		} else {
			// Covers ACTION_CANCEL and other actions: the highlight is cleared without firing a
			// click.
			if (highlightSpan != null) {
				buffer.removeSpan(highlightSpan);
			}
			widget.setBackgroundResource(R.color.transparent);
		}

		return Touch.onTouchEvent(widget, buffer, event);
	}

	public SpanClickMovement(int pressedColor) {
		this.pressedColor = pressedColor;
		transparentColor = YouYibilingApplication.getInstance().getApplicationContext().getResources().getColor(R.color.transparent);
	}

	private void setSelectionEnabled(boolean b) {
	}
}
