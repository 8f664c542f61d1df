/*
 * Keeps a process-wide record of live activities in a static Stack. Activities are pushed in
 * creation order and removed when destroyed or finished through this class. They can also be
 * looked up or finished by class. The single instance is created lazily on the first getInstance
 * call.
 */
package cn.weltanor.linlitravel.base;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 管理栈
 */
public class ActivityStack {
    private static ActivityStack instance;
    /**
     * Static and created on the first push, so until then removeActivity and getActivityOfClass
     * return early.
     */
    private static Stack<Activity> activities; //一个栈装Activity

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }

        return instance;
    }

    public void push(Activity activity) {
        if (activities == null) {
            activities = new Stack<Activity>();
        }
        activities.add(activity);
    }

    /**
     * 从集合中删除Activity
     * @param activity
     */
    public void removeActivity(Activity activity) {
        if (activities == null) return;
        if (activities.contains(activity)) {
            activities.remove(activity);
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public void finishTop() {
        finishActivity(activities.lastElement());
    }

    public void finishActivity(Activity activity) {
        // An activity that is already finishing is left in the stack here; it is dropped only
        // through removeActivity.
        if (activity != null && !activity.isFinishing()) {
            activities.remove(activity);
            activity.finish();
        }
    }

    /**
     * 结束某个Activity
     * @param cls
     */

    public void finishActivityOfClass(Class<?> cls) {
        // Iteration runs oldest first, so only the earliest instance of cls is finished; the break
        // also ends the loop right after the removal, which the Stack iterator would otherwise
        // reject.
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }

    /**
     * 得到Activity
     * @param cls
     * @return
     */
    public static Activity getActivityOfClass(Class<?> cls) {
        if (activities != null) {
            for (Activity activity : activities) {
                if (activity.getClass().equals(cls)) {
                    return activity;
                }
            }
        }
        return null;
    }
}
