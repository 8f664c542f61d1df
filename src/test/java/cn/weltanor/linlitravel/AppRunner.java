package cn.weltanor.linlitravel;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as Android does: the Application from the manifest, then the
 * launcher activity, following each screen the app starts. Used by the tests and by StartApp.
 */
public final class AppRunner {
    private AppRunner() {
    }

    public static BackendServer server() {
        try {
            return BackendServer.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the launcher activity that the manifest names, with the given intent's data. The
     * permissions the manifest asks for are granted first, as a user would when asked.
     */
    public static Activity launch(Intent extra) throws Exception {
        android.content.pm.PackageInfo pkg = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pkg.requestedPermissions);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (extra != null) {
            intent = extra.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private static int phones = (int) (System.nanoTime() % 10000) * 1000;

    /**
     * A user registered on the backend stand-in, with a phone number no other test uses, the
     * password "123456" and a filled-in profile (so that logging in leads to the main screen).
     */
    public static Store.User newUser(String name) {
        Store.User u = server().store.register("139" + String.format("%08d", ++phones));
        u.password = "123456";
        u.usrName = name;
        u.nickName = name;
        u.signature = name + "的签名";
        u.travels = "自驾";
        u.age = 30;
        u.useSex = 1;
        u.region = "上海市黄浦区";
        u.birthDay = new java.util.Date(0);
        return u;
    }

    /**
     * Logs the user in through the app's own password log-in screen (FirstLogin2Activity), as a
     * user would, and returns the main screen it leads to.
     */
    public static Activity signIn(Store.User user) throws Exception {
        server();
        com.easemob.easeui.utils.PreferenceManager.getInstance().setVersioncode(
                cn.weltanor.linlitravel.YouYibilingHelper.getInstance().getVersionCode(RuntimeEnvironment.getApplication()));
        Activity login = Robolectric.buildActivity(cn.weltanor.linlitravel.ui.FirstLogin2Activity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(user.mobile);
        ((TextView) login.findViewById(R.id.pwd)).setText(user.password);
        login.findViewById(R.id.bt_login).performClick();
        Activity main = follow(login, 10000);
        if (main == null) {
            throw new AssertionError("log-in did not lead anywhere: " + describe(login));
        }
        return main;
    }

    /** Types into a text field as a user would. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks a view of the activity and lets the main thread run. */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Each wait takes this many times its timeout at most, so that a loaded machine passes too. */
    private static final int SLACK = 3;

    /** Waits until the activity starts another screen, then creates and shows that one. */
    public static Activity follow(Activity from, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + SLACK * timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                return Robolectric.buildActivity(cls, next).setup().get();
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** Waits, idling the main looper, until the condition holds. */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + SLACK * timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** The activity's class and the texts of its shown text views, one per line. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        StringBuilder sb = new StringBuilder(activity.getClass().getName());
        for (String t : texts) {
            sb.append('\n').append("  ").append(t);
        }
        return sb.toString();
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (t != null && t.length() > 0) {
                texts.add(t.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add("[" + hint + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Grants the permissions the manifest asks for, as a user did at the first start. */
    public static void grantPermissions() throws Exception {
        android.content.pm.PackageInfo pkg = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(pkg.requestedPermissions);
    }

    /** Waits until a dialog of the type is the latest one shown, and returns it (or null). */
    public static <T extends android.app.Dialog> T awaitDialog(Class<T> type, long timeoutMillis) throws Exception {
        await(() -> type.isInstance(org.robolectric.shadows.ShadowDialog.getLatestDialog())
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing(), timeoutMillis);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return type.isInstance(d) ? type.cast(d) : null;
    }

    /** The shown texts of a view and its children, joined by spaces (e.g. one row of a list). */
    public static String describe(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return String.join(" ", texts);
    }

    /** A phone number that no user and no other test has. */
    public static String newPhone() {
        return "139" + String.format("%08d", ++phones);
    }

    private static android.app.Application servicesApp;
    private static final java.util.Map<String, android.app.Service> services = new java.util.HashMap<>();

    /**
     * Runs the services the app asked to start since the last call, as Android would: each is
     * created once, then gets onStartCommand with its intent.
     */
    public static void runStartedServices() throws Exception {
        if (servicesApp != RuntimeEnvironment.getApplication()) {
            servicesApp = RuntimeEnvironment.getApplication();
            services.clear();
        }
        Intent next;
        while ((next = shadowOf(servicesApp).getNextStartedService()) != null) {
            String name = next.getComponent().getClassName();
            if (!services.containsKey(name)) {
                @SuppressWarnings("unchecked")
                Class<? extends android.app.Service> cls = (Class<? extends android.app.Service>) Class.forName(name);
                services.put(name, Robolectric.buildService(cls, next).create().get());
            }
            services.get(name).onStartCommand(next, 0, 1);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the shown view whose text is the given one (e.g. an item of a menu). */
    public static void clickText(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in " + describe(activity));
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Sends every screen of the app that is in front to the background, as the home button does. */
    public static void leaveApp() {
        java.util.Collection<Activity> resumed = androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance()
                .getActivitiesInStage(androidx.test.runner.lifecycle.Stage.RESUMED);
        for (Activity activity : new ArrayList<>(resumed)) {
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        }
        ShadowLooper.idleMainLooper();
    }
}
