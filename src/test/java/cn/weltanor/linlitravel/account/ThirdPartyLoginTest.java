package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.app.ProgressDialog;

import com.easemob.chat.EMChatManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.ui.FirstLoginActivity;

/**
 * WeChat or QQ login. The screens are ShareSDK's listeners; the stand-in signs nobody in,
 * so the tests answer as ShareSDK would and the screens' handling of the answer runs.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {

    @Test
    public void thePasswordLoginShowsACancelledOrFailedAuthorizationAndSendsACompletedOne() throws Exception {
        Activity login = Screens.openPasswordLogin();
        assertCancelAndErrorShown((PlatformActionListener) login);

        // a completed authorization goes to the backend with the platform's token; the stand-in
        // holds none, so the backend refuses and nobody is logged in
        ((PlatformActionListener) login).onComplete(ShareSDK.getPlatform("Wechat"), Platform.ACTION_USER_INFOR, new HashMap<String, Object>());
        ShadowLooper.idleMainLooper();
        final Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertTrue(AppRunner.await(() -> !progress.isShowing(), 5000));
        assertFalse(EMChatManager.getInstance().isConnected());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theOldLoginShowsACancelledOrFailedAuthorization() throws Exception {
        AppRunner.server();
        Activity login = Robolectric.buildActivity(FirstLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FirstLoginActivity.class)).setup().get();
        assertCancelAndErrorShown((PlatformActionListener) login);
    }

    private static void assertCancelAndErrorShown(PlatformActionListener screen) {
        Platform qq = ShareSDK.getPlatform("QQ");
        screen.onCancel(qq, Platform.ACTION_USER_INFOR);
        ShadowLooper.idleMainLooper();
        assertEquals("授权取消", ShadowToast.getTextOfLatestToast());
        screen.onError(qq, Platform.ACTION_USER_INFOR, new Exception("授权被拒绝"));
        ShadowLooper.idleMainLooper();
        assertEquals("授权错误", ShadowToast.getTextOfLatestToast());
    }
}
