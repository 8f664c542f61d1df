/*
 * Shows a short toast only when the app is in the foreground and the static enabled flag is true.
 */
package cn.weltanor.linlitravel.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static boolean enabled = false;
    public static void showToast(Context mContext, String msg){
        if(ActivityStateUtils.isForeground(mContext)){
            if(enabled) {
                Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
