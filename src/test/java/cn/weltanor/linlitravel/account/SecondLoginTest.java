/*
 * Checks the screen shown when the app starts again with a stored account: the password-only
 * login, its refusals, the "more" dialog's switch to another account, and the first back-key
 * press. openSecondLogin reaches that screen by signing a user in, logging out and launching
 * again. Login success is judged by the main screen coming up and by the chat SDK's current user
 * matching the user's thirdId.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;

import com.easemob.chat.EMChatManager;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.FirstLogin2Activity;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.SecondLoginActivity;

/** Log in again as the stored user with the password; switch account; the back key. */
@RunWith(RobolectricTestRunner.class)
public class SecondLoginTest {

    @Test
    public void aReturningUserLogsInWithThePasswordOnly() throws Exception {
        Store.User user = AppRunner.newUser("老王");
        Activity login = openSecondLogin(user);
        // describe gives the screen's visible text, which must include the stored user's nickname.
        assertTrue(AppRunner.describe(login).contains("老王"));
        typePassword(login, user.password);
        AppRunner.click(login, R.id.bt_login);

        assertEquals(MainActivity.class, AppRunner.follow(login, 5000).getClass());
        // A successful login also signs into the chat SDK under the user's thirdId, not under the
        // mobile number or the id.
        assertEquals(user.thirdId, EMChatManager.getInstance().getCurrentUser());
        // The login screen finishes itself, so Back from the main screen does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEmptyOrWrongPasswordIsRefused() throws Exception {
        Activity login = openSecondLogin(AppRunner.newUser("老王"));
        AppRunner.click(login, R.id.bt_login);
        // An empty password is refused on the device, as the TextInputLayout's error; nothing is
        // sent to the backend.
        assertEquals("密码不能为空", String.valueOf(((TextInputLayout) login.findViewById(R.id.pwd_textinputlayout)).getError()));

        typePassword(login, "654321");
        AppRunner.click(login, R.id.bt_login);
        // A wrong password goes to the backend, and its refusal text comes back as a toast.
        Screens.awaitToast("密码错误");
        assertFalse(EMChatManager.getInstance().isConnected());
    }

    @Test
    public void moreOffersAnotherAccountAndTheBackKeyAsksForASecondPress() throws Exception {
        Activity login = openSecondLogin(AppRunner.newUser("老王"));
        AppRunner.click(login, R.id.tv_more);
        AlertDialog more = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's item is looked up in the dialog's window, because it is not part of the
        // activity's view tree.
        more.getWindow().findViewById(R.id.secondlog_tv_chgcount).performClick();
        assertEquals(FirstLogin2Activity.class, AppRunner.follow(login, 5000).getClass());
        // Choosing the other account closes the dialog as well as opening the password login.
        assertFalse(more.isShowing());

        // the second press within two seconds ends the process (System.exit), which a test can't
        login.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first press only warns by toast and does not finish the activity.
        assertFalse(login.isFinishing());
    }

    /** Signs the user in and out, then starts the app again: the stored account's login. */
    private static Activity openSecondLogin(Store.User user) throws Exception {
        // The main screen from signIn is finished so it does not stay the foreground activity when
        // the app launches again.
        AppRunner.signIn(user).finish();
        // logout(false, null) ends the session while keeping the stored account, so the next
        // launch routes to the second-login screen instead of the login-or-register screen.
        YouYibilingHelper.getInstance().logout(false, null);
        Activity login = AppRunner.follow(AppRunner.launch(null), 5000);
        assertEquals(SecondLoginActivity.class, login.getClass());
        return login;
    }

    /**
     * The password is set on the layout's EditText because the id belongs to the TextInputLayout,
     * not to the field.
     */
    private static void typePassword(Activity login, String password) {
        ((TextInputLayout) login.findViewById(R.id.pwd_textinputlayout)).getEditText().setText(password);
    }
}
