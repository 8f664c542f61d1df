/*
 * Drives the chat screen as the signed-in user while separate chat sessions, logged in as the
 * other users, stand at the far end. Each test makes fresh users, signs one in, logs the others in
 * through ChatFixture.logIn, and then opens ChatActivity. It acts on the screen's views and reads
 * what arrived from the peer's side of the conversation through ChatFixture.last. The peer
 * sessions are logged in before the screen opens, so they hold the conversation that the screen's
 * sends reach and can answer into it. Chat type 1 opens a one-to-one chat and type 2 opens a
 * group.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.widget.EaseVoiceRecorderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ActiveState;
import cn.weltanor.linlitravel.ui.ChatActivity;

/** Chat one-to-one and in a group. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void textAndSmileysGoToThePeerAndTheirAnswerShows() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);

        ActivityController<ChatActivity> screen = ChatFixture.open(peer.thirdId, 1);
        Activity chat = screen.get();
        AppRunner.type(chat, R.id.et_sendmessage, "你好");
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setSelection(2);
        AppRunner.click(chat, R.id.ease_primary_face);
        // Opening the face panel makes the smiley grid visible, and findFirst skips hidden views,
        // so this returns the first grid that is shown.
        GridView smileys = (GridView) ChatFixture.findFirst(chat, GridView.class);
        // Picks the item at position 0 with id 0; no item view is passed because the grid's
        // listener is driven directly.
        smileys.performItemClick(null, 0, 0);
        AppRunner.click(chat, R.id.ease_primary_send);

        // The body is read as text, so the smiley travels as a bracketed code inside the text,
        // matched below as "你好[...]" with at least one character between the brackets.
        String sent = ((TextMessageBody) ChatFixture.last(peerChat, me.thirdId).getBody()).getMessage();
        assertTrue(sent, sent.matches("你好\\[.+\\]"));

        peerChat.sendMessage(EMMessage.createTxtSendMessage("你也好", me.thirdId));
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        // Two rows are expected: the message just sent plus the peer's answer.
        assertTrue(AppRunner.await(() -> list.getAdapter().getCount() == 2, 2000));
        assertTrue(AppRunner.describe(chat), AppRunner.describe(chat).contains("你也好"));

        // The active count is captured before pausing so the value the backend stores can be
        // compared with it afterwards.
        int count = ActiveState.activeCount;
        screen.pause();
        // Pausing the screen should bring the counter down to zero; the assertion below then
        // checks that the backend's activeCnt for this user equals the count taken earlier.
        assertTrue(AppRunner.await(() -> ActiveState.activeCount == 0, 3000));
        assertEquals(Integer.valueOf(count), AppRunner.server().store.users.get(me.id).activeCnt);
    }

    @Test
    public void anEmptyTextOrAVoiceWithoutTheMicrophoneSendsNothing() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        // The microphone is denied before the screen opens, so the press-and-hold below goes down
        // the denial path.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        // Send is pressed with an empty field; the final null check covers both this send and the
        // voice attempt.
        AppRunner.click(chat, R.id.ease_primary_send);
        View speak = chat.findViewById(R.id.ease_primary_speak);
        // A press at event time 0 and a release at 2000, both at (5, 5) inside the button, form
        // the hold gesture.
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("你拒绝获取麦克风的权限", ShadowToast.getTextOfLatestToast());
        // ChatFixture.last returns null when the peer's conversation has no messages, so nothing
        // was sent.
        assertEquals(null, ChatFixture.last(peerChat, me.thirdId));
    }

    @Test
    public void aPictureAndTheCurrentLocationGoToThePeer() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);
        // The shadow records the activities the chat starts and lets the test hand results back to
        // it.
        ShadowActivity shadow = shadowOf(chat);

        AppRunner.click(chat, R.id.ease_primary_more);
        ChatFixture.clickText(chat, "图片");
        // getNext takes the pick intent off the queue; the same intent is passed back with the
        // result so the chat can match it.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A few bytes are written to a file in the cache directory so the picked URI points at a
        // real file.
        File picture = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        EMMessage got = ChatFixture.last(peerChat, me.thirdId);
        assertEquals(EMMessage.Type.IMAGE, got.getType());
        // The remote URL keeps the file's name, which ties the received image to the file that was
        // picked.
        assertTrue(((ImageMessageBody) got.getBody()).getRemoteUrl().endsWith("picked.png"));

        // A GPS fix at 31.23, 121.47, stamped with the current time, is fed to the location
        // manager before the map screen opens.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.23);
        here.setLongitude(121.47);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) chat.getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(here);
        AppRunner.click(chat, R.id.ease_primary_more);
        ChatFixture.clickText(chat, "位置");
        // peek leaves the intent queued so AppRunner.follow can still open the map screen from it,
        // and the intent is kept for the result handed back below.
        Intent open = shadow.peekNextStartedActivityForResult().intent;
        Activity map = AppRunner.follow(chat, 2000);
        AppRunner.click(map, R.id.ease_map_action);
        // The map's result code and intent are replayed to the chat as if the map screen had
        // returned.
        shadow.receiveResult(open, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        got = ChatFixture.last(peerChat, me.thirdId);
        assertEquals(EMMessage.Type.LOCATION, got.getType());
        // The latitude is compared within 1e-6, so 31.23 must come back from the simulated fix.
        assertEquals(31.23, ((LocationMessageBody) got.getBody()).getLatitude(), 1e-6);
    }

    @Test
    public void aVoiceMessageIsRecordedWhileTheButtonIsHeld() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        // Granting the microphone lets the hold start a recording this time, unlike the denial
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        View speak = chat.findViewById(R.id.ease_primary_speak);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the microphone: the recorder under Robolectric takes no sound, so the file is written here
        Field file = EaseVoiceRecorderView.class.getDeclaredField("voiceFile");
        file.setAccessible(true);
        try (FileOutputStream out = new FileOutputStream((File) file.get(chat.findViewById(R.id.voice_recorder)))) {
            out.write("#!AMR\n".getBytes());
        }
        // Lets 2000 ms pass between press and release, matching the event times 0 and 2000 on the
        // two touch events.
        SystemClock.sleep(2000);
        speak.dispatchTouchEvent(MotionEvent.obtain(0, 2000, MotionEvent.ACTION_UP, 5, 5, 0));

        EMMessage got = ChatFixture.last(peerChat, me.thirdId);
        assertEquals(EMMessage.Type.VOICE, got.getType());
    }

    @Test
    public void inAGroupEveryMemberGetsTheMessage() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.User third = AppRunner.newUser("小张");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        EMChatManager thirdChat = ChatFixture.logIn(third);
        // The signed-in user creates the group with the peer and the third user as members, so the
        // group has three members in all.
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("自驾群", "周末自驾",
                new String[]{peer.thirdId, third.thirdId}, false, 200);

        Activity chat = ChatFixture.openChat(group.getGroupId(), 2);
        assertTrue(AppRunner.describe(chat), AppRunner.describe(chat).contains("自驾群"));
        AppRunner.type(chat, R.id.et_sendmessage, "出发了");
        AppRunner.click(chat, R.id.ease_primary_send);
        // Each member's session must hold the text in the group conversation, with the signed-in
        // user's chat account as the sender.
        for (EMChatManager member : new EMChatManager[]{peerChat, thirdChat}) {
            EMMessage got = ChatFixture.last(member, group.getGroupId());
            assertEquals("出发了", ((TextMessageBody) got.getBody()).getMessage());
            assertEquals(me.thirdId, got.getFrom());
        }

        EMMessage answer = EMMessage.createTxtSendMessage("等等我", group.getGroupId());
        // Without GroupChat the message would be addressed as a one-to-one chat to an account
        // named like the group id.
        answer.setChatType(EMMessage.ChatType.GroupChat);
        peerChat.sendMessage(answer);
        // The answer reaches the open screen asynchronously, so the test polls the screen's
        // description for it.
        assertTrue(AppRunner.await(() -> AppRunner.describe(chat).contains("等等我"), 2000));
    }
}
