/*
 * Robolectric scenarios for the on-road route editor. They set start, pass-by and destination
 * stops by tapping rows and picking places on the map picker, plan and save a driving route,
 * refuse a route without a destination, and reuse or delete a saved route from history.
 * openRouteEditor keeps the on-road route page in a field so the history test can check the text
 * it shows afterwards. saveRoute seeds the fake server's store with points shaped like the app's
 * own saves, so the history screen has routes to list. Saved routes are checked both in the
 * store's linePoints and in the plan-line preference keyed by user id plus "Addr".
 */
package cn.weltanor.linlitravel.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadSetLineActivity;
import cn.weltanor.linlitravel.ui.RoadLinesHistoryActivity;
import cn.weltanor.linlitravel.ui.RoutePlanLineActivity;
import cn.weltanor.linlitravel.ui.SelectAddressInMapActivity;

/** Edit my route, plan and save it, reuse or delete a past one. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /**
     * Set by openRouteEditor; read after a history pick has returned to it.
     */
    private Fragment routePage;

    /** Signs in and opens the route editor from the route header of the on-road route page. */
    Activity openRouteEditor(Store.User user) throws Exception {
        // Index 3 is the route guide page of the on-road pager.
        routePage = Screens.onRoadPage(user, 3);
        routePage.getView().findViewById(R.id.rl_mudigonglue).performClick();
        Activity editor = AppRunner.follow(routePage.getActivity(), 5000);
        assertEquals(OnRoadSetLineActivity.class, editor.getClass());
        return editor;
    }

    /** Taps a row of the route editor and picks a place on the map screen it opens. */
    void pick(Activity editor, String row, String place, boolean bySearch) throws Exception {
        RecyclerView stops = editor.findViewById(R.id.recycler_view);
        Screens.clickRow(stops, row);
        // Tapping a row opens the map picker; bySearch searches first, for places that are not
        // among those listed around the located position.
        Screens.pickOnMap(editor, place, bySearch);
    }

    @Test
    public void editTheStartPassByStopsAndDestinationOfMyRoute() throws Exception {
        Activity editor = openRouteEditor(AppRunner.newUser("小路"));
        RecyclerView stops = editor.findViewById(R.id.recycler_view);
        // A new editor lists two rows, start and destination, before any pass-by stop is added.
        assertEquals(2, Screens.rows(stops).size());

        pick(editor, "起始地：", "人民广场", false);
        pick(editor, "目的地：", "西湖", true);
        // bt_add inserts a pass-by row, which lands between start and destination, as the row
        // order asserted below shows.
        AppRunner.click(editor, R.id.bt_add);
        pick(editor, "途经地：", "外滩", false);

        List<String> rows = Screens.rows(stops);
        assertEquals(3, rows.size());
        assertTrue(rows.get(0), rows.get(0).contains("起始地：") && rows.get(0).contains("上海市·人民广场"));
        assertTrue(rows.get(1), rows.get(1).contains("途经地：") && rows.get(1).contains("上海市·外滩"));
        assertTrue(rows.get(2), rows.get(2).contains("目的地：") && rows.get(2).contains("杭州市·西湖"));
    }

    @Test
    public void planADrivingRouteOnTheMapAndSaveIt() throws Exception {
        Store.User user = AppRunner.newUser("小线");
        Activity editor = openRouteEditor(user);
        pick(editor, "起始地：", "人民广场", false);
        pick(editor, "目的地：", "西湖", true);
        AppRunner.click(editor, R.id.bt_ok);
        Activity plan = AppRunner.follow(editor, 5000);
        assertEquals(RoutePlanLineActivity.class, plan.getClass());
        BaiduMap map = ((MapView) plan.findViewById(R.id.bmapView)).getMap();
        // the route is drawn and the map looks at its middle, between Shanghai and Hangzhou
        assertTrue(AppRunner.await(() -> map.getMapStatus().target.longitude < 121, 5000));
        assertTrue(plan.findViewById(R.id.bt_ok).isShown());

        AppRunner.click(plan, R.id.bt_ok);
        assertTrue(AppRunner.await(plan::isFinishing, 5000));
        // Confirming the plan also finishes the editor that opened it.
        assertTrue(editor.isFinishing());
        // Copied so other users' points can be dropped without changing the shared store.
        List<Store.LinePoint> saved = new ArrayList<>(AppRunner.server().store.linePoints);
        saved.removeIf(p -> !p.usrId.equals(user.id));
        assertEquals(2, saved.size());
        // Saving writes one point per stop: the first carries the whole route text and the onload
        // type, the later ones only their own place, the same shape saveRoute produces.
        assertEquals("上海市·人民广场→杭州市·西湖", saved.get(0).addr);
        assertEquals("onload", saved.get(0).lineType);
        assertEquals("杭州市·西湖", saved.get(1).addr);
        assertEquals(user.id, saved.get(1).usrId);
        assertEquals("上海市·人民广场→杭州市·西湖", PreferenceManager.getInstance().getPlan_line(user.id + "Addr"));
    }

    @Test
    public void aRouteNeedsAStartAndADestination() throws Exception {
        Activity editor = openRouteEditor(AppRunner.newUser("小空"));
        pick(editor, "起始地：", "人民广场", false);
        AppRunner.click(editor, R.id.bt_ok);
        assertEquals("请输入起始和目的地", ShadowToast.getTextOfLatestToast());
        // follow with a 200 ms wait returns null when no activity was started, which shows the
        // plan screen was not opened.
        assertEquals(null, AppRunner.follow(editor, 200));
    }

    /** A route of the user saved as the app saves one: the first point names the whole route. */
    static void saveRoute(Store.User user, long sn, String... places) {
        // Each point gets a fresh store id, the route's sn and its position as idx; the x
        // coordinate steps by one per stop. For places A and B the stored addr values are "A→B"
        // then "B".
        for (int i = 0; i < places.length; i++) {
            Store.LinePoint point = new Store.LinePoint();
            point.id = AppRunner.server().store.nextId();
            point.usrId = user.id;
            point.addr = i == 0 ? String.join("→", places) : places[i];
            point.addrXpos = java.math.BigDecimal.valueOf(30 + i);
            point.addrYpos = java.math.BigDecimal.valueOf(120);
            point.sn = sn;
            point.idx = i;
            point.lineType = "onload";
            AppRunner.server().store.linePoints.add(point);
        }
    }

    @Test
    public void reuseOrDeleteOneOfMyPastRoutes() throws Exception {
        Store.User user = AppRunner.newUser("小史");
        saveRoute(user, 1L, "上海市·外滩", "杭州市·西湖");
        // Two routes with sn 1 and 2; history lists the sn 2 route first, as the next assertion
        // shows.
        saveRoute(user, 2L, "北京市·故宫博物院", "北京市·颐和园");
        Activity editor = openRouteEditor(user);
        AppRunner.click(editor, R.id.rl_history);
        Activity history = AppRunner.follow(editor, 5000);
        assertEquals(RoadLinesHistoryActivity.class, history.getClass());
        RecyclerView lines = history.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> lines.getAdapter() != null, 5000));
        assertEquals(Arrays.asList("北京市·故宫博物院→北京市·颐和园", "上海市·外滩→杭州市·西湖"), Screens.rows(lines));

        Screens.longClickRow(lines, "北京市·故宫博物院→北京市·颐和园");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.await(() -> Screens.rows(lines).size() == 1, 5000));
        assertEquals(Arrays.asList(1L, 1L), AppRunner.server().store.linePoints.stream()
                .filter(p -> p.usrId.equals(user.id)).map(p -> p.sn).collect(Collectors.toList()));

        // Tapping a past route finishes both history and the editor, and writes the route into the
        // route page's header and the plan-line preference.
        Screens.clickRow(lines, "上海市·外滩→杭州市·西湖");
        assertTrue(history.isFinishing());
        assertTrue(editor.isFinishing());
        assertEquals("上海市·外滩→杭州市·西湖", Screens.text(routePage.getView(), R.id.tv_luxiangonglue));
        assertEquals("上海市·外滩→杭州市·西湖", PreferenceManager.getInstance().getPlan_line(user.id + "Addr"));
    }
}
