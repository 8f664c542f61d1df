/*
 * Draws a thin bar split into a reached part and an unreached part, with the percentage text in a
 * gap between them. setMax and setProgress only store values and request a redraw. onDraw derives
 * the text and every position from those values on each pass, and onMeasure sizes the view to one
 * line of that text.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;

/**
 * Horizontal progress bar with the percentage written where the reached part ends. Progress may be
 * set from any thread.
 */
public class NumberProgressBar extends View {

    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar is 2dp tall, and textGap is 4dp and is left on both sides of the text.
     */
    private final float barHeight;
    private final float textGap;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        barHeight = 2 * density;
        textGap = 4 * density;
        reachedPaint.setColor(ContextCompat.getColor(context, R.color.primary));
        unreachedPaint.setColor(ContextCompat.getColor(context, R.color.grey_background));
        textPaint.setColor(ContextCompat.getColor(context, R.color.primary));
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        // Non-positive values are ignored, so max stays above zero for the divisions in onDraw.
        if (max > 0) {
            this.max = max;
            postInvalidate();
        }
    }

    /**
     * Values are clamped to 0..max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits one line of text plus padding. resolveSize keeps an exact height or caps
        // it at an AT_MOST limit.
        int height = (int) (textPaint.descent() - textPaint.ascent()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division truncates, so progress 37 of max 200 gives 3700 / 200 = 18, shown as
        // "18%".
        String text = progress * 100 / max + "%";
        float textWidth = textPaint.measureText(text);
        float left = getPaddingLeft();
        // The bar length leaves room for the text and both gaps, so at 100% the text ends at the
        // right padding. With width 300, no padding, text 30 and gap 8, the bar is 254 long; half
        // progress puts reachedEnd at 127, the text at 135 and the unreached part from 173.
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth - textGap * 2;
        float cy = getHeight() / 2f;
        // The text follows the end of the reached bar; the unreached bar fills the rest.
        float reachedEnd = left + width * progress / max;
        if (progress > 0) {
            canvas.drawRect(left, cy - barHeight / 2, reachedEnd, cy + barHeight / 2, reachedPaint);
        }
        // ascent is negative, so subtracting half of descent plus ascent centres the text
        // vertically on cy.
        canvas.drawText(text, reachedEnd + textGap, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        float unreachedStart = reachedEnd + textWidth + textGap * 2;
        if (unreachedStart < getWidth() - getPaddingRight()) {
            canvas.drawRect(unreachedStart, cy - barHeight / 2, getWidth() - getPaddingRight(), cy + barHeight / 2, unreachedPaint);
        }
    }
}
