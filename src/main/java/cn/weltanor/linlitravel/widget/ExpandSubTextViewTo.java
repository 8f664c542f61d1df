/*
 * Shows content optionally led by a clickable tag and reports touches to an
 * ExpandTextViewTo.ExpandClickListener. setContent builds the text, and groupAct picks the
 * group-activity tag over the serial one. onTouchEvent maps each touch to a text offset. It either
 * highlights a ClickableSpan under the finger or treats the touch as a tap on the whole view,
 * timed by a countdown runnable. Tag spans fire onSerialClick or onGroupActClick, a short unmoved
 * tap fires onNormalClick, and the view's long-click listener fires onLongClick.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.utils.EaseSmileUtils;

/**
 * 扩展文本sub
 */

public class ExpandSubTextViewTo extends TextView {

    private ClickableSpan serialSpan, groupActSpan;
    private TextView textView;
    private ExpandTextViewTo.ExpandClickListener listener;
    private boolean groupAct = false;
    /**
     * Range of the span highlighted on ACTION_DOWN; -1 when none is pending.
     */
    private int spanStart = -1;
    private int spanEnd = -1;

    /**
     * Bound to the thread that creates the view.
     */
    private Handler handler = new Handler();
    /**
     * Ticked by longPressRunnable, which runs at once and then every 100 ms, going from 5 to -1 in
     * about 500 ms before it stops reposting; an ACTION_UP while it is still above -1 counts as a
     * tap.
     */
    private int countdown;
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown != -1) {
                handler.postDelayed(this, 100L);
            }
        }
    };
    private float downX, downY;
    /**
     * Set once the finger strays more than 1.5 px from the down point; it suppresses
     * onNormalClick.
     */
    private boolean moved = false;


    public ExpandSubTextViewTo(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ExpandSubTextViewTo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ExpandSubTextViewTo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private Context context;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the movement method can deliver span clicks; its result is returned
        // whenever this method does not consume the event itself.
        boolean ret = super.onTouchEvent(event);
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (action == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            moved = false;
        } else if (action == MotionEvent.ACTION_MOVE) {
            float deltaX = Math.abs(downX - event.getX());
            float deltaY = Math.abs(downY - event.getY());
            // Moves past the threshold return here, so the handling below only sees moves within
            // 1.5 px of the down point.
            if (deltaX > 1.5F || deltaY > 1.5F) {
                moved = true;
                return ret;
            }
        }
        // Converts view coordinates to layout coordinates by removing padding and adding scroll,
        // then finds the line and character offset under the finger.
        x -= getTotalPaddingLeft();
        y -= getTotalPaddingTop();

        x += getScrollX();
        y += getScrollY();

        Layout layout = getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);


        CharSequence text = getText();
        if (TextUtils.isEmpty(text) || !(text instanceof Spannable)) {
            return ret;
        }
        Spannable sp = (Spannable) text;
        // A zero-length query at the offset returns the ClickableSpans covering that character;
        // only the first is used.
        ClickableSpan[] link = sp.getSpans(off, off, ClickableSpan.class);

        if (link.length != 0) {
            if (action == MotionEvent.ACTION_DOWN) {
                spanStart = sp.getSpanStart(link[0]);
                spanEnd = sp.getSpanEnd(link[0]);
                if (spanStart >= 0 && spanEnd >= spanStart) {
                    // Marks the touched tag with the pressed colour until the finger lifts.
                    sp.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.grey_press)), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                if (spanStart >= 0 && spanEnd >= spanStart) {
                    // Lifting or cancelling lays a transparent background span over the same range
                    // and forgets the range.
                    sp.setSpan(new BackgroundColorSpan(0), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanStart = -1;
                    spanEnd = -1;
                }
            }

            // Touches on a span are consumed, so the whole-view pressed state below is not
            // applied.
            return true;
        } else {
            // The finger is off any span, so a pending span highlight is dropped the same way.
            if (spanStart >= 0 && spanEnd >= spanStart) {
                sp.setSpan(new BackgroundColorSpan(0), spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanStart = -1;
                spanEnd = -1;
            }

            if (action == MotionEvent.ACTION_DOWN) {
                setBackgroundColor(getResources().getColor(R.color.grey_press));
                // Greys the whole view and restarts the timer; returning true keeps the rest of
                // this gesture coming here.
                countdown = 5;
                handler.removeCallbacks(longPressRunnable);
                handler.post(longPressRunnable);
                return true;
            } else if (action == MotionEvent.ACTION_UP) {
                setBackgroundColor(0);
                // Released before the countdown ran out, for example at about 300 ms when it is
                // still 2, so this counts as a tap.
                if (countdown > -1) {
                    // 点击事件
                    countdown = 10;
                    handler.removeCallbacks(longPressRunnable);
                    if (listener != null && !moved) {
                        listener.onNormalClick(this);
                    }
                }
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (moved)
                    setBackgroundColor(0);
                float newY = event.getY();
                float delta = Math.abs((int) newY - downY);
                if (delta > 24F)
                    handler.removeCallbacks(longPressRunnable);

            } else if (action == MotionEvent.ACTION_CANCEL) {
                setBackgroundColor(0);
            }

            // Clears any selection the movement method left on the text.
            Selection.removeSelection(sp);
        }

        return ret;
    }

    public void setGroupAct(boolean groupAct) {
        this.groupAct = groupAct;
    }

    public void setListener(ExpandTextViewTo.ExpandClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        // init view
        textView = this;
        textView.setEllipsize(TextUtils.TruncateAt.END);
        setHighlightColor(getResources().getColor(R.color.transparent));
        // LinkMovementMethod lets the ClickableSpans below receive clicks;
        // ExpandTextViewTo.setContent later swaps in its own movement method.
        setMovementMethod(LinkMovementMethod.getInstance());

        StyleSpan span = new StyleSpan(Typeface.BOLD);

        // Both tag spans drop the underline and draw in the main colour; their clicks go to
        // listener only when one is set.
        serialSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.main_color));
            }

            @Override
            public void onClick(View widget) {
                if (listener != null)
                    listener.onSerialClick(widget);
            }
        };

        groupActSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.main_color));
            }

            @Override
            public void onClick(View widget) {
                if (listener != null)
                    listener.onGroupActClick(widget);
            }
        };

        // Long presses are reported through the view's standard listener and always consumed.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onLongClick(v);
                return true;
            }
        });
    }

    /**
     * Clears the text and rebuilds it. When groupAct is set, the group-activity tag leads and
     * isSerial is ignored; otherwise the serial tag appears only when isSerial is true. Null or
     * empty content adds nothing after the tag, and other content passes through
     * EaseSmileUtils.getSmiledText first.
     */
    public void setContent(boolean isSerial, String content) {
        setText("");
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (groupAct) {
            // 活动报名
            String serial = "#活动报名#";
            sb.append(serial);
            sb.setSpan(groupActSpan, 0, serial.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(content)) {
                sb.append(EaseSmileUtils.getSmiledText(context, content));
            }
        } else {
            if (isSerial) {
                // 连载
                String serial = "#连载#";
                sb.append(serial);
                sb.setSpan(serialSpan, 0, serial.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (!TextUtils.isEmpty(content)) {
                sb.append(EaseSmileUtils.getSmiledText(context, content));
            }
        }

        append(sb);
    }
}
