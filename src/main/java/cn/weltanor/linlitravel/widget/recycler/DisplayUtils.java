package cn.weltanor.linlitravel.widget.recycler;

import android.content.Context;

/**
 * Screen size and dp conversion for the popup windows of this package.
 */
public class DisplayUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
