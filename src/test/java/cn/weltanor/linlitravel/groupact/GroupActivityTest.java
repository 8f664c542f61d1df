package cn.weltanor.linlitravel.groupact;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import androidx.appcompat.app.AlertDialog;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.GroupActivityDetailActivity;
import cn.weltanor.linlitravel.ui.GroupActivityListActivity;

/** A7: group activities and their fees. */
@RunWith(RobolectricTestRunner.class)
public class GroupActivityTest {

    /** An activity of the group, published on the server by the group's owner. */
    private static Store.Act act(Store.User owner, String groupId, String title, String fee) {
        Store.Act act = new Store.Act();
        act.id = server().store.nextId();
        act.userId = owner.id;
        act.groupId = groupId;
        act.title = title;
        act.msg = title + "，欢迎报名";
        act.entryFee = fee == null ? null : new BigDecimal(fee);
        server().store.acts.add(act);
        return act;
    }

    /** A public chat group made by the owner (logged in to the chat stand-in for a moment). */
    private static EMGroup group(Store.User owner, String name) throws Exception {
        EMChatManager.getInstance().login(owner.thirdId, owner.thirdPwd, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMGroup group = EMGroupManager.getInstance().createPublicGroup(name, "", new String[0], false, 200);
        EMChatManager.getInstance().logout(true, null);
        return group;
    }

    /** The group's activity list, as the group chat's activity item opens it. */
    private static Activity activityList(Activity from, EMGroup group, boolean owner) {
        Intent intent = new Intent(from, GroupActivityListActivity.class)
                .putExtra("isMeGroupOwner", owner).putExtra("groupId", group.getGroupId());
        return Robolectric.buildActivity(GroupActivityListActivity.class, intent).setup().get();
    }

    /** The activity's detail, as a chat card or the list opens it, once loaded. */
    private static Activity detail(Activity from, Store.Act act) throws Exception {
        Intent intent = new Intent(from, GroupActivityDetailActivity.class).putExtra("id", act.id);
        final Activity detail = Robolectric.buildActivity(GroupActivityDetailActivity.class, intent).setup().get();
        assertTrue(describe(detail), await(() -> describe(detail).contains("活动群："), 5000));
        return detail;
    }

    /** A7.1: the group chat's activity item lists the group's activities, newest first. */
    @Test
    public void theGroupsActivitiesAreListed() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Activity main = AppRunner.signIn(owner);
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("周末徒步群", "", new String[0], false, 200);
        act(owner, group.getGroupId(), "佘山一日游", null);
        act(owner, group.getGroupId(), "淀山湖骑行", "50");
        act(owner, "other", "别的群的活动", null);

        final Activity list = activityList(main, group, true);
        assertTrue(describe(list), await(() -> describe(list).contains("佘山一日游"), 5000));
        String shown = describe(list);
        assertTrue(shown, shown.indexOf("淀山湖骑行") < shown.indexOf("佘山一日游"));
        assertTrue(shown, !shown.contains("别的群的活动"));
    }

    /** A7.2: a member of the group opens an activity from the list and signs up for it. */
    @Test
    public void aMemberSignsUpForAFreeActivity() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Store.User me = AppRunner.newUser("小李");
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "佘山一日游", null);
        Activity main = AppRunner.signIn(me);
        EMGroupManager.getInstance().joinGroup(group.getGroupId());

        final Activity list = activityList(main, group, false);
        await(() -> describe(list).contains("佘山一日游"), 5000);
        ((SuperRecyclerView) list.findViewById(R.id.recyclerView)).getRecyclerView().getChildAt(0).performClick();
        final Activity detail = AppRunner.follow(list, 5000);
        assertTrue(describe(detail), await(() -> describe(detail).contains("活动群：周末徒步群"), 5000));
        assertTrue(describe(detail), describe(detail).contains("暂时没人参加"));

        detail.findViewById(R.id.bt_join).performClick();
        AppRunner.awaitDialog(AlertDialog.class, 5000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(describe(detail), await(() -> describe(detail).contains("1人加入"), 5000));
        assertTrue(describe(detail), describe(detail).contains("已报名"));
        assertEquals(me.id, act.actUserList.get(0).userId);
    }

    /** A7.3: from an activity's card, one who is not in its group enters the group chat. */
    @Test
    public void theActivityOpensItsGroupChat() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Store.User me = AppRunner.newUser("小李");
        EMGroup group = group(owner, "周末徒步群");
        Store.Act act = act(owner, group.getGroupId(), "佘山一日游", null);
        Activity main = AppRunner.signIn(me);

        final Activity detail = detail(main, act);
        detail.findViewById(R.id.bt_to_group).performClick();
        Activity chat = AppRunner.follow(detail, 5000);
        assertEquals(ChatActivity.class, chat.getClass());
        assertEquals(group.getGroupId(), chat.getIntent().getStringExtra("userId"));
        assertTrue(EMGroupManager.getInstance().getGroup(group.getGroupId()).getMembers().contains(me.thirdId));
    }
}
