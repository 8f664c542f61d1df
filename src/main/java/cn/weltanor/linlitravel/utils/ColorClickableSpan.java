/*
 * Clickable text span that paints its text in the colour given at construction, with no underline
 * and no shadow; subclasses supply the click handling.
 */
package cn.weltanor.linlitravel.utils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * 带颜色的ClickableSpan
 */


public abstract class ColorClickableSpan extends ClickableSpan implements View.OnClickListener{
    private int color;
    public ColorClickableSpan(int blue) {
        this.color = blue;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);//去掉下划线
        ds.clearShadowLayer();
    }
}
