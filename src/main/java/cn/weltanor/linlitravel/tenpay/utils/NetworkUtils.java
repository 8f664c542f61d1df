/*
 * Checks connectivity and, when no usable network is active, shows a dialog offering to open
 * wireless settings. isNetworkAvailable stores the ConnectivityManager in a static field that
 * isMobileOrWifiConnected then reads, so the helper depends on being called after it. A true
 * result needs an available active network, no connected or connecting mobile network, and a
 * connected or connecting Wi-Fi.
 */
package cn.weltanor.linlitravel.tenpay.utils;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
	/**
	 * Shared between the public check and its helper, and reassigned on every isNetworkAvailable
	 * call.
	 */
	static ConnectivityManager connectivityManager;

	public static boolean isNetworkAvailable(final Context context) {
		connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		boolean isConnected = false;
		// With no active network, or one that is not available, the dialog is shown and false is
		// returned.
		if((connectivityManager.getActiveNetworkInfo() == null) || !connectivityManager.getActiveNetworkInfo().isAvailable()) {
			showNetworkDialog(context);
		} else {
			isConnected = isMobileOrWifiConnected(context);
		}
		return isConnected;
	}

	/**
	 * 仅在移动网络未连接且Wi-Fi已连接（或正在连接）时返回true
	 */
	private static boolean isMobileOrWifiConnected(Context context) {
		NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		// 没有对应网络类型的设备上返回null，按未连接处理
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;
		// Mobile is checked first, so mobile CONNECTING with Wi-Fi CONNECTED still yields false.
		if (mobile == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTING) {
			return false;
		}
		if (wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING) {
			return true;
		}
		return false;
	}

	/**
	 * 网络未连接时，调用设置方法
	 */
	private static void showNetworkDialog(final Context context) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		b.setTitle("网络提示信息");
		b.setMessage("网络不可用，如果继续，请先设置网络！");
		b.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Older versions have no such action in use here, so the wireless settings
				// activity is targeted by component name instead.
				if (android.os.Build.VERSION.SDK_INT > 10) {
					// 3.0以上打开Wi-Fi设置界面
					
					context.startActivity(new Intent(
							android.provider.Settings.ACTION_WIFI_SETTINGS));
				} else {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(
							"com.android.settings",
							"com.android.settings.WirelessSettings"));
					intent.setAction("android.intent.action.VIEW");
					context.startActivity(intent);
				}
			}
		});

		// Cancel only dismisses the dialog.
		b.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// AlertDialog.Builder needs a context that can show windows, typically an activity, for
		// show to succeed.
		b.create();
		b.show();
	}
}
