package cn.weltanor.linlitravel.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import cn.weltanor.linlitravel.R;

import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.util.List;

/**
 * Emoji bar under a text editor: a face button that opens or closes the emoji panel below it.
 * Opening the panel hides the soft keyboard; the screen routes the panel's clicks into its field.
 */
public class MyEmojisMenu extends LinearLayout {

    private EaseEmojiconMenuBase emojiconMenu;

    public MyEmojisMenu(Context context) {
        this(context, null);
    }

    public MyEmojisMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.widget_my_emojis_menu, this);
        emojiconMenu = (EaseEmojiconMenuBase) findViewById(R.id.emojicon_menu);
        findViewById(R.id.iv_emoji_face).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setEmojiPanelVisible(emojiconMenu.getVisibility() != VISIBLE);
            }
        });
    }

    /**
     * Fills the panel with the given emoji groups; null gives the default emojis.
     */
    public void init(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        emojiconMenu.init(emojiconGroupList);
    }

    public void addEmojiconMenu(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        init(emojiconGroupList);
    }

    public EaseEmojiconMenuBase getEmojiconMenu() {
        return emojiconMenu;
    }

    public void setEmojiPanelVisible(boolean visible) {
        if (visible && getContext() instanceof Activity) {
            View focus = ((Activity) getContext()).getCurrentFocus();
            if (focus != null) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        emojiconMenu.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEmojiMenuVisible(boolean visible) {
        setEmojiPanelVisible(visible);
    }

    public void setEmojiconMenuShown(boolean shown) {
        setEmojiPanelVisible(shown);
    }
}
