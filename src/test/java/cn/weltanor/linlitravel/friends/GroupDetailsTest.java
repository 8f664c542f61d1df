/*
 * Drives the group details screens with Robolectric. A shared helper opens a group's chat, taps
 * the title bar's right side and follows to the details screen; the QR code tests reuse it. One
 * test writes a blocked user straight into the group, signs in as the owner, walks to the
 * blacklist screen and removes the entry through the context menu. It then checks both the list
 * and the group's own blocked list. The other test drives the text editor on its own and checks
 * the result it hands back.
 */
package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.EditActivity;
import cn.weltanor.linlitravel.ui.GroupBlacklistActivity;
import cn.weltanor.linlitravel.ui.GroupDetailsActivity;

/** Unblock users in a group; edit a text (leaving a group: chat.DetailsTest). */
@RunWith(RobolectricTestRunner.class)
public class GroupDetailsTest {

    /** The group's chat, as my groups open it, then its details from the title bar. */
    static Activity[] chatAndDetails(EMGroup group) throws Exception {
        // The group's id goes in the "userId" extra together with chatType 2, the same pair the
        // groups list test expects the list to send.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("chatType", 2).putExtra("userId", group.getGroupId());
        Activity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The title bar is awaited, so a chat that has not put it in place yet fails this
        // assertion instead of throwing on the click below.
        assertTrue(AppRunner.await(() -> chat.findViewById(R.id.title_bar) != null, 5000));
        ((EaseTitleBar) chat.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The details screen is checked before returning, with the chat at index 0 and the details
        // at index 1, so callers can use either screen.
        Activity details = AppRunner.follow(chat, 5000);
        assertEquals(GroupDetailsActivity.class, details.getClass());
        return new Activity[] {chat, details};
    }

    @Test
    public void theOwnerUnblocksAUserInTheGroup() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        EMGroup[] group = new EMGroup[1];
        // The group is made through onChat as its owner before sign-in, so the app's session is
        // logged out again afterwards. The one-element array carries the group out of the lambda.
        Friends.onChat(me, () -> group[0] = EMGroupManager.getInstance().createPublicGroup("周末自驾群", "", new String[0], false, 200));
        // The blocked list is written into the group object by reflection, because the app only
        // unblocks. The other user's chat id is its only entry.
        Friends.blockedIn(group[0]).add(other.thirdId);
        AppRunner.signIn(me);
        Activity details = chatAndDetails(group[0])[1];
        AppRunner.click(details, R.id.rl_group_blacklist);
        Activity blacklist = AppRunner.follow(details, 5000);
        assertEquals(GroupBlacklistActivity.class, blacklist.getClass());
        ListView list = blacklist.findViewById(R.id.list);
        // The list fills after the screen opens, so the test waits for an adapter holding exactly
        // the one seeded entry.
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1, 5000));
        View row = Friends.row(list, 0);
        // The adapter makes a fresh row for position 0, and its name is awaited rather than read
        // at once, so a name filled in later still passes.
        assertTrue(AppRunner.await(() -> "老张".equals(((TextView) row.findViewById(R.id.name)).getText().toString()), 5000));

        // No context menu is opened. A menu item with the remove id is handed in, and its menu
        // info points at the row at position 0, tying the selection to the one blocked user.
        blacklist.onContextItemSelected(new RoboMenuItem(R.id.remove) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, 0, 0);
            }
        });
        // Both the list on screen and the group's blocked list must be empty afterwards.
        assertTrue(AppRunner.await(() -> list.getAdapter().getCount() == 0, 5000));
        assertTrue(Friends.blockedIn(group[0]).isEmpty());
    }

    @Test
    public void editATextAndSaveIt() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小李"));
        // The editor is started directly with a title and the current text; no group is involved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditActivity.class)
                .putExtra("title", "修改群名称").putExtra("data", "周末自驾群");
        Activity edit = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        assertEquals("修改群名称", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("周末自驾群", ((TextView) edit.findViewById(R.id.edittext)).getText().toString());
        AppRunner.type(edit, R.id.edittext, "莫干山自驾群");
        Friends.clickText(edit, "保存");
        // Saving must set RESULT_OK, put the typed text under "data" and finish the screen.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("莫干山自驾群", shadowOf(edit).getResultIntent().getStringExtra("data"));
        assertTrue(edit.isFinishing());
    }
}
