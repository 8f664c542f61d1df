/*
 * Exercises BindPhoneActivity in two modes. Reached from account security for a user who has a
 * phone, it shows an extra code field for the old number and needs codes for both numbers. Started
 * directly, as the wallet does when no phone is stored, it hides that field and needs only the new
 * number's code. Success is checked on the backend user record and on the stored account.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.BindPhoneActivity;

/** Bind a phone number, or change it. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @Test
    public void theUserChangesThePhoneWithCodesToTheOldAndTheNewNumber() throws Exception {
        Store.User user = AppRunner.newUser("小钱");
        String oldPhone = user.mobile;
        Activity safety = Screens.openSafety(user);
        AppRunner.click(safety, R.id.ll_phone);
        Activity bind = AppRunner.follow(safety, 5000);
        assertEquals(BindPhoneActivity.class, bind.getClass());
        // ll_yzm_old being visible marks change mode, where the old number must be verified as
        // well.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.ll_yzm_old).getVisibility());

        String oldCode = Screens.smsCode(bind, R.id.btn_getyzm_old, oldPhone);
        String phone = AppRunner.newPhone();
        AppRunner.type(bind, R.id.et_tel, phone);
        AppRunner.type(bind, R.id.et_imgcode, Screens.captcha(bind));
        String newCode = Screens.smsCode(bind, R.id.btn_getyzm, phone);
        AppRunner.type(bind, R.id.et_yzm_old, oldCode);
        AppRunner.type(bind, R.id.et_yzm, newCode);
        assertTrue(bind.findViewById(R.id.btn_next).isEnabled());
        AppRunner.click(bind, R.id.btn_next);

        // The success toast comes after the backend answers, so it is awaited instead of read at
        // once.
        Screens.awaitToast("绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals(phone, user.mobile);
        assertEquals(phone, PreferenceManager.getInstance().getCurrentuserAccount());
    }

    @Test
    public void theOldNumbersCodeTypedLastEnablesNextAndIsSent() throws Exception {
        Store.User user = AppRunner.newUser("小钱");
        Activity safety = Screens.openSafety(user);
        AppRunner.click(safety, R.id.ll_phone);
        Activity bind = AppRunner.follow(safety, 5000);
        String oldCode = Screens.smsCode(bind, R.id.btn_getyzm_old, user.mobile);
        String phone = AppRunner.newPhone();
        AppRunner.type(bind, R.id.et_tel, phone);
        AppRunner.type(bind, R.id.et_imgcode, Screens.captcha(bind));
        AppRunner.type(bind, R.id.et_yzm, Screens.smsCode(bind, R.id.btn_getyzm, phone));
        // Typing the old number's code after the new one checks that the next button is re-enabled
        // when either code field changes, not only the last one in the form.
        AppRunner.type(bind, R.id.et_yzm_old, oldCode);
        assertTrue(bind.findViewById(R.id.btn_next).isEnabled());
        AppRunner.click(bind, R.id.btn_next);
        Screens.awaitToast("绑定成功");
        assertEquals(phone, user.mobile);
    }

    @Test
    public void aFirstBindingNeedsTheRightCode() throws Exception {
        Store.User user = AppRunner.newUser("小钱");
        Activity main = AppRunner.signIn(user);
        // as the wallet starts it when no phone is stored
        Activity bind = Robolectric.buildActivity(BindPhoneActivity.class, new Intent(main, BindPhoneActivity.class)).setup().get();
        assertEquals(View.GONE, bind.findViewById(R.id.ll_yzm_old).getVisibility());

        String phone = AppRunner.newPhone();
        AppRunner.type(bind, R.id.et_tel, phone);
        AppRunner.type(bind, R.id.et_imgcode, Screens.captcha(bind));
        String code = Screens.smsCode(bind, R.id.btn_getyzm, phone);
        // A code with an extra leading character cannot match, so the first press must be refused
        // before the right code is retried.
        AppRunner.type(bind, R.id.et_yzm, "x" + code);
        AppRunner.click(bind, R.id.btn_next);
        Screens.awaitToast("验证码错误");

        AppRunner.type(bind, R.id.et_yzm, code);
        AppRunner.click(bind, R.id.btn_next);
        Screens.awaitToast("绑定成功");
        assertEquals(phone, user.mobile);
    }
}
