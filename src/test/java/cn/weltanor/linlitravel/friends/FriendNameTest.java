/*
 * Tests setting a friend's remark name. profile builds PersonalDetailActivity with the friend's id
 * as the userId extra. menu clicks the title bar's right layout, then clicks an item inside the
 * newest popup window. Each test befriends the two users and signs in with that friendship before
 * opening any screen. The name view shows the remark, three spaces and the nickname in
 * parentheses; when no remark is set, the nickname appears in both places, as in "老张   (老张)".
 */
package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChangeFriendNameActivity;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;

/** Set a friend's remark name. */
@RunWith(RobolectricTestRunner.class)
public class FriendNameTest {

    /** A friend's profile, as the app opens it with the user's id. */
    static Activity profile(Store.User user) {
        // The userId extra carries the backend user id, the same key the search results use to
        // open a profile.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class).putExtra("userId", user.id);
        return Robolectric.buildActivity(PersonalDetailActivity.class, intent).setup().get();
    }

    /** Clicks an item of the profile's overflow menu. */
    static void menu(Activity profile, int item) {
        ((EaseTitleBar) profile.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The latest popup is the one the right-layout click just opened, so the item must be
        // clicked before any other popup appears.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    @Test
    public void giveAFriendARemarkNameFromTheProfileMenu() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        Friends.befriend(me, other);
        Friends.signInWithFriends(me, other);
        Activity profile = profile(other);
        TextView name = profile.findViewById(R.id.tv_name);
        assertTrue(AppRunner.await(() -> "老张   (老张)".equals(name.getText().toString()), 5000));
        // tv_beizhu opens the rename screen, with the current name prefilled in et_name.
        menu(profile, R.id.tv_beizhu);
        Activity rename = AppRunner.follow(profile, 5000);
        assertEquals(ChangeFriendNameActivity.class, rename.getClass());
        assertEquals("老张", ((TextView) rename.findViewById(R.id.et_name)).getText().toString());

        // Saving "张哥" finishes the rename screen, shows the success toast and stores the remark in
        // the backend friend map. The open profile updates without a reload, and a newly opened
        // profile shows the same name.
        AppRunner.type(rename, R.id.et_name, "张哥");
        AppRunner.click(rename, R.id.tv_save);
        assertTrue(AppRunner.await(rename::isFinishing, 5000));
        assertEquals("修改备注名成功", ShadowToast.getTextOfLatestToast());
        assertEquals("张哥", AppRunner.server().store.friendsOf(me.id).get(other.id));
        assertEquals("张哥   (老张)", name.getText().toString());
        TextView again = profile(other).findViewById(R.id.tv_name);
        assertTrue(AppRunner.await(() -> "张哥   (老张)".equals(again.getText().toString()), 5000));
    }

    @Test
    public void anEmptyNameIsRefusedAndAnUnchangedOneSendsNothing() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        Friends.befriend(me, other);
        Friends.signInWithFriends(me, other);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeFriendNameActivity.class)
                .putExtra("nickName", "老张").putExtra("friendId", other.id);
        Activity rename = Robolectric.buildActivity(ChangeFriendNameActivity.class, intent).setup().get();
        // A name of only spaces counts as empty and is refused with the "不能为空" toast. The screen
        // stays open.
        AppRunner.type(rename, R.id.et_name, "  ");
        AppRunner.click(rename, R.id.tv_save);
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        // Saving the unchanged nickname closes the screen. The friend map still has no remark for
        // the friend, which shows that nothing was sent.
        AppRunner.type(rename, R.id.et_name, "老张");
        AppRunner.click(rename, R.id.tv_save);
        assertTrue(rename.isFinishing());
        assertNull(AppRunner.server().store.friendsOf(me.id).get(other.id));
    }
}
