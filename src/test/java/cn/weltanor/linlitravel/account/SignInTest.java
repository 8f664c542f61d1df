/*
 * Tests the account-and-password login screen: valid credentials reach the main screen and store
 * the user's id and account in PreferenceManager and sign the chat SDK in; empty fields and a
 * wrong password are refused; an already signed-in session skips the screen; a failed chat login
 * closes the progress dialog and reports the SDK's reason. Each test opens the screen through the
 * login-or-register screen's password link, except the one that builds it directly.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.FirstLogin2Activity;
import cn.weltanor.linlitravel.ui.MainActivity;

/** Log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void aRegisteredUserLogsInWithPasswordAndReachesTheMainScreen() throws Exception {
        Store.User user = AppRunner.newUser("小王");
        Activity login = Screens.openPasswordLogin();
        AppRunner.type(login, R.id.username, user.mobile);
        AppRunner.type(login, R.id.pwd, user.password);
        AppRunner.click(login, R.id.bt_login);

        Activity main = AppRunner.follow(login, 5000);
        assertEquals(MainActivity.class, main.getClass());
        // The backend's user id and the mobile number typed as the account are stored as the
        // current user.
        assertEquals(user.id, PreferenceManager.getInstance().getCurrentuserUsrid());
        assertEquals(user.mobile, PreferenceManager.getInstance().getCurrentuserAccount());
        assertEquals(user.thirdId, EMChatManager.getInstance().getCurrentUser());
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordIsRefused() throws Exception {
        Store.User user = AppRunner.newUser("小王");
        Activity login = Screens.openPasswordLogin();
        AppRunner.click(login, R.id.bt_login);
        // Empty fields are refused with the EditText's own error, checked username first, then
        // password.
        assertEquals("用户名不能为空", String.valueOf(((TextView) login.findViewById(R.id.username)).getError()));

        AppRunner.type(login, R.id.username, user.mobile);
        AppRunner.click(login, R.id.bt_login);
        assertEquals("密码不能为空", String.valueOf(((TextView) login.findViewById(R.id.pwd)).getError()));

        AppRunner.type(login, R.id.pwd, "654321");
        AppRunner.click(login, R.id.bt_login);
        // The toast joins the screen's failure prefix with the backend's reason.
        Screens.awaitToast("登录失败密码错误");
        assertFalse(EMChatManager.getInstance().isConnected());
    }

    @Test
    public void aSignedInUserOpeningThePasswordLoginGoesOnToTheMainScreen() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小王"));
        // The screen is built directly with a session already present; on start it forwards to the
        // main screen and finishes itself.
        Activity login = Robolectric.buildActivity(FirstLogin2Activity.class).setup().get();
        assertEquals(MainActivity.class, AppRunner.follow(login, 5000).getClass());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRefusedChatLoginClosesTheDialogAndSaysSo() throws Exception {
        Store.User user = AppRunner.newUser("小王");
        // An empty chat password lets the backend login succeed but makes the chat SDK refuse, so
        // only the chat step fails.
        user.thirdPwd = "";
        Activity login = Screens.openPasswordLogin();
        AppRunner.type(login, R.id.username, user.mobile);
        AppRunner.type(login, R.id.pwd, user.password);
        AppRunner.click(login, R.id.bt_login);
        // The toast appends the chat SDK's error message to the failure prefix.
        Screens.awaitToast("登录失败username or password is empty");
        // The latest dialog is the login progress dialog, which must be dismissed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
