/*
 * Draws the 27 index labels in equal vertical slices and maps a touch's height to one of them. It
 * then selects the first list item that is an EaseUser with that initial letter.
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import com.easemob.easeui.R;
import com.easemob.easeui.domain.EaseUser;

/**
 * The letter index beside a contact list: touching a letter scrolls the list to the first
 * contact whose initial letter it is.
 */
public class EaseSidebar extends View {

    /**
     * The order sets the slices: index 0 is at the top and "#" is at the bottom.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public EaseSidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(getResources().getColor(R.color.onroad_grey_text));
        paint.setTextAlign(Paint.Align.CENTER);
        // 12 scaled pixels, so the size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each label's baseline sits at the bottom of its slice, raised by half the room left
        // over. Example: slice 20 px and text size 12 px give a baseline of 16 for "A".
        float height = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, height * (i + 1) - (height - paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: y 150 in a 540 px view gives 150 / 540 * 27 = 7.5, truncated to 7, which is
        // "H". A touch above or below the view gives an index out of range, and it is ignored.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (listView != null && index >= 0 && index < LETTERS.length
                && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
            Adapter adapter = listView.getAdapter();
            // Scans from the top, so the first matching contact wins. If no contact has the
            // letter, the list stays where it is.
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof EaseUser && LETTERS[index].equals(((EaseUser) item).getInitialLetter())) {
                    listView.setSelection(i);
                    break;
                }
            }
        }
        // Returning true even for ignored events keeps the gesture's later moves coming to this
        // view.
        return true;
    }
}
