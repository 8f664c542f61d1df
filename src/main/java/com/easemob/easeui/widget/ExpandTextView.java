package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.weltanor.linlitravel.widget.ExpandTextViewTo;

/**
 * A post's text: smileys as pictures, the "#连载#" or "#活动报名#" tag as a link, cut to a few lines;
 * the app's ExpandTextViewTo under the name the post screens use.
 */
public class ExpandTextView extends ExpandTextViewTo {

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(boolean isSerial, String content) {
        setContent(isSerial, content);
    }

    public interface OnContentClickListener extends ExpandTextViewTo.ExpandClickListener {
    }
}
