/*
 * Shows text capped at a styled line limit, 3 by default, with a toggle label that reads 收起 when
 * expanded and 全文 when capped. Line counts only exist after layout, so setText decides the state
 * in a one-shot pre-draw listener, and the expanded flag picks the starting state. Tapping the
 * toggle flips the cap and the flag, then reports the new state to ExpandStatusListener.
 */
package cn.weltanor.linlitravel.widget.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.utils.SpanClickMovement;

/**
 * 可展开/收起全文的文本视图
 */
public class ExpandTextView extends LinearLayout {
    private TextView contentView;
    private TextView expandToggle;
    private int maxLines;
    private boolean expanded;

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read first because initViews applies maxLines to the inflated TextView.
        readAttributes(attrs);
        initViews();
    }

    /**
     * Only stores the flag; it takes effect at the next setText pre-draw pass, not on what is
     * already shown.
     */
    public void setExpand(boolean expand) {
        expanded = expand;
    }

    private ExpandStatusListener statusListener;

    public void setExpandStatusListener(ExpandStatusListener _statusListener) {
        statusListener = _statusListener;
    }

    public void setText(CharSequence text) {
        // Registered before the text is set, so it runs on the first draw after the new text is
        // laid out.
        contentView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed at once, so the check runs a single time per setText instead of on every
                // frame.
                contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                // Example with limit 3: five lines with expanded false cap the view at 3 lines and
                // show 全文, while two lines hide the toggle.
                if (contentView.getLineCount() > maxLines) {
                    if (expanded) {
                        contentView.setMaxLines(Integer.MAX_VALUE);
                        expandToggle.setText("收起");
                    } else {
                        contentView.setMaxLines(maxLines);
                        expandToggle.setText("全文");
                    }
                    expandToggle.setVisibility(VISIBLE);
                } else {
                    expandToggle.setVisibility(GONE);
                }
                return true;
            }
        });
        contentView.setText(text);
        contentView.setMovementMethod(new SpanClickMovement(getResources().getColor(R.color.grey_background)));
    }


    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attributeSet, R.styleable.ExpandTextView,
                0,
                0);
        try {
            // Reads index 0 of the ExpandTextView styleable with a default of 3; the recycle in
            // finally frees the TypedArray even if reading throws.
            maxLines = typedArray.getInt(0, 3);
        } finally {
            typedArray.recycle();
        }
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_magic_text, this);
        contentView = (TextView) findViewById(R.id.contentText);
        // A zero or negative limit leaves the TextView's own line limit in place.
        if (maxLines > 0) {
            contentView.setMaxLines(maxLines);
        }
        expandToggle = (TextView) findViewById(R.id.textPlus);
        expandToggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current label, not the expanded field, decides which way the toggle goes;
                // trim ignores surrounding whitespace.
                if ("全文".equals(expandToggle.getText().toString().trim())) {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    expandToggle.setText("收起");
                    setExpand(true);
                } else {
                    contentView.setMaxLines(maxLines);
                    expandToggle.setText("全文");
                    setExpand(false);
                }
                // Notified with the new state after the label and line limit have changed.
                if (statusListener != null)
                    statusListener.statusChange(isExpanded());

            }
        });
    }

    public boolean isExpanded() {
        return expanded;
    }

    public ExpandTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
        initViews();
    }

    public interface ExpandStatusListener {
        void statusChange(boolean isExpand);
    }
}
