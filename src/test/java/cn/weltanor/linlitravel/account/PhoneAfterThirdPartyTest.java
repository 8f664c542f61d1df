package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ActvityWechatQQRegister;
import cn.weltanor.linlitravel.ui.unuseActvityWechatQQRegister;

/**
 * Give a phone number after a WeChat or QQ sign-in (the screen and its copy): an SMS code
 * is sent to it, or the server's reason for refusing it is shown. Nothing in the app starts them; they are started as the manifest declares them.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneAfterThirdPartyTest {

    @Test
    public void anSmsCodeIsSentToTheGivenPhoneAndAnEmptyOrWrongOneIsRefused() throws Exception {
        Store store = AppRunner.server().store;
        for (Class<? extends Activity> screen : java.util.Arrays.asList(ActvityWechatQQRegister.class, unuseActvityWechatQQRegister.class)) {
            Activity register = Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("userType", "1")).setup().get();
            TextInputLayout phoneLayout = (TextInputLayout) register.findViewById(R.id.telephone_textinputlayout);
            AppRunner.click(register, R.id.btn_register);
            assertEquals("手机号码不能为空", String.valueOf(phoneLayout.getError()));

            // a number the server refuses: its reason is shown
            ShadowToast.reset();
            phoneLayout.getEditText().setText("12345");
            AppRunner.click(register, R.id.btn_register);
            assertTrue(AppRunner.await(() -> "手机号格式不正确".equals(ShadowToast.getTextOfLatestToast()), 5000));

            String phone = AppRunner.newPhone();
            phoneLayout.getEditText().setText(phone);
            AppRunner.click(register, R.id.btn_register);
            assertTrue(AppRunner.await(() -> store.smsCodes.containsKey(phone), 5000));
            assertFalse(phoneLayout.isErrorEnabled());
        }
    }
}
