/*
 * Robolectric tests of PersonalDetailActivity, the profile of any user, which profileOf opens
 * directly with the user's id. Each test seeds the server Store with follows, cars, plans or
 * friendships, signs in as a second user, then polls the profile's views and the Store until the
 * loads and requests settle. Friendship crosses the chat library: a second EMChatManager logs in
 * as the other user and accepts the invitation, after which YouYibilingHelper reports the contact.
 * text, dialogView and profileOf are also used by the package's other test classes.
 */
package cn.weltanor.linlitravel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.easemob.easeui.widget.EaseTitleBar;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.ViewPhotoActivity;
import cn.weltanor.linlitravel.ui.VoiceCallActivity;

/** A5: a user's profile page and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void aProfileShowsTheUsersDetails() throws Exception {
        Store.User other = AppRunner.newUser("老李");
        Store.User me = AppRunner.newUser("小王");
        // Seeds a follow from the signed-in user to the other user, so the other user's fans count
        // is 1 and the button offers 取消关注.
        AppRunner.server().store.follows.computeIfAbsent(me.id, k -> new java.util.HashSet<>()).add(other.id);
        AppRunner.signIn(me);
        Activity profile = profileOf(other);
        assertTrue(AppRunner.await(() -> text(profile, R.id.tv_name).equals("老李"), 5000));
        assertEquals("年龄30岁", text(profile, R.id.tv_age));
        assertEquals("上海市黄浦区", text(profile, R.id.tv_region));
        assertEquals("老李的签名", text(profile, R.id.tv_sign));
        assertEquals("自驾", text(profile, R.id.tv_youli));
        assertEquals("1", text(profile, R.id.tv_fans_count));
        assertEquals("取消关注", text(profile, R.id.tv_concern));
        assertEquals("加好友", text(profile, R.id.bt_chat));

        // On the signed-in user's own profile, the follow and chat controls are hidden.
        Activity mine = profileOf(me);
        assertTrue(AppRunner.await(() -> text(mine, R.id.tv_name).equals("小王"), 5000));
        assertFalse(mine.findViewById(R.id.ll_concern).isShown());
        assertFalse(mine.findViewById(R.id.bt_chat).isShown());
    }

    @Test
    public void followingAndUnfollowingChangesTheFansCount() throws Exception {
        Store.User other = AppRunner.newUser("老李");
        Store.User me = AppRunner.newUser("小王");
        AppRunner.signIn(me);
        Activity profile = profileOf(other);
        // Waits for the loaded count of 0, so the clicks below toggle from a known state.
        assertTrue(AppRunner.await(() -> text(profile, R.id.tv_fans_count).equals("0"), 5000));

        // Each click toggles: the first follows (fans 1, follow stored), the second unfollows
        // (fans 0, follow removed).
        AppRunner.click(profile, R.id.ll_concern);
        assertTrue(AppRunner.await(() -> text(profile, R.id.tv_concern).equals("取消关注"), 5000));
        assertEquals("1", text(profile, R.id.tv_fans_count));
        assertTrue(AppRunner.server().store.follows.get(me.id).contains(other.id));

        AppRunner.click(profile, R.id.ll_concern);
        assertTrue(AppRunner.await(() -> text(profile, R.id.tv_concern).equals("关注"), 5000));
        assertEquals("0", text(profile, R.id.tv_fans_count));
        assertFalse(AppRunner.server().store.follows.get(me.id).contains(other.id));
    }

    @Test
    public void theChatButtonAsksAStrangerToBeFriendsAndThenOpensTheChat() throws Exception {
        Store.User other = AppRunner.newUser("老李");
        Store.User me = AppRunner.newUser("小王");
        AppRunner.signIn(me);
        Activity profile = profileOf(other);
        assertTrue(AppRunner.await(() -> text(profile, R.id.bt_chat).equals("加好友"), 5000));
        AppRunner.click(profile, R.id.bt_chat);
        // The request disables the button and shows 等待对方验证 until the other side answers, while the
        // server records the pair in friendsOf.
        assertTrue(AppRunner.await(() -> text(profile, R.id.bt_chat).equals("等待对方验证"), 5000));
        assertFalse(profile.findViewById(R.id.bt_chat).isEnabled());
        assertTrue(AppRunner.await(() -> AppRunner.server().store.friendsOf(me.id).containsKey(other.id), 5000));

        // A separate EMChatManager logged in as the other user plays their side, and accepting
        // adds them to the signed-in user's contacts through YouYibilingHelper.
        EMChatManager theirs = new EMChatManager();
        theirs.login(other.thirdId, "x", NO_CALLBACK);
        theirs.acceptInvitation(me.thirdId);
        assertTrue(AppRunner.await(() -> YouYibilingHelper.getInstance().getContacts().containsKey(other.thirdId), 5000));
        // Opened anew, so the profile loads with the friendship already in place.
        Activity again = profileOf(other);
        // the button shows (with its text for a friend) once the profile has loaded
        assertTrue(AppRunner.await(() -> again.findViewById(R.id.bt_chat).isShown() && text(again, R.id.bt_chat).equals("发消息"), 5000));
        AppRunner.click(again, R.id.bt_chat);
        Activity chat = AppRunner.follow(again, 5000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(other.thirdId, chat.getIntent().getStringExtra("userId"));
    }

    @Test
    public void aFriendIsCalledFromTheProfile() throws Exception {
        Store.User other = AppRunner.newUser("老李");
        Store.User me = AppRunner.newUser("小王");
        AppRunner.signIn(me);
        Activity stranger = profileOf(other);
        assertTrue(AppRunner.await(() -> text(stranger, R.id.tv_name).equals("老李"), 5000));
        // A stranger's profile hides the call button.
        assertFalse(stranger.findViewById(R.id.bt_video_chat).isShown());

        befriend(me, other);
        Activity profile = profileOf(other);
        assertTrue(AppRunner.await(() -> text(profile, R.id.tv_name).startsWith("老李"), 5000));
        AppRunner.click(profile, R.id.bt_video_chat);
        // re_voice in the call chooser starts an outgoing voice call: isComingCall is false, and
        // the profile finishes as the call screen opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.re_voice).performClick();
        Activity call = AppRunner.follow(profile, 5000);
        assertEquals(VoiceCallActivity.class, call.getClass());
        assertEquals(other.thirdId, call.getIntent().getStringExtra("username"));
        assertFalse(call.getIntent().getBooleanExtra("isComingCall", true));
        assertTrue(profile.isFinishing());
    }

    /** Sharing a profile outside the app, with the menu's remark item, which only a friend's profile offers. */
    @Test
    public void theMenuSharesTheProfileAndRefusesARemarkForAStranger() throws Exception {
        Store.User other = AppRunner.newUser("老李");
        AppRunner.signIn(AppRunner.newUser("小王"));
        Activity profile = profileOf(other);
        assertTrue(AppRunner.await(() -> text(profile, R.id.tv_name).equals("老李"), 5000));

        ((EaseTitleBar) profile.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The title bar's menu is a PopupWindow, found through the application's shadow rather
        // than the activity's.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_beizhu).performClick();
        // For a non-friend, the remark item only shows this toast, and the menu still closes.
        assertEquals("不是朋友关系，不能修改", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());

        ((EaseTitleBar) profile.findViewById(R.id.title_bar)).getRightLayout().performClick();
        menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_share).performClick();
        assertFalse(menu.isShowing());
        // Sharing closes the menu and starts no activity in the app.
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void theProfileRowsOpenTheCarSignatureTravelsPlanAndAvatar() throws Exception {
        Store.User other = AppRunner.newUser("老李");
        Store.Car car = new Store.Car();
        car.id = AppRunner.server().store.nextId();
        car.usrId = other.id;
        car.carSerie = "大众";
        car.carType = "途观";
        car.carNo = "沪A12345";
        car.status = 1;
        AppRunner.server().store.cars.add(car);
        Store.Plan plan = new Store.Plan();
        plan.id = AppRunner.server().store.nextId();
        plan.usrId = other.id;
        plan.beginAddr = "上海";
        plan.endAddr = "杭州";
        plan.travelMainAddrs = "上海->嘉兴->杭州";
        plan.beginDate = new java.util.Date();
        AppRunner.server().store.plans.add(plan);
        AppRunner.signIn(AppRunner.newUser("小王"));
        Activity profile = profileOf(other);
        // The car shows as its series and type joined by one space.
        assertTrue(AppRunner.await(() -> text(profile, R.id.tv_chexi_chexing).equals("大众 途观"), 5000));
        assertEquals("上海->嘉兴->杭州", text(profile, R.id.tv_travel_plan));

        AppRunner.click(profile, R.id.rl_chexing);
        Activity carScreen = AppRunner.follow(profile, 5000);
        // The plate is shown masked: in 沪A12345, the characters at positions 4 and 5 ("34") become
        // "**".
        assertEquals("沪A12**5", text(carScreen, R.id.tv_chepai));
        AppRunner.click(profile, R.id.rl_gexing);
        assertEquals("老李的签名", text(AppRunner.follow(profile, 5000), R.id.et_content));
        AppRunner.click(profile, R.id.rl_youli);
        assertEquals("自驾", text(AppRunner.follow(profile, 5000), R.id.et_content));
        AppRunner.click(profile, R.id.rl_travel_plan);
        assertEquals("上海->嘉兴->杭州", text(AppRunner.follow(profile, 5000), R.id.tv_passby));
        AppRunner.click(profile, R.id.iv_avatar);
        Activity avatar = AppRunner.follow(profile, 5000);
        assertEquals(ViewPhotoActivity.class, avatar.getClass());
        // The viewer pages over the avatar alone, so the adapter holds exactly one item.
        assertEquals(1, ((ViewPager) avatar.findViewById(R.id.gallery01)).getAdapter().getCount());
    }

    /** Makes the two users friends, as an accepted friend request does. */
    static void befriend(Store.User me, Store.User other) throws Exception {
        // Sets both sides: the Store friendship and the chat contact. The contact is added from
        // the signed-in side and accepted by a second manager logged in as the other user. The
        // await on isFriend means callers start with the friendship settled.
        AppRunner.server().store.befriend(me.id, other.id);
        EMContactManager.getInstance().addContact(other.thirdId, "");
        EMChatManager theirs = new EMChatManager();
        theirs.login(other.thirdId, "x", NO_CALLBACK);
        theirs.acceptInvitation(me.thirdId);
        assertTrue(AppRunner.await(() -> YouYibilingHelper.getInstance().isFriend(other.id), 5000));
    }

    /**
     * A callback that ignores every outcome; tests check the state that follows instead.
     */
    static final EMCallBack NO_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** The profile screen as the feed, chat and lists open it: the user's id as "userId". */
    static Activity profileOf(Store.User user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalDetailActivity.class);
        intent.putExtra("userId", user.id);
        // setup runs create, start and resume, so the profile's load starts at once, and callers
        // still await the loaded views.
        return Robolectric.buildActivity(PersonalDetailActivity.class, intent).setup().get();
    }

    /** A view of the shown dialog that holds it (a screen may show more than one dialog). */
    static View dialogView(int id) {
        // getShownDialogs lists each dialog shown so far, dismissed ones included, hence the
        // isShowing check; the first match wins.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog.findViewById(id);
            }
        }
        // The failure names the id and lists the shown dialogs, to show what was open instead.
        throw new AssertionError("no dialog shows " + id + ": " + ShadowDialog.getShownDialogs());
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView in the activity; otherwise the cast or the call fails.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
