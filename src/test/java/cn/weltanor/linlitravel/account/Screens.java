package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.easemob.easeui.utils.PreferenceManager;

import org.robolectric.RuntimeEnvironment;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.FirstLogin2Activity;
import cn.weltanor.linlitravel.ui.FirstLoginOrRegisterActivity;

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

    /** Waits for the image captcha the screen asked for under the app's random key; its code. */
    static String captcha() throws Exception {
        final String key = YouYibilingHelper.getInstance().getRandomId();
        final Store store = AppRunner.server().store;
        assertTrue(AppRunner.await(() -> store.captchaCodes.containsKey(key), 5000));
        return store.captchaCodes.get(key);
    }

    /** Clicks the screen's "get code" button and waits for the SMS code sent to the phone. */
    static String smsCode(Activity screen, int button, final String phone) throws Exception {
        final Store store = AppRunner.server().store;
        store.smsCodes.remove(phone);
        AppRunner.click(screen, button);
        assertTrue(AppRunner.await(() -> store.smsCodes.containsKey(phone), 5000));
        return store.smsCodes.get(phone);
    }

    /** Asks for an SMS code with the captcha the screen shows, logs in with it; the next screen. */
    static Activity signInBySms(Activity login, String phone) throws Exception {
        AppRunner.type(login, R.id.et_phone, phone);
        AppRunner.type(login, R.id.et_imgcode, captcha());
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
}
