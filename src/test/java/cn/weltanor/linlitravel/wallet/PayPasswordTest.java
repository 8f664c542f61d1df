/*
 * Covers both ways to a pay password from the wallet. The first one is set after a phone check
 * with an image captcha and an SMS code; an existing one is changed after the old one is typed.
 * Digits go in through PayPassword.type on each screen's number pad. Success is judged by the
 * toast, by which screens finish and by the MD5 bytes stored on the user.
 */
package cn.weltanor.linlitravel.wallet;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.PayPasswordSettingActivity;
import cn.weltanor.linlitravel.ui.PhoneCheckActivity;

/** Setting and changing the pay password. */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {

    /**
     * Same digest as PayPassword.set, so assertArrayEquals compares raw MD5 bytes with what the
     * server stored.
     */
    private static byte[] md5(String password) throws Exception {
        return MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
    }

    /** The first pay password is set after an SMS code to my phone; a wrong code is refused. */
    @Test
    public void theFirstPayPasswordIsSetAfterAnSmsCheck() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Activity wallet = WalletTest.wallet(me);
        AppRunner.click(wallet, R.id.rl_settingpw);
        final Activity check = AppRunner.follow(wallet, 5000);
        assertEquals(PhoneCheckActivity.class, check.getClass());
        String random = YouYibilingHelper.getInstance().getRandomId();
        assertTrue(await(() -> server().store.captchaCodes.containsKey(random), 5000));
        // The image code is read straight from the store under the random id, so the captcha step
        // needs no look at the picture.
        AppRunner.type(check, R.id.et_imgcode, server().store.captchaCodes.get(random));
        AppRunner.click(check, R.id.btn_getyzm);
        assertTrue(await(() -> "已发送验证码".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // A made-up SMS code still opens the password screen; it is refused only when the password
        // is submitted, and that screen then closes with a failure toast.
        AppRunner.type(check, R.id.et_yzm, "abc");
        AppRunner.click(check, R.id.btn_next);
        final Activity wrong = AppRunner.follow(check, 5000);
        PayPassword.type(wrong.getWindow().getDecorView(), "135790");
        AppRunner.click(wrong, R.id.btn_ok);
        assertTrue(await(() -> wrong.isFinishing(), 5000));
        assertEquals("支付密码设置失败", ShadowToast.getTextOfLatestToast());

        // The check screen stayed open, so the real SMS code that the store kept for the user's
        // mobile is typed on it.
        AppRunner.type(check, R.id.et_yzm, server().store.smsCodes.get(me.mobile));
        AppRunner.click(check, R.id.btn_next);
        final Activity set = AppRunner.follow(check, 5000);
        assertEquals(PayPasswordSettingActivity.class, set.getClass());
        PayPassword.type(set.getWindow().getDecorView(), "135790");
        AppRunner.click(set, R.id.btn_ok);
        // Setting the password must close both the setting screen and the phone check behind it.
        assertTrue(await(() -> set.isFinishing() && check.isFinishing(), 5000));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(md5("135790"), me.payPassword);
    }

    /** The pay password is changed after the old one is checked; a wrong old one is refused. */
    @Test
    public void thePayPasswordIsChangedWithTheOldOne() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        PayPassword.set(me, "135790");
        Activity wallet = WalletTest.wallet(me);
        AppRunner.click(wallet, R.id.rl_settingpw);
        Activity settings = AppRunner.follow(wallet, 5000);
        AppRunner.click(settings, R.id.rl_zhifubao_setting);
        Activity check = AppRunner.follow(settings, 5000);
        PayPassword.type(check.getWindow().getDecorView(), "111111");
        AppRunner.click(check, R.id.btn_ok);
        assertTrue(await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // PayPassword maps '<' to the pad's cell 11, the delete key. The six presses clear what is
        // left from the wrong try before 135790 goes in.
        PayPassword.type(check.getWindow().getDecorView(), "<<<<<<135790");
        AppRunner.click(check, R.id.btn_ok);
        final Activity set = AppRunner.follow(check, 5000);
        PayPassword.type(set.getWindow().getDecorView(), "246801");
        AppRunner.click(set, R.id.btn_ok);
        assertTrue(await(() -> set.isFinishing() && check.isFinishing(), 5000));
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(md5("246801"), me.payPassword);
    }
}
