package cn.weltanor.linlitravel.recycler.http.utils;

import android.util.Log;

/**
 * Logs the errors of the request layer that are not handed to a callback.
 */
public class ExceptionLogger {
    private static final String TAG = "RequestLayer";

    public static void log(Throwable e) {
        Log.e(TAG, e.getMessage(), e);
    }
}
