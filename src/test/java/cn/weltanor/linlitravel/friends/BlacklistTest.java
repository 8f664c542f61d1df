/*
 * Seeds the chat blacklist of the user about to sign in with two accounts through Friends.onChat.
 * The test then walks main → settings → blacklist and removes one entry. The long-press menu is
 * emulated by a RoboMenuItem whose menu info carries the row and its position, handed straight to
 * onContextItemSelected. The removal is checked both in the list and in the SDK's stored
 * blacklist.
 */
package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.BlacklistActivity;
import cn.weltanor.linlitravel.ui.SettingsActivity;

/** Manage the chat blacklist. */
@RunWith(RobolectricTestRunner.class)
public class BlacklistTest {

    @Test
    public void removeAUserFromTheBlacklist() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        Store.User third = AppRunner.newUser("阿强");
        // The blacklist is saved under my chat session before sign-in, so the blacklist screen
        // loads both entries when it opens.
        Friends.onChat(me, () -> EMContactManager.getInstance().saveBlackList(Arrays.asList(other.thirdId, third.thirdId)));
        Activity main = AppRunner.signIn(me);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.setting);
        Activity settings = AppRunner.follow(main, 5000);
        assertEquals(SettingsActivity.class, settings.getClass());
        AppRunner.click(settings, R.id.ll_black_list);
        Activity blacklist = AppRunner.follow(settings, 5000);
        assertEquals(BlacklistActivity.class, blacklist.getClass());

        ListView list = blacklist.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        // The row is located by matching list items to the thirdId, so the test does not depend on
        // their order.
        int position = Friends.<String>position(list, other.thirdId::equals);
        View row = Friends.row(list, position);
        // The row first holds the thirdId, and the nickname "老张" is filled in asynchronously.
        assertTrue(AppRunner.await(() -> "老张".equals(((TextView) row.findViewById(R.id.name)).getText().toString()), 5000));
        // long-press the row, then choose the menu's remove item
        MenuItem remove = new RoboMenuItem(R.id.remove) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(row, position, position);
            }
        };
        blacklist.onContextItemSelected(remove);
        assertTrue(AppRunner.await(() -> list.getAdapter().getCount() == 1, 5000));
        // Only the third user stays on the SDK blacklist.
        assertEquals(Arrays.asList(third.thirdId), EMContactManager.getInstance().getBlackListUsernames());
    }
}
