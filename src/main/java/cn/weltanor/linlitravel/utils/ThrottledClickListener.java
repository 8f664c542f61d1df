/*
 * Forwards clicks to onSingleClick but drops repeat clicks on the same view id within 1000 ms. A
 * click on a different id passes at once and restarts the timer.
 */
package cn.weltanor.linlitravel.utils;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {

    private long lastClickTime = 0;
    private int lastViewId = -1;

    @Override
    public void onClick(View v) {
        Calendar instance = Calendar.getInstance();
        long timeInMillis = instance.getTimeInMillis();
        int id = v.getId();
        // Only the last id is kept, so alternating clicks A, B, A all pass.
        if (lastViewId != id) {
            lastViewId = id;
            lastClickTime = timeInMillis;
            onSingleClick(v);
        } else {
            //相同的view
            if (timeInMillis - lastClickTime > 1000) {
                //1s以上，才响应点击事件
                lastClickTime = timeInMillis;
                onSingleClick(v);
            }
        }

    }

    protected abstract void onSingleClick(View v);
}
