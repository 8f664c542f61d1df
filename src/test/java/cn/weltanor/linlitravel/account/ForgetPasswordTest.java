/*
 * Resets a forgotten password through ForgetPwdActivity, opened from the "forgot password" link of
 * the password login. The user types the phone, captcha and SMS code, then the new password twice.
 * Success lands on FirstLogin2Activity and changes the backend record. A mismatched repeat is
 * refused on the screen and a wrong code by the backend, leaving the old password in place.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.FirstLogin2Activity;
import cn.weltanor.linlitravel.ui.ForgetPwdActivity;

/** Reset a forgotten password by SMS. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() throws Exception {
        Store.User user = AppRunner.newUser("小周");
        Activity forget = openForgetPassword();
        AppRunner.type(forget, R.id.et_tel, user.mobile);
        AppRunner.type(forget, R.id.et_imgcode, Screens.captcha(forget));
        AppRunner.type(forget, R.id.et_yzm, Screens.smsCode(forget, R.id.btn_getyzm, user.mobile));
        AppRunner.type(forget, R.id.et_new_psw, "newpw1");
        AppRunner.type(forget, R.id.et_reset_psw, "newpw1");
        AppRunner.click(forget, R.id.btn_next);

        // The success toast is read only after the next screen has opened, by which time the
        // backend's reply has been handled.
        assertEquals(FirstLogin2Activity.class, AppRunner.follow(forget, 5000).getClass());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("newpw1", user.password);
    }

    @Test
    public void aMismatchOrAWrongSmsCodeIsRefused() throws Exception {
        Store.User user = AppRunner.newUser("小周");
        Activity forget = openForgetPassword();
        AppRunner.type(forget, R.id.et_tel, user.mobile);
        AppRunner.type(forget, R.id.et_imgcode, Screens.captcha(forget));
        String code = Screens.smsCode(forget, R.id.btn_getyzm, user.mobile);
        AppRunner.type(forget, R.id.et_yzm, code);
        AppRunner.type(forget, R.id.et_new_psw, "newpw1");
        AppRunner.type(forget, R.id.et_reset_psw, "newpw2");
        AppRunner.click(forget, R.id.btn_next);
        // The mismatch is caught before any request, so its toast is already the latest one.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());

        AppRunner.type(forget, R.id.et_reset_psw, "newpw1");
        // Only the code is spoiled now, so the refusal can only come from the backend's code
        // check.
        AppRunner.type(forget, R.id.et_yzm, "x" + code);
        AppRunner.click(forget, R.id.btn_next);
        Screens.awaitToast("验证码错误");
        // 123456 is the password newUser starts with, so an equal value shows no reset took place.
        assertEquals("123456", user.password);
    }

    /** The password login's "forgot password" link. */
    private static Activity openForgetPassword() throws Exception {
        Activity login = Screens.openPasswordLogin();
        AppRunner.click(login, R.id.tv_forgetpwd);
        Activity forget = AppRunner.follow(login, 5000);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        return forget;
    }
}
