/*
 * Drives the older two-step SMS login. The first screen takes the phone in a TextInputLayout and
 * confirms it in a dialog, which sends the code and opens the code screen. The backend checks that
 * code before chat login and the main screen. Codes are read from the backend's smsCodes map, and
 * one test swaps the /api/mobLogin route for a handler that throws, to check how the failure is
 * handled.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.PreferenceManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import backend.BackendServer;
import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.SMSLoginActivity;
import cn.weltanor.linlitravel.ui.YZMCheckActvity;
import cn.weltanor.linlitravel.ui.unuseSMSLoginActivity;
import cn.weltanor.linlitravel.ui.unuseYZMCheckActvity;

/**
 * The older two-step SMS-code login and its copy. Nothing in the app starts the first
 * step; it is started as the manifest declares it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldSmsLoginTest {

    @Test
    public void aUserLogsInWithTheCodeSentToThePhone() throws Exception {
        Store.User user = AppRunner.newUser("老孙");
        Activity check = sendCode(SMSLoginActivity.class, user.mobile);
        assertEquals(YZMCheckActvity.class, check.getClass());
        assertEquals(user.mobile, ((TextView) check.findViewById(R.id.msgrc_phonenum)).getText().toString());

        // The stored code with an extra leading character cannot match, so the backend refuses it
        // and no chat connection is made.
        typeCode(check, "x" + AppRunner.server().store.smsCodes.get(user.mobile));
        Screens.awaitToast("验证码错误");
        assertFalse(EMChatManager.getInstance().isConnected());

        typeCode(check, AppRunner.server().store.smsCodes.get(user.mobile));
        assertEquals(MainActivity.class, AppRunner.follow(check, 5000).getClass());
        assertEquals(user.id, PreferenceManager.getInstance().getCurrentuserUsrid());
        assertEquals(user.thirdId, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void aLoginThatFailsOnTheNetworkClosesTheWaitAndSaysSo() throws Exception {
        Store.User user = AppRunner.newUser("老孙");
        Activity check = sendCode(SMSLoginActivity.class, user.mobile);
        // The original handler is kept so the finally block can put it back; the backend keeps
        // running into later tests.
        BackendServer.Handler login = AppRunner.server().handler("/api/mobLogin");
        AppRunner.server().route("/api/mobLogin", r -> {
            // The handler throws instead of answering, so the app's login call fails.
            throw new IOException("网络不可用");
        });
        try {
            typeCode(check, AppRunner.server().store.smsCodes.get(user.mobile));
            Screens.awaitToast("登录失败");
        } finally {
            AppRunner.server().route("/api/mobLogin", login);
        }
        // The wait dialog opened for the login must be closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCopyLogsInTooAndAWrongNumberIsRefused() throws Exception {
        Store.User user = AppRunner.newUser("老孙");
        Activity first = start(unuseSMSLoginActivity.class);
        ((TextInputLayout) first.findViewById(R.id.telephone_textinputlayout)).getEditText().setText("1390000");
        AppRunner.click(first, R.id.tv_next);
        assertEquals("手机号码输入有误",
                String.valueOf(((TextInputLayout) first.findViewById(R.id.telephone_textinputlayout)).getError()));

        // The same first screen is reused with a valid number after the refusal.
        Activity check = sendCode(first, user.mobile);
        assertEquals(unuseYZMCheckActvity.class, check.getClass());
        typeCode(check, AppRunner.server().store.smsCodes.get(user.mobile));
        assertEquals(MainActivity.class, AppRunner.follow(check, 5000).getClass());
        assertEquals(user.thirdId, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void theCopysRefusedNumberClosesTheWaitAndSaysSo() throws Exception {
        AppRunner.server();
        Activity first = start(unuseSMSLoginActivity.class);
        ((TextInputLayout) first.findViewById(R.id.telephone_textinputlayout)).getEditText().setText("23900000000");
        AppRunner.click(first, R.id.tv_next);
        ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.btn_ok).performClick();

        Screens.awaitToast("发送失败，请稍后再试");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Starts the backend before building the screen, then runs the shared number-and-confirm
     * steps.
     */
    private static Activity sendCode(Class<? extends Activity> screen, String phone) throws Exception {
        AppRunner.server();
        return sendCode(start(screen), phone);
    }

    /** Types the number, confirms it in the dialog; the code screen that follows. */
    private static Activity sendCode(Activity first, String phone) throws Exception {
        ((TextInputLayout) first.findViewById(R.id.telephone_textinputlayout)).getEditText().setText(phone);
        AppRunner.click(first, R.id.tv_next);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(phone, ((TextView) confirm.getWindow().findViewById(R.id.telnumber)).getText().toString());
        confirm.getWindow().findViewById(R.id.btn_ok).performClick();
        // Idling the main looper runs the work posted by the confirm click before follow looks for
        // the next screen.
        ShadowLooper.idleMainLooper();
        return AppRunner.follow(first, 5000);
    }

    private static void typeCode(Activity check, String code) {
        ((TextInputLayout) check.findViewById(R.id.et_yzm)).getEditText().setText(code);
        AppRunner.click(check, R.id.msgrc_bt_next);
    }

    /**
     * setup runs the screen's lifecycle through create, start and resume until it is visible, so
     * its views can be used at once.
     */
    private static Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }
}
