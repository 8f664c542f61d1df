/*
 * Renders a card chat row for a message whose attributes mark it as a group card or a
 * single-person card, and picks the received or sent layout from the message direction.
 * onInflatView chooses the layout, onFindViewById binds the four views from it, and onSetUpView
 * fills them from string attributes, so the views must be bound before setup reads them. Images
 * load through Glide from a fixed image-server path with the picture name from the message
 * appended, and setup ends by calling handleTextMessage.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;

public class EaseChatRowCard extends EaseChatRowText {

    private TextView tv_type;
    private TextView tv_detail;
    private TextView tv_doctor_name;
    private ImageView imageView;

    public EaseChatRowCard(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onFindViewById() {
        imageView = ((ImageView) findViewById(R.id.image));
        tv_doctor_name = ((TextView) findViewById(R.id.tv_doctor_name));
        tv_type = ((TextView) findViewById(R.id.tv_type));
        tv_detail = ((TextView) findViewById(R.id.tv_detail));
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_received_card : R.layout.ease_row_sent_card, this);
    }

    @Override
    public void onSetUpView() {
        // The group flag is tested first, so a message carrying both flags is shown as a group
        // card. With neither flag, only handleTextMessage runs and the layout keeps its own
        // content.
        boolean isGroupActCard = message.getBooleanAttribute("em_is_group_card", false);
        boolean isSingleCard = message.getBooleanAttribute("em_is_card", false);

        if (isGroupActCard) {
            imageView.setImageResource(R.drawable.ease_group_icon);
            tv_type.setText(R.string.group_activy_card_type);
            tv_detail.setText(R.string.group_activy_card_detail);
            String groupPic = message.getStringAttribute("groupPic", null);
            String groupName = message.getStringAttribute("groupName", null);
            // A null, empty or literal "default" picture name keeps the built-in group icon. For
            // example, groupPic "a.png" loads the middle-size path ending in a.png, with the
            // default image shown while it loads.
            if (!TextUtils.isEmpty(groupPic) && !groupPic.equals("default")) {
                Glide.with(activity).load("http://www.chat-images.example:8090//middle/" + groupPic)
                        .placeholder(R.drawable.ease_default_image)
                        .into(imageView);
            }else{
                imageView.setImageResource(R.drawable.ease_group_icon);
            }
            if (groupName != null && !groupName.equals("")) {
                tv_doctor_name.setText(groupName);
            }
        }else if(isSingleCard){
            String headPic = message.getStringAttribute("headPic", null);
            String doctorUsername = message.getStringAttribute("doctorUsername", null);
            tv_type.setText(R.string.single_activy_card_type);
            // Unlike the group branch, no fallback icon is set here, so an empty headPic leaves
            // whatever the layout provides. tv_detail is not filled for single cards.
            if (!TextUtils.isEmpty(headPic)) {
                Glide.with(activity).load("http://www.chat-images.example:8090//middle/" + headPic)
                        .placeholder(R.drawable.ease_default_image)
                        .into(imageView);
            }
            if (doctorUsername != null && !doctorUsername.equals("")) {
                tv_doctor_name.setText(doctorUsername);
            }
        }
        handleTextMessage();
    }
}
