/*
 * Turns the shared settings' sound and vibration off on a "startnoise" broadcast and back on for
 * "cancelnoise"; any other action leaves them unchanged. The settings object is fetched again on
 * every broadcast, so the field only holds the last one fetched.
 */
package cn.weltanor.linlitravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltanor.linlitravel.NoiseController;
import cn.weltanor.linlitravel.YouYibilingHelper;

public class NoisyReceiver extends BroadcastReceiver {

    private NoiseController noiseController;

    @Override
    public void onReceive(Context context, Intent intent) {

        noiseController = YouYibilingHelper.getInstance().getSettings();
        if (intent.getAction().equals("startnoise")) {
            System.out.println("startnoise");
            noiseController.setSoundEnabled(false);
            noiseController.setVibrateEnabled(false);
        }
        if (intent.getAction().equals("cancelnoise")) {
            System.out.println("cancelnoise");
            noiseController.setVibrateEnabled(true);
            noiseController.setSoundEnabled(true);

        }


    }
}
