/*
 * Exercises the add-friend screens under Robolectric, against the backend and the Easemob chat
 * SDK. Each test creates users with AppRunner.newUser and signs one in. It then reaches the screen
 * through Friends.openFriendRequests or builds the activity directly. Outcomes are checked on
 * widgets, toasts and dialogs, and in the backend store's friend map. On the chat side, the other
 * account is opened with Friends.session and accepts the invitation by the requester's thirdId;
 * that step passes only if the SDK raises no exception.
 */
package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.domain.LocalContacts;
import cn.weltanor.linlitravel.ui.AddContactActivity;
import cn.weltanor.linlitravel.ui.LocalContactsActivity;
import cn.weltanor.linlitravel.ui.NewFriendsMsgActivity;

/** Add a friend by phone or name; add a friend from the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

    @Test
    public void searchByPhoneAndSendAFriendRequest() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        AppRunner.signIn(me);
        Activity requests = Friends.openFriendRequests();
        assertEquals(NewFriendsMsgActivity.class, requests.getClass());
        ((EaseTitleBar) requests.findViewById(R.id.title_bar)).getRightLayout().performClick();
        Activity add = AppRunner.follow(requests, 5000);
        assertEquals(AddContactActivity.class, add.getClass());

        // The search is by the other user's mobile. Once the name field shows the match, indicator
        // sends the request.
        AppRunner.type(add, R.id.edit_note, other.mobile);
        AppRunner.click(add, R.id.search);
        assertTrue(AppRunner.await(() -> ((TextView) add.findViewById(R.id.name)).getText().toString().equals("老张"), 5000));
        AppRunner.click(add, R.id.indicator);
        // After sending, indicator reads "等待通过" and is disabled, which blocks a duplicate request.
        // The backend friend map records the other user under me.
        assertTrue(AppRunner.await(() -> "等待通过".equals(((Button) add.findViewById(R.id.indicator)).getText().toString()), 5000));
        assertFalse(add.findViewById(R.id.indicator).isEnabled());
        assertTrue(AppRunner.await(() -> AppRunner.server().store.friendsOf(me.id).containsKey(other.id), 5000));
        // the other account finds the request waiting and can accept it
        EMChatManager theirs = Friends.session(other);
        theirs.acceptInvitation(me.thirdId);
    }

    @Test
    public void anEmptySearchAnUnknownNumberAndMyselfAreRefused() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        // AddContactActivity is built directly, so its search field starts empty.
        Activity add = org.robolectric.Robolectric.buildActivity(AddContactActivity.class).setup().get();
        AppRunner.click(add, R.id.search);
        // An empty search is refused with a dialog and is never sent.
        assertEquals("请输入用户名", Friends.latestDialogText());

        // A number that belongs to no user gives the "找不到这个人..." toast.
        AppRunner.type(add, R.id.edit_note, "13900000000");
        AppRunner.click(add, R.id.search);
        assertTrue(AppRunner.await(() -> "找不到这个人...".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Searching one's own number still shows the user panel. The refusal comes only on adding,
        // and the friend map stays empty.
        AppRunner.type(add, R.id.edit_note, me.mobile);
        AppRunner.click(add, R.id.search);
        assertTrue(AppRunner.await(() -> add.findViewById(R.id.ll_user).getVisibility() == android.view.View.VISIBLE, 5000));
        AppRunner.click(add, R.id.indicator);
        assertEquals("不能添加自己", Friends.latestDialogText());
        assertTrue(AppRunner.server().store.friendsOf(me.id).isEmpty());
    }

    @Test
    public void addAFriendFromThePhonesContactsAndInviteTheOthers() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        // The other user's contact is stored in formatted form. For example, mobile 13812345678
        // becomes "+86 138-1234-5678". Finding the plain mobile in contactMobiles below shows that
        // the formatting did not stop the match. The second contact's number belongs to no one.
        Friends.phoneContacts("张师傅", "ZHANG SHI FU", "+86 " + other.mobile.substring(0, 3) + "-" + other.mobile.substring(3, 7) + "-" + other.mobile.substring(7),
                "王阿姨", "WANG A YI", "138 0000 1111");
        // The contacts permission is granted before sign-in, so LocalContactsActivity can read the
        // phone book when it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AppRunner.signIn(me);
        Activity requests = Friends.openFriendRequests();
        AppRunner.click(requests, R.id.rl_addlocalcontact);
        Activity local = AppRunner.follow(requests, 5000);
        assertEquals(LocalContactsActivity.class, local.getClass());
        ListView list = local.findViewById(R.id.lv_local_contacts);
        // the server tells which numbers belong to users; their rows offer adding, sorted by initial
        assertTrue(AppRunner.await(() -> list.getAdapter().getCount() == 2 && ((LocalContacts) list.getAdapter().getItem(1)).isRegistered(), 5000));
        assertTrue(AppRunner.server().store.contactMobiles.get(me.id).contains(other.mobile));

        // An unregistered contact's button reads "邀请", and tapping it only shows the "邀请已发送"
        // toast.
        View wang = Friends.row(list, 0);
        assertEquals("邀请", ((TextView) wang.findViewById(R.id.btn_invite)).getText().toString());
        wang.findViewById(R.id.btn_invite).performClick();
        assertTrue(AppRunner.await(() -> "邀请已发送".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // A registered contact shows the user's nickname. Tapping its button sends a friend
        // request: the status turns to "等待验证" and the backend records the friendship.
        View zhang = Friends.row(list, 1);
        assertEquals("昵称：老张", ((TextView) zhang.findViewById(R.id.tv_nick)).getText().toString());
        zhang.findViewById(R.id.btn_invite).performClick();
        assertTrue(AppRunner.await(() -> "等待验证".equals(((TextView) zhang.findViewById(R.id.tv_status)).getText().toString()), 5000));
        assertTrue(AppRunner.await(() -> AppRunner.server().store.friendsOf(me.id).containsKey(other.id), 5000));
        Friends.session(other).acceptInvitation(me.thirdId);
    }
}
