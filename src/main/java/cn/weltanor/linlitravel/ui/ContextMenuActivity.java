/*
 * Shows a context menu for a chat message passed as the Parcelable extra "message", choosing its
 * layout from the message type and, for text, from boolean attributes. The public View-taking
 * handlers each set a result code (copy 1, delete 2, forward 3, collect 4), close the screen and
 * fade out. A touch that no menu view consumes closes the screen without setting a result, so the
 * caller receives the default RESULT_CANCELED.
 */
package cn.weltanor.linlitravel.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.weltanor.linlitravel.R;

import com.easemob.chat.EMMessage;

public class ContextMenuActivity extends Activity{
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set menu layout, this must called before other functions, or will cause cannot findviewbyid
        // 获取传入的消息类型
        EMMessage message = (EMMessage) getIntent().getParcelableExtra("message");
        // Comparing ordinals gives the same result as comparing the enum constants. For text, the
        // attribute checks run in order and the first match wins: a message with both
        // is_video_call and em_is_card gets the location layout. A needComment message gets no
        // layout at all, and a touch closes it.
        int type = message.getType().ordinal();
        if (type == EMMessage.Type.TXT.ordinal()){
            if(message.getBooleanAttribute("is_video_call", false)||
                    message.getBooleanAttribute("is_voice_call", false)){
                setContentView(R.layout.em_context_menu_for_location);
            }else if(message.getBooleanAttribute("em_is_big_expression", false)){
                setContentView(R.layout.em_context_menu_for_image);
                setupCommonMenu();
            }
            else if(message.getBooleanAttribute("needComment", false)){
                //需要留言的消息不设置菜单布局
            }else if(message.getBooleanAttribute("em_is_card", false)){
                setContentView(R.layout.em_context_menu_for_image);
                // Card and group-card menus hide the collect entry. The group-activity branch also
                // hides its separator line, textView8.
                TextView collect = findViewById(R.id.tv_collect);
                collect.setVisibility(View.GONE);
            }else if(message.getBooleanAttribute("em_is_group_card", false)){
                setContentView(R.layout.em_context_menu_for_image);
                TextView collect = findViewById(R.id.tv_collect);
                collect.setVisibility(View.GONE);
            }else if(message.getBooleanAttribute("em_is_group_activity", false)) {
                setContentView(R.layout.em_context_menu_for_image);
                TextView collect = findViewById(R.id.tv_collect);
                TextView line_collect = findViewById(R.id.textView8);
                collect.setVisibility(View.GONE);
                line_collect.setVisibility(View.GONE);
            }else{
                setContentView(R.layout.em_context_menu_for_text);
                setupCommonMenu();
            }
        }else if (type == EMMessage.Type.LOCATION.ordinal()){
            setContentView(R.layout.em_context_menu_for_image);
        }else if (type == EMMessage.Type.IMAGE.ordinal()){
            setContentView(R.layout.em_context_menu_for_image);
            setupCommonMenu();
        }else if (type == EMMessage.Type.VOICE.ordinal()){
            setContentView(R.layout.em_context_menu_for_voice);
            setupCommonMenu();
        }else if (type == EMMessage.Type.VIDEO.ordinal()){
            setContentView(R.layout.em_context_menu_for_video);
            setupCommonMenu();
        }else if (type == EMMessage.Type.FILE.ordinal()){
            setContentView(R.layout.em_context_menu_for_location);
        }
    }

    private void setupCommonMenu(){

    }

    /**
     * overridePendingTransition after finish makes this screen fade out instead of using the
     * default exit animation.
     */
    public void copy(View view){
        setResult(1);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
    
    public void delete(View view){
        setResult(2);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
    
    public void forward(View view){
        setResult(3);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }

    public void collect(View view){
        setResult(4);
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
    }
    
    /**
     * Activity.onTouchEvent receives only touches that no child view consumed, such as taps
     * outside the menu items. Returning true marks the event as handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
        return true;
    }

}
