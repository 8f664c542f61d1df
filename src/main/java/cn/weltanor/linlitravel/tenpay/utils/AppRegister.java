/*
 * On any received broadcast, creates a WeChat API object for the context and registers the app id
 * with it.
 */
package cn.weltanor.linlitravel.tenpay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
	}

}
