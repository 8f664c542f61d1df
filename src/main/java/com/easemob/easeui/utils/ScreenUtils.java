package com.easemob.easeui.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * The screen size, read once from an activity by initScreen and kept for code without one.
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
        return screenW;
    }

    public static int getScreenH() {
        return screenH;
    }
}
