/*
 * Long-pressing a row in the chat's message list opens ContextMenuActivity, and choose() picks an
 * entry by its text. It then passes the menu's result back to the chat with the intent peeked when
 * the menu started. The tests check where each entry's effect lands: the input field for copy, the
 * backend store's collects for collect, the SDK conversation and the list for delete, and another
 * session's conversation for forward. Messages are sent before the chat opens, so they are already
 * rows in the list. A consult prompt gets no menu, a card's menu hides collect, and a touch
 * outside the menu closes it without acting.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.ContextMenuActivity;
import cn.weltanor.linlitravel.ui.ForwardMessageActivity;
import cn.weltanor.linlitravel.ui.RecommendToGroupGactivtyActivity;

/** Copy, delete, forward or collect a chat message. */
@RunWith(RobolectricTestRunner.class)
public class MessageMenuTest {

    @Test
    public void aReceivedTextIsCopiedCollectedThenDeleted() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        // The peer's message is sent before the screen opens, so it is the last and only row.
        ChatFixture.logIn(peer).sendMessage(EMMessage.createTxtSendMessage("明天九点集合", me.thirdId));
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        // Copy places the message text into the chat's input field, which is where the test reads
        // it back.
        choose(chat, "复制");
        assertEquals("明天九点集合", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

        choose(chat, "收藏");
        // Collecting goes to the backend asynchronously, so the test waits up to 5000 for the
        // success toast.
        assertTrue(AppRunner.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The newest entry in the store's collects list is the one just made.
        Store.Collect kept = AppRunner.server().store.collects.get(AppRunner.server().store.collects.size() - 1);
        assertEquals(me.id, kept.usrId);
        // msgText is stored URL-encoded, so it is decoded as UTF-8 before the comparison.
        assertEquals("明天九点集合", URLDecoder.decode(kept.msgText, "UTF-8"));

        choose(chat, "删除");
        // Delete removes the message from both the SDK conversation and the list adapter.
        assertEquals(0, EMChatManager.getInstance().getConversation(peer.thirdId).getAllMessages().size());
        assertEquals(0, ((ListView) chat.findViewById(R.id.message_list)).getAdapter().getCount());
    }

    @Test
    public void myOwnTextIsCollectedUnderMyName() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        // The default session is the signed-in user's, so this message is outgoing and its author
        // is the user.
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage("我到了", peer.thirdId));
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        choose(chat, "收藏");
        assertTrue(AppRunner.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Store.Collect kept = AppRunner.server().store.collects.get(AppRunner.server().store.collects.size() - 1);
        // The msg fields describe the message's author, which here is the user who collects it.
        assertEquals(me.id, kept.msgUsrId);
        assertEquals(me.thirdId, kept.msgThirdId);
        assertEquals("小王", kept.msgUsrName);
    }

    @Test
    public void aPlaceAndAPictureAreCollected() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        // The peer's location is sent first and the user's picture second, so they sit at
        // positions 0 and 1.
        ChatFixture.logIn(peer).sendMessage(EMMessage.createLocationSendMessage(31.23, 121.47, "人民广场", me.thirdId));
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        EMChatManager.getInstance().sendMessage(EMMessage.createImageSendMessage(picture.getPath(), false, peer.thirdId));
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);
        List<Store.Collect> collects = AppRunner.server().store.collects;
        // The size is recorded before collecting so each new entry can be found by index.
        int before = collects.size();

        choose(chat, 0, "收藏");
        assertTrue(AppRunner.await(() -> collects.size() == before + 1, 5000));
        assertEquals("人民广场", collects.get(before).addr);
        assertEquals(31.23, collects.get(before).latitude, 1e-6);

        choose(chat, 1, "收藏");
        assertTrue(AppRunner.await(() -> collects.size() == before + 2, 5000));
        // The picture's entry carries collceType 1 and the collecting user's id.
        assertEquals(1, collects.get(before + 1).collceType);
        assertEquals(me.id, collects.get(before + 1).usrId);
    }

    @Test
    public void aMessageIsForwardedToAContactOrFromAGroupToAGroup() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.User friend = AppRunner.newUser("小张");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        EMChatManager friendChat = ChatFixture.logIn(friend);
        // Befriending makes the friend the forward screen's one contact row.
        ChatFixture.befriend(me, friend, friendChat);
        peerChat.sendMessage(EMMessage.createTxtSendMessage("明天九点集合", me.thirdId));
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        choose(chat, "转发");
        Activity contacts = AppRunner.follow(chat, 2000);
        assertEquals(ForwardMessageActivity.class, contacts.getClass());
        ListView list = (ListView) contacts.findViewById(R.id.list);
        assertTrue(AppRunner.await(() -> list.getChildCount() == 1, 5000));
        ChatFixture.clickText(contacts, "小张");
        // Forwarding asks for confirmation, and the positive button sends the message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After sending, a chat screen opens.
        Activity forwarded = AppRunner.follow(contacts, 2000);
        assertEquals(ChatActivity.class, forwarded.getClass());
        assertTrue(AppRunner.await(() -> ChatFixture.last(friendChat, me.thirdId) != null, 5000));
        assertEquals("明天九点集合", text(ChatFixture.last(friendChat, me.thirdId)));

        // from a group, the message may go to one of the user's groups instead
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("自驾群", "周末自驾", new String[]{peer.thirdId}, false, 200);
        EMGroup other = EMGroupManager.getInstance().createPublicGroup("摄影群", "拍照", new String[]{friend.thirdId}, false, 200);
        EMMessage inGroup = EMMessage.createTxtSendMessage("山顶见", group.getGroupId());
        // GroupChat makes the peer's message land in the group's conversation.
        inGroup.setChatType(EMMessage.ChatType.GroupChat);
        peerChat.sendMessage(inGroup);
        chat = ChatFixture.openChat(group.getGroupId(), 2);
        choose(chat, "转发");
        contacts = AppRunner.follow(chat, 2000);
        ChatFixture.clickText(contacts, "选择群聊");
        Activity groups = AppRunner.follow(contacts, 2000);
        assertEquals(RecommendToGroupGactivtyActivity.class, groups.getClass());
        // Running the main looper lets the group list fill before the tap.
        ShadowLooper.idleMainLooper();
        ChatFixture.clickText(groups, "摄影群");
        AppRunner.follow(groups, 2000);
        // The friend's session receives the forwarded text in the second group, as a group chat
        // message.
        assertTrue(AppRunner.await(() -> ChatFixture.last(friendChat, other.getGroupId()) != null, 5000));
        EMMessage got = ChatFixture.last(friendChat, other.getGroupId());
        assertEquals("山顶见", text(got));
        assertEquals(EMMessage.ChatType.GroupChat, got.getChatType());
    }

    @Test
    public void theMenuFitsTheMessageAndATouchOutsideLeavesItBe() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        EMMessage prompt = EMMessage.createTxtSendMessage("请选择语音咨询", me.thirdId);
        // em_extend_type 0 marks a consult prompt, which gets no menu.
        prompt.setAttribute("em_extend_type", 0);
        peerChat.sendMessage(prompt);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);

        // a consult prompt has no menu
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        // The long press is fired directly at position 0 with no item view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        // No started activity means no menu opened for the prompt.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());

        // a card can't be collected; a touch beside the menu closes it and the card stays
        EMMessage card = EMMessage.createTxtSendMessage("[名片]", me.thirdId);
        // em_is_card marks the message as a card, whose menu hides the collect entry.
        card.setAttribute("em_is_card", true);
        peerChat.sendMessage(card);
        // Running the looper lets the card reach the list at position 1.
        ShadowLooper.idleMainLooper();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        Intent started = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity menu = AppRunner.follow(chat, 2000);
        assertEquals(View.GONE, menu.findViewById(R.id.tv_collect).getVisibility());
        // A press at (1, 1) falls beside the menu's content, which closes the menu without
        // choosing an entry.
        menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(menu.isFinishing());
        shadowOf(chat).receiveResult(started, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
        // Both messages remain, so closing the menu deleted nothing.
        assertEquals(2, EMChatManager.getInstance().getConversation(peer.thirdId).getAllMessages().size());
    }

    /** Presses the chat's last message long and picks a menu entry; the chat gets its answer. */
    private static void choose(Activity chat, String entry) throws Exception {
        // The last row is at position count - 1; for a list with one message that is position 0.
        choose(chat, ((ListView) chat.findViewById(R.id.message_list)).getAdapter().getCount() - 1, entry);
    }

    /**
     * Long-presses the row at the given position, picks the entry, and replays the menu's result
     * to the chat with the peeked intent.
     */
    private static void choose(Activity chat, int position, String entry) throws Exception {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        Intent started = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity menu = AppRunner.follow(chat, 2000);
        assertEquals(ContextMenuActivity.class, menu.getClass());
        ChatFixture.clickText(menu, entry);
        assertTrue(menu.isFinishing());
        shadowOf(chat).receiveResult(started, shadowOf(menu).getResultCode(), shadowOf(menu).getResultIntent());
    }

    private static String text(EMMessage message) {
        return ((TextMessageBody) message.getBody()).getMessage();
    }
}
