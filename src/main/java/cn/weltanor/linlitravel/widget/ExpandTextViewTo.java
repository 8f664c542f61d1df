/*
 * Wraps one ExpandSubTextViewTo, inflated from layout_magic_text2, in a vertical LinearLayout and
 * passes content and the click listener through to it. A line limit read from XML attributes caps
 * the text. setContent installs a one-shot pre-draw check that trims the text to maxLines with an
 * end ellipsis once the line count is known. It then fills the text and switches the child to a
 * SpanClickMovement.
 */
package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.SpanClickMovement;

/**
 * 自定义扩展文本
 */

public class ExpandTextViewTo extends LinearLayout {

    /**
     * Read from attribute index 0 of ExpandTextView, default 3; the one-argument constructor does
     * not read it, so it stays 0, which applies no limit.
     */
    private int maxLines;
    private ExpandSubTextViewTo contentTextView;
    private ExpandClickListener listener;

    public ExpandSubTextViewTo getContentTextView() {
        return contentTextView;
    }

    public ExpandClickListener getListener() {
        return listener;
    }

    public CharSequence getText() {
        return contentTextView.getText();
    }

    public ExpandTextViewTo(Context context) {
        super(context);
        init();
    }

    public void setGroupAct(boolean groupAct) {
        contentTextView.setGroupAct(groupAct);
    }

    public void setListener(ExpandClickListener l) {
        this.listener = l;
        contentTextView.setListener(l);
    }

    private void init() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text2, this);
        // The cast requires the contentText view in that layout to be an ExpandSubTextViewTo.
        contentTextView = (ExpandSubTextViewTo) findViewById(R.id.contentText);
        if (maxLines > 0) {
            contentTextView.setLines(maxLines);
            contentTextView.setEllipsize(TextUtils.TruncateAt.END);
        }

        if (listener != null)
            contentTextView.setListener(listener);
    }

    public ExpandTextViewTo(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        init();
    }

    public ExpandTextViewTo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        init();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ExpandTextView, 0, 0);
        try {
            // Recycled in finally so the TypedArray is returned even if reading throws.
            maxLines = a.getInt(0, 3);
        } finally {
            a.recycle();
        }
    }

    public void setContent(boolean isSerial, String content) {
        ViewTreeObserver viewTreeObserver = contentTextView.getViewTreeObserver();
        viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed on its first call so the check runs once per setContent; returning true
                // lets that frame draw.
                contentTextView.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = contentTextView.getLineCount();
                if (maxLines > 0 && lineCount > maxLines) {
                    contentTextView.setLines(maxLines);
                    contentTextView.setEllipsize(TextUtils.TruncateAt.END);
                }
                return true;
            }
        });
        contentTextView.setContent(isSerial, content);
        // Replaces the LinkMovementMethod set in the child's init.
        contentTextView.setMovementMethod(new SpanClickMovement(getResources().getColor(R.color.selector_text_color)));
    }

    public void setExpand(boolean expand) {
    }

    public void setExpandStatusListener(ExpandStatusListener expandStatusListener) {
    }

    public interface ExpandStatusListener {
    }

    /**
     * Callbacks fired by ExpandSubTextViewTo: long press, serial tag, group-activity tag, and a
     * short unmoved tap outside any tag.
     */
    public interface ExpandClickListener {
        void onLongClick(View view);
        void onSerialClick(View view);
        void onGroupActClick(View view);

        void onNormalClick(View v);
    }
}
