package cn.weltanor.linlitravel.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;

/** A1.4: log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void aRegisteredUserLogsInWithPasswordAndReachesTheMainScreen() throws Exception {
        Store.User user = AppRunner.newUser("小王");
        Activity main = AppRunner.signIn(user);
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(user.id, PreferenceManager.getInstance().getCurrentuserUsrid());
        assertEquals(user.thirdId, EMChatManager.getInstance().getCurrentUser());
    }
}
