package cn.weltanor.linlitravel.tenpay.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import b.i.a.b.g.c_2;

public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		c_2.a(context, null).a("YOUR_WECHAT_APP_ID");
	}

}
