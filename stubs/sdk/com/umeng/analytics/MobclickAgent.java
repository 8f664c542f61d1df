/* Stand-in for Umeng analytics (the served com.umeng.umsdk:common:9.5.6 fails JVM bytecode
 * verification under Robolectric, and analytics:8.0.0 needs that same common module): no
 * analytics service here, so nothing is counted. */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onProfileSignIn(String userId) {
    }

    public static void onProfileSignIn(String provider, String userId) {
    }

    public static void onProfileSignOff() {
    }
}
