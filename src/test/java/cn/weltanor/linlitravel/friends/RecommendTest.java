/*
 * Drives the recommend screens under Robolectric to check that a card for a user or for an
 * activity reaches a group or a friend as a chat message with the expected attributes. Each test
 * creates users in the backend store, befriends them and signs in. It then reaches
 * RecommendFriendsActivity either from the profile menu or by starting it directly with the extras
 * a detail screen passes. After each row click the test reads the intent the screen started,
 * checks that it targets ChatActivity with the right userId, and then inspects the message that
 * was sent.
 */
package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.bean.entity.ActInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.RecommendFriendsActivity;
import cn.weltanor.linlitravel.ui.RecommendToGroupsActivity;

/** Recommend a user, a group or an activity to a friend or a group. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    /**
     * Only the started component's class name and its userId extra are compared, so a group chat
     * and a one-to-one chat differ here solely by the id passed in.
     */
    private static void assertChatWith(String userId, Intent chat) {
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(userId, chat.getStringExtra("userId"));
    }

    @Test
    public void recommendAUserToAFriendOrToOneOfMyGroups() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User friend = AppRunner.newUser("老张");
        Store.User user = AppRunner.newUser("阿强");
        Friends.befriend(me, friend);
        // A one-element array lets the lambda below store the created group, because a lambda may
        // only capture effectively final locals.
        EMGroup[] group = new EMGroup[1];
        // The group is created inside Friends.onChat with friend as its only initial member and a
        // cap of 200, and it is in place before the sign-in below.
        Friends.onChat(me, () -> group[0] = EMGroupManager.getInstance().createPublicGroup("周末自驾群", "", new String[]{friend.thirdId}, false, 200));
        Friends.signInWithFriends(me, friend);

        Activity profile = FriendNameTest.profile(user);
        TextView name = profile.findViewById(R.id.tv_name);
        // The profile fills in the name asynchronously, so the test waits up to 5000 ms for it
        // before using the menu.
        assertTrue(AppRunner.await(() -> "阿强".equals(name.getText().toString()), 5000));
        // the first row leads to my groups, where the chosen group becomes the chat to send the card to
        FriendNameTest.menu(profile, R.id.tv_jubao);
        Activity recommend = AppRunner.follow(profile, 5000);
        assertEquals(RecommendFriendsActivity.class, recommend.getClass());
        RecyclerView first = recommend.findViewById(R.id.rv_friends);
        // Two rows are expected: row 0 leads to my groups, as the click below shows, and row 1 is
        // the one friend.
        assertTrue(AppRunner.await(() -> first.getAdapter() != null && first.getAdapter().getItemCount() == 2, 5000));
        Friends.item(first, 0).performClick();
        Activity groups = AppRunner.follow(recommend, 5000);
        assertEquals(RecommendToGroupsActivity.class, groups.getClass());
        RecyclerView list = groups.findViewById(R.id.rv_friends);
        android.view.View groupRow = Friends.item(list, 0);
        assertEquals("周末自驾群", ((TextView) groupRow.findViewById(R.id.tv_username)).getText().toString());
        groupRow.findViewById(R.id.rl_root).performClick();
        Intent chat = Friends.started(groups);
        // For a group the chat's userId extra is the group id, not a user's chat id.
        assertChatWith(group[0].getGroupId(), chat);
        // Both the group picker and the recommend screen must be finishing once the chat starts.
        assertTrue(groups.isFinishing());
        assertTrue(recommend.isFinishing());
        // the chat sends the card to the group
        EMMessage card = Friends.cardSentBy(chat, friend, group[0].getGroupId());
        assertTrue(card.getBooleanAttribute("em_is_card", false));
        // The card reuses doctor-named keys: doctorUserId holds the recommended user's store id
        // and doctorUsername that user's display name.
        assertEquals(user.id, card.getStringAttribute("doctorUserId"));
        assertEquals("阿强", card.getStringAttribute("doctorUsername"));

        // or the card goes to a friend
        FriendNameTest.menu(profile, R.id.tv_jubao);
        // The same profile is reused after the first recommend screen finished, so the menu opens
        // a fresh one here.
        recommend = AppRunner.follow(profile, 5000);
        RecyclerView friends = recommend.findViewById(R.id.rv_friends);
        assertTrue(AppRunner.await(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 2, 5000));
        // Row 1 is the friend, row 0 being the groups entry used above.
        android.view.View row = Friends.item(friends, 1);
        assertEquals("老张", ((TextView) row.findViewById(R.id.tv_username)).getText().toString());
        row.findViewById(R.id.rl_root).performClick();
        chat = Friends.started(recommend);
        assertChatWith(friend.thirdId, chat);
        assertTrue(recommend.isFinishing());
        // For a one-to-one card the conversation is keyed by my chat id instead of a group id, and
        // doctorThirdId must also carry the recommended user's chat id.
        card = Friends.cardSentBy(chat, friend, me.thirdId);
        assertTrue(card.getBooleanAttribute("em_is_card", false));
        assertEquals(user.id, card.getStringAttribute("doctorUserId"));
        assertEquals(user.thirdId, card.getStringAttribute("doctorThirdId"));
    }

    @Test
    public void recommendAnActivityToAFriend() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User friend = AppRunner.newUser("老张");
        Friends.befriend(me, friend);
        Friends.signInWithFriends(me, friend);
        // Only the fields the card needs are filled in, and no chat group with id g1 is created in
        // this test.
        ActInfo act = new ActInfo();
        act.setId("act1");
        act.setGroupId("g1");
        act.setTitle("周末去莫干山");
        act.setMsg("自驾两天");
        act.setCreateTime(new Date());
        // as the activity's detail screen starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendFriendsActivity.class)
                .putExtra("actInfo", act).putExtra("em_is_group_card_activity", true);
        // setup() drives the screen through create, start and resume, so the friends list starts
        // loading at once.
        Activity recommend = Robolectric.buildActivity(RecommendFriendsActivity.class, intent).setup().get();
        RecyclerView friends = recommend.findViewById(R.id.rv_friends);
        assertTrue(AppRunner.await(() -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 2, 5000));
        Friends.item(friends, 1).findViewById(R.id.rl_root).performClick();
        assertChatWith(friend.thirdId, Friends.started(recommend));

        // The message is read from friend's session, in the conversation with my chat id. A count
        // of exactly one shows the card was sent once with nothing else alongside.
        List<EMMessage> received = Friends.session(friend).getConversation(me.thirdId).getAllMessages();
        assertEquals(1, received.size());
        assertTrue(received.get(0).getBooleanAttribute("em_is_group_card_activity", false));
        assertEquals("周末去莫干山", received.get(0).getStringAttribute("group_activity_title"));
    }
}
