/*
 * Stand-in for recyclerview-swipe 1.0.x (com.yanzhenjie.recyclerview.swipe; only the
 * API-incompatible, support-library based 1.1.x is served): one button of a
 * swipe menu.
 */
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItem {

    private final Context context;
    private int backgroundResource;
    private String text;
    private int textColor = Color.BLACK;
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        this.backgroundResource = resId;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Pixels. */
    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    /** Pixels, or a ViewGroup.LayoutParams constant. */
    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    int getWidth() {
        return width;
    }

    View createView() {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        if (backgroundResource != 0) {
            view.setBackground(ResCompat.getDrawable(context, backgroundResource));
        }
        view.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        return view;
    }
}
