/*
 * Renders a money transfer row, choosing the received or sent layout from the message direction.
 * It shows the amount, a detail line and a fixed transfer label, all filled from message
 * attributes, and then calls handleTextMessage.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;

public class EaseChatRowMoney extends EaseChatRowText {

    private TextView tv_money;
    private TextView tv_type;
    private TextView tv_detail;
    private ImageView imageView;

    public EaseChatRowMoney(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onFindViewById() {
        imageView = ((ImageView) findViewById(R.id.image));
        tv_money = ((TextView) findViewById(R.id.tv_money));
        tv_type = ((TextView) findViewById(R.id.tv_type));
        tv_detail = ((TextView) findViewById(R.id.tv_detail));
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_money : R.layout.ease_row_sent_money, this);
    }

    @Override
    public void onSetUpView() {
        // Both reads default to an empty string, so a missing attribute gives empty text instead
        // of an exception and needs no try block.
        String money = message.getStringAttribute("message_attr_transfer_money_cash","");
        String detail = message.getStringAttribute("message_attr_transfer_money_detail","");
        tv_money.setText(money);
        // An empty detail falls back by direction: received messages show a fixed
        // received-transfer text, and sent ones show a fixed sent-transfer text.
        if(!TextUtils.isEmpty(detail)){
            tv_detail.setText(detail);
        }else{
            if(message.direct == EMMessage.Direct.RECEIVE){
                tv_detail.setText("已收到转账");
            }else{
                tv_detail.setText("已发出转账");
            }
        }
        tv_type.setText("转账");
        handleTextMessage();
    }
}
