/* Stand-in for the WeChat OpenSDK (the served 6.x artifacts lack isWXAppSupportAPI, which the
 * app calls; WeChat Pay is a billing service that can't be had): WeChat answers every payment
 * request as WeChat does, by opening the app's wxapi.WXPayEntryActivity, and the answer is always
 * "cancelled by the user" (errCode -2): nothing is ever paid. Other requests are not sent. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String TYPE = "wechat.type";
    private static final String ERR_CODE = "wechat.errCode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req.getType() != 5) {
                    return false;
                }
                String app = context.getPackageName();
                context.startActivity(new Intent().setClassName(app, app + ".wxapi.WXPayEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(TYPE, 5).putExtra(ERR_CODE, -2));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(TYPE, 0) != 5) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, -1);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
