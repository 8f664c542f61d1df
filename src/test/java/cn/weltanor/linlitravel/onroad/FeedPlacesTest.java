/*
 * Tests the destination page (tab 2) and the route page (tab 3) of the on-road feed. Two posts are
 * given coordinates far apart, and each test checks that the post nearest the chosen place or
 * route moves to the top once the choice changes. The destination is picked through the map search
 * screen; the route is picked from the history list reached through the set-line screen. Both
 * choices are also checked in PreferenceManager, keyed by the current user.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.easeui.utils.PreferenceManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigDecimal;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.OnRoadSetLineActivity;
import cn.weltanor.linlitravel.ui.SelectAddressInMapActivity;

/** The posts near a chosen destination, and along my route. */
@RunWith(RobolectricTestRunner.class)
public class FeedPlacesTest {

    @Test
    public void theDestinationTabShowsThePostsNearThePlaceChosenOnTheMap() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post bund = Feed.publish(author, "外滩夜景");
        bund.currAddr = "上海市黄浦区中山东一路";
        // The two posts lie far apart, so whichever is near the chosen place is clearly the
        // nearest.
        bund.currXpos = 31.2400;
        bund.currYpos = 121.4906;
        Store.Post westLake = Feed.publish(author, "西湖边的早晨");
        westLake.currAddr = "浙江省杭州市西湖区龙井路1号";
        westLake.currXpos = 30.2460;
        westLake.currYpos = 120.1480;
        // granted at the first start, when the app asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));

        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).view.performClick();
        OnRoadFluentLatestFragment page = Feed.page(main, 2);
        // The wait ensures the page's first list has loaded before the map is opened.
        Feed.row(page, "西湖边的早晨");
        page.getView().findViewById(R.id.rl_mudigonglue).performClick();
        Activity map = AppRunner.follow(main, 5000);
        assertEquals(SelectAddressInMapActivity.class, map.getClass());
        AppRunner.type(map, R.id.et_search, "外滩");
        TextView search = (TextView) map.findViewById(R.id.et_search);
        // The search runs on Enter, so both the key-down and the key-up are sent to the field.
        search.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView places = (RecyclerView) map.findViewById(R.id.news_cycleview);
        // The result of this wait is not asserted; if no place shows, the click on the first child
        // fails instead.
        AppRunner.await(() -> Feed.texts(places).contains("外滩"), 5000);
        // the first place is the city around the place found
        places.getChildAt(0).performClick();
        assertTrue(map.isFinishing());

        // The chosen city becomes the page's header and is saved under the current user's id plus
        // "Destination".
        assertEquals("上海市", ((TextView) page.getView().findViewById(R.id.tv_mudigonglue)).getText().toString());
        assertTrue(AppRunner.await(() -> Feed.texts(page).indexOf("外滩夜景") == 0, 5000));
        String me = PreferenceManager.getInstance().getCurrentuserUsrid();
        assertEquals("上海市", PreferenceManager.getInstance().getPlan_destination(me + "Destination"));
    }

    @Test
    public void theRouteTabShowsThePostsAlongMyRouteAndAnotherChosenFromMyHistory() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post bund = Feed.publish(author, "外滩夜景");
        bund.currXpos = 31.2400;
        bund.currYpos = 121.4906;
        Store.Post westLake = Feed.publish(author, "西湖边的早晨");
        westLake.currXpos = 30.2460;
        westLake.currYpos = 120.1480;
        Store.User me = AppRunner.newUser("小王");
        // The user gets two saved routes, with sn 1 and 2, near the two posts.
        route(me, 1L, "人民广场", 31.2317, 121.4753, "外滩", 31.2400, 121.4906);
        route(me, 2L, "西湖", 30.2460, 120.1480, "灵隐寺", 30.2408, 120.1010);
        Store.Plan plan = new Store.Plan();
        plan.id = AppRunner.server().store.nextId();
        plan.usrId = me.id;
        // The plan's places are stored with "-->" between them, while the header is expected to
        // show them joined by a single arrow.
        plan.travelMainAddrs = "上海-->杭州";
        AppRunner.server().store.plans.add(plan);
        Activity main = AppRunner.signIn(me);

        // my first route and my plan's places
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(3).view.performClick();
        OnRoadFluentLatestFragment page = Feed.page(main, 3);
        TextView header = (TextView) page.getView().findViewById(R.id.tv_luxiangonglue);
        // The header is filled asynchronously, so it is waited for before the list is checked.
        assertTrue(AppRunner.await(() -> "上海→杭州".equals(header.getText().toString()), 5000));
        Feed.row(page, "外滩夜景");
        assertEquals("外滩夜景", Feed.texts(page).get(0));

        page.getView().findViewById(R.id.rl_mudigonglue).performClick();
        Activity setLine = AppRunner.follow(main, 5000);
        assertEquals(OnRoadSetLineActivity.class, setLine.getClass());
        AppRunner.click(setLine, R.id.rl_history);
        Activity history = AppRunner.follow(setLine, 5000);
        RecyclerView lines = (RecyclerView) history.findViewById(R.id.news_cycleview);
        // The history lists both routes, and the route with sn 2 is the first child.
        assertTrue(AppRunner.await(() -> lines.getChildCount() == 2, 5000));
        assertEquals("西湖→灵隐寺", Feed.texts(lines.getChildAt(0)).get(0));
        lines.getChildAt(0).performClick();
        // Picking a route closes the history screen and the set-line screen together, returning to
        // the feed.
        assertTrue(history.isFinishing());
        assertTrue(setLine.isFinishing());

        assertEquals("西湖→灵隐寺", header.getText().toString());
        assertTrue(AppRunner.await(() -> Feed.texts(page).indexOf("西湖边的早晨") == 0, 5000));
        // The chosen route's sn is saved per user as a string.
        assertEquals("2", PreferenceManager.getInstance().getSn(me.id));
    }

    /** A route the user saved, as the app saves one: the first point names the whole route. */
    private static void route(Store.User user, long sn, Object... places) {
        for (int i = 0; i < places.length; i += 3) {
            Store.LinePoint point = new Store.LinePoint();
            point.id = AppRunner.server().store.nextId();
            point.usrId = user.id;
            point.sn = sn;
            point.idx = i / 3;
            point.addr = i == 0 ? places[0] + "→" + places[3] : (String) places[i];
            point.addrXpos = BigDecimal.valueOf((Double) places[i + 1]);
            point.addrYpos = BigDecimal.valueOf((Double) places[i + 2]);
            point.lineType = "onload";
            AppRunner.server().store.linePoints.add(point);
        }
    }
}
