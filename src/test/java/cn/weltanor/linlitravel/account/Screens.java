package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.easeui.utils.PreferenceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.FirstLogin2Activity;
import cn.weltanor.linlitravel.ui.FirstLoginOrRegisterActivity;
import cn.weltanor.linlitravel.ui.SafetyActivity;
import cn.weltanor.linlitravel.ui.SettingsActivity;

/** The ways into the account screens that the tests of this package share. */
final class Screens {
    private Screens() {
    }

    /** Starts the app as after an earlier start with no account: the login-or-register screen. */
    static Activity openLoginOrRegister() throws Exception {
        AppRunner.server();
        PreferenceManager.getInstance().setVersioncode(
                YouYibilingHelper.getInstance().getVersionCode(RuntimeEnvironment.getApplication()));
        Activity login = AppRunner.follow(AppRunner.launch(null), 5000);
        assertEquals(FirstLoginOrRegisterActivity.class, login.getClass());
        return login;
    }

    /**
     * Waits until the screen shows the image captcha it asked for under the app's random key
     * (and, after a refusal, the new one it asks for); its code.
     */
    static String captcha(Activity screen) throws Exception {
        final ImageView image = (ImageView) screen.findViewById(R.id.iv_imgcode);
        final String key = YouYibilingHelper.getInstance().getRandomId();
        final Store store = AppRunner.server().store;
        assertTrue(AppRunner.await(() -> image.getDrawable() != null && store.captchaCodes.containsKey(key), 5000));
        return store.captchaCodes.get(key);
    }

    /**
     * Clicks the screen's "get code" button and waits for the SMS code sent to the phone, and
     * for the screen to take the answer (its button counts down).
     */
    static String smsCode(Activity screen, int button, final String phone) throws Exception {
        final Store store = AppRunner.server().store;
        final View getCode = screen.findViewById(button);
        store.smsCodes.remove(phone);
        AppRunner.click(screen, button);
        assertTrue(AppRunner.await(() -> store.smsCodes.containsKey(phone) && !getCode.isEnabled(), 5000));
        return store.smsCodes.get(phone);
    }

    /** Asks for an SMS code with the captcha the screen shows, logs in with it; the next screen. */
    static Activity signInBySms(Activity login, String phone) throws Exception {
        AppRunner.type(login, R.id.et_phone, phone);
        AppRunner.type(login, R.id.et_imgcode, captcha(login));
        AppRunner.type(login, R.id.et_code, smsCode(login, R.id.button_code, phone));
        AppRunner.click(login, R.id.bt_login);
        return AppRunner.follow(login, 5000);
    }

    /** The login-or-register screen's "password login" link. */
    static Activity openPasswordLogin() throws Exception {
        Activity first = Screens.openLoginOrRegister();
        AppRunner.click(first, R.id.tv_loginbypw);
        Activity login = AppRunner.follow(first, 5000);
        assertEquals(FirstLogin2Activity.class, login.getClass());
        return login;
    }

    /** Me tab, settings, account security (which shows the phone). */
    static Activity openSafety(Store.User user) throws Exception {
        Activity main = AppRunner.signIn(user);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.setting);
        Activity settings = AppRunner.follow(main, 5000);
        assertEquals(SettingsActivity.class, settings.getClass());
        AppRunner.click(settings, R.id.ll_safe);
        Activity safety = AppRunner.follow(settings, 5000);
        assertEquals(SafetyActivity.class, safety.getClass());
        assertEquals(user.mobile, ((TextView) safety.findViewById(R.id.tv_phone)).getText().toString());
        return safety;
    }

    /** Waits until the latest toast shows the text (a backend's answer, say). */
    static void awaitToast(final String text) throws Exception {
        boolean shown = AppRunner.await(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertTrue("latest toast: " + ShadowToast.getTextOfLatestToast(), shown);
    }
}
