/*
 * Drives voice and video calls between two new accounts under Robolectric. The app signs in as one
 * user, while a second chat session logged in through ChatFixture plays the peer, who answers,
 * rejects or places calls. Each outgoing call is dialed from the chat screen through dial, and the
 * peer's call states are captured with listen. The main looper is advanced so the call screen's
 * state label and its finishing can be checked. After each call ends, the last message in the app
 * user's conversation with the peer is read as the call record.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.RingtoneManager;
import android.widget.TextView;

import com.easemob.chat.EMCallStateChangeListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.VideoCallActivity;
import cn.weltanor.linlitravel.ui.VoiceCallActivity;

/** Voice and video calls between two accounts. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

    @Test
    public void aVoiceCallFromTheChatIsAnsweredThenHungUpAndLeavesItsRecord() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        // The listener is added before dialing so it catches every state the peer goes through,
        // though only the last entry is ever checked.
        List<EMCallStateChangeListener.CallState> peerHears = listen(peerChat);
        Activity call = dial(peer, R.id.re_voice);
        assertEquals(VoiceCallActivity.class, call.getClass());
        assertEquals(call.getString(R.string.have_connected_with), text(call, R.id.tv_call_state));

        peerChat.answerCall();
        // The answer reaches the call screen through the main looper, so the label shows the
        // in-call text only after queued work has run.
        ShadowLooper.idleMainLooper();
        assertEquals(call.getString(R.string.In_the_call), text(call, R.id.tv_call_state));
        AppRunner.click(call, R.id.btn_hangup_call);
        // Advancing the main looper's clock by 300 ms also runs tasks posted with a delay, which
        // the hang-up needs before the screen reports finishing; a plain idle runs only tasks
        // already due.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(call.isFinishing());
        assertEquals(EMCallStateChangeListener.CallState.DISCONNNECTED, peerHears.get(peerHears.size() - 1));

        // The record sits in the app user's conversation keyed by the peer's thirdId, flagged as a
        // voice call, and its text starts with the duration label.
        EMMessage record = ChatFixture.last(EMChatManager.getInstance(), peer.thirdId);
        assertTrue(record.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VOICE_CALL, false));
        assertTrue(((TextMessageBody) record.getBody()).getMessage().startsWith("通话时长："));
    }

    @Test
    public void anIncomingVideoCallRingsAndIsAnswered() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        List<EMCallStateChangeListener.CallState> peerHears = listen(peerChat);

        // the device's ringtone, which the incoming call plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Here the peer calls the app user's thirdId. The app answers by starting
        // VideoCallActivity, which the test takes from the application's started-activity queue
        // instead of launching it itself.
        peerChat.makeVideoCall(me.thirdId);
        ShadowLooper.idleMainLooper();
        Intent ringing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoCallActivity.class.getName(), ringing.getComponent().getClassName());
        // Building the activity from the captured intent gives it the same extras the app put in
        // when it started the ringing screen.
        Activity call = Robolectric.buildActivity(VideoCallActivity.class, ringing).setup().get();
        AppRunner.click(call, R.id.btn_answer_call);
        assertEquals(EMCallStateChangeListener.CallState.ACCEPTED, peerHears.get(peerHears.size() - 1));
        assertEquals(call.getString(R.string.In_the_call), text(call, R.id.tv_call_state));

        peerChat.endCall();
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        EMMessage record = ChatFixture.last(EMChatManager.getInstance(), peer.thirdId);
        assertTrue(record.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VIDEO_CALL, false));
        // For an incoming call the record's sender is the peer, not the app user.
        assertEquals(peer.thirdId, record.getFrom());
    }

    @Test
    public void aCallToSomeoneOfflineOrRefusingEndsWithThatRecord() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        // No peer session is logged in yet, so this first call ends with the offline text.
        Activity call = dial(peer, R.id.re_voice);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(call.isFinishing());
        assertEquals("对方不在线", ((TextMessageBody) ChatFixture.last(EMChatManager.getInstance(), peer.thirdId).getBody()).getMessage());

        // Once the peer is logged in, the second call reaches it and ends with the refusal text,
        // flagged as video.
        EMChatManager peerChat = ChatFixture.logIn(peer);
        call = dial(peer, R.id.re_video);
        peerChat.rejectCall();
        ShadowLooper.idleMainLooper();
        assertTrue(call.isFinishing());
        EMMessage record = ChatFixture.last(EMChatManager.getInstance(), peer.thirdId);
        assertEquals("对方拒绝接受", ((TextMessageBody) record.getBody()).getMessage());
        assertTrue(record.getBooleanAttribute(EaseConstant.MESSAGE_ATTR_IS_VIDEO_CALL, false));
    }

    /** From the chat with the peer: the call item, then the video or voice choice. */
    private static Activity dial(Store.User peer, int choice) throws Exception {
        // Both permissions are granted on each dial, whichever of voice or video is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);
        AppRunner.click(chat, R.id.ease_primary_more);
        ChatFixture.clickText(chat, "音视频通话");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // choice is the id of the voice or video row in the dialog, and clicking it must close the
        // dialog.
        dialog.findViewById(choice).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(!dialog.isShowing());
        // Returns the screen the chat launched next, with 2000 passed as the wait limit.
        return AppRunner.follow(chat, 2000);
    }

    private static List<EMCallStateChangeListener.CallState> listen(EMChatManager session) {
        // A copy-on-write list lets the listener append states while the test thread reads the
        // last one, without a ConcurrentModificationException.
        List<EMCallStateChangeListener.CallState> states = new CopyOnWriteArrayList<>();
        session.addCallStateChangeListener((state, error) -> states.add(state));
        return states;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
