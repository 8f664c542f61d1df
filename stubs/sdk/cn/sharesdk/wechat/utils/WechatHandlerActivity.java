/* Stand-in for ShareSDK's WeChat entry screen (not served by any registry; the real one reads
 * the requests that the WeChat app sends): no WeChat app is here, so no request arrives and the
 * two hooks are never called. */
package cn.sharesdk.wechat.utils;

import android.app.Activity;

public class WechatHandlerActivity extends Activity {

    /** WeChat asks this app for a message. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks this app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
