package com.easemob.easeui.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class LogUtils {

    /**
     * True for a debuggable build, where the HTTP traffic is logged.
     */
    public static boolean isApkDebugable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
