package cn.weltanor.linlitravel.modules.fabu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import c.a.a.c_2;

import cn.weltanor.linlitravel.model.AnimatedFlag;

public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        c_2.b().b(new AnimatedFlag(true));
    }

}
