/*
 * Tests phone login and sign-up with an image captcha and an SMS code, against the in-process
 * backend store. Screens.signInBySms reads the captcha and the SMS code from the store, so the
 * tests need no real SMS. A new phone ends on the profile screen, a phone with a profile ends on
 * the main screen, and a wrong captcha or code is refused without creating an account or a chat
 * session.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.RegisterinfoActivity;

/** Log in or sign up with phone, image captcha and SMS code. */
@RunWith(RobolectricTestRunner.class)
public class SmsSignUpTest {

    @Test
    public void aNewPhoneSignsUpWithCaptchaAndSmsCodeAndIsAskedForItsProfile() throws Exception {
        Activity login = Screens.openLoginOrRegister();
        String phone = AppRunner.newPhone();
        Activity next = Screens.signInBySms(login, phone);
        // The assertion's message is the login screen's visible text, to show which error it
        // displays if the flow stops there.
        assertEquals(AppRunner.describe(login), RegisterinfoActivity.class, next.getClass());
        Store.User user = AppRunner.server().store.userByMobile(phone);
        assertNotNull(user);
        assertEquals(user.id, PreferenceManager.getInstance().getCurrentuserUsrid());
        // Sign-up also logs into the chat SDK under the new user's thirdId.
        assertEquals(user.thirdId, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aRegisteredPhoneWithAProfileGoesToTheMainScreen() throws Exception {
        Store.User user = AppRunner.newUser("小王");
        Activity login = Screens.openLoginOrRegister();
        // The first captcha image must have loaded before signing in starts.
        assertTrue(AppRunner.await(() -> ((ImageView) login.findViewById(R.id.iv_imgcode)).getDrawable() != null, 5000));
        // newUser gives an account with a profile, so SMS login goes straight to the main screen.
        assertEquals(MainActivity.class, Screens.signInBySms(login, user.mobile).getClass());
        assertEquals(user.id, PreferenceManager.getInstance().getCurrentuserUsrid());
    }

    @Test
    public void anEmptyPhoneAWrongCaptchaOrAWrongSmsCodeIsRefused() throws Exception {
        final Activity login = Screens.openLoginOrRegister();
        final Store store = AppRunner.server().store;
        // The captcha is read before any click, because a refused attempt makes the screen fetch a
        // new one under the same key.
        String captcha = Screens.captcha(login);
        // With the phone field empty, asking for a code is refused on the device.
        AppRunner.click(login, R.id.button_code);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

        final String phone = AppRunner.newPhone();
        AppRunner.type(login, R.id.et_phone, phone);
        // Prefixing "x" to the real captcha guarantees a wrong answer, whatever the code is.
        AppRunner.type(login, R.id.et_imgcode, "x" + captcha);
        AppRunner.click(login, R.id.button_code);
        Screens.awaitToast("图形验证码错误");
        // A wrong captcha stops the SMS request, so the store holds no code for this phone.
        assertFalse(store.smsCodes.containsKey(phone));

        // the screen fetched a new captcha: with it the code is sent, but a wrong one is refused
        AppRunner.type(login, R.id.et_imgcode, Screens.captcha(login));
        // Screens.smsCode sends the request and returns the real code; prefixing "x" makes the
        // typed code wrong.
        AppRunner.type(login, R.id.et_code, "x" + Screens.smsCode(login, R.id.button_code, phone));
        AppRunner.click(login, R.id.bt_login);
        Screens.awaitToast("登录失败验证码错误");
        // A refused login creates no account for the phone and opens no chat session.
        assertNull(store.userByMobile(phone));
        assertFalse(EMChatManager.getInstance().isConnected());
    }
}
