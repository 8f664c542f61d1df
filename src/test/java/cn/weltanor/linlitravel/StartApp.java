package cn.weltanor.linlitravel;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): starts the backend stand-in, then the app in Robolectric from
 * its launcher, follows the screens it opens by itself and prints the one it reached.
 * Robolectric needs a JUnit runner as its host, so main() runs this class through JUnitCore.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(StartApp.class);
        for (org.junit.runner.notification.Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppRunner.server();
        Activity screen = AppRunner.launch(null);
        for (Activity next; (next = AppRunner.follow(screen, 5000)) != null; ) {
            screen = next;
        }
        System.out.println("Screen reached: " + AppRunner.describe(screen));
    }
}
