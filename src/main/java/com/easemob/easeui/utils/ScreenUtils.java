package com.easemob.easeui.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * The screen size, read once from an activity by initScreen and kept for code without one;
 * before that, the display's own size.
 */
public class ScreenUtils {

    private static int screenW;
    private static int screenH;

    public static void initScreen(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenW = metrics.widthPixels;
        screenH = metrics.heightPixels;
    }

    public static int getScreenW() {
        return screenW > 0 ? screenW : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return screenH > 0 ? screenH : Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
