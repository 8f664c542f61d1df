/*
 * Checks that tapping each kind of special chat message opens what it points to. A peer sends six
 * text messages to the signed-in user: five carry a boolean flag attribute plus string attributes,
 * and one is plain text holding a phone number. The chat is then opened and each row is tapped in
 * send order. For the first five rows the test inspects the intent of the activity that was
 * started. The phone-number row starts nothing and instead offers a dialog whose first entry dials
 * the number.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.TransferMoneyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.GroupActivityDetailActivity;
import cn.weltanor.linlitravel.ui.GroupSimpleDetailActivity;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;

/** A tap on a special message opens what it points to. */
@RunWith(RobolectricTestRunner.class)
public class SpecialMessageTest {

    @Test
    public void cardsTransfersActivitiesVideosAndPhoneNumbersOpenWhatTheyPointTo() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.User friend = AppRunner.newUser("小张");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        // List positions follow send order: card 0, group card 1, transfer 2, group activity 3,
        // video 4 and the phone text 5.
        send(peerChat, me, "[名片]", "em_is_card", "doctorUserId", friend.id, "doctorUsername", "小张");
        send(peerChat, me, "[群名片]", "em_is_group_card", "groupName", "自驾群", "groupId", "1001");
        send(peerChat, me, "[转账]", "em_is_transfer_money", "message_attr_transfer_money_time", "2024-05-01 10:00",
                "message_attr_transfer_money_cash", "88.00", "message_attr_transfer_money_detail", "油费");
        send(peerChat, me, "[群活动]", "em_is_group_activity", "group_activity_activityId", "act9", "group_activity_title", "环湖骑行",
                "group_activity_createTime", "2024-05-01", "group_activity_photo", "lake.jpg");
        send(peerChat, me, "[视频]", "em_is_psm_video", "em_psm_video_url", "video/trip.mp4", "em_psm_video_thumb", "trip.jpg");
        send(peerChat, me, "到了打我电话13912345678");
        // The card points at the friend's user id, which the personal detail screen must receive
        // as its userId extra.
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        Intent opened = tap(chat, 0);
        assertEquals(PersonalDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(friend.id, opened.getStringExtra("userId"));
        opened = tap(chat, 1);
        assertEquals(GroupSimpleDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1001", opened.getStringExtra("id"));
        opened = tap(chat, 2);
        assertEquals(TransferMoneyDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("88.00", opened.getStringExtra("message_attr_transfer_money_cash"));
        // True because the signed-in user is the one receiving the transfer from the peer.
        assertTrue(opened.getBooleanExtra("KEY_IS_RECEIVER", false));
        opened = tap(chat, 3);
        assertEquals(GroupActivityDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("act9", opened.getStringExtra("id"));
        opened = tap(chat, 4);
        assertEquals(ItemVideoPlayerActivity.class.getName(), opened.getComponent().getClassName());
        // The message holds a relative path, and the player gets it prefixed with the media
        // server's base ending in port 8090.
        assertTrue(opened.getStringExtra("videoUrl").endsWith(":8090/video/trip.mp4"));

        // null, because the phone-number row starts no activity but shows a list of the numbers
        // found in its text.
        assertEquals(null, tap(chat, 5));
        AlertDialog numbers = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the first number must start a dial intent on the application with the number as
        // a tel: URI.
        numbers.getListView().performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        Intent dial = shadowOf(chat.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13912345678", dial.getDataString());
    }

    /** A text message with a flag set and string attributes (name, value, ...). */
    private static void send(EMChatManager from, Store.User to, String text, String... flagAndAttributes) throws Exception {
        EMMessage message = EMMessage.createTxtSendMessage(text, to.thirdId);
        // The first vararg, if present, becomes a boolean attribute and the rest are read as
        // name/value pairs; with no varargs a plain text is sent. For the card the array has five
        // items: flag at 0, pairs (1,2) and (3,4), then i=5 fails i+1<5 and the loop ends. A
        // trailing unpaired item would be skipped the same way.
        if (flagAndAttributes.length > 0) {
            message.setAttribute(flagAndAttributes[0], true);
        }
        for (int i = 1; i + 1 < flagAndAttributes.length; i += 2) {
            message.setAttribute(flagAndAttributes[i], flagAndAttributes[i + 1]);
        }
        from.sendMessage(message);
    }

    /**
     * Builds the row's view through the adapter so the click carries a view for that position.
     * Idling the main looper runs the work the click posted. Returns the next activity the chat
     * started, or null if it started none.
     */
    private static Intent tap(Activity chat, int position) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
        return shadowOf(chat).getNextStartedActivity();
    }
}
