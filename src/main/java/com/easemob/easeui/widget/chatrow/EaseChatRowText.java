package com.easemob.easeui.widget.chatrow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseSmileUtils;

/**
 * A row of the chat list for a text message. A subclass inflates its layout into the row
 * (onInflatView) and finds its views (onFindViewById) when the row is made, and fills them
 * (onSetUpView) each time the list shows a message in the row through setUpView.
 */
public abstract class EaseChatRowText extends LinearLayout {

    protected final Context context;
    protected final LayoutInflater inflater;
    /** The context as an activity, or null when it is none. */
    protected final Activity activity;
    protected EMMessage message;
    protected int position;
    protected BaseAdapter adapter;

    public EaseChatRowText(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.inflater = LayoutInflater.from(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        setOrientation(VERTICAL);
        onInflatView();
        onFindViewById();
    }

    /**
     * Shows the message, which may be another one than the row was made for.
     */
    public void setUpView(EMMessage message, int position) {
        this.message = message;
        this.position = position;
        onSetUpView();
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    /**
     * Shows the text of the message, with its smileys, in the row's content view when the layout
     * has one.
     */
    protected void handleTextMessage() {
        TextView contentView = (TextView) findViewById(R.id.tv_chatcontent);
        if (contentView != null && message.getBody() instanceof TextMessageBody) {
            contentView.setText(EaseSmileUtils.getSmiledText(context, ((TextMessageBody) message.getBody()).getMessage()),
                    TextView.BufferType.SPANNABLE);
        }
    }
}
