/*
 * Robolectric tests for finding travel companions. openCompanions calls Screens.locate, signs in
 * and opens DiscoverNewActivity from the discover tab. page finds a fragment of that screen by its
 * type, and describeTrip fills the destination form, the stops, the date and the days on
 * TravelDetailActivity. Each test then searches and checks the result rows, and also checks the
 * plans, line points and filters the store holds.
 */
package cn.weltanor.linlitravel.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.route.Screens;
import cn.weltanor.linlitravel.ui.DiscoverNewActivity;
import cn.weltanor.linlitravel.ui.HaveGoalFragment;
import cn.weltanor.linlitravel.ui.ListDiscoverActivity;
import cn.weltanor.linlitravel.ui.NoGoalFragment;
import cn.weltanor.linlitravel.ui.PassByPointActivity;
import cn.weltanor.linlitravel.ui.SearchListDiscoverActivity;
import cn.weltanor.linlitravel.ui.TravelDetailActivity;

/** Find travel companions, describe a trip and search, filter the results. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {

    /** Signs in (where I am known) and opens the travel companions from the discover tab. */
    static FragmentActivity openCompanions(Store.User user) throws Exception {
        // Screens.locate runs before sign-in, so the app starts with a known position.
        Screens.locate();
        Activity main = AppRunner.signIn(user);
        AppRunner.click(main, R.id.rb_main_discover);
        AppRunner.click(main, R.id.ll_travel);
        Activity discover = AppRunner.follow(main, 5000);
        assertEquals(DiscoverNewActivity.class, discover.getClass());
        // The screen is cast to FragmentActivity so page can reach its support fragment manager.
        return (FragmentActivity) discover;
    }

    static <T extends Fragment> T page(FragmentActivity discover, Class<T> type) {
        // Returns the first fragment of the type; a fragment the manager has not added fails with
        // an AssertionError naming the type.
        for (Fragment f : discover.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void findTravelCompanionsWithOrWithoutADestinationOrBySearch() throws Exception {
        FragmentActivity discover = openCompanions(AppRunner.newUser("小发"));
        TabLayout tabs = discover.findViewById(R.id.tabLayout);
        assertEquals("我有目的地", tabs.getTabAt(0).getText().toString());
        assertEquals("我还没有目的地", tabs.getTabAt(1).getText().toString());
        // On the first tab, the "我有目的地" page's next button is visible.
        assertTrue(page(discover, HaveGoalFragment.class).getView().findViewById(R.id.bt_next).isShown());

        // Selecting the second tab moves the pager to item 1 and shows the no-destination page.
        tabs.getTabAt(1).select();
        assertEquals(1, ((ViewPager) discover.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(page(discover, NoGoalFragment.class).getView().findViewById(R.id.iv_hand).isShown());

        AppRunner.click(discover, R.id.tv_query);
        assertEquals(SearchListDiscoverActivity.class, AppRunner.follow(discover, 5000).getClass());
    }

    /** Fills the trip form: from where I am to West Lake, passing the Bund, in ten days, for three days. */
    static Activity describeTrip(FragmentActivity discover) throws Exception {
        HaveGoalFragment goal = page(discover, HaveGoalFragment.class);
        // The start is taken from the current position, and the end is picked on the map as "西湖",
        // which the form shows as "杭州市·西湖".
        Screens.click(goal.getView().findViewById(R.id.iv_begin_addr_select));
        Screens.click(goal.getView().findViewById(R.id.tv_end));
        Screens.pickOnMap(discover, "西湖", true);
        assertEquals("杭州市·西湖", Screens.text(goal.getView(), R.id.tv_end));
        Screens.click(goal.getView().findViewById(R.id.cb_people));
        Screens.click(goal.getView().findViewById(R.id.bt_next));
        Activity trip = AppRunner.follow(discover, 5000);
        assertEquals(TravelDetailActivity.class, trip.getClass());

        AppRunner.click(trip, R.id.tv_passby);
        Activity stops = AppRunner.follow(trip, 5000);
        assertEquals(PassByPointActivity.class, stops.getClass());
        // A stop is added as a new row, then the "途经地：" row is clicked and "外滩" is picked on the
        // map; tv_ok closes the stops screen.
        AppRunner.click(stops, R.id.bt_add);
        Screens.clickRow(stops.findViewById(R.id.recycler_view), "途经地：");
        Screens.pickOnMap(stops, "外滩", false);
        AppRunner.click(stops, R.id.tv_ok);
        assertTrue(stops.isFinishing());
        // The route text joins start, stop and end with arrows.
        assertEquals("上海市·人民大道→上海市·外滩→杭州市·西湖", Screens.text(trip.getWindow().getDecorView(), R.id.tv_passby));

        AppRunner.click(trip, R.id.tv_date);
        // Calendar.add rolls over months and years, so from the 25th of a 31-day month it gives
        // the 4th of the next. The month is zero-based both in Calendar and in updateDate, so it
        // passes straight through.
        Calendar in10Days = Calendar.getInstance();
        in10Days.add(Calendar.DAY_OF_MONTH, 10);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(in10Days.get(Calendar.YEAR), in10Days.get(Calendar.MONTH), in10Days.get(Calendar.DAY_OF_MONTH));
        Screens.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        AppRunner.type(trip, R.id.et_days, "3");
        return trip;
    }

    @Test
    public void describeATripAndFindTheCompanionsWhoTravelTheSameWay() throws Exception {
        Store.User other = AppRunner.newUser("小伴");
        // Another user's trip is saved first, and the searching user is given a home before
        // signing in.
        Trips.save(other, null, null);
        Store.User me = AppRunner.newUser("小游");
        Trips.home(me);
        Activity trip = describeTrip(openCompanions(me));
        AppRunner.click(trip, R.id.bt_search);
        Activity found = AppRunner.follow(trip, 5000);
        assertEquals(ListDiscoverActivity.class, found.getClass());
        RecyclerView list = found.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> list.getAdapter() != null, 5000));
        String row = Screens.rows(list).get(0);
        // The companion's row starts with that user's name and shows the route of their saved
        // trip.
        assertTrue(row, row.startsWith("小伴") && row.contains("上海市·人民广场→上海市·外滩→杭州市·西湖"));

        // Finds this user's plan in the store; get() throws if the search saved none.
        Store.Plan mine = AppRunner.server().store.plans.stream().filter(p -> p.usrId.equals(me.id)).findFirst().get();
        assertEquals(me.id, mine.usrId);
        assertEquals("上海市·人民大道→上海市·外滩→杭州市·西湖", mine.travelMainAddrs);
        // evalDates holds the 3 days typed into the form.
        assertEquals(3, (int) mine.evalDates);
        // There are three line points, as many as there are places in the route above.
        assertEquals(3, AppRunner.server().store.linePoints.stream().filter(p -> p.usrId.equals(me.id)).count());
    }

    @Test
    public void filterTheCompanionsByCarSexAndAge() throws Exception {
        // Each user excluded below differs from the match in a single field: useSex, the car
        // series and type, or an age of 50, which lies outside the chosen 28-48.
        Store.User match = AppRunner.newUser("小同");
        Trips.save(match, "大众", "SUV");
        Store.User man = AppRunner.newUser("小男");
        man.useSex = 0;
        Trips.save(man, "大众", "SUV");
        Store.User otherCar = AppRunner.newUser("小车");
        Trips.save(otherCar, "丰田", "轿车");
        Store.User older = AppRunner.newUser("小长");
        older.age = 50;
        Trips.save(older, "大众", "SUV");
        Store.User me = AppRunner.newUser("小筛");
        Trips.home(me);
        // The searching user's car is stored with the same series and type as the matching
        // companion's.
        Store.Car car = new Store.Car();
        car.usrId = me.id;
        car.carSerie = "大众";
        car.carType = "SUV";
        AppRunner.server().store.cars.add(car);

        Activity trip = describeTrip(openCompanions(me));
        // my car is filled in when I drive
        Screens.click(trip.findViewById(R.id.sw_car));
        assertEquals("SUV", Screens.text(trip.getWindow().getDecorView(), R.id.et_chexing));
        Screens.choose(trip.findViewById(R.id.sp_sex), "女");
        // The sex filter "女" and the age range "28-48" are chosen from their spinners before
        // searching.
        Screens.choose(trip.findViewById(R.id.sp_age), "28-48");
        AppRunner.click(trip, R.id.bt_search);
        Activity found = AppRunner.follow(trip, 5000);
        RecyclerView list = found.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> list.getAdapter() != null, 5000));
        String rows = Screens.rows(list).toString();
        assertTrue(rows, rows.contains("小同 找人 上海市·人民广场→上海市·外滩→杭州市·西湖") && rows.contains("大众 SUV"));
        // None of the three users who differ in one field may appear in the results.
        assertFalse(rows, rows.contains("小男") || rows.contains("小车") || rows.contains("小长"));
    }
}
