package cn.weltanor.linlitravel.friends;

import android.app.Activity;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

import org.robolectric.RuntimeEnvironment;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.AppRunner;

import static org.robolectric.Shadows.shadowOf;

/** Ways into the friends screens, and the other accounts' chat sessions. */
final class Friends {
    private Friends() {
    }

    /** Opens a push notification of the given ACTIVITY_MODEL, as JPush hands it to the app's receiver. */
    static Activity openNotification(String model) throws Exception {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("cn.weltanor.linlitravel")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"ACTIVITY_MODEL\":\"" + model + "\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The friend requests screen, from the add-friend notification. */
    static Activity openFriendRequests() throws Exception {
        return openNotification("36");
    }

    /** A second chat session, logged in as the user. */
    static EMChatManager session(Store.User user) {
        EMChatManager session = new EMChatManager();
        session.login(user.thirdId, "x", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                throw new AssertionError(message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        return session;
    }

    /** The message of the alert dialog shown last. */
    static String latestDialogText() {
        android.app.AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }
}
