/*
 * Drives three older sign-up screens, each built directly with an explicit intent after
 * AppRunner.server() has started the backend. RegisterActivity takes phone, SMS code and the
 * password twice, then returns to the old login. unuseRegisterActivity, opened from
 * FirstLoginActivity, takes the same fields but logs the new user into chat and opens
 * RegisterinfoActivity. RegisterActvity collects name, phone and passwords, refuses to go on until
 * an avatar is picked and cropped, and then requests an SMS code.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.easemob.chat.EMChatManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.FirstLoginActivity;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.RegisterActivity;
import cn.weltanor.linlitravel.ui.RegisterActvity;
import cn.weltanor.linlitravel.ui.RegisterinfoActivity;
import cn.weltanor.linlitravel.ui.unuseRegisterActivity;

/**
 * The older sign-up screens with phone, password and SMS code. Nothing in the app starts
 * RegisterActivity or RegisterActvity; they are started as the manifest declares them.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSignUpTest {

    @Test
    public void signUpWithPasswordAndSmsCodeThenLogInOnTheOldLogin() throws Exception {
        // The backend is started first so it is running before the screen makes its first request.
        AppRunner.server();
        Activity register = start(RegisterActivity.class);
        String phone = AppRunner.newPhone();
        AppRunner.type(register, R.id.et_phone, phone);
        String code = Screens.smsCode(register, R.id.button_code, phone);
        // fill retypes every field, so the wrong code and the right one go through the same form
        // state.
        fill(register, phone, "x" + code);
        AppRunner.click(register, R.id.bt_register);
        Screens.awaitToast("验证码错误");
        // A null from userByMobile shows that the refused code created no account.
        assertNull(AppRunner.server().store.userByMobile(phone));

        fill(register, phone, code);
        AppRunner.click(register, R.id.bt_register);
        Activity login = AppRunner.follow(register, 5000);
        assertEquals(FirstLoginActivity.class, login.getClass());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        AppRunner.type(login, R.id.username, phone);
        AppRunner.type(login, R.id.pwd, "pw1234");
        AppRunner.click(login, R.id.bt_login);
        assertEquals(MainActivity.class, AppRunner.follow(login, 5000).getClass());
        // Logging in through the old screen must open the chat session under the thirdId of the
        // new backend record.
        assertEquals(AppRunner.server().store.userByMobile(phone).thirdId, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void theOldLoginsSignUpLogsTheNewUserInToCompleteTheProfile() throws Exception {
        AppRunner.server();
        Activity login = start(FirstLoginActivity.class);
        AppRunner.click(login, R.id.tv_register);
        Activity register = AppRunner.follow(login, 5000);
        assertEquals(unuseRegisterActivity.class, register.getClass());

        String phone = AppRunner.newPhone();
        AppRunner.type(register, R.id.et_phone, phone);
        fill(register, phone, Screens.smsCode(register, R.id.button_code, phone));
        AppRunner.click(register, R.id.bt_register);
        Activity info = AppRunner.follow(register, 5000);
        assertEquals(RegisterinfoActivity.class, info.getClass());
        Store.User user = AppRunner.server().store.userByMobile(phone);
        // The new user's id travels to the profile step as the userId extra.
        assertEquals(user.id, info.getIntent().getStringExtra("userId"));
        assertEquals(user.thirdId, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void theFormWithAvatarAsksForAnSmsCode() throws Exception {
        AppRunner.server();
        Activity form = start(RegisterActvity.class);
        String phone = AppRunner.newPhone();
        typeInto(form, R.id.name_inputlayout, "老李");
        typeInto(form, R.id.telephone_textinputlayout, phone);
        typeInto(form, R.id.pwd_textinputlayout, "pw1234");
        typeInto(form, R.id.reset_pwd_textinputlayout, "pw1234");
        AppRunner.click(form, R.id.btn_register);
        // Every text field is valid here, so the missing avatar is the only reason for the
        // refusal.
        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());

        AppRunner.click(form, R.id.iv_register_avatar);
        // The picture button starts a gallery pick for result; no gallery app runs, so its answer
        // is fed back by hand.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
        // The crop step answers with a 280×280 Bitmap under the data extra.
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888)));
        AppRunner.click(form, R.id.btn_register);
        // With an avatar set the form goes on to request a code; the phone appearing in the
        // backend's smsCodes map is the sign, polled for up to 5000 ms.
        assertTrue(AppRunner.await(() -> AppRunner.server().store.smsCodes.containsKey(phone), 5000));
    }

    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    private static void fill(Activity register, String phone, String code) {
        AppRunner.type(register, R.id.et_phone, phone);
        AppRunner.type(register, R.id.et_code, code);
        AppRunner.type(register, R.id.et_psw, "pw1234");
        AppRunner.type(register, R.id.et_queren, "pw1234");
    }

    /**
     * These fields sit inside TextInputLayouts, so the text is set on the inner EditText instead
     * of being typed by id.
     */
    private static void typeInto(Activity screen, int inputLayout, String text) {
        ((TextInputLayout) screen.findViewById(inputLayout)).getEditText().setText(text);
    }
}
