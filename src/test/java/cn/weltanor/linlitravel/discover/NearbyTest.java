/*
 * Tests for shake to find nearby trips and for searching by an address. shake gives the phone a
 * fake accelerometer, opens companions and selects the no-destination tab, which registers one
 * listener. It then sends stronger and stronger samples until the listener unregisters. About 700
 * ms later the page opens the nearby list, unless it has been destroyed before then. The search
 * tests cover a result, no result, and a user with no home address.
 */
package cn.weltanor.linlitravel.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.route.Screens;
import cn.weltanor.linlitravel.ui.GetAddressActivity;
import cn.weltanor.linlitravel.ui.SearchListDiscoverActivity;
import cn.weltanor.linlitravel.ui.YaoYiYaoListDiscoverActivity;

/** Shake the phone for trips near me (not once I have left the page); search trips by an address. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Test
    public void shakeThePhoneToSeeTripsNearMe() throws Exception {
        Trips.save(AppRunner.newUser("小近"), null, null);
        FragmentActivity discover = shake(AppRunner.newUser("小摇"));
        // Idling 700 ms of main-looper time lets the page's delayed opening run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        Activity nearby = AppRunner.follow(discover, 5000);
        assertEquals(YaoYiYaoListDiscoverActivity.class, nearby.getClass());
        RecyclerView list = nearby.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> list.getAdapter() != null, 5000));
        // The nearby user's row starts with their name and shows the distance 0m.
        assertTrue(Screens.rows(list).toString(), Screens.rows(list).get(0).startsWith("小近") && Screens.rows(list).get(0).contains("0m"));
    }

    @Test
    public void aShakeJustBeforeLeavingThePageOpensNothing() throws Exception {
        FragmentActivity discover = shake(AppRunner.newUser("小走"));
        // The finish and the pause, stop and destroy calls run before the 700 ms pass, so the
        // delayed opening falls after the page is gone.
        discover.finish();
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(discover);
        instrumentation.callActivityOnStop(discover);
        instrumentation.callActivityOnDestroy(discover);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // No activity is started from the page.
        assertNull(shadowOf(discover).getNextStartedActivity());
    }

    /** Opens the shake page of the user, who has a home, and shakes the phone until it is taken. */
    private static FragmentActivity shake(Store.User me) throws Exception {
        Trips.home(me);
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager device = shadowOf(sensors);
        // The accelerometer is added before the page opens, so the page can find a sensor to
        // register with.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        device.addSensor(accelerometer);
        FragmentActivity discover = DiscoverTest.openCompanions(me);
        ((TabLayout) discover.findViewById(R.id.tabLayout)).getTabAt(1).select();

        // Exactly one listener is registered once the second tab is selected.
        assertEquals(1, device.getListeners().size());
        // the phone is swung ever harder until the shake is taken (samples come at least 70 ms apart)
        float[] swing = {0};
        assertTrue(AppRunner.await(() -> {
            swing[0] += 12;
            device.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {swing[0], 0, 9.8f}).build());
            return device.getListeners().isEmpty();
        }, 5000));
        return discover;
    }

    @Test
    public void searchTripsByAnAddress() throws Exception {
        Trips.save(AppRunner.newUser("小湖"), null, null);
        Store.User me = AppRunner.newUser("小搜");
        Trips.home(me);
        FragmentActivity discover = DiscoverTest.openCompanions(me);
        AppRunner.click(discover, R.id.tv_query);
        Activity search = AppRunner.follow(discover, 5000);
        assertEquals(SearchListDiscoverActivity.class, search.getClass());
        RecyclerView list = search.findViewById(R.id.news_cycleview);
        // Searching "外滩" finds the saved trip's user as the first row.
        Screens.search(search, R.id.et_search, "外滩");
        assertTrue(AppRunner.await(() -> list.getAdapter() != null, 5000));
        assertTrue(Screens.rows(list).toString(), Screens.rows(list).get(0).startsWith("小湖"));

        // nobody passes Beijing: the shake page is offered instead
        Screens.search(search, R.id.et_search, "北京");
        // A search no trip matches shows an AlertDialog; its positive button finishes the search
        // screen and returns the pager to item 1, the shake page.
        assertTrue(AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(search.isFinishing());
        assertEquals(1, ((ViewPager) discover.findViewById(R.id.viewPager)).getCurrentItem());
    }

    @Test
    public void withoutAHomeAddressTheSearchAsksForOne() throws Exception {
        // No home is set for this user, so opening the search asks for an address, and confirming
        // opens GetAddressActivity.
        FragmentActivity discover = DiscoverTest.openCompanions(AppRunner.newUser("小无家"));
        AppRunner.click(discover, R.id.tv_query);
        Activity search = AppRunner.follow(discover, 5000);
        assertTrue(AppRunner.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        Screens.click(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(GetAddressActivity.class, AppRunner.follow(search, 5000).getClass());
    }
}
