/* Stand-in for the Easemob chat SDK 2.x (not served by any registry). */
package com.easemob.util;

import android.util.Log;

/** Debug log of the chat layer; silent once EMChat.setDebugMode(false) was called. */
public class EMLog {

    public static boolean debugMode = true;

    public static void d(String tag, String message) {
        if (debugMode) {
            Log.d(tag, message);
        }
    }
}
