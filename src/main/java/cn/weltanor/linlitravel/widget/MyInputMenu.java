package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.widget.EaseChatInputMenu;

/**
 * Comment input of the feed: the chat input menu at the bottom of an area that, when tapped
 * outside the menu, tells the screen to close the input.
 */
public class MyInputMenu extends RelativeLayout {

    private EaseChatInputMenu inputMenu;
    private OnMyClickListener listener;

    public MyInputMenu(Context context) {
        this(context, null);
    }

    public MyInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_my_input_menu, this);
        inputMenu = (EaseChatInputMenu) findViewById(R.id.chat_input_menu);
        // The menu is clickable, so only touches outside it reach this listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMyClick();
                }
            }
        });
    }

    public EaseChatInputMenu getInputMenu() {
        return inputMenu;
    }

    public void setOnMyClickListener(OnMyClickListener listener) {
        this.listener = listener;
    }

    public interface OnMyClickListener {
        void onMyClick();
    }
}
