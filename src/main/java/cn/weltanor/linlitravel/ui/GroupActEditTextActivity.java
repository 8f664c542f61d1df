/*
 * Edits one text value, either a title or a body depending on the TYPE extra, with an emoji panel
 * that inserts smileys and deletes characters. Pressing send posts the text back in an
 * EditGroupActEvent tagged with the same type and position, then closes the screen. Both the
 * on-screen back view and the hardware back key ask for confirmation before closing without
 * sending.
 */
package cn.weltanor.linlitravel.ui;

import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.annotation.ScreenConfig;
import cn.weltanor.linlitravel.base.BaseActivity;
import cn.weltanor.linlitravel.widget.MyEmojisMenu;

import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.event.EditGroupActEvent;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.ScreenUtils;
import com.easemob.easeui.widget.emojicon.EaseEmojiconMenuBase;

@ScreenConfig(contentViewId = R.layout.activity_group_act_edit)
public class GroupActEditTextActivity extends BaseActivity {

    /**
     * With TYPE missing, type defaults to -1, which matches neither constant, so neither hint is
     * applied.
     */
    public static int TYPE_TITLE=0x1;
    public static int TYPE_CONTENT=0x2;
    private int type;
    private TextView sendView;
    private String content;
    /**
     * Read from POSITION (default 0) and echoed back unchanged in the posted event, so the
     * receiver can tell which entry was edited.
     */
    private int position=0;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.my_emoji)
    MyEmojisMenu my_emoji;
    @BindView(R.id.tv_back)
    TextView iv_back;
    @Override
    protected void initView() {
        ButterKnife.bind(this);
        ScreenUtils.initScreen(this);
        type = getIntent().getIntExtra("TYPE",-1);
        position =getIntent().getIntExtra("POSITION",0);
        content= getIntent().getStringExtra("CONTENT");
        if(type==TYPE_TITLE){
            et_content.setHint(R.string.group_act_edit_text_title_hint);
        }else if(type==TYPE_CONTENT){
            et_content.setHint(R.string.group_act_edit_text_hint);
        }
        if(!TextUtils.isEmpty(content)){
            et_content.setText(content);
        }


        setupBackButton();

        // The emoji menu must be initialised before setupListeners() reaches its inner menu
        // through getEmojiconMenu().
        my_emoji.init(null);
        // sendView is not bound by Butter Knife. It has to be looked up before setupListeners()
        // attaches its click handler.
        sendView = (TextView) findViewById(R.id.tv_send);
        initExtra();

        setupListeners();
    }

    private void initExtra() {

    }

    private void setupListeners() {
        my_emoji.getEmojiconMenu().setEmojiconMenuListener(new EaseEmojiconMenuBase.EaseEmojiconMenuListener() {
            @Override
            public void onExpressionClicked(EaseEmojicon emojicon) {
                // The emoji text becomes a spannable carrying the smiley image. It is appended at
                // the end of the field, not at the cursor.
                Spannable spannable = EaseSmileUtils.getSmiledText(GroupActEditTextActivity.this, emojicon.getEmojiText());
                if (emojicon.getEmojiText() != null) {
                    et_content.append(spannable);
                }
            }

            @Override
            public void onDeleteImageClicked() {
                if (!TextUtils.isEmpty(et_content.getText())) {
                    // Builds a synthetic key-down with key code 67, which is KeyEvent.KEYCODE_DEL,
                    // so the field deletes as if backspace were pressed. The event is skipped when
                    // the field is already empty.
                    KeyEvent event = new KeyEvent(0, 0, 0, 67, 0, 0, 0, 0, 6);
                    et_content.dispatchKeyEvent(event);
                }
            }
        });

        et_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view,  MotionEvent motionEvent) {
                my_emoji.setEmojiMenuVisible(false);
                // Touching the field hides the emoji panel. Returning false leaves the touch to
                // the EditText, so focus and cursor placement still work.
                return false;
            }
        });

        et_content.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
            }
        });

        sendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str = et_content.getText().toString();
                // Empty text posts nothing and keeps the screen open. Whitespace-only text is not
                // empty and is sent.
                if(!TextUtils.isEmpty(str)){
                    EventBus.getDefault().post(new EditGroupActEvent(true,type,str,position));
                    finish();
                }

            }
        });
    }
    public void setupBackButton(){
        // Closing from the back view needs confirmation; cancelling only dismisses the dialog.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(GroupActEditTextActivity.this);
                builder.setMessage("确定退出编辑么");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key shows the same confirmation. The method returns false for every
        // key and never calls super.onKeyDown.
        if(KeyEvent.KEYCODE_BACK == keyCode){
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage( "确定退出编辑么");
            builder.setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.alert_dialog_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();

        }
        return false;
    }
}
