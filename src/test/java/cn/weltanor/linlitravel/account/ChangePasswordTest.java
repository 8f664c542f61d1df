/*
 * Covers ResetPasswordActivity, reached from the password row of account security. A correct old
 * password changes the backend record. An empty old password or a mismatched repeat is refused at
 * once on the screen, and a wrong old password is refused by the backend. The screen also links to
 * the SMS reset, which reuses ForgetPwdActivity under its own title.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ForgetPwdActivity;
import cn.weltanor.linlitravel.ui.ResetPasswordActivity;

/** Change the password with the old one (settings, account security). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

    @Test
    public void theUserChangesThePasswordWithTheOldOne() throws Exception {
        Store.User user = AppRunner.newUser("小赵");
        Activity change = openChangePassword(user);
        // 123456 is the password the test users start with, which the unchanged-password assert in
        // the next test also relies on.
        AppRunner.type(change, R.id.et_old_psw, "123456");
        AppRunner.type(change, R.id.et_new_psw, "abc999");
        AppRunner.type(change, R.id.et_repeat_psw, "abc999");
        AppRunner.click(change, R.id.button_ok);

        Screens.awaitToast("修改成功");
        assertTrue(change.isFinishing());
        assertEquals("abc999", user.password);
    }

    @Test
    public void anEmptyOrWrongOldPasswordIsRefusedAndTheSmsWayIsOffered() throws Exception {
        Store.User user = AppRunner.newUser("小赵");
        Activity change = openChangePassword(user);
        AppRunner.click(change, R.id.button_ok);
        // The empty-field and mismatch checks toast without a request, so the latest toast is read
        // directly; the wrong-password toast waits on the backend and is awaited.
        assertEquals("旧密码不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(change, R.id.et_old_psw, "654321");
        AppRunner.type(change, R.id.et_new_psw, "abc999");
        AppRunner.type(change, R.id.et_repeat_psw, "abc998");
        AppRunner.click(change, R.id.button_ok);
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        AppRunner.type(change, R.id.et_repeat_psw, "abc999");
        AppRunner.click(change, R.id.button_ok);
        Screens.awaitToast("原密码错误");
        // The refusal leaves the stored password at its starting value.
        assertEquals("123456", user.password);

        AppRunner.click(change, R.id.tv_resetpw_sms);
        Activity forget = AppRunner.follow(change, 5000);
        assertEquals(ForgetPwdActivity.class, forget.getClass());
        // ForgetPwdActivity also serves the forgotten-password flow; the title shows which entry
        // opened it.
        assertEquals("短信修改密码", ((TextView) forget.findViewById(R.id.tv_title)).getText().toString());
    }

    /** Account security's "change password" row. */
    private static Activity openChangePassword(Store.User user) throws Exception {
        Activity safety = Screens.openSafety(user);
        AppRunner.click(safety, R.id.ll_password);
        Activity change = AppRunner.follow(safety, 5000);
        assertEquals(ResetPasswordActivity.class, change.getClass());
        return change;
    }
}
