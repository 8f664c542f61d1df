/*
 * Checks sending a friend's personal card into a one-to-one chat. The first test goes from the
 * chat's more menu to RecommendFriendsActivity, picks a friend, and then reads the card twice:
 * from the peer's own session and from the chat screen's text. The second test opens ChatActivity
 * with isSendCard set. It then checks that recreating the screen neither sends a second card nor
 * adds a second fragment.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.RecommendFriendsActivity;

/** Send a personal card to the chat. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Test
    public void aFriendsCardGoesToThePeerAndShowsInTheChat() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.User friend = AppRunner.newUser("小张");
        // Both friendships are stored on the server before sign-in, so the list screen has the
        // peer and the friend to load.
        AppRunner.server().store.befriend(me.id, peer.id);
        AppRunner.server().store.befriend(me.id, friend.id);
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        ActivityController<ChatActivity> screen = ChatFixture.open(peer.thirdId, 1);
        Activity chat = screen.get();

        AppRunner.click(chat, R.id.ease_primary_more);
        ChatFixture.clickText(chat, "名片");
        Activity friends = AppRunner.follow(chat, 2000);
        assertEquals(RecommendFriendsActivity.class, friends.getClass());
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.rv_friends);
        // The list fills asynchronously, so the test polls for up to 5000 until three rows are
        // present before clicking a name.
        assertTrue(AppRunner.await(() -> list.getChildCount() == 3, 5000));
        ChatFixture.clickText(friends, "小张");
        assertTrue(friends.isFinishing());

        // The card lands in the peer's conversation with the app user and carries the chosen
        // friend's id and thirdId as string attributes, not the peer's.
        EMMessage card = ChatFixture.last(peerChat, me.thirdId);
        assertTrue(card.getBooleanAttribute("em_is_card", false));
        assertEquals(friend.id, card.getStringAttribute("doctorUserId"));
        assertEquals(friend.thirdId, card.getStringAttribute("doctorThirdId"));

        // The pause and resume cycle, followed by an idle, gets the sent card drawn into the chat
        // before describe reads its text.
        screen.pause().resume();
        ShadowLooper.idleMainLooper();
        String shown = AppRunner.describe(chat);
        assertTrue(shown, shown.contains("小张") && shown.contains("个人名片"));
    }

    @Test
    public void aCardIsSentOnceWhenTheChatIsRecreated() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.server().store.befriend(me.id, peer.id);
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", peer.thirdId).putExtra("isSendCard", true);
        ActivityController<ChatActivity> screen = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        // With isSendCard set, the chat sends a card on its own during setup, and the wait
        // confirms exactly one message reached the peer.
        assertTrue(AppRunner.await(() -> peerChat.getConversation(me.thirdId).getAllMessages().size() == 1, 5000));

        // turned (recreated), the chat shows one screen and sends no second card
        screen.recreate();
        // Here await is expected to run out: within 1000 no second message may arrive after the
        // recreate.
        assertFalse(AppRunner.await(() -> peerChat.getConversation(me.thirdId).getAllMessages().size() > 1, 1000));
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().size());
    }
}
