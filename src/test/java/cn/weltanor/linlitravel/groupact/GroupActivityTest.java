package cn.weltanor.linlitravel.groupact;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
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

    /** A7.1: the group chat's activity item lists the group's activities, newest first. */
    @Test
    public void theGroupsActivitiesAreListed() throws Exception {
        Store.User owner = AppRunner.newUser("老张");
        Activity main = AppRunner.signIn(owner);
        EMGroup group = EMGroupManager.getInstance().createPublicGroup("周末徒步群", "", new String[0], false, 200);
        act(owner, group.getGroupId(), "佘山一日游", null);
        act(owner, group.getGroupId(), "淀山湖骑行", "50");
        act(owner, "other", "别的群的活动", null);

        Intent intent = new Intent(main, GroupActivityListActivity.class)
                .putExtra("isMeGroupOwner", true).putExtra("groupId", group.getGroupId());
        final Activity list = Robolectric.buildActivity(GroupActivityListActivity.class, intent).setup().get();
        assertTrue(describe(list), await(() -> describe(list).contains("佘山一日游"), 5000));
        String shown = describe(list);
        assertTrue(shown, shown.indexOf("淀山湖骑行") < shown.indexOf("佘山一日游"));
        assertTrue(shown, !shown.contains("别的群的活动"));
    }
}
