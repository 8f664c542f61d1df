package cn.weltanor.linlitravel.modules.smallvideo.camera.util;

import android.content.Context;
import android.os.Build;

/**
 * Screen density and platform checks of the video screens.
 */
public class DensityUtils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean hasJellyBean() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }
}
