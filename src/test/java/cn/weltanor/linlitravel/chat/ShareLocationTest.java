/*
 * Drives location sharing end to end. Two users are created: one is signed into the app, the other
 * is logged into chat, and they are made friends. The sharing screen is then started with a place
 * in its extras, and the friend is picked from its contact list. The test checks that the friend's
 * side receives a location message with that address and longitude, that the screen finishes, and
 * that the chat screen it leads to shows the address.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.LocationMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.ShareLocationMessageActivity;

/** Share a location with a contact. */
@RunWith(RobolectricTestRunner.class)
public class ShareLocationTest {

    @Test
    public void thePlaceGoesToThePickedContactAndTheirChatOpens() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User friend = AppRunner.newUser("小张");
        AppRunner.signIn(me);
        EMChatManager friendChat = ChatFixture.logIn(friend);
        ChatFixture.befriend(me, friend, friendChat);

        // nothing in the app starts the screen: it is started as its manifest entry and extras say
        Intent share = new Intent(RuntimeEnvironment.getApplication(), ShareLocationMessageActivity.class)
                .putExtra("latitude", 31.23).putExtra("longtitude", 121.47).putExtra("address", "人民广场");
        // setup() takes the activity through create, start and resume, so its contact list begins
        // loading.
        Activity picker = Robolectric.buildActivity(ShareLocationMessageActivity.class, share).setup().get();
        ListView contacts = (ListView) picker.findViewById(R.id.list);
        // The list fills asynchronously. One row is expected because the friend is the only
        // contact.
        assertTrue(AppRunner.await(() -> contacts.getChildCount() == 1, 5000));
        ChatFixture.clickText(picker, "小张");

        // The message is read on the friend's side, so it must have crossed the chat service
        // rather than only being shown locally.
        EMMessage got = ChatFixture.last(friendChat, me.thirdId);
        assertEquals(EMMessage.Type.LOCATION, got.getType());
        LocationMessageBody place = (LocationMessageBody) got.getBody();
        assertEquals("人民广场", place.getAddress());
        assertEquals(121.47, place.getLongitude(), 1e-6);
        assertTrue(picker.isFinishing());
        // The next activity the picker started must be the chat with the picked contact.
        Activity chat = AppRunner.follow(picker, 2000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertTrue(AppRunner.await(() -> AppRunner.describe(chat).contains("人民广场"), 5000));
    }
}
