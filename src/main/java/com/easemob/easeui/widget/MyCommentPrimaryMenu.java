package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.easeui.R;

/**
 * The input line of EaseChatInputMenu: the text field, the face button that opens the emoji
 * panel, the press-to-speak button and the more button that opens the extend menu (chat only),
 * and the send button.
 */
public class MyCommentPrimaryMenu extends LinearLayout {

    private final EditText editText;
    final ImageView faceView;
    final Button speakButton;
    final Button sendButton;
    final Button moreButton;

    public MyCommentPrimaryMenu(Context context) {
        this(context, null);
    }

    public MyCommentPrimaryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ease_widget_primary_menu, this);
        editText = (EditText) findViewById(R.id.et_sendmessage);
        faceView = (ImageView) findViewById(R.id.ease_primary_face);
        speakButton = (Button) findViewById(R.id.ease_primary_speak);
        sendButton = (Button) findViewById(R.id.ease_primary_send);
        moreButton = (Button) findViewById(R.id.ease_primary_more);
    }

    public EditText getEditText() {
        return editText;
    }

    public void showKeyboard() {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Shows the face image on the face button, as while the emoji panel is closed.
     */
    public void showNormalFaceImage() {
        faceView.setImageResource(R.drawable.ease_face_normal);
    }

    void showKeyboardFaceImage() {
        faceView.setImageResource(R.drawable.ease_face_keyboard);
    }

    void setSpeakVisible(boolean visible) {
        speakButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        moreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
