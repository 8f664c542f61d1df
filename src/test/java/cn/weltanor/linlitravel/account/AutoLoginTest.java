/*
 * Drives SplashActivity's launch routing and the main screen's forced sign-out against the
 * backend. Each test first signs a user in through AppRunner and then either finishes the main
 * screen or keeps it. It then relaunches, or triggers the sign-out, and follows the screens opened
 * by themselves. It asserts where they land and what session state is left: the cached user, the
 * chat connection and the stored version.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.SecondLoginActivity;
import cn.weltanor.linlitravel.ui.SplashActivity;
import cn.weltanor.linlitravel.ui.WelcomeActivity;

/**
 * At launch a logged-in user is logged in again, or a profile link opens that profile; the
 * main screen signs the user out when the chat server drops the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void aLoggedInUserIsLoggedInAgainAtLaunchWithFreshUserInfo() throws Exception {
        Store.User user = AppRunner.newUser("小李");
        Activity main = AppRunner.signIn(user);
        main.finish();
        // Renaming the backend's record after sign-in tells a fresh fetch at launch apart from the
        // copy cached at sign-in: only a refetch can show the new name.
        user.nickName = user.usrName = "小李改名";

        Activity next = AppRunner.follow(AppRunner.launch(null), 5000);
        assertEquals(MainActivity.class, next.getClass());
        // The "me" entry of ACache holds what the relaunch stored; the old name here would mean
        // the user info was not fetched again.
        GenernalUser me = (GenernalUser) ACache.get(next).getAsObject("me");
        assertEquals("小李改名", me.getUsrName());
    }

    @Test
    public void anUpgradeLogsTheUserOutAndShowsTheGuide() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小李")).finish();
        // A stored version code of "0" makes the launch treat the app as upgraded, which must drop
        // the chat session and route to the guide instead of the main screen.
        PreferenceManager.getInstance().setVersioncode("0");

        Activity next = AppRunner.follow(AppRunner.launch(null), 5000);
        assertEquals(WelcomeActivity.class, next.getClass());
        assertFalse(EMChatManager.getInstance().isConnected());
    }

    @Test
    public void aLoginOnAnotherDeviceSignsThisOneOutToTheLogin() throws Exception {
        Store.User user = AppRunner.newUser("小李");
        Activity main = AppRunner.signIn(user);
        // A second EMChatManager instance logging into the same chat account acts as the other
        // device; its callbacks are empty because only the first session's reaction is checked.
        new EMChatManager().login(user.thirdId, user.thirdPwd, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });

        Activity notified = AppRunner.follow(main, 5000);
        assertEquals(MainActivity.class, notified.getClass());
        assertEquals("帐号已在其他设备登录，请重新登录", ShadowToast.getTextOfLatestToast());
        // The main screen toasts the reason, finishes itself and disconnects chat, and only then
        // do the splash and the second login screen follow.
        assertTrue(notified.isFinishing());
        assertFalse(EMChatManager.getInstance().isConnected());
        // Permissions are granted here so the splash can go on routing to SecondLoginActivity.
        AppRunner.grantPermissions();
        Activity splash = AppRunner.follow(notified, 5000);
        assertEquals(SecondLoginActivity.class, AppRunner.follow(splash, 5000).getClass());
    }

    @Test
    public void aProfileLinkOpensThatUsersProfile() throws Exception {
        Store.User other = AppRunner.newUser("老张");
        AppRunner.signIn(AppRunner.newUser("小李")).finish();

        // The usrId query parameter names the profile; it must reach PersonalDetailActivity as its
        // userId extra.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("linlitravelapp://user?usrId=" + other.id));
        Activity next = AppRunner.follow(AppRunner.launch(link), 5000);
        assertEquals(PersonalDetailActivity.class, next.getClass());
        assertEquals(other.id, next.getIntent().getStringExtra("userId"));
    }

    @Test
    public void aLinkThatNamesNoUserOpensTheMainScreen() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小李")).finish();

        // Without usrId the link must fall back to the normal logged-in route, not leave the
        // splash with nothing started.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("linlitravelapp://user"));
        Activity next = AppRunner.follow(AppRunner.launch(link), 5000);
        assertNotNull("the splash opened no screen", next);
        assertEquals(MainActivity.class, next.getClass());
    }

    @Test
    public void aSplashStartedAgainBeforeItRoutesOpensTheNextScreenOnce() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小李")).finish();
        AppRunner.grantPermissions();

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        // Pausing, stopping and restarting the splash replays its start callbacks before routing;
        // the check below waits a second to see that no second screen was started.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup()
                .pause().stop().restart().start().resume().get();
        assertEquals(MainActivity.class, AppRunner.follow(splash, 5000).getClass());
        assertFalse("a second screen was opened",
                AppRunner.await(() -> shadowOf(splash).getNextStartedActivity() != null, 1000));
    }
}
