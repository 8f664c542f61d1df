/*
 * Checks that the agreement link on the login-or-register screen opens AgreeMentActivitiy and that
 * the URL its web view was told to load is served by the backend with the agreement text.
 * Robolectric's web view renders nothing, so the page is fetched directly over HTTP from the last
 * loaded URL.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.AgreeMentActivitiy;

/** Read the user agreement from the login-or-register screen. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Test
    public void theAgreementPageOpensFromTheLoginScreen() throws Exception {
        Activity login = Screens.openLoginOrRegister();
        AppRunner.click(login, R.id.tv_xieyi);
        // follow waits up to 5000 ms for the screen the click started; a null result would fail on
        // getClass below.
        Activity agreement = AppRunner.follow(login, 5000);
        assertEquals(AgreeMentActivitiy.class, agreement.getClass());

        // the web view loads the backend's page (Robolectric's web view shows none itself)
        String url = shadowOf((WebView) agreement.findViewById(R.id.wb_agreement)).getLastLoadedUrl();
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            // The \A delimiter makes Scanner return the whole body as one token, so the text is
            // searched across the full page.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("用户协议"));
        }
    }
}
