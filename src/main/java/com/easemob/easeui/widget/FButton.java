package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the flat button with a shadow (setButtonColor, setShadowColor, ...), which
 * the info.hoang8f library provides.
 */
public class FButton extends info.hoang8f.widget.FButton {

    public FButton(Context context) {
        super(context);
    }

    public FButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
