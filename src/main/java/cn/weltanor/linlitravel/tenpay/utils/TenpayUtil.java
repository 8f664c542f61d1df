package cn.weltanor.linlitravel.tenpay.utils;

import android.content.Context;

/**
 * Set-up of a WeChat payment: started with a network it keeps the application context, started
 * without one it keeps none.
 */
public class TenpayUtil {
	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void init() {
		appContext = null;
	}
}
