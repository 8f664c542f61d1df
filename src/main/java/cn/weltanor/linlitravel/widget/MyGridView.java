/*
 * A grid that grows to show all its rows instead of scrolling, for use inside a scrolling parent.
 * It also tells a listener when a touch ends on empty space rather than on a cell.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class MyGridView extends GridView {

    private OnTouchBlankPositionListener blankPositionListener;

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置不滚动
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a MeasureSpec can carry, because its top two
        // bits hold the mode. Under AT_MOST, the grid takes as much height as all its rows need.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        this.blankPositionListener = listener;
    }

    /**
     * A finger lifted where no cell lies (the gaps and the empty end of the last row) reports
     * INVALID_POSITION, that is -1, to the blank-position listener.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (blankPositionListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                && pointToPosition((int) ev.getX(), (int) ev.getY()) == INVALID_POSITION) {
            blankPositionListener.onTouchBlankPosition(INVALID_POSITION);
        }
        // The blank-touch report does not consume the event, so normal GridView handling still
        // runs.
        return super.onTouchEvent(ev);
    }

    public interface OnTouchBlankPositionListener {
        void onTouchBlankPosition(int position);
    }
}
