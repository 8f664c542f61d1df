/*
 * Covers the set-password screen that follows SMS sign-up: matching passwords are saved in the
 * backend store and lead to the main screen, and empty or differing entries are refused with
 * toasts in a fixed order. Skipping leaves the stored password null. openSetPassword signs a new
 * phone up and then builds the screen directly.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.SettingPwActivity;

/** Set a login password after SMS sign-up, or skip. */
@RunWith(RobolectricTestRunner.class)
public class SetPasswordTest {

    @Test
    public void aNewUserSetsALoginPassword() throws Exception {
        // Each test uses a fresh phone, so the store holds a new account with no password yet.
        String phone = AppRunner.newPhone();
        Activity set = openSetPassword(phone);
        AppRunner.type(set, R.id.et_pw, "abc123");
        AppRunner.type(set, R.id.et_pw2, "abc123");
        AppRunner.click(set, R.id.bt_ok);

        assertEquals(MainActivity.class, AppRunner.follow(set, 5000).getClass());
        // The success toast appears together with the move to the main screen.
        assertEquals("登录密码设置成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("abc123", AppRunner.server().store.userByMobile(phone).password);
    }

    @Test
    public void emptyOrDifferingPasswordsAreRefusedAndTheStepCanBeSkipped() throws Exception {
        String phone = AppRunner.newPhone();
        Activity set = openSetPassword(phone);
        // The checks run in order: password, confirmation, then equality. Each click is refused
        // before anything reaches the backend.
        AppRunner.click(set, R.id.bt_ok);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(set, R.id.et_pw, "abc123");
        AppRunner.click(set, R.id.bt_ok);
        assertEquals("确认密码不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(set, R.id.et_pw2, "abc124");
        AppRunner.click(set, R.id.bt_ok);
        // "abc123" against "abc124" differ in the last character only, which is enough to hit the
        // mismatch message.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        AppRunner.click(set, R.id.tv_turnto);
        assertEquals(MainActivity.class, AppRunner.follow(set, 5000).getClass());
        // Skipping still reaches the main screen, and the account keeps a null password.
        assertNull(AppRunner.server().store.userByMobile(phone).password);
    }

    /**
     * Signs a new phone up by SMS code; the profile screen then leads here (its own test walks
     * that step), so this starts the screen with the intent it builds.
     */
    private static Activity openSetPassword(String phone) throws Exception {
        Activity info = Screens.signInBySms(Screens.openLoginOrRegister(), phone);
        // The intent is built from the profile screen's context, as the profile step would build
        // it; setup runs create, start and resume.
        return Robolectric.buildActivity(SettingPwActivity.class, new Intent(info, SettingPwActivity.class)).setup().get();
    }
}
