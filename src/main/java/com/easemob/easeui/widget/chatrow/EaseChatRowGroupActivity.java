/*
 * Renders a group activity row with one layout for both directions, showing the creation time, a
 * title and a middle-size photo read from message attributes. The constructor keeps the context
 * for Glide and EmojiUtil, and the views bound in onFindViewById are filled in onSetUpView. Unlike
 * the card rows, setup does not call handleTextMessage.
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

public class EaseChatRowGroupActivity extends EaseChatRowText {

    private TextView tv_title;
    private ImageView iv_photo;
    private TextView tv_time;
    private Context mContext;

    public EaseChatRowGroupActivity(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
        this.mContext = context;
    }

    @Override
    protected void onFindViewById() {
        tv_title = ((TextView) findViewById(R.id.tv_title));
        iv_photo = ((ImageView) findViewById(R.id.iv_photo));
        tv_time = ((TextView) findViewById(R.id.tv_time));
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(R.layout.ease_row_group_activity, this);
    }

    @Override
    public void onSetUpView() {
        try {
            String title = message.getStringAttribute("group_activity_title");
            String createTime = message.getStringAttribute("group_activity_createTime");
            String photo = message.getStringAttribute("group_activity_photo");
            // The time text is set exactly as read, with no formatting and no empty check.
            tv_time.setText(createTime);
            // The load runs for any photo value. The gray color fills the view while the image
            // loads and stays if the load fails.
            Glide.with(mContext).load("http://www.chat-images.example:8090//middle/" + photo).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop().placeholder(R.color.gray_normal).error(R.color.gray_normal).into(iv_photo);
            if(!TextUtils.isEmpty(title)){
                EmojiUtil.setEmojiTo(mContext,tv_title,title);
            }
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }
}
