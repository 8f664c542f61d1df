/*
 * Checks WXEntryActivity's two request kinds, chosen by the wechat.request extra. A "get" request
 * starts SplashActivity and finishes the entry screen. A "show" request toasts the wechat.extInfo
 * text and starts no activity.
 */
package cn.weltanor.linlitravel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.weltanor.linlitravel.ui.SplashActivity;
import cn.weltanor.linlitravel.wxapi.WXEntryActivity;

/**
 * WeChat's requests to the app arrive at its entry screen. (WeChat Pay's answer, at
 * WXPayEntryActivity, is checked by the wallet tests: a recharge or transfer paid by WeChat ends
 * "用户取消支付".)
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatEntryTest {

    /**
     * Builds the entry screen from an intent carrying the request kind, plus the extInfo text only
     * when one is given.
     */
    private static Activity fromWeChat(String request, String extInfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtra("wechat.request", request);
        if (extInfo != null) {
            intent.putExtra("wechat.extInfo", extInfo);
        }
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatAskingForAMessageOpensTheAppAndAShownMessageShowsItsInfo() {
        Activity entry = fromWeChat("get", null);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());

        // The "show" request's extInfo text is shown as a toast.
        fromWeChat("show", "来自邻里旅行的分享");
        assertEquals("来自邻里旅行的分享", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
