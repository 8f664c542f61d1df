/*
 * Reacts to connectivity broadcasts by resuming pending sync or upload work when a usable network
 * appears, and by locking editing and cancelling downloads when no network is left. Wi-Fi always
 * allows resuming, while a mobile-only connection resumes only when the backup-over-Wi-Fi setting
 * is off. Both resume paths post the same EditableFlag and RemovableFlag events over EventBus
 * before calling resumeOnNetwork, so subscribers get the enabled state before the work restarts.
 */
package cn.weltanor.linlitravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.base.DownloadTaskRegistry;
import cn.weltanor.linlitravel.model.EditableFlag;
import cn.weltanor.linlitravel.model.RemovableFlag;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //gprs
        NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifi.isConnected()) {//wifi已经连接
            if (YouYibilingHelper.getInstance().isSyncPending() || YouYibilingHelper.getInstance().isUploadPending()) {
                EventBus.getDefault().post(new EditableFlag(true));
                EventBus.getDefault().post(new RemovableFlag(true));

                YouYibilingHelper.getInstance().resumeOnNetwork(context);
            }

            // Returning here means the no-network check below runs only when Wi-Fi is down.
            return;
        } else {
            if (gprs != null && gprs.isConnected() && !wifi.isConnected()) {
                if (YouYibilingHelper.getInstance().isSyncPending() || YouYibilingHelper.getInstance().isUploadPending()) {
                    // Example: mobile connected, upload pending, backup setting on: nothing is
                    // posted or resumed, and the check below also does nothing because mobile is
                    // still connected.
                    if (!YouYibilingHelper.getInstance().isBackupWifiEnabled()) {
                        EventBus.getDefault().post(new EditableFlag(true));
                        EventBus.getDefault().post(new RemovableFlag(true));
                        YouYibilingHelper.getInstance().resumeOnNetwork(context);
                    }
                }
            }
        }
        if ((gprs == null || !gprs.isConnected()) && !wifi.isConnected()) {
            EventBus.getDefault().post(new EditableFlag(false));
            EventBus.getDefault().post(new RemovableFlag(false));
            DownloadTaskRegistry.getInstance().cancelAll();
        }
    }
}
