package cn.weltanor.linlitravel.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Follows the activities of the app through the lifecycle callbacks: how many are started and
 * which one is resumed.
 */
public class ActivityStateUtils {
    private static boolean registered;
    private static int startedCount;
    private static Activity resumedActivity;

    /**
     * Starts following the activities; later calls do nothing.
     */
    public static synchronized void init(Context context) {
        if (registered) {
            return;
        }
        registered = true;
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new StateCallbacks());
    }

    /**
     * True while some activity of the app is started.
     */
    public static boolean isAppForeground(Context context) {
        return startedCount > 0;
    }

    /**
     * An activity is in the foreground while it is the resumed one; any other context while the
     * app is.
     */
    public static boolean isForeground(Context context) {
        if (context instanceof Activity) {
            return context == resumedActivity;
        }
        return isAppForeground(context);
    }

    public static boolean isBackground(Context context) {
        return !isForeground(context);
    }

    /**
     * True for an activity that is finishing or destroyed.
     */
    public static boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    private static class StateCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            resumedActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (resumedActivity == activity) {
                resumedActivity = null;
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
