package cn.weltanor.linlitravel.widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the last chosen city and car brand in their own preferences file.
 */
public class CityPrefsHelper {

    private static final String PREFS_NAME = "city_prefs";

    public static void putString(Context context, String key, String value) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(key, value).apply();
    }

    public static void saveString(Context context, String key, String value) {
        putString(context, key, value);
    }
}
