/*
 * Opens a group's or chat room's details from the chat's title bar and walks the exit flow. Each
 * result is passed back by hand, one level at a time: the exit sheet to the details screen, then
 * the details screen to the chat. Group tests check both local and server state, and the owner's
 * case ends with the group unreachable on the server. The chat-room test opens the room by its
 * name with chat type 3 and checks that the details screen has no exit button.
 */
package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatRoomDetailsActivity;
import cn.weltanor.linlitravel.ui.ExitGroupDialog;
import cn.weltanor.linlitravel.ui.GroupDetailsActivity;

/** The details of a group or a chat room, from the chat's title bar; leaving a group, as a member or its owner. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {

    @Test
    public void aGroupsDetailsListItsMembersAndLeavingItEndsTheChat() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User owner = AppRunner.newUser("小李");
        Store.User third = AppRunner.newUser("小张");
        // the owner made the group earlier, on their phone
        ChatFixture.logIn(owner, EMChatManager.getInstance());
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("自驾群", "周末自驾",
                new String[]{me.thirdId, third.thirdId}, false, 200);
        EMChatManager.getInstance().logout(true, null);
        AppRunner.signIn(me);
        EMChatManager ownerChat = ChatFixture.logIn(owner);
        Activity chat = ChatFixture.openChat(group.getGroupId(), 2);

        chat.findViewById(R.id.ease_title_right_layout).performClick();
        // The intent is peeked, not taken, so AppRunner.follow can still open the details screen
        // and the intent is kept for replaying the result.
        Intent started = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity details = AppRunner.follow(chat, 2000);
        assertEquals(GroupDetailsActivity.class, details.getClass());
        // Three members are counted: the owner plus the two accounts listed when the group was
        // made.
        assertEquals(details.getString(R.string.group_details_members, 3),
                ((TextView) details.findViewById(R.id.tv_group_member_count)).getText().toString());
        assertEquals(3, ((ListView) details.findViewById(R.id.lv_group_members)).getAdapter().getCount());

        AppRunner.click(details, R.id.btn_exit_group);
        Intent ask = shadowOf(details).peekNextStartedActivityForResult().intent;
        Activity sheet = AppRunner.follow(details, 2000);
        assertEquals(ExitGroupDialog.class, sheet.getClass());
        AppRunner.click(sheet, R.id.btn_exit);
        // The sheet's answer goes to the details screen first; that answer is what makes the
        // details screen finish.
        shadowOf(details).receiveResult(ask, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        assertTrue(details.isFinishing());
        // The details screen's result then goes to the chat, which finishes because the user left
        // the group.
        shadowOf(chat).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        assertTrue(chat.isFinishing());
        // Leaving removes the group from the local group manager.
        assertNull(EMGroupManager.getInstance().getGroup(group.getGroupId()));
        EMMessage notice = ChatFixture.last(ownerChat, group.getGroupId());
        // The owner's session gets a notice message, flagged by em_is_notice and carrying the
        // leaver's name.
        assertTrue(notice.getBooleanAttribute("em_is_notice", false));
        assertEquals("小王离开了活动群", ((TextMessageBody) notice.getBody()).getMessage());
    }

    @Test
    public void theOwnerLeavingDeletesTheGroupAfterAHint() throws Exception {
        // The signed-in user creates the group here, so that user is its owner and sees the
        // owner's hint.
        Store.User me = AppRunner.newUser("小李");
        Store.User member = AppRunner.newUser("小王");
        AppRunner.signIn(me);
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("自驾群", "周末自驾",
                new String[]{member.thirdId}, false, 200);
        Activity chat = ChatFixture.openChat(group.getGroupId(), 2);

        chat.findViewById(R.id.ease_title_right_layout).performClick();
        Intent started = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity details = AppRunner.follow(chat, 2000);
        AppRunner.click(details, R.id.btn_exit_group);
        Intent ask = shadowOf(details).peekNextStartedActivityForResult().intent;
        Activity sheet = AppRunner.follow(details, 2000);
        // Shows the hint that the sheet gives an owner before leaving.
        assertEquals("你是群主，退出后将解散此群", ((TextView) sheet.findViewById(R.id.tv_text)).getText().toString());
        AppRunner.click(sheet, R.id.btn_exit);
        shadowOf(details).receiveResult(ask, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        shadowOf(chat).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());

        assertTrue(chat.isFinishing());
        // Reaching the catch block with EaseMobException is the passing case: the server no longer
        // knows the group.
        try {
            EMGroupManager.getInstance().getGroupFromServer(group.getGroupId());
            fail("the group is still on the chat service");
        } catch (EaseMobException expected) {
        }
    }

    @Test
    public void aChatRoomsDetailsListItsMembersAndOfferNoLeaving() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        // The peer's session fetches the room by this name before the screen opens, so the room
        // holds two members.
        peerChat.getChatRoom("自驾聊天室");
        // as the notification of a message in the room opens it
        Activity chat = ChatFixture.openChat("自驾聊天室", 3);

        chat.findViewById(R.id.ease_title_right_layout).performClick();
        Activity details = AppRunner.follow(chat, 2000);
        assertEquals(ChatRoomDetailsActivity.class, details.getClass());
        ListView members = details.findViewById(R.id.lv_group_members);
        // Two rows are shown, one for the signed-in user and one for the peer.
        assertEquals(2, members.getAdapter().getCount());
        // by their names, as the group details show them
        assertTrue(AppRunner.describe(members), AppRunner.await(() -> AppRunner.describe(members).contains("小王")
                && AppRunner.describe(members).contains("小李"), 5000));
        // A chat room's details offer no exit button.
        assertFalse(details.findViewById(R.id.btn_exit_group).isShown());
    }
}
