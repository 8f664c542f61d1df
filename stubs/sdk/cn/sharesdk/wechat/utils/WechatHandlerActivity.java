/* Stand-in for ShareSDK's WeChat entry screen (not served by any registry; the real one reads
 * the requests that the WeChat app sends): WeChat opens it with its request in the intent,
 * "wechat.request" = "get" (WeChat asks this app for a message) or "show" (WeChat asks this app
 * to show one, whose app-extend info is "wechat.extInfo"). The request goes to the matching hook,
 * then the screen closes. No WeChat app is here, so only a test sends such an intent. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        String request = intent.getStringExtra("wechat.request");
        WXMediaMessage msg = new WXMediaMessage();
        if (intent.hasExtra("wechat.extInfo")) {
            WXAppExtendObject extend = new WXAppExtendObject();
            extend.extInfo = intent.getStringExtra("wechat.extInfo");
            msg.mediaObject = extend;
        }
        if ("get".equals(request)) {
            onGetMessageFromWXReq(msg);
        } else if ("show".equals(request)) {
            onShowMessageFromWXReq(msg);
        }
        finish();
    }

    /** WeChat asks this app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks this app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
