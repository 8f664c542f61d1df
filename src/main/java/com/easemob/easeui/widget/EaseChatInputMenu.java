package com.easemob.easeui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseEmojiconGroupEntity;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The input at the bottom of the chat and comment screens: the input line and, below it, the
 * emoji panel the face button opens and the extend menu the more button opens. A send, a big
 * expression and a press on the speak button go to the listener, a tap on an extend item to the
 * item's own listener. In chat the speak and more buttons show; initComment sets the menu up for
 * comments, which have no voice and no extend items.
 */
public class EaseChatInputMenu extends LinearLayout {

    /** A smiley code at the end of the text before the cursor. */
    private static final Pattern LAST_CODE = Pattern.compile("\\[[^\\[\\]]{1,4}\\]$");

    private final MyCommentPrimaryMenu primaryMenu;
    private final EaseEmojiconMenuBase emojiconMenu;
    private final GridLayout extendMenu;
    private ChatInputMenuListener listener;

    public EaseChatInputMenu(Context context) {
        this(context, null);
    }

    public EaseChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        primaryMenu = new MyCommentPrimaryMenu(context);
        emojiconMenu = new EaseEmojiconMenuBase(context);
        emojiconMenu.setVisibility(GONE);
        extendMenu = new GridLayout(context);
        extendMenu.setColumnCount(4);
        extendMenu.setVisibility(GONE);
        addView(primaryMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(emojiconMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(extendMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        primaryMenu.sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = primaryMenu.getEditText().getText().toString();
                primaryMenu.getEditText().setText("");
                if (listener != null) {
                    listener.onSendMessage(text);
                }
            }
        });
        primaryMenu.faceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showEmojicon(emojiconMenu.getVisibility() != VISIBLE);
            }
        });
        primaryMenu.moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean show = extendMenu.getVisibility() != VISIBLE;
                hideExtendMenuContainer();
                extendMenu.setVisibility(show ? VISIBLE : GONE);
            }
        });
        primaryMenu.speakButton.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }
        });
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                if (emojicon.getEmojiText() != null) {
                    EditText edit = primaryMenu.getEditText();
                    edit.getText().insert(Math.max(edit.getSelectionStart(), 0), EaseSmileUtils.getSmiledText(getContext(), emojicon.getEmojiText()));
                } else if (listener != null) {
                    listener.onBigExpressionClicked(emojicon);
                }
            }

            @Override
            public void onDeleteImageClicked() {
                EditText edit = primaryMenu.getEditText();
                int end = edit.getSelectionStart();
                if (end <= 0) {
                    return;
                }
                Editable text = edit.getText();
                Matcher matcher = LAST_CODE.matcher(text.subSequence(0, end));
                text.delete(matcher.find() ? matcher.start() : end - 1, end);
            }
        });
    }

    /**
     * Sets the menu up for comments: no speak button; the emoji panel offers the groups' emojicons
     * (null: the built-in smileys).
     */
    public void initComment(List<EaseEmojiconGroupEntity> emojiconGroupList) {
        primaryMenu.setSpeakVisible(false);
        emojiconMenu.init(emojiconGroupList);
    }

    public MyCommentPrimaryMenu getChatPrimaryMenu() {
        return primaryMenu;
    }

    /**
     * Adds an item to the extend menu: its name under its icon; a tap closes the menu and hands
     * the item's id to the listener.
     */
    public void registerExtendMenuItem(String name, int drawableRes, final int itemId, final ExtendMenuItemClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(name);
        item.setGravity(Gravity.CENTER);
        item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                extendMenu.setVisibility(GONE);
                if (listener != null) {
                    listener.onClick(itemId, v);
                }
            }
        });
        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
        params.width = getResources().getDisplayMetrics().widthPixels / 4;
        extendMenu.addView(item, params);
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the emoji panel (closing the keyboard) or closes it.
     */
    public void showEmojicon(boolean show) {
        if (show) {
            primaryMenu.hideKeyboard();
            extendMenu.setVisibility(GONE);
            emojiconMenu.setVisibility(VISIBLE);
            primaryMenu.showKeyboardFaceImage();
        } else {
            emojiconMenu.setVisibility(GONE);
            primaryMenu.showNormalFaceImage();
        }
    }

    /**
     * Closes what is open below the input line and the keyboard.
     */
    public void hideExtendMenuContainer() {
        showEmojicon(false);
        extendMenu.setVisibility(GONE);
        primaryMenu.hideKeyboard();
    }

    public interface ChatInputMenuListener {
        /** The send button was tapped; the field is already cleared. */
        void onSendMessage(String content);

        /** An emojicon with no text code, a picture of its own, was chosen. */
        void onBigExpressionClicked(EaseEmojicon emojicon);

        /** A touch on the press-to-speak button; true if it was handled. */
        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }

    public interface ExtendMenuItemClickListener {
        /** The extend item with this id was tapped. */
        void onClick(int itemId, View view);
    }
}
