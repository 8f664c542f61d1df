/*
 * Runs the app's start-up against the backend that AppRunner.server() sets up. The first test
 * checks that the Application from the manifest is the one the app and EaseUI hand out, then
 * follows splash, guide and the login-or-register screen, which must ask the backend for a captcha
 * under the helper's random id. The second test first stores the current version code as already
 * seen, so the launcher goes straight from splash to login.
 */
package cn.weltanor.linlitravel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.YouYibilingHelper;

/** Start-up: the Application from the manifest, then the launcher routes a user who isn't logged in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theFirstStartShowsTheGuideThenLoginOrRegister() throws Exception {
        AppRunner.server();
        // The app-wide instance must be the very object Robolectric built from the manifest.
        assertSame(RuntimeEnvironment.getApplication(), YouYibilingApplication.getInstance());
        assertNotNull("onCreate ran to its watermark step", YouYibilingApplication.watermarkPath);
        assertSame(RuntimeEnvironment.getApplication(), EaseUI.getInstance().getAppContextProvider().getContext());

        Activity splash = AppRunner.launch(null);
        // The splash starts LocationService as it opens; service starts are recorded on the
        // application's shadow, not the activity's.
        assertEquals(LocationService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Activity guide = AppRunner.follow(splash, 5000);
        assertEquals(WelcomeActivity.class, guide.getClass());
        Activity login = AppRunner.follow(guide, 5000);
        assertEquals(FirstLoginOrRegisterActivity.class, login.getClass());
        // the screen asked the backend for an image captcha under the app's random key
        final String key = YouYibilingHelper.getInstance().getRandomId();
        // The key is read once the login screen exists; the store is then polled until a captcha
        // code is kept under it.
        assertTrue(AppRunner.await(() -> AppRunner.server().store.captchaCodes.containsKey(key), 5000));
    }

    @Test
    public void theSameVersionWithNoAccountGoesStraightToLoginOrRegister() throws Exception {
        AppRunner.server();
        // Recording this version code as the last one seen is what makes this start not a first
        // start.
        PreferenceManager.getInstance().setVersioncode(
                YouYibilingHelper.getInstance().getVersionCode(RuntimeEnvironment.getApplication()));

        Activity next = AppRunner.follow(AppRunner.launch(null), 5000);
        assertEquals(FirstLoginOrRegisterActivity.class, next.getClass());
    }
}
