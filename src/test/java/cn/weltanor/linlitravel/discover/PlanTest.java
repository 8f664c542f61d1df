/*
 * Drives the companion-search and travel-plan screens end to end under Robolectric. Each test
 * first creates accounts and trips on the backend through Trips, then signs in through
 * DiscoverTest.openCompanions and clicks through the real activities, picking up each newly
 * started one with AppRunner.follow. searchTheBund is shared by three tests, and each of them
 * calls Trips.home for the searching user before it. Asynchronous results are polled with
 * AppRunner.await for up to five seconds and checked both on screen and in
 * AppRunner.server().store. The third test reroutes one backend path behind a latch to force a
 * slow first page to arrive after a tap.
 */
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
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.route.Screens;
import cn.weltanor.linlitravel.ui.HaveGoalFragment;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.TravelDetailActivity;
import cn.weltanor.linlitravel.ui.TravelPlanActivity;
import cn.weltanor.linlitravel.ui.TravelPlanHistoryActivity;

/** From a result to the profile, the plan and a chat; a plan and its author's others; my old plans. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    /** Signs in and searches the trips passing the Bund; returns the result list. */
    static RecyclerView searchTheBund(Store.User me) throws Exception {
        FragmentActivity discover = DiscoverTest.openCompanions(me);
        // Clicking tv_query starts the search screen, which follow returns once it has been
        // started from the discover activity, waiting at most five seconds.
        AppRunner.click(discover, R.id.tv_query);
        Activity search = AppRunner.follow(discover, 5000);
        // The list is looked up before the query is typed, so the await below can watch it. The
        // test takes a set adapter as the sign that results have arrived.
        RecyclerView list = search.findViewById(R.id.news_cycleview);
        Screens.search(search, R.id.et_search, "外滩");
        assertTrue(AppRunner.await(() -> list.getAdapter() != null, 5000));
        return list;
    }

    @Test
    public void fromAResultOpenTheProfileThePlanOrAskToChat() throws Exception {
        // The other user's trip is saved with no car and passes the Bund, so the search finds it.
        // The searcher is given a home before searching.
        Store.User other = AppRunner.newUser("小友");
        Trips.save(other, null, null);
        Store.User me = AppRunner.newUser("小问");
        Trips.home(me);
        RecyclerView list = searchTheBund(me);
        // The search activity is recovered from the list's context, because searchTheBund returns
        // only the list.
        Activity search = (Activity) list.getContext();
        View row = list.getChildAt(0);
        // The first row is expected to be the other user's trip, so its text starts with that
        // user's name.
        assertTrue(AppRunner.describe(row).startsWith("小友"));

        // All three clicks act on the same row, and each new screen is followed from the search
        // activity. The avatar opens the author's profile, keyed by the userId extra.
        Screens.click(row.findViewById(R.id.iv_avatar));
        Activity profile = AppRunner.follow(search, 5000);
        assertEquals(PersonalDetailActivity.class, profile.getClass());
        assertEquals(other.id, profile.getIntent().getStringExtra("userId"));

        Screens.click(row.findViewById(R.id.tv_line));
        Activity plan = AppRunner.follow(search, 5000);
        assertEquals(TravelPlanActivity.class, plan.getClass());

        // bt_ok sends a request to the author. The button text turns to "等待验证", and the backend's
        // friend map for me gains the author's id.
        Screens.click(row.findViewById(R.id.bt_ok));
        assertTrue(AppRunner.await(() -> "等待验证".equals(Screens.text(row, R.id.bt_ok)), 5000));
        assertTrue(AppRunner.await(() -> AppRunner.server().store.friendsOf(me.id).containsKey(other.id), 5000));
    }

    @Test
    public void viewATravelPlanAndTheSameUsersOtherPlans() throws Exception {
        Store.User other = AppRunner.newUser("小多");
        // Two trips are saved for the same author: the first with a car brand and type, the second
        // without a car.
        Trips.save(other, "大众", "SUV");
        Trips.save(other, null, null);
        Store.User me = AppRunner.newUser("小看");
        Trips.home(me);
        RecyclerView list = searchTheBund(me);
        Screens.click(list.getChildAt(0).findViewById(R.id.tv_line));
        Activity plan = AppRunner.follow((Activity) list.getContext(), 5000);
        // tv_passby shows the whole route string that Trips.save sent as travelMainAddrs.
        assertEquals("上海市·人民广场→上海市·外滩→杭州市·西湖", Screens.text(plan.getWindow().getDecorView(), R.id.tv_passby));

        // the author's plans load unseen; "more" shows them once they are there
        java.lang.reflect.Field loaded = TravelPlanActivity.class.getDeclaredField("adapter");
        // The private adapter field is read by reflection. It turns non-null once the author's
        // plans have loaded, so "more" is tapped only after that; the next test covers tapping
        // first.
        loaded.setAccessible(true);
        assertTrue(AppRunner.await(() -> loaded.get(plan) != null, 5000));
        // Tapping tv_news hides the view "one" and fills news_cycleview with the author's plans.
        AppRunner.click(plan, R.id.tv_news);
        assertFalse(plan.findViewById(R.id.one).isShown());
        List<String> plans = Screens.rows(plan.findViewById(R.id.news_cycleview));
        // Both of the author's trips are listed. The one saved first, with the car, is expected at
        // index 1, after the later carless trip.
        assertEquals(plans.toString(), 2, plans.size());
        assertTrue(plans.get(1), plans.get(1).contains("大众 SUV"));
    }

    @Test
    public void tappingMoreBeforeTheFirstPageArrivesStillShowsTheList() throws Exception {
        Store.User other = AppRunner.newUser("小早");
        Trips.save(other, null, null);
        Store.User me = AppRunner.newUser("小急");
        Trips.home(me);
        RecyclerView list = searchTheBund(me);
        // the author's plans are held back until "more" was tapped
        BackendServer server = AppRunner.server();
        // The original handler is kept so the replacement can delegate to it and so it can be
        // restored afterwards.
        BackendServer.Handler plans = server.handler("/api/travelDetials/findPagesByObjsYourSelf");
        CountDownLatch tapped = new CountDownLatch(1);
        // The replacement blocks each request on the latch for up to ten seconds before
        // delegating. The author's first page therefore cannot arrive before tv_news is tapped.
        server.route("/api/travelDetials/findPagesByObjsYourSelf", r -> {
            tapped.await(10, TimeUnit.SECONDS);
            return plans.handle(r);
        });
        Activity plan;
        // The finally block releases the blocked request and restores the original route even if
        // opening the plan or tapping fails. Without it, the handler would stay blocked on the
        // latch and the replacement would stay in place.
        try {
            Screens.click(list.getChildAt(0).findViewById(R.id.tv_line));
            plan = AppRunner.follow((Activity) list.getContext(), 5000);
            AppRunner.click(plan, R.id.tv_news);
        } finally {
            tapped.countDown();
            server.route("/api/travelDetials/findPagesByObjsYourSelf", plans);
        }
        RecyclerView news = plan.findViewById(R.id.news_cycleview);
        // Even though "more" was tapped before any data arrived, the list must still get its
        // adapter once the page lands. It then shows the author's single trip.
        assertTrue(AppRunner.await(() -> news.getAdapter() != null, 5000));
        assertEquals(1, Screens.rows(news).size());
    }

    @Test
    public void reviewMyOldPlansToRepublishOrDeleteOne() throws Exception {
        Store.User me = AppRunner.newUser("小旧");
        // The id of the trip saved first is kept so its record can be looked up in the store after
        // the delete.
        String older = Trips.save(me, "大众", "SUV");
        Trips.save(me, null, null);
        FragmentActivity discover = DiscoverTest.openCompanions(me);
        HaveGoalFragment goal = DiscoverTest.page(discover, HaveGoalFragment.class);
        // tv_history on the trip-goal page opens the list of the signed-in user's own past plans.
        Screens.click(goal.getView().findViewById(R.id.tv_history));
        Activity history = AppRunner.follow(discover, 5000);
        assertEquals(TravelPlanHistoryActivity.class, history.getClass());
        RecyclerView plans = history.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> plans.getAdapter() != null, 5000));
        assertEquals(2, Screens.rows(plans).size());

        // delete the older one
        Screens.click(plans.getChildAt(1).findViewById(R.id.iv_delete));
        // The delete icon opens a confirm dialog. Clicking its positive button confirms the
        // delete.
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppRunner.await(() -> Screens.rows(plans).size() == 1, 5000));
        // The deleted plan is still present in the store's plans, with itStatus set to 99. Only
        // the screen list drops it.
        assertEquals(99, (int) AppRunner.server().store.plans.stream().filter(p -> p.id.equals(older)).findFirst().get().itStatus);

        // edit the other: it comes back into the trip form, ready to publish again
        Screens.clickRow(plans, Screens.rows(plans).get(0).split(" ")[0]);
        Screens.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(history.isFinishing());
        // The reused plan's begin and end are written back into the goal page's fields.
        assertEquals("上海市·人民广场", Screens.text(goal.getView(), R.id.tv_begin));
        assertEquals("杭州市·西湖", Screens.text(goal.getView(), R.id.tv_end));
        // bt_next carries the reused plan on to the trip form. The form shows the saved route and
        // the evalDates value "3" in et_days.
        Screens.click(goal.getView().findViewById(R.id.bt_next));
        Activity trip = AppRunner.follow(discover, 5000);
        assertEquals(TravelDetailActivity.class, trip.getClass());
        assertEquals("上海市·人民广场→上海市·外滩→杭州市·西湖", Screens.text(trip.getWindow().getDecorView(), R.id.tv_passby));
        assertEquals("3", Screens.text(trip.getWindow().getDecorView(), R.id.et_days));
    }
}
