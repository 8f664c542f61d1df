/*
 * Posts an AnimatedFlag set to true on the default EventBus for every broadcast this receiver
 * gets, ignoring the intent's content.
 */
package cn.weltanor.linlitravel.modules.fabu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.greenrobot.event.EventBus;

import cn.weltanor.linlitravel.model.AnimatedFlag;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        EventBus.getDefault().post(new AnimatedFlag(true));
    }

}
