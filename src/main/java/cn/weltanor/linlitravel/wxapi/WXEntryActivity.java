/*
 * Handles messages that WeChat delivers through the ShareSDK handler activity. A get-message
 * request just launches this app's own launch activity. A show-message request displays the extra
 * info of an app-extend object as a short toast.
 */
package cn.weltanor.linlitravel.wxapi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {



    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        PackageManager packageManager = getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(getPackageName());
        startActivity(intent);
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Other media types, a null message or a missing media object are ignored without any
        // feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
