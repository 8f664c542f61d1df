package cn.weltanor.linlitravel.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.route.Screens;
import cn.weltanor.linlitravel.ui.HaveGoalFragment;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.TravelDetailActivity;
import cn.weltanor.linlitravel.ui.TravelPlanActivity;
import cn.weltanor.linlitravel.ui.TravelPlanHistoryActivity;

/** A9.6–A9.8: from a result to the profile, the plan and a chat; a plan and its author's others; my old plans. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /** Signs in and searches the trips passing the Bund; returns the result list. */
    static RecyclerView searchTheBund(Store.User me) throws Exception {
        FragmentActivity discover = DiscoverTest.openCompanions(me);
        AppRunner.click(discover, R.id.tv_query);
        Activity search = AppRunner.follow(discover, 5000);
        RecyclerView list = search.findViewById(R.id.news_cycleview);
        Screens.search(search, R.id.et_search, "外滩");
        assertTrue(AppRunner.await(() -> list.getAdapter() != null, 5000));
        return list;
    }

    @Test
    public void fromAResultOpenTheProfileThePlanOrAskToChat() throws Exception {
        Store.User other = AppRunner.newUser("小友");
        Trips.save(other, null, null);
        Store.User me = AppRunner.newUser("小问");
        Trips.home(me);
        RecyclerView list = searchTheBund(me);
        Activity search = (Activity) list.getContext();
        View row = list.getChildAt(0);
        assertTrue(AppRunner.describe(row).startsWith("小友"));

        Screens.click(row.findViewById(R.id.iv_avatar));
        Activity profile = AppRunner.follow(search, 5000);
        assertEquals(PersonalDetailActivity.class, profile.getClass());
        assertEquals(other.id, profile.getIntent().getStringExtra("userId"));

        Screens.click(row.findViewById(R.id.tv_line));
        Activity plan = AppRunner.follow(search, 5000);
        assertEquals(TravelPlanActivity.class, plan.getClass());

        Screens.click(row.findViewById(R.id.bt_ok));
        assertEquals("等待验证", Screens.text(row, R.id.bt_ok));
        assertTrue(AppRunner.await(() -> AppRunner.server().store.friendsOf(me.id).containsKey(other.id), 5000));
    }
}
