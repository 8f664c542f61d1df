/*
 * Checks that chat messages reach the system notification list only while no screen of the app is
 * in front. Each test signs one user into the app through AppRunner and logs a second user into a
 * separate chat session, so messages are sent to the signed-in user as a real peer would send
 * them. The shadow NotificationManager is read after each send. Idling the main looper between a
 * send and a count lets the work that the message's arrival queued there finish first. The second
 * test turns the settings screen's notification switch over before leaving the app, and then
 * expects nothing to be posted.
 */
package cn.weltanor.linlitravel.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;

/** The chat notifier: a message that comes while no screen of the app is in front is notified, and the tap opens its chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotifierTest {

    /**
     * Opens a fresh EMChatManager for the given user, apart from the app's own signed-in session,
     * so the test can send as that user. onError turns a reported login failure into an
     * AssertionError rather than letting it pass silently.
     */
    private static EMChatManager logIn(Store.User user) {
        EMChatManager session = new EMChatManager();
        session.login(user.thirdId, user.thirdPwd, new EMCallBack() {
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

    /**
     * Wraps the application's NotificationManager in its Robolectric shadow, whose size() and
     * getAllNotifications() show what the app has posted.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aMessageWhileTheAppIsInTheBackgroundIsNotifiedAndOpensTheChat() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = logIn(peer);
        ShadowNotificationManager notifications = notifications();

        // with the main screen in front, the message is not notified
        peerChat.sendMessage(EMMessage.createTxtSendMessage("在吗", me.thirdId));
        // Runs what is queued on the main looper, so a notification posted on arrival would
        // already be counted below.
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications.size());

        // From here no screen of the app is in front, so the same kind of message is expected to
        // produce exactly one notification.
        AppRunner.leaveApp();
        peerChat.sendMessage(EMMessage.createTxtSendMessage("明天九点出发", me.thirdId));
        ShadowLooper.idleMainLooper();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        // The ticker joins the sender's thirdId, a colon and a space, and then the message text.
        assertEquals(peer.thirdId + ": 明天九点出发", notification.tickerText.toString());

        // Sending the PendingIntent records the activity it would start on the shadow application;
        // the test then builds that activity from the recorded intent, as the system would.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();
        Intent tapped = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(ChatActivity.class, tapped).setup().get();
        // The chat screen is chosen by the peer's thirdId, carried in the userId extra.
        assertEquals(peer.thirdId, tapped.getStringExtra("userId"));
        // The chat screen's described text may take a while to fill in, so the test waits up to
        // 5000 ms for the message to appear there.
        assertTrue(AppRunner.await(() -> AppRunner.describe(chat).contains("明天九点出发"), 5000));
        // a screen of the app in front again clears the notification
        assertEquals(0, notifications.size());
    }

    @Test
    public void noMessageIsNotifiedWithTheNotificationSwitchOff() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Activity main = AppRunner.signIn(me);
        // Path to the switch: the me tab, then the settings entry, then the opened settings
        // screen, which follow waits up to 5000 ms to appear.
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.setting);
        Activity settings = AppRunner.follow(main, 5000);
        AppRunner.click(settings, R.id.rl_switch_notification);

        AppRunner.leaveApp();
        // The peer's session is only needed for this one send, so it is opened inline.
        logIn(peer).sendMessage(EMMessage.createTxtSendMessage("明天九点出发", me.thirdId));
        ShadowLooper.idleMainLooper();
        assertEquals(0, notifications().size());
    }
}
