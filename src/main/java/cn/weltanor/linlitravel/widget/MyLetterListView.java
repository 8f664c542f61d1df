/*
 * Draws "#" and A to Z in equal cells stacked down the view, and turns the height of a touch into
 * a letter index. onTouchEvent stores the touched index and onDraw reads it to paint that letter
 * in the primary color. The listener hears a letter only when the index changes, so sliding within
 * one cell reports nothing more, and lifting or cancelling clears the highlight.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.weltanor.linlitravel.R;

/**
 * Vertical index bar with "#" and A to Z. Touching or sliding over it reports each newly touched
 * letter, so a list can jump to that letter's section.
 */
public class MyLetterListView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private OnLetterChangedListener listener;
    private int touchedIndex = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLetterListView(Context context) {
        this(context, null);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 12sp, because scaledDensity follows the user's font size setting.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnTouchingLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(ContextCompat.getColor(getContext(), i == touchedIndex ? R.color.primary : R.color.onroad_grey_text));
            // Each letter's baseline sits a third of the text size below the middle of its cell.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cellHeight * i + cellHeight / 2 + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A height of 540 gives cells of 20 px, so y = 105 becomes 105 / 540 * 27 = 5.25, which is
        // index 5, "E". The cast truncates toward zero, so a touch up to one cell above the top
        // still gives index 0.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touchedIndex && index >= 0 && index < LETTERS.length) {
                    touchedIndex = index;
                    if (listener != null) {
                        listener.onLetterChanged(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            // Up, cancel and any other action clear the highlight, so the next down reports its
            // letter again even when it is the same letter.
            default:
                touchedIndex = -1;
                invalidate();
                break;
        }
        // Consuming the down is what makes the view receive the rest of the gesture.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
