/*
 * Shows a group notice in a single text view, from one layout used for both directions. The
 * message's text body is set into that view after EaseSmileUtils turns its smiley codes into
 * spannable images.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseSmileUtils;

public class EaseChatRowGroupNotice extends EaseChatRowText {

    private TextView contentView;

    public EaseChatRowGroupNotice(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_row_group_notice, this);
    }

    @Override
    public void onSetUpView() {
        // The cast requires the message body to be a TextMessageBody; any other body type fails
        // here with a ClassCastException.
        TextMessageBody txtBody = (TextMessageBody) message.getBody();
        Spannable span = EaseSmileUtils.getSmiledText(context, txtBody.getMessage());
        // 设置内容
        contentView.setText(span, TextView.BufferType.SPANNABLE);
    }
}
