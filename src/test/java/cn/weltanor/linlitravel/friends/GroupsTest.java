/*
 * Tests the groups list and the screens around it with Robolectric, using accounts set up through
 * the Friends helpers. The group helper makes each group under its owner's chat session and logs
 * out again before anyone signs in, so the app later finds the group already on the service. Each
 * test then signs in and opens a screen. It finds rows by their name text or by their adapter
 * items, clicks them, and checks the intent that follows with Friends.started, which does not
 * create the next screen. Card screens are built from the name and id extras that a group card
 * carries.
 */
package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.GroupActivityPublicActivity;
import cn.weltanor.linlitravel.ui.GroupPickContactsActivity;
import cn.weltanor.linlitravel.ui.GroupSimpleDetailActivity;
import cn.weltanor.linlitravel.ui.GroupsActivity;
import cn.weltanor.linlitravel.ui.NewGroupActivity;

/** My groups, and opening a group chat; making a group; joining one from its card. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    /**
     * Returns null when the row has no view with that id. Fixed rows of another layout then just
     * fail to match instead of throwing.
     */
    private static String text(View row, int id) {
        TextView text = row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** The position of the group's row in the groups list. */
    private static int row(ListView list, String name) {
        // The adapter makes each row anew for its position. -1 means that no row's name text
        // equals the given name.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(text(Friends.row(list, i), R.id.name))) {
                return i;
            }
        }
        return -1;
    }

    /** Groups of another user, which I join or am made a member of. */
    private static EMGroup group(Store.User owner, String name, boolean membersOnly, Store.User... members) throws Exception {
        EMGroup[] group = new EMGroup[1];
        // Members are passed by their chat ids, not by their backend ids.
        String[] ids = new String[members.length];
        for (int i = 0; i < members.length; i++) {
            ids[i] = members[i].thirdId;
        }
        // membersOnly picks createPrivateGroup, otherwise createPublicGroup. Both run through
        // onChat under the owner's session, so the app's session is free again before sign-in.
        Friends.onChat(owner, () -> group[0] = membersOnly
                ? EMGroupManager.getInstance().createPrivateGroup(name, "", ids, false, 200)
                : EMGroupManager.getInstance().createPublicGroup(name, "", ids, false, 200));
        return group[0];
    }

    @Test
    public void myGroupsAreListedAndOneOpensItsChat() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        EMGroup mine = group(me, "周末自驾群", false);
        group(other, "川藏线车友", true, me);
        group(other, "别人的群", false);
        AppRunner.signIn(me);
        Activity groups = Robolectric.buildActivity(GroupsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupsActivity.class)).setup().get();
        ListView list = groups.findViewById(R.id.list);
        // the search bar, new group and public groups rows come first
        assertEquals(5, list.getAdapter().getCount());
        // The count of 5 is the 3 fixed rows plus my 2 groups, so the third group is left out. Row
        // 1 is the new-group row, which the make-a-group test clicks.
        assertEquals("新建群聊", text(Friends.row(list, 1), R.id.name));
        int position = row(list, "周末自驾群");
        assertEquals(View.VISIBLE, Friends.row(list, position).findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.GONE, Friends.row(list, row(list, "川藏线车友")).findViewById(R.id.tv_tag).getVisibility());

        // The same position is passed both as the position and as the id.
        list.performItemClick(Friends.row(list, position), position, position);
        Intent chat = Friends.started(groups);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(mine.getGroupId(), chat.getStringExtra("userId"));
        // Opening a group from the plain list starts the chat with the group id as userId and
        // chatType 2.
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void startingAnActivityListsOnlyMyOpenGroups() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        EMGroup open = group(me, "周末自驾群", false);
        // Here the members-only group is mine, and the other user's public group includes me. Only
        // my own public group should be offered.
        group(me, "家人群", true);
        group(other, "川藏线车友", false, me);
        Activity main = AppRunner.signIn(me);
        // The route goes through the discover tab's group activity entry and the positive button
        // of the dialog it shows. It lands on the same GroupsActivity, but with a different title.
        AppRunner.click(main, R.id.rb_main_discover);
        AppRunner.click(main, R.id.ll_group_act);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity groups = AppRunner.follow(main, 5000);
        assertEquals(GroupsActivity.class, groups.getClass());
        assertEquals("发起活动", text(groups.getWindow().getDecorView(), R.id.tv_title));
        ListView list = groups.findViewById(R.id.list);
        // Four rows with the group at index 3 means three rows come before it. My public group is
        // the only group listed, so the members-only group and the other user's group are left
        // out.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(3, row(list, "周末自驾群"));

        // Picking a group here starts the publish screen with the group's id as groupId instead of
        // opening the chat. The list screen finishes itself.
        list.performItemClick(Friends.row(list, 3), 3, 3);
        Intent publish = Friends.started(groups);
        assertEquals(GroupActivityPublicActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(open.getGroupId(), publish.getStringExtra("groupId"));
        assertTrue(groups.isFinishing());
    }

    @Test
    public void makeAGroupAndInviteFriends() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User zhang = AppRunner.newUser("老张");
        Store.User wang = AppRunner.newUser("王姐");
        Friends.befriend(me, zhang);
        Friends.befriend(me, wang);
        // Both friendships exist on the chat service and the backend before sign-in.
        // signInWithFriends waits until the app counts each of them as a friend, so the picker
        // lists exactly these two.
        Friends.signInWithFriends(me, zhang, wang);
        Activity groups = Robolectric.buildActivity(GroupsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupsActivity.class)).setup().get();
        ListView list = groups.findViewById(R.id.list);
        list.performItemClick(Friends.row(list, 1), 1, 1);
        Activity make = AppRunner.follow(groups, 5000);
        assertEquals(NewGroupActivity.class, make.getClass());
        AppRunner.click(make, R.id.tv_save);
        // With an empty name, saving shows an alert with this text. The name and description are
        // then typed in and saved again.
        assertEquals("群名称不能为空", Friends.latestDialogText());

        AppRunner.type(make, R.id.edit_group_name, "周末自驾群");
        AppRunner.type(make, R.id.edit_group_introduction, "周末一起出发");
        AppRunner.click(make, R.id.tv_save);
        Activity pick = AppRunner.follow(make, 5000);
        assertEquals(GroupPickContactsActivity.class, pick.getClass());
        ListView contacts = pick.findViewById(R.id.list);
        assertEquals(2, contacts.getAdapter().getCount());
        // The picker's items are EaseUser objects, so the friend's row is found by chat id rather
        // than by a fixed position.
        int position = Friends.<EaseUser>position(contacts, u -> u.getUsername().equals(zhang.thirdId));
        View row = Friends.row(contacts, position);
        contacts.performItemClick(row, position, position);
        // The checkbox is read on the same row view that was passed to the click, and clicking
        // must have ticked it.
        assertTrue(((CheckBox) row.findViewById(R.id.checkbox)).isChecked());
        Friends.clickText(pick, "确定");
        assertTrue(pick.isFinishing());

        // The picker's result code and intent are handed to NewGroupActivity by hand. Creating the
        // group and starting its chat follow from that result.
        shadowOf(make).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        Intent chat = Friends.started(make);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The group is read from the local group manager by the id in the chat intent. Its members
        // must be the creator and then the one picked friend, in that order, and it must be
        // members-only.
        EMGroup group = EMGroupManager.getInstance().getGroup(chat.getStringExtra("userId"));
        assertEquals("周末自驾群", group.getGroupName());
        assertEquals("周末一起出发", group.getDescription());
        assertEquals(Arrays.asList(me.thirdId, zhang.thirdId), group.getMembers());
        assertTrue(group.isMembersOnly());
        // the invited friend hears of it in the group chat
        List<EMMessage> notice = Friends.session(zhang).getConversation(group.getGroupId()).getAllMessages();
        // The friend's own session reads the group conversation. Its first message must be the
        // invitation notice, which holds both users' names.
        assertEquals("小李邀请了老张加入活动群", ((TextMessageBody) notice.get(0).getBody()).getMessage());
    }

    /** A group's card, as a group card in the chat opens it. */
    private static Activity card(EMGroup group) {
        // The card needs only the group's name and id as extras.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSimpleDetailActivity.class)
                .putExtra("name", group.getGroupName()).putExtra("id", group.getGroupId());
        return Robolectric.buildActivity(GroupSimpleDetailActivity.class, intent).setup().get();
    }

    @Test
    public void joinAnOpenGroupFromItsCardThenEnterIt() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User owner = AppRunner.newUser("老张");
        EMGroup group = group(owner, "周末自驾群", false);
        AppRunner.signIn(me);
        Activity card = card(group);
        View join = card.findViewById(R.id.btn_add_to_group);
        // The join button and the admin name are both awaited, because they change only after the
        // card has opened.
        assertTrue(AppRunner.await(join::isEnabled, 5000));
        assertTrue(AppRunner.await(() -> "老张".equals(text(card.getWindow().getDecorView(), R.id.tv_admin)), 5000));
        AppRunner.click(card, R.id.btn_add_to_group);
        // Joining an open group takes effect at once: the toast shows, the button is disabled, and
        // the local group manager lists me as a member.
        assertTrue(AppRunner.await(() -> "加入群聊".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(join.isEnabled());
        assertTrue(EMGroupManager.getInstance().getGroup(group.getGroupId()).getMembers().contains(me.thirdId));

        // A second card for the same group offers to enter instead of joining. Its button opens
        // the group chat with the group id as userId.
        Activity again = card(group);
        assertTrue(AppRunner.await(() -> "进入群聊".equals(text(again.getWindow().getDecorView(), R.id.btn_add_to_group)), 5000));
        AppRunner.click(again, R.id.btn_add_to_group);
        Intent chat = Friends.started(again);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
    }

    @Test
    public void applyToAMembersOnlyGroupAndAGroupThatIsGone() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User owner = AppRunner.newUser("老张");
        EMGroup group = group(owner, "川藏线车友", true);
        AppRunner.signIn(me);
        Activity card = card(group);
        // For a members-only group, the button opens a dialog asking for a reason instead of
        // joining. The reason is typed into it and sent.
        assertTrue(AppRunner.await(() -> card.findViewById(R.id.btn_add_to_group).isEnabled(), 5000));
        AppRunner.click(card, R.id.btn_add_to_group);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_1)).setText("我也想去");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Applying only sends a request. The button is disabled, and the member list fetched fresh
        // from the server still lacks me.
        assertTrue(AppRunner.await(() -> "请求已发送，等待群主同意".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(card.findViewById(R.id.btn_add_to_group).isEnabled());
        assertFalse(EMGroupManager.getInstance().getGroupFromServer(group.getGroupId()).getMembers().contains(me.thirdId));

        // An id that matches no group on the service makes the card show a failure toast and leave
        // the join button disabled.
        Intent gone = new Intent(RuntimeEnvironment.getApplication(), GroupSimpleDetailActivity.class)
                .putExtra("name", "已解散的群").putExtra("id", "1");
        Activity missing = Robolectric.buildActivity(GroupSimpleDetailActivity.class, gone).setup().get();
        assertTrue(AppRunner.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取群聊信息失败"), 5000));
        assertFalse(missing.findViewById(R.id.btn_add_to_group).isEnabled());
    }
}
