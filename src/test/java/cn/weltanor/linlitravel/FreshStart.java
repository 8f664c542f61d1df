package cn.weltanor.linlitravel;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Each Robolectric test starts the app afresh, as a new process would: the app's singletons that
 * outlive a test in the shared class loader (they hold the previous test's Context, preferences
 * and database) are cleared before the next Application is created. Registered through
 * META-INF/services for Robolectric.
 */
public final class FreshStart implements TestEnvironmentLifecyclePlugin {

    /**
     * Classes whose lazily made singleton (a static field of their own type) is cleared, or
     * "Class#field" for another static field that a new process starts without.
     */
    private static final String[] SINGLETONS = {
            "cn.weltanor.linlitravel.YouYibilingHelper",
            "cn.weltanor.linlitravel.db.DbOpenHelper",
            "cn.weltanor.linlitravel.db.YouYibilingDBManager",
            "cn.weltanor.linlitravel.db.ContactsHelper",
            "cn.weltanor.linlitravel.base.ActivityStack",
            "cn.weltanor.linlitravel.base.ActivityStack#activities",
            "cn.weltanor.linlitravel.base.DownloadTaskRegistry",
            "cn.weltanor.linlitravel.base.RequestRegistry",
            "cn.weltanor.linlitravel.ShareHelper",
            "cn.weltanor.linlitravel.modules.fabu.util.AlbumHelper",
            "cn.weltanor.linlitravel.utils.UploadTaskManager",
            "cn.weltanor.linlitravel.utils.UploadTaskManager2",
            "com.easemob.easeui.controller.EaseUI",
            "com.easemob.easeui.utils.PreferenceManager",
            "com.easemob.easeui.utils.gallerypick.config.GalleryPick",
            "com.easemob.chat.EMChat",
            "com.easemob.chat.EMChatManager",
            "com.easemob.chat.EMContactManager",
            "com.easemob.chat.EMGroupManager",
            "com.easemob.chat.EMChatServer",
            "cn.weltanor.linlitravel.TravelApiUploader#locations",
            "cn.weltanor.linlitravel.ui.LocationService#province",
            "cn.weltanor.linlitravel.ui.LocationService#city",
            "cn.weltanor.linlitravel.ui.LocationService#district",
            "cn.weltanor.linlitravel.ui.LocationService#street",
            "cn.weltanor.linlitravel.ui.LocationService#address",
            "de.greenrobot.event.EventBus",
    };

    @Override
    public void onSetupApplicationState() {
        // a phone's shared storage is mounted when the app starts (the app makes its folders there)
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        dropWhatThePreviousTestLeftRunning();
        try {
            emptyBackend(loader);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (String entry : SINGLETONS) {
            String name = entry.split("#")[0];
            try {
                Class<?> c = Class.forName(name, false, loader);
                if (notInitialized(c)) {
                    continue; // nothing kept yet, and initializing it now would run before the Application exists
                }
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) && !Modifier.isFinal(m)
                            && (entry.contains("#") ? entry.endsWith("#" + f.getName()) : f.getType() == c)) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(name, e);
            }
        }
    }

    /**
     * A request of the previous test may still be on its way (RxJava and OkHttp threads), and its
     * answer would reach a screen of that test once this one runs the main thread: it is waited
     * for (a few seconds at most) and dropped with the main thread's other leftover messages.
     */
    private static void dropWhatThePreviousTestLeftRunning() {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && requestsRunning()) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        org.robolectric.shadows.ShadowPausedLooper.resetLoopers();
    }

    private static boolean requestsRunning() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            Thread.State state = t.getState();
            if ((t.getName().startsWith("Rx") || t.getName().startsWith("OkHttp"))
                    && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /** The backend stand-in keeps running; each test begins with its store empty. */
    private static void emptyBackend(ClassLoader loader) throws ReflectiveOperationException {
        Class<?> c = Class.forName("backend.BackendServer", false, loader);
        if (notInitialized(c)) {
            return;
        }
        Field running = c.getDeclaredField("running");
        running.setAccessible(true);
        Object server = running.get(null);
        if (server == null) {
            return;
        }
        Object store = c.getField("store").get(server);
        for (Field f : store.getClass().getFields()) {
            Object value = f.get(store);
            if (value instanceof java.util.Collection) {
                ((java.util.Collection<?>) value).clear();
            } else if (value instanceof java.util.Map) {
                ((java.util.Map<?, ?>) value).clear();
            }
        }
    }

    private static boolean notInitialized(Class<?> c) throws ReflectiveOperationException {
        Class<?> unsafe = Class.forName("sun.misc.Unsafe");
        Field f = unsafe.getDeclaredField("theUnsafe");
        f.setAccessible(true);
        return (Boolean) unsafe.getMethod("shouldBeInitialized", Class.class).invoke(f.get(null), c);
    }
}
