package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.GroupActivityPublicActivity;
import cn.weltanor.linlitravel.ui.GroupsActivity;

/** A6.1 my groups, and opening a group chat; A6.2 making a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupsTest {

    private static String text(View row, int id) {
        TextView text = row.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    /** The position of the group's row in the groups list. */
    private static int row(ListView list, String name) {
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
        String[] ids = new String[members.length];
        for (int i = 0; i < members.length; i++) {
            ids[i] = members[i].thirdId;
        }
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
        assertEquals("新建群聊", text(Friends.row(list, 1), R.id.name));
        int position = row(list, "周末自驾群");
        assertEquals(View.VISIBLE, Friends.row(list, position).findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.GONE, Friends.row(list, row(list, "川藏线车友")).findViewById(R.id.tv_tag).getVisibility());

        list.performItemClick(Friends.row(list, position), position, position);
        Intent chat = Friends.started(groups);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(mine.getGroupId(), chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void startingAnActivityListsOnlyMyOpenGroups() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        EMGroup open = group(me, "周末自驾群", false);
        group(me, "家人群", true);
        group(other, "川藏线车友", false, me);
        Activity main = AppRunner.signIn(me);
        AppRunner.click(main, R.id.rb_main_discover);
        AppRunner.click(main, R.id.ll_group_act);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity groups = AppRunner.follow(main, 5000);
        assertEquals(GroupsActivity.class, groups.getClass());
        assertEquals("发起活动", text(groups.getWindow().getDecorView(), R.id.tv_title));
        ListView list = groups.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(3, row(list, "周末自驾群"));

        list.performItemClick(Friends.row(list, 3), 3, 3);
        Intent publish = Friends.started(groups);
        assertEquals(GroupActivityPublicActivity.class.getName(), publish.getComponent().getClassName());
        assertEquals(open.getGroupId(), publish.getStringExtra("groupId"));
        assertTrue(groups.isFinishing());
    }
}
