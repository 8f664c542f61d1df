/*
 * Checks that a location fix is kept in LocationService's static city, district and latitude
 * fields, and that the publish screen shows it as "city·district" in tv_address. Fixes come from
 * services that the app queues and that AppRunner.runStartedServices then runs. The publish helper
 * reaches the screen through the on-road tab's publish button and the image choice in the dialog
 * that button opens. The second test empties the baidu.location.city system property for one
 * attempt, expects nothing kept and the hint shown, and then checks that a later attempt fills a
 * newly opened screen.
 */
package cn.weltanor.linlitravel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.PublicActivity;

/** The location service keeps where I am for the screens that show it. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    /** The publish screen, from the on-road tab's publish button. */
    private static Activity publish(Activity main) throws Exception {
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_0")
                .getView().findViewById(R.id.iv_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.rl_image).performClick();
        // follow waits up to 5000 ms for the activity started from the main screen.
        Activity publish = AppRunner.follow(main, 5000);
        assertEquals(PublicActivity.class, publish.getClass());
        return publish;
    }

    private static TextView place(Activity publish) {
        return publish.findViewById(R.id.tv_address);
    }

    @Test
    public void theStartFindsWhereIAmAndThePublishScreenShowsIt() throws Exception {
        // The first sign-in's screen is finished so that the relaunch below, which lands straight
        // on MainActivity, is what starts the location fix.
        AppRunner.signIn(AppRunner.newUser("小王")).finish();
        Activity main = AppRunner.follow(AppRunner.launch(null), 5000);
        assertEquals(MainActivity.class, main.getClass());
        AppRunner.runStartedServices();
        assertEquals("上海市", LocationService.city);
        assertEquals("黄浦区", LocationService.district);
        // The latitude is compared within 1e-6.
        assertEquals(31.2317, LocationService.latitude, 1e-6);

        Activity publish = publish(main);
        assertEquals("上海市·黄浦区", place(publish).getText().toString());
        // the place was known, so the screen asked for no new fix
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void aFailedFixKeepsNothingAndTheNextOneReachesTheScreenThatAsked() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        // With an empty city the fix is expected to leave LocationService.city null.
        System.setProperty("baidu.location.city", "");
        try {
            Activity publish = publish(main);
            AppRunner.runStartedServices();
            assertNull(LocationService.city);
            // Nothing was kept, so the field is left empty and shows its hint instead.
            assertEquals("", place(publish).getText().toString());
            assertEquals("选择位置", place(publish).getHint().toString());
        } finally {
            // Cleared in finally so that the second fix, and any later test, run without the empty
            // city.
            System.clearProperty("baidu.location.city");
        }
        // A second publish screen queues a new fix; once it has run, the kept place reaches this
        // screen.
        Activity again = publish(main);
        AppRunner.runStartedServices();
        assertEquals("上海市", LocationService.city);
        assertEquals("上海市·黄浦区", place(again).getText().toString());
    }
}
