/*
 * Exercises the group activity screens under Robolectric: listing a group's activities, opening
 * one, signing up, entering the group chat, syncing to the feed, sending it as a card, paying an
 * entry fee, editing, writing an article and publishing. The helpers set up backend state
 * directly: act adds an activity to server().store.acts, and group creates a chat group as its
 * owner. Other helpers open screens with the extras the app passes. Each test arranges store and
 * chat state first, then signs in as the user under test, then clicks through the screens.
 * Assertions read both the rendered text through describe and the store afterwards, so what the
 * screens show and what reached the server are checked together.
 */
package cn.weltanor.linlitravel.groupact;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.widget.EaseTitleBar;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.feed.FeedAdapter;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.EditActLikeMeiPianActivity;
import cn.weltanor.linlitravel.ui.GroupActivityDetailActivity;
import cn.weltanor.linlitravel.ui.GroupActivityListActivity;
import cn.weltanor.linlitravel.ui.GroupActivityPublicActivity;
import cn.weltanor.linlitravel.ui.PayActivity;
import cn.weltanor.linlitravel.ui.PhoneCheckActivity;
import cn.weltanor.linlitravel.wallet.PayPassword;

/** A7: group activities and their fees. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    /** An activity of the group, published on the server by the group's owner. */
    private static Store.Act act(Store.User owner, String groupId, String title, String fee) {
        Store.Act act = new Store.Act();
        // The id is taken from the store's counter and is what the detail screen later receives as
        // its id extra.
        act.id = server().store.nextId();
        act.userId = owner.id;
        act.groupId = groupId;
        act.title = title;
        // The message is derived from the title, so each activity's text is distinct when its
        // title is.
        act.msg = title + "，欢迎报名";
        // A null fee leaves entryFee null, which the free-activity tests rely on. A fee such as
        // "50" becomes a BigDecimal, so later checks compare it with compareTo rather than equals.
        act.entryFee = fee == null ? null : new BigDecimal(fee);
        // Adding to the store's list is all it takes to publish; nothing goes through the app.
        server().store.acts.add(act);
        return act;
    }

    /** A public chat group made by the owner (logged in to the chat stand-in for a moment). */
    private static EMGroup group(Store.User owner, String name) throws Exception {
        // The callback ignores every outcome, so a failed login is not reported here.
        EMChatManager.getInstance().login(owner.thirdId, owner.thirdPwd, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // The group starts with no members besides its creator and a cap of 200; others join later
        // through joinGroup or the detail screen.
        EMGroup group = EMGroupManager.getInstance().createPublicGroup(name, "", new String[0], false, 200);
        // Logging the owner out frees the chat client for whichever user the test signs in next.
        EMChatManager.getInstance().logout(true, null);
        return group;
    }

    /** The group's activity list, as the group chat's activity item opens it. */
    private static Activity activityList(Activity from, EMGroup group, boolean owner) {
        // isMeGroupOwner chooses how the list is opened: the owner tests pass true and the member
        // test passes false.
        Intent intent = new Intent(from, GroupActivityListActivity.class)
                .putExtra("isMeGroupOwner", owner).putExtra("groupId", group.getGroupId());
        return Robolectric.buildActivity(GroupActivityListActivity.class, intent).setup().get();
    }

    /** The activity's detail, as a chat card or the list opens it, once loaded. */
    private static Activity detail(Activity from, Store.Act act) throws Exception {
        Intent intent = new Intent(from, GroupActivityDetailActivity.class).putExtra("id", act.id);
        final Activity detail = Robolectric.buildActivity(GroupActivityDetailActivity.class, intent).setup().get();
        // The group label appears only once the activity has loaded, so waiting for it keeps the
        // caller from reading a half-filled screen. The describe output is the failure message, so
        // a failure shows what was on screen.
        assertTrue(describe(detail), await(() -> describe(detail).contains("活动群："), 5000));
        return detail;
    }

    /** Clicks an item of the activity's title-bar menu. */
    private static void menu(Activity detail, int item) {
        ((EaseTitleBar) detail.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The right side of the title bar opens a popup, and the item is looked up in the latest
        // popup's content, so every call opens the menu afresh before clicking.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
    }

    /** The group chat's activity item lists the group's activities, newest first. */
    @Test
    public void theGroupsActivitiesAreListed() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Activity main = AppRunner.signIn(owner);
        // The owner is already signed in, so the group is created directly rather than through the
        // group helper.
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("周末徒步群", "", new String[0], false, 200);
        act(owner, group.getGroupId(), "佘山一日游", null);
        act(owner, group.getGroupId(), "淀山湖骑行", "50");
        // This activity belongs to another group id, and the list must leave it out.
        act(owner, "other", "别的群的活动", null);

        final Activity list = activityList(main, group, true);
        // The test waits for the first-added activity; the two titles are then compared by their
        // position in the text.
        assertTrue(describe(list), await(() -> describe(list).contains("佘山一日游"), 5000));
        String shown = describe(list);
        // The fee-bearing activity was added later with a later id, so finding it earlier in the
        // text means the list is ordered newest first.
        assertTrue(shown, shown.indexOf("淀山湖骑行") < shown.indexOf("佘山一日游"));
        assertTrue(shown, !shown.contains("别的群的活动"));
    }

    /** A member of the group opens an activity from the list and signs up for it. */
    @Test
    public void aMemberSignsUpForAFreeActivity() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Store.User me = AppRunner.newUser("小李");
        // The owner creates the group before me signs in; me then joins it so the detail screen
        // treats me as a member.
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "佘山一日游", null);
        Activity main = AppRunner.signIn(me);
        EMGroupManager.getInstance().joinGroup(group.getGroupId());

        final Activity list = activityList(main, group, false);
        await(() -> describe(list).contains("佘山一日游"), 5000);
        ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView().getChildAt(0).performClick();
        final Activity detail = AppRunner.follow(list, 5000);
        assertTrue(describe(detail), await(() -> describe(detail).contains("活动群：周末徒步群"), 5000));
        // Before anyone signs up the detail shows its empty-participants text.
        assertTrue(describe(detail), describe(detail).contains("暂时没人参加"));

        detail.findViewById(R.id.bt_join).performClick();
        // Sign-up asks for confirmation, which the positive button gives.
        AppRunner.awaitDialog(AlertDialog.class, 5000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(describe(detail), await(() -> describe(detail).contains("1人加入"), 5000));
        assertTrue(describe(detail), describe(detail).contains("已报名"));
        // The store's participant list is read directly: its first entry must be me.
        assertEquals(me.id, act.actUserList.get(0).userId);
    }

    /** From an activity's card, one who is not in its group enters the group chat. */
    @Test
    public void theActivityOpensItsGroupChat() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Store.User me = AppRunner.newUser("小李");
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "佘山一日游", null);
        Activity main = AppRunner.signIn(me);

        // me never joined the group, so the button must both open the chat and add me to the
        // group.
        final Activity detail = detail(main, act);
        detail.findViewById(R.id.bt_to_group).performClick();
        Activity chat = AppRunner.follow(detail, 5000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(group.getGroupId(), chat.getIntent().getStringExtra("userId"));
        // Membership is read back from the group manager, so the join itself is checked and not
        // only the navigation.
        assertTrue(EMGroupManager.getInstance().getGroup(group.getGroupId()).getMembers().contains(me.thirdId));
    }

    /** The activity is synced to the on-road feed from its menu, and the feed shows it. */
    @Test
    public void theActivityIsSyncedToTheFeed() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "佘山一日游", null);
        final Activity main = AppRunner.signIn(owner);

        Activity detail = detail(main, act);
        menu(detail, R.id.tv_sync_onroad);
        assertTrue(await(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The newest post in the store must point back to the activity through sourceRefId.
        Store.Post post = server().store.posts.get(server().store.posts.size() - 1);
        assertEquals(act.id, post.sourceRefId);
        // The whole view tree under main is searched, because the feed list sits somewhere under
        // the decor view.
        assertTrue(await(() -> feedShows(main.getWindow().getDecorView(), act.title), 5000));
    }

    /** Whether a feed list under the view holds a post with the text. */
    private static boolean feedShows(View view, String text) {
        // The search is depth-first: a RecyclerView backed by a FeedAdapter has each item's usrMsg
        // compared with the text. Then every child of any ViewGroup is searched, and the loop
        // condition fails at once for views that are not groups.
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof FeedAdapter) {
            for (Object post : ((FeedAdapter) ((RecyclerView) view).getAdapter()).getItems()) {
                // The match is exact equality between a post's text and the given text; the title
                // alone is expected here.
                if (text.equals(((Post) post).getUsrMsg())) {
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (feedShows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The activity is shared outside (no sharing service here) and sent as a card to a friend. */
    @Test
    public void theActivityIsSentAsACardToAFriend() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Store.User friend = AppRunner.newUser("小王");
        // The friendship is written to the store directly so that the friends picker lists the
        // friend.
        server().store.befriend(owner.id, friend.id);
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "佘山一日游", null);
        Activity main = AppRunner.signIn(owner);

        Activity detail = detail(main, act);
        // The share item is clicked first; only the card sending that follows is checked.
        menu(detail, R.id.tv_share);
        menu(detail, R.id.tv_tranfer);
        final Activity friends = AppRunner.follow(detail, 5000);
        assertTrue(describe(friends), await(() -> describe(friends).contains("小王"), 5000));
        RecyclerView rows = friends.findViewById(R.id.rv_friends);
        // Child 1 is the friend row; child 0 is the groups entry, as in the recommend tests.
        rows.getChildAt(1).findViewById(R.id.rl_root).performClick();
        Activity chat = AppRunner.follow(friends, 5000);
        assertEquals(friend.thirdId, chat.getIntent().getStringExtra("userId"));
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(friend.thirdId).getAllMessages();
        // The last message in the conversation with the friend is taken as the card, and its
        // group_activity_activityId must equal the activity's id.
        EMMessage card = sent.get(sent.size() - 1);
        assertEquals(act.id, card.getStringAttribute("group_activity_activityId"));
    }

    /** A member of the group signs up for the activity with a fee: it leads to paying it. */
    private static Activity payScreen(Store.User me, EMGroup group, Store.Act act) throws Exception {
        Activity main = AppRunner.signIn(me);
        // Joining the group first lets the sign-up proceed to payment instead of stopping at
        // membership.
        EMGroupManager.getInstance().joinGroup(group.getGroupId());
        Activity detail = detail(main, act);
        detail.findViewById(R.id.bt_join).performClick();
        AppRunner.awaitDialog(AlertDialog.class, 5000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity pay = AppRunner.follow(detail, 5000);
        assertEquals(PayActivity.class, pay.getClass());
        // The pay screen shows the fee with one decimal, so a fee of 50 appears as 50.0 before the
        // currency sign.
        assertTrue(describe(pay), describe(pay).contains("50.0元"));
        return pay;
    }

    /** The fee is paid from the wallet with the pay password; the money goes to the publisher. */
    @Test
    public void theFeeIsPaidFromTheWallet() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Store.User me = AppRunner.newUser("小李");
        // A balance of 80 against a fee of 50 is enough and should leave 30.
        server().store.balances.put(me.id, new BigDecimal("80"));
        // The pay password is set beforehand; the next test shows what happens without one.
        PayPassword.set(me, "135790");
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "淀山湖骑行", "50");

        Activity pay = payScreen(me, group, act);
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        // The password is typed into the popup that the confirm button opened.
        PayPassword.typeInPopup("135790");
        assertTrue(await(() -> pay.isFinishing(), 5000));
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        // compareTo ignores scale, so 30 matches however the store scales it: 80 - 50 = 30 for me,
        // and the owner receives the 50.
        assertEquals(0, new BigDecimal("30").compareTo(server().store.balance(me.id)));
        assertEquals(0, new BigDecimal("50").compareTo(server().store.balance(owner.id)));
        // After payment the participant's itStatus must be 1.
        assertEquals(Integer.valueOf(1), act.actUserList.get(0).itStatus);
    }

    /** A wrong pay password and too small a balance are refused, Alipay stays unpaid, and without a pay password one is sent to set it. */
    @Test
    public void theFeeIsNotPaidWithoutTheMeans() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Store.User me = AppRunner.newUser("小李");
        // A balance of 20 is below the fee of 50, and no pay password is set yet, so the first
        // attempt stops at the password step.
        server().store.balances.put(me.id, new BigDecimal("20"));
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "淀山湖骑行", "50");
        Activity pay = payScreen(me, group, act);

        pay.findViewById(R.id.btn_confirm_pay).performClick();
        PayPassword.typeInPopup("135790");
        // Without a pay password a dialog appears, and its positive button must lead to
        // PhoneCheckActivity.
        AlertDialog noPassword = AppRunner.awaitDialog(AlertDialog.class, 5000);
        noPassword.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(PhoneCheckActivity.class, AppRunner.follow(pay, 5000).getClass());

        // With the password now set, the same steps reach the checks in turn: first a wrong
        // password, then the right one with too little money.
        PayPassword.set(me, "135790");
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        PayPassword.typeInPopup("111111");
        assertTrue(await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        PayPassword.typeInPopup("135790");
        assertTrue(await(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));

        ((RadioButton) pay.findViewById(R.id.rb_alipay)).setChecked(true);
        // With Alipay checked, confirming must end in the failure toast and leave the pay screen
        // open.
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        assertTrue(await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(!pay.isFinishing());
        // Nothing was charged: the balance is still 20 and no participant was recorded.
        assertEquals(0, new BigDecimal("20").compareTo(server().store.balance(me.id)));
        assertTrue(act.actUserList.isEmpty());
    }

    /** The group's owner edits an activity from the list; the list shows the change. */
    @Test
    public void theOwnerEditsAnActivity() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Activity main = AppRunner.signIn(owner);
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("周末徒步群", "", new String[0], false, 200);
        Store.Act act = act(owner, group.getGroupId(), "佘山一日游", "30");
        // A cap of 20 is set on the store object directly so the edit form starts with one.
        act.maxTotal = 20;

        final Activity list = activityList(main, group, true);
        await(() -> describe(list).contains("佘山一日游"), 5000);
        ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView().getChildAt(0).findViewById(R.id.iv_edit).performClick();
        Activity edit = AppRunner.follow(list, 5000);
        assertTrue(describe(edit), describe(edit).contains("编辑活动"));
        // The fee of 30 is prefilled without decimals.
        assertEquals("30", ((TextView) edit.findViewById(R.id.et_money)).getText().toString());
        AppRunner.type(edit, R.id.et_activity_title, "佘山两日游");
        AppRunner.type(edit, R.id.et_people_max, "10");
        // A minimum of 12 above the maximum of 10 is refused with a toast, and nothing is saved.
        AppRunner.type(edit, R.id.et_people_min, "12");
        AppRunner.click(edit, R.id.tv_send);
        assertEquals("最少人数须少于人数上限", ShadowToast.getTextOfLatestToast());

        // Clearing the minimum leaves nothing to compare, so saving goes through.
        AppRunner.type(edit, R.id.et_people_min, "");
        AppRunner.click(edit, R.id.tv_send);
        assertTrue(await(() -> edit.isFinishing(), 5000));
        assertTrue(describe(list), await(() -> describe(list).contains("佘山两日游"), 5000));
        // The shared store object is what changes: maxTotal becomes 10.
        assertEquals(Integer.valueOf(10), act.maxTotal);

        // the screen started for no group refuses to publish
        Activity noGroup = Robolectric.buildActivity(GroupActivityPublicActivity.class).setup().get();
        // Started without extras the screen has no group id, so a title alone still cannot be
        // published.
        AppRunner.type(noGroup, R.id.et_activity_title, "佘山两日游");
        AppRunner.click(noGroup, R.id.tv_send);
        assertEquals("请选择发布活动的群", ShadowToast.getTextOfLatestToast());
    }

    /** An illustrated activity article gets a photo, a title and a paragraph (no route leads here: started by its intent). */
    @Test
    public void anActivityArticleIsWritten() throws Exception {
        // One image is placed in the device media, so the picker has an item at position 0.
        DeviceMedia.image("lake.png");
        Activity main = AppRunner.signIn(AppRunner.newUser("老张"));
        final Activity article = Robolectric.buildActivity(EditActLikeMeiPianActivity.class,
                new Intent(main, EditActLikeMeiPianActivity.class)).setup().get();
        // The article screen opens the picker by itself as soon as it starts.
        Activity picker = AppRunner.follow(article, 5000);
        ((GridView) picker.findViewById(R.id.ease_gallery_grid)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.ease_gallery_finish).performClick();
        RecyclerView rows = article.findViewById(R.id.recycler_view);
        // After one photo the list has 3 rows: the clicks below use row 0 for the title and row 2
        // for the add controls.
        assertTrue(await(() -> rows.getAdapter().getItemCount() == 3, 5000));

        rows.getChildAt(0).findViewById(R.id.tv_title).performClick();
        Activity text = AppRunner.follow(article, 5000);
        AppRunner.type(text, R.id.et_content, "佘山一日游攻略");
        AppRunner.click(text, R.id.tv_send);
        // Sending finishes the text screen at once.
        assertTrue(text.isFinishing());

        // ll_add is clicked before iv_txt in row 2 to add a text paragraph.
        rows.getChildAt(2).findViewById(R.id.ll_add).performClick();
        rows.getChildAt(2).findViewById(R.id.iv_txt).performClick();
        text = AppRunner.follow(article, 5000);
        AppRunner.type(text, R.id.et_content, "早上八点在地铁站集合");
        AppRunner.click(text, R.id.tv_send);
        assertTrue(describe(article), await(() -> describe(article).contains("早上八点在地铁站集合"), 5000));
        // Both the title and the paragraph must appear on the article screen.
        assertTrue(describe(article), describe(article).contains("佘山一日游攻略"));
    }

    /** The group's owner publishes an activity with a photo; it is announced in the group chat and listed. */
    @Test
    public void theOwnerPublishesAnActivity() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        DeviceMedia.image("lake.png");
        Activity main = AppRunner.signIn(owner);
        main.startService(new Intent(main, LocationService.class)); // as the splash screen does at launch
        // Runs the service started on the line above before the address picker is opened below.
        AppRunner.runStartedServices();
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("周末徒步群", "", new String[0], false, 200);
        final Activity list = activityList(main, group, true);
        AppRunner.click(list, R.id.bt_create);
        final Activity publish = AppRunner.follow(list, 5000);
        AppRunner.type(publish, R.id.et_activity_title, "淀山湖骑行");
        AppRunner.type(publish, R.id.et_content, "周六早上出发");
        AppRunner.type(publish, R.id.et_money, "50");
        AppRunner.type(publish, R.id.et_people_max, "10");
        AppRunner.click(publish, R.id.tv_send);
        // Sending without a photo is refused first, although every other field is filled.
        assertEquals("请至少选择一张活动图片", ShadowToast.getTextOfLatestToast());

        GridView grid = publish.findViewById(R.id.noScrollgridview);
        // Position 0 of the grid opens the picker while no photo is chosen.
        grid.performItemClick(null, 0, 0);
        Activity picker = AppRunner.follow(publish, 5000);
        ((GridView) picker.findViewById(R.id.ease_gallery_grid)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.ease_gallery_finish).performClick();
        // Once a photo is chosen, clicking position 0 again opens the gallery view, whose counter
        // must show one selected.
        grid.performItemClick(null, 0, 0);
        Activity gallery = AppRunner.follow(publish, 5000);
        assertTrue(describe(gallery), describe(gallery).contains("完成(1/"));
        AppRunner.click(gallery, R.id.send_button);
        ((CompoundButton) publish.findViewById(R.id.sw_open)).setChecked(true);
        AppRunner.click(publish, R.id.tv_address);
        Activity places = AppRunner.follow(publish, 5000);
        ((RecyclerView) places.findViewById(R.id.news_cycleview)).getChildAt(0).performClick();
        // Robolectric does not pass a finished activity's result back by itself, so the picker's
        // result code and intent are handed to publish explicitly.
        shadowOf(publish).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("上海·人民广场", ((TextView) publish.findViewById(R.id.tv_address)).getText().toString());

        AppRunner.click(publish, R.id.tv_send);
        // This step is given a longer limit of 10000 ms before the group chat must appear.
        Activity chat = AppRunner.follow(publish, 10000);
        assertEquals(group.getGroupId(), chat.getIntent().getStringExtra("userId"));
        assertTrue(publish.isFinishing());

        // The newest act in the store is the published one, with one image and a fee equal to 50.
        Store.Act act = server().store.acts.get(server().store.acts.size() - 1);
        assertEquals(1, act.actImgList.size());
        assertEquals(0, new BigDecimal("50").compareTo(act.entryFee));
        List<EMMessage> messages = EMChatManager.getInstance().getConversation(group.getGroupId()).getAllMessages();
        // The last message in the group conversation carries the new act's id, which is the
        // announcement.
        assertEquals(act.id, messages.get(messages.size() - 1).getStringAttribute("group_activity_activityId"));
        assertTrue(describe(list), await(() -> describe(list).contains("淀山湖骑行"), 5000));
    }
}
