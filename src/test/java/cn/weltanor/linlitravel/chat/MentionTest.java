/*
 * Tests the @ mention. In a group chat, typing "@" opens AtFriendListActivity listing the other
 * members; the picked name goes into the input field, and the next send carries the member's chat
 * account in the remindEId attribute. In a one-to-one chat the same keystroke starts no screen.
 * The picker's result is handed back to the chat by hand with the intent that was peeked when it
 * started.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.AtFriendListActivity;

/** Mention a group member with @. */
@RunWith(RobolectricTestRunner.class)
public class MentionTest {

    @Test
    public void anAtOffersTheOtherMembersAndTheMessageRemindsThePickedOne() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        Store.User third = AppRunner.newUser("小张");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("自驾群", "周末自驾",
                new String[]{peer.thirdId, third.thirdId}, false, 200);
        Activity chat = ChatFixture.openChat(group.getGroupId(), 2);

        // Typing "@" in a group chat starts the member picker.
        AppRunner.type(chat, R.id.et_sendmessage, "@");
        Intent started = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity members = AppRunner.follow(chat, 2000);
        assertEquals(AtFriendListActivity.class, members.getClass());
        RecyclerView list = (RecyclerView) members.findViewById(R.id.rv_friends);
        // Two rows are expected out of three members, so the signed-in user is left out of the
        // list.
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getChildCount() == 2, 5000));
        assertTrue(AppRunner.describe(members), AppRunner.describe(members).contains("小张"));
        // Tapping a name picks that member and finishes the picker.
        ChatFixture.clickText(members, "小李");
        assertTrue(members.isFinishing());
        shadowOf(chat).receiveResult(started, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());

        EditText field = (EditText) chat.findViewById(R.id.et_sendmessage);
        // The picker's result puts "@" and the picked name into the field.
        assertEquals("@小李", field.getText().toString());
        field.append(" 集合了");
        AppRunner.click(chat, R.id.ease_primary_send);
        EMMessage got = ChatFixture.last(peerChat, group.getGroupId());
        assertEquals("@小李 集合了", ((TextMessageBody) got.getBody()).getMessage());
        // remindEId holds a JSON array of chat accounts; here it has one entry, the peer's
        // account.
        JSONArray reminded = new JSONArray(got.getStringAttribute("remindEId"));
        assertEquals(1, reminded.length());
        assertEquals(peer.thirdId, reminded.getString(0));

        // the mention is used up: the next message reminds no one
        AppRunner.type(chat, R.id.et_sendmessage, "好的");
        AppRunner.click(chat, R.id.ease_primary_send);
        // The default of null is returned because the second message has no remindEId attribute.
        assertEquals(null, ChatFixture.last(peerChat, group.getGroupId()).getStringAttribute("remindEId", null));
    }

    @Test
    public void anAtInAOneToOneChatOpensNoPicker() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);
        AppRunner.type(chat, R.id.et_sendmessage, "@");
        // A null next-started activity shows that no picker opened for the one-to-one chat.
        assertEquals(null, shadowOf(chat).getNextStartedActivity());
    }
}
