/*
 * Renders a group activity card row, using the received or sent layout by message direction, with
 * a title, message text and photo read from message attributes. The title and text go through
 * EmojiUtil, and the photo goes through Glide at small size with center crop and full disk
 * caching. The constructor keeps the context in mContext because both loaders need it.
 */
package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EmojiUtil;
import com.easemob.exceptions.EaseMobException;

public class EaseChatRowGroupActCard extends EaseChatRowText {

    private TextView tv_title;
    private TextView tv_detail;
    private ImageView imageView;
    private Context mContext;

    public EaseChatRowGroupActCard(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        this.mContext = context;
    }

    @Override
    protected void onFindViewById() {
        imageView = ((ImageView) findViewById(R.id.image));
        tv_title = ((TextView) findViewById(R.id.tv_title));
        tv_detail = ((TextView) findViewById(R.id.tv_detail));
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct == EMMessage.Direct.RECEIVE ? R.layout.ease_row_group_act_received_card : R.layout.ease_row_group_act_sent_card, this);
    }

    @Override
    public void onSetUpView() {
        // All three reads share one try block, so if any of them throws, the later reads and every
        // view update are skipped. handleTextMessage still runs afterwards.
        try {
            String title = message.getStringAttribute("group_activity_title");
            String msg = message.getStringAttribute("group_activity_msg");
            String photo = message.getStringAttribute("group_activity_photo");
            // Each value is applied only when it is non-empty; otherwise the layout's own content
            // stays in place.
            if (!TextUtils.isEmpty(photo)) {
                Glide.with(mContext).load("http://www.chat-images.example:8090//small/" + photo).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
            }
            if (!TextUtils.isEmpty(msg)) {
                EmojiUtil.setEmojiTo(mContext,tv_detail,msg);
            }
            if(!TextUtils.isEmpty(title)){
                EmojiUtil.setEmojiTo(mContext,tv_title,title);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        handleTextMessage();
    }
}
