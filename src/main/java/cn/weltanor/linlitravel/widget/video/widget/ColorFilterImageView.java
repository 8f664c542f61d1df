/*
 * ImageView that tints itself grey with a MULTIPLY colour filter while pressed and clears the tint
 * on release or cancel. It does this by installing itself as its own touch listener during
 * construction.
 */
package cn.weltanor.linlitravel.widget.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class ColorFilterImageView extends ImageView implements View.OnTouchListener {

	public ColorFilterImageView(Context context) {
		this(context, null);
	}

	public ColorFilterImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorFilterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initTouchListener();
	}

	/**
	 * 设置触摸监听－－主要而是惊醒覆盖图层颜色的控制
	 */
	private void initTouchListener() {
		setOnTouchListener(this);
	}

	/**
	 * 重要提示：
	 * 当用户在应用程序的似图上进行触摸操作时，系统将回调这个方法，该方法可能返回false，则来自另一个可能的回调。
	 * 例如：按下按钮时将调用OnTouchListener.onTouch(View,MotionEvent)，在该方法中，人误导过返回true，则onTouchEvent(MotionEvent)将不会在次调用。
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN://捕获手指触摸按下动作
				setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				break;
			case MotionEvent.ACTION_UP://捕获手指触摸离开动作
				// Colour 0 is fully transparent, so this filter visually removes the grey tint.
				setColorFilter(0);
				break;
			// Needed when a parent, such as a scrolling list, takes over the gesture: then no
			// ACTION_UP arrives and the tint would stay.
			case MotionEvent.ACTION_CANCEL://捕获其他取消动作
				setColorFilter(0);
				break;
			default:
				break;
		}
		// Returning false leaves the event to onTouchEvent, so click and long-click listeners on
		// this view keep working.
		return false;
	}

}
