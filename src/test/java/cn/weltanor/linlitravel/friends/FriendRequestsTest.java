package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.db.InviteMessgeDao;
import cn.weltanor.linlitravel.domain.InviteMessage;
import cn.weltanor.linlitravel.domain.InviteMessage.InviteMesageStatus;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;

/** Accept or refuse friend requests and applications to join my group. */
@RunWith(RobolectricTestRunner.class)
public class FriendRequestsTest {

    /**
     * These stay null until requests runs and are replaced on each call.
     */
    private Store.User me;
    private Store.User other;
    private EMGroup group;

    /** The other user asks me to be friends and applies to join my members-only group. */
    private ListView requests() throws Exception {
        me = AppRunner.newUser("小李");
        other = AppRunner.newUser("老张");
        // group is assigned inside the lambda run under my chat session, so the other user's
        // application can use its id.
        Friends.onChat(me, () -> group = EMGroupManager.getInstance().createPrivateGroup("周末自驾群", "", new String[0], false, 200));
        Friends.onChat(other, () -> {
            EMContactManager.getInstance().addContact(me.thirdId, "老张 添加好友");
            EMGroupManager.getInstance().applyJoinToGroup(group.getGroupId(), "想一起去");
        });
        AppRunner.signIn(me);
        ListView list = Friends.openFriendRequests().findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        return list;
    }

    private static int friendRequest(ListView list) {
        // A friend request is the row whose InviteMessage has no group id. A group application is
        // the one that has one.
        return Friends.<InviteMessage>position(list, m -> m.getGroupId() == null);
    }

    private static int groupApplication(ListView list) {
        return Friends.<InviteMessage>position(list, m -> m.getGroupId() != null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the status of the first stored message whose group id matches, where null matches
     * the friend request. Returns null if none matches.
     */
    private InviteMesageStatus stored(String groupId) {
        for (InviteMessage m : new InviteMessgeDao(RuntimeEnvironment.getApplication()).getMessagesList()) {
            if (groupId == null ? m.getGroupId() == null : groupId.equals(m.getGroupId())) {
                return m.getStatus();
            }
        }
        return null;
    }

    @Test
    public void acceptAFriendRequestAndAGroupApplicationThenOpenTheRequester() throws Exception {
        ListView list = requests();
        View friend = Friends.row(list, friendRequest(list));
        assertEquals("老张 添加好友", text(friend, R.id.message));
        assertTrue(AppRunner.await(() -> "老张".equals(text(friend, R.id.name)), 5000));
        // Accepting sets the row to "已同意" and stores AGREED. It adds the other user to my
        // contacts, and the first message in their conversation with me is the greeting.
        friend.findViewById(R.id.user_state).performClick();
        assertTrue(AppRunner.await(() -> "已同意".equals(text(friend, R.id.user_state)), 5000));
        assertEquals(InviteMesageStatus.AGREED, stored(null));
        assertTrue(EMContactManager.getInstance().getContactUserNames().contains(other.thirdId));
        // the new friend gets the greeting
        List<EMMessage> greeting = Friends.session(other).getConversation(me.thirdId).getAllMessages();
        assertEquals("你好,我们已经成为了好友,可以开始聊天啦。", ((TextMessageBody) greeting.get(0).getBody()).getMessage());

        View apply = Friends.row(list, groupApplication(list));
        assertEquals("周末自驾群", text(apply, R.id.tv_groupName));
        // Accepting the application adds the other user to the group's members.
        apply.findViewById(R.id.user_state).performClick();
        assertTrue(AppRunner.await(() -> "已同意".equals(text(apply, R.id.user_state)), 5000));
        assertEquals(InviteMesageStatus.AGREED, stored(group.getGroupId()));
        assertTrue(EMGroupManager.getInstance().getGroup(group.getGroupId()).getMembers().contains(other.thirdId));

        Activity screen = (Activity) list.getContext();
        int row = friendRequest(list);
        // Clicking the friend-request row starts PersonalDetailActivity with the requester's
        // backend id. Because the start may come asynchronously, the next started intent is
        // polled.
        list.performItemClick(Friends.row(list, row), row, row);
        assertTrue(AppRunner.await(() -> {
            Intent next = shadowOf(screen).peekNextStartedActivity();
            return next != null && PersonalDetailActivity.class.getName().equals(next.getComponent().getClassName())
                    && other.id.equals(next.getStringExtra("userId"));
        }, 5000));
    }

    @Test
    public void refuseAFriendRequestAndAGroupApplication() throws Exception {
        ListView list = requests();
        View friend = Friends.row(list, friendRequest(list));
        // Refusing sets "已拒绝" and stores REFUSED, and it adds no contact.
        friend.findViewById(R.id.bt_refuse).performClick();
        assertTrue(AppRunner.await(() -> "已拒绝".equals(text(friend, R.id.user_state)), 5000));
        assertEquals(InviteMesageStatus.REFUSED, stored(null));
        assertTrue(EMContactManager.getInstance().getContactUserNames().isEmpty());
        View apply = Friends.row(list, groupApplication(list));
        apply.findViewById(R.id.bt_refuse).performClick();
        assertTrue(AppRunner.await(() -> "已拒绝".equals(text(apply, R.id.user_state)), 5000));
        assertEquals(InviteMesageStatus.REFUSED, stored(group.getGroupId()));
        // After the refusal the group still has one member, so the applicant was not added.
        assertEquals(1, EMGroupManager.getInstance().getGroup(group.getGroupId()).getMembers().size());
    }
}
