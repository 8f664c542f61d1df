package cn.weltanor.linlitravel.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.VideoCallActivity;
import cn.weltanor.linlitravel.ui.VoiceCallActivity;

/**
 * Receives the chat service's incoming-call broadcast (extras "from": the caller, "type": "video"
 * or "voice") and opens the matching call screen as an incoming call.
 */
public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!YouYibilingHelper.getInstance().isLoggedIn()) {
            return;
        }
        Class<?> screen = "video".equals(intent.getStringExtra("type")) ? VideoCallActivity.class
                : VoiceCallActivity.class;
        Intent callIntent = new Intent(context, screen);
        callIntent.putExtra("username", intent.getStringExtra("from"));
        callIntent.putExtra("isComingCall", true);
        callIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(callIntent);
    }
}
