/*
 * Robolectric scenarios for the place-picking screens. They cover choosing a destination on the
 * map picker from the on-road page, a search miss and a denied location permission, and picking a
 * post's place either through the map or from nearby places. They also save a home address from
 * the profile and open the older screens directly by intent. Each test first runs Screens.locate,
 * directly or through onRoadPage or openHomeAddress, so screens start from the device location.
 * Results come back through what a screen writes (preferences, the fake server's store, a field on
 * the opening screen) or, for activity results, through receiveResult called by the test.
 */
package cn.weltanor.linlitravel.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseTitleBar;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.model.LocationEvent;
import cn.weltanor.linlitravel.ui.AddressListActivity;
import cn.weltanor.linlitravel.ui.CityList;
import cn.weltanor.linlitravel.ui.GetAddressActivity;
import cn.weltanor.linlitravel.ui.LocInMapActivity;
import cn.weltanor.linlitravel.ui.PlanStartEndActivity;
import cn.weltanor.linlitravel.ui.PublicActivity;
import cn.weltanor.linlitravel.ui.RoadLinesHistoryActivity;
import cn.weltanor.linlitravel.ui.RoutePlanLineActivity;
import cn.weltanor.linlitravel.ui.SelectAddressInMapActivity;

import static org.robolectric.Shadows.shadowOf;

/** Pick an address on the map, a nearby place, my home address; the older screens. */
@RunWith(RobolectricTestRunner.class)
public class PlaceTest {

    @Test
    public void pickAnAddressOnTheMap() throws Exception {
        Store.User user = AppRunner.newUser("小图");
        Fragment destinations = Screens.onRoadPage(user, 2);
        destinations.getView().findViewById(R.id.rl_mudigonglue).performClick();
        // The destination row of the on-road page must open the map picker; the class check fails
        // the test if the tap led to any other screen.
        Activity picker = AppRunner.follow(destinations.getActivity(), 5000);
        assertEquals(SelectAddressInMapActivity.class, picker.getClass());
        MapView mapView = picker.findViewById(R.id.bmapView);
        BaiduMap map = mapView.getMap();
        RecyclerView places = picker.findViewById(R.id.news_cycleview);

        // the map opens where I am, listing the places around
        assertEquals(31.2317, map.getMapStatus().target.latitude, 1e-6);
        // The place list is filled asynchronously, so the adapter is awaited before any row is
        // read; row 0 is the located city and the rest are places around it.
        assertTrue(AppRunner.await(() -> places.getAdapter() != null, 5000));
        assertEquals("上海市 上海市", Screens.rows(places).get(0));
        assertTrue(Screens.rows(places).contains("人民广场 人民大道"));

        // a search moves the map to the place found
        Screens.search(picker, R.id.et_search, "东方明珠");
        // Search results are put ahead of the nearby places, so the found place must both appear
        // and sort above the row that was listed before the search.
        assertTrue(AppRunner.await(() -> Screens.rows(places).contains("东方明珠 世纪大道1号")
                && Screens.rows(places).indexOf("东方明珠 世纪大道1号") < Screens.rows(places).indexOf("人民广场 人民大道"), 5000));
        assertEquals(121.4998, map.getMapStatus().target.longitude, 1e-6);

        // a tap right of the middle picks the point under it
        mapView.layout(0, 0, 400, 400);
        // The map view was given a 400×400 layout just above, since it has no size otherwise; a
        // tap at x=300 lies right of the centre at 200, so the picked point must be east of the
        // searched place.
        Screens.tap(mapView, 300, 200);
        ShadowLooper.idleMainLooper();
        AppRunner.click(picker, R.id.bt_ok);
        assertTrue(picker.isFinishing());
        // The picker saves the chosen longitude in preferences as a string under the user id plus
        // "lng"; the check accepts anything east of the search result up to 121.51.
        double lng = Double.parseDouble(PreferenceManager.getInstance().getDestination_lng(user.id + "lng"));
        assertTrue(String.valueOf(lng), lng > 121.4998 && lng < 121.51);
        assertEquals("上海市", Screens.text(destinations.getView(), R.id.tv_mudigonglue));
    }

    @Test
    public void aPlaceThatIsNotFoundAndAMapWithoutTheLocationPermission() throws Exception {
        Fragment destinations = Screens.onRoadPage(AppRunner.newUser("小迷"), 2);
        destinations.getView().findViewById(R.id.rl_mudigonglue).performClick();
        Activity picker = AppRunner.follow(destinations.getActivity(), 5000);
        BaiduMap map = ((MapView) picker.findViewById(R.id.bmapView)).getMap();
        Screens.search(picker, R.id.et_search, "火星基地");
        assertTrue(AppRunner.await(() -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The failed search only shows a toast; the map centre stays at the located position.
        assertEquals(121.4753, map.getMapStatus().target.longitude, 1e-6);

        // Denying the permission after one picker has already opened shows that the picker checks
        // it again each time it starts: the new one finishes at once with a toast.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        destinations.getView().findViewById(R.id.rl_mudigonglue).performClick();
        Activity refused = AppRunner.follow(destinations.getActivity(), 5000);
        assertTrue(refused.isFinishing());
        assertEquals("您没有位置权限，请设置位置权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chooseANearbyPlaceAsTheLocationOfAPost() throws Exception {
        Screens.locate();
        AppRunner.signIn(AppRunner.newUser("小发"));
        // The post screen is built directly rather than reached through the app's menus; signIn
        // above supplies the current user it needs.
        Activity post = Robolectric.buildActivity(PublicActivity.class).setup().get();
        // a place picked on the map
        AppRunner.click(post, R.id.tv_address);
        Activity nearby = AppRunner.follow(post, 5000);
        assertEquals(AddressListActivity.class, nearby.getClass());
        ((EaseTitleBar) nearby.findViewById(R.id.title_bar)).getRightLayout().performClick();
        // The title bar's right button leads from the nearby list to the map picker.
        Activity picker = AppRunner.follow(nearby, 5000);
        assertTrue(AppRunner.await(() -> ((RecyclerView) picker.findViewById(R.id.news_cycleview)).getAdapter() != null, 5000));
        Screens.clickRow(picker.findViewById(R.id.news_cycleview), "南京东路步行街");
        // Picking on the map closes both the picker and the nearby list and writes the address
        // into the post screen, so unlike the second pick no result has to be delivered by hand.
        assertTrue(picker.isFinishing());
        assertTrue(nearby.isFinishing());
        assertEquals("上海市·南京东路步行街", Screens.text(post.getWindow().getDecorView(), R.id.tv_address));

        // or one of the places near me
        AppRunner.click(post, R.id.tv_address);
        nearby = AppRunner.follow(post, 5000);
        RecyclerView places = nearby.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> places.getAdapter() != null, 5000));
        assertEquals("人民广场 人民大道", Screens.rows(places).get(0));
        Screens.clickRow(places, "外滩");
        assertTrue(nearby.isFinishing());
        // The nearby list returns its choice as an activity result, which Robolectric does not
        // deliver by itself, so it is handed to the post screen here.
        shadowOf(post).receiveResult(nearby.getIntent(), shadowOf(nearby).getResultCode(), shadowOf(nearby).getResultIntent());
        assertEquals("上海·外滩", Screens.text(post.getWindow().getDecorView(), R.id.tv_address));
    }

    /**
     * Set by openHomeAddress so a test can later read the profile screen the home address was
     * opened from; it holds only the most recently opened profile.
     */
    private Activity profile;

    /** Signs in and opens my home address from my profile (the me tab, then my details). */
    Activity openHomeAddress(Store.User user) throws Exception {
        Screens.locate();
        Activity main = AppRunner.signIn(user);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_ziliao);
        // The home address is reached from the me tab, then the profile details row, then its area
        // row; each follow waits up to five seconds for the started activity.
        profile = AppRunner.follow(main, 5000);
        AppRunner.click(profile, R.id.rl_area);
        Activity home = AppRunner.follow(profile, 5000);
        assertEquals(GetAddressActivity.class, home.getClass());
        return home;
    }

    @Test
    public void setMyHomeAddress() throws Exception {
        Store.User user = AppRunner.newUser("小家");
        Activity home = openHomeAddress(user);
        // the fields start from where I am, and the map finds that place
        assertEquals("黄浦区", Screens.text(home.getWindow().getDecorView(), R.id.et_ditrict));
        // The confirm button shows only once the geocoder has found the address in the current
        // fields, which it first does for the located place.
        assertTrue(AppRunner.await(() -> home.findViewById(R.id.tv_ok).isShown(), 5000));

        // an address the map knows exactly, though a place named 西湖 stands inside it
        AppRunner.type(home, R.id.et_province, "浙江省");
        AppRunner.type(home, R.id.et_city, "杭州市");
        AppRunner.type(home, R.id.et_ditrict, "西湖区");
        AppRunner.type(home, R.id.et_detail, "法云弄1号");
        // Editing the fields hides the confirm button again, so confirming needs a fresh geocode
        // of the new address.
        assertFalse(home.findViewById(R.id.tv_ok).isShown());
        AppRunner.click(home, R.id.geocode);
        assertTrue(AppRunner.await(() -> home.findViewById(R.id.tv_ok).isShown(), 5000));
        AppRunner.click(home, R.id.tv_ok);
        assertTrue(AppRunner.await(home::isFinishing, 5000));
        // The saved home is read from the fake server's store by user id; its address is the four
        // fields joined without separators, stored with the geocoded coordinates.
        Store.Home saved = AppRunner.server().store.homes.get(user.id);
        assertEquals("浙江省杭州市西湖区法云弄1号", saved.address);
        assertEquals(30.2408, saved.addressX, 1e-6);
        assertEquals(120.1010, saved.addressY, 1e-6);
        // The user's region is updated to the shortened province, city and district names joined
        // by spaces; it is awaited because the update arrives after the screen finishes.
        assertTrue(AppRunner.await(() -> "浙江 杭州 西湖".equals(user.region), 5000));
        // The profile screen kept in the field shows the full saved address.
        assertEquals(saved.address, Screens.text(profile.getWindow().getDecorView(), R.id.tv_area));
    }

    @Test
    public void aHomeAddressNeedsProvinceCityAndDistrict() throws Exception {
        Activity home = openHomeAddress(AppRunner.newUser("小缺"));
        // Clearing only the district is enough to fail the completeness check: a toast appears and
        // no geocode is attempted, so the confirm button stays hidden.
        AppRunner.type(home, R.id.et_ditrict, "");
        AppRunner.click(home, R.id.geocode);
        assertEquals("请填完整地址", ShadowToast.getTextOfLatestToast());
        assertFalse(home.findViewById(R.id.tv_ok).isShown());
    }

    /** Hears the points the older map picker reports. */
    public static final class Picked {
        /**
         * Events are kept in the order received; the test reads the first.
         */
        final List<LocationEvent> events = new ArrayList<>();

        /**
         * This EventBus finds subscriber methods by the name onEvent through reflection, so the
         * name and public visibility must stay as they are.
         */
        public void onEvent(LocationEvent event) {
            events.add(event);
        }
    }

    @Test
    public void theOlderScreensWorkWhenStartedByTheirIntents() throws Exception {
        Screens.locate();
        AppRunner.signIn(AppRunner.newUser("小旧"));
        Picked picked = new Picked();
        // Registered before the older picker is created, so the event it posts when the point is
        // confirmed lands in picked.
        EventBus.getDefault().register(picked);

        // the older map picker: opens where I am and reports the point chosen
        Activity loc = Robolectric.buildActivity(LocInMapActivity.class).setup().get();
        RecyclerView places = loc.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> places.getAdapter() != null, 5000));
        assertTrue(Screens.rows(places).toString(), Screens.rows(places).contains("人民广场 人民大道"));
        AppRunner.click(loc, R.id.bt_ok);
        assertTrue(loc.isFinishing());
        // Nothing was moved on the map, so the reported point is the located latitude.
        assertEquals(31.2317, picked.events.get(0).getLat(), 1e-6);

        // the city picker: the located city, then the address it gives back
        Activity cities = Robolectric.buildActivity(CityList.class).setup().get();
        View root = cities.getWindow().getDecorView();
        assertTrue(AppRunner.await(() -> "上海市".equals(Screens.text(root, R.id.city_locate_state)), 5000));
        root.findViewById(R.id.tv_save).performClick();
        // The city picker returns result code 2, with the full located address in the extra named
        // "city".
        assertEquals(2, shadowOf(cities).getResultCode());
        assertEquals("上海市上海市黄浦区人民大道", shadowOf(cities).getResultIntent().getStringExtra("city"));

        // the start-and-end screen: its history, and a route between two places typed in
        Activity startEnd = Robolectric.buildActivity(PlanStartEndActivity.class).setup().get();
        AppRunner.click(startEnd, R.id.tv_history);
        assertEquals(RoadLinesHistoryActivity.class, AppRunner.follow(startEnd, 5000).getClass());
        AppRunner.type(startEnd, R.id.start, "人民广场");
        AppRunner.type(startEnd, R.id.end, "外滩");
        AppRunner.click(startEnd, R.id.drive);
        Activity route = AppRunner.follow(startEnd, 5000);
        assertEquals(RoutePlanLineActivity.class, route.getClass());
        BaiduMap map = ((MapView) route.findViewById(R.id.bmapView)).getMap();
        // the map looks at the middle of the route found between the two places
        assertTrue(AppRunner.await(() -> Math.abs(map.getMapStatus().target.latitude - 31.23585) < 1e-4, 5000));
        AppRunner.click(route, R.id.bt_ok);
        assertTrue(AppRunner.await(route::isFinishing, 5000));
        // The confirmed route is stored in preferences under the current user id plus "Addr", as
        // the two typed places joined by an arrow.
        assertEquals("人民广场→外滩", PreferenceManager.getInstance().getPlan_line(
                PreferenceManager.getInstance().getCurrentuserUsrid() + "Addr"));
        AppRunner.click(startEnd, R.id.iv_back);
        // The back icon finishes the start-and-end screen.
        assertTrue(startEnd.isFinishing());
    }
}
