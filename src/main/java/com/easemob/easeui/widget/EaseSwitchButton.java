package com.easemob.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.easemob.easeui.R;

/**
 * An on/off switch drawn as one of two images. A tap does not flip it: the screen's click
 * listener decides and calls openSwitch or closeSwitch.
 */
public class EaseSwitchButton extends ImageView {

    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ease_switch_close);
    }

    public void openSwitch() {
        open = true;
        setImageResource(R.drawable.ease_switch_open);
    }

    public void closeSwitch() {
        open = false;
        setImageResource(R.drawable.ease_switch_close);
    }

    public boolean isSwitchOpen() {
        return open;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.4f);
    }
}
