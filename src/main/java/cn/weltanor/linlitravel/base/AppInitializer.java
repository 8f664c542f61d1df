package cn.weltanor.linlitravel.base;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import cn.weltanor.linlitravel.receiver.NetWorkChangeBroadcastReceiver;
import cn.weltanor.linlitravel.utils.ActivityStateUtils;

/**
 * Start-up work that belongs to no single screen: the activity states are followed from the first
 * activity on, and the network receiver is registered here, since the system hands connectivity
 * changes only to receivers registered at run time.
 */
public class AppInitializer {

    public static void init(Application application) {
        ActivityStateUtils.init(application);
        application.registerReceiver(new NetWorkChangeBroadcastReceiver(),
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
