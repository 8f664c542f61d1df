package cn.weltanor.linlitravel.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.easemob.easeui.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.OnRoadSetLineActivity;
import cn.weltanor.linlitravel.ui.RoutePlanLineActivity;
import cn.weltanor.linlitravel.ui.SelectAddressInMapActivity;

/** A8.1–A8.3: edit my route, plan and save it, reuse or delete a past one. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    /** Signs in and opens the route editor from the route header of the on-road route page. */
    static Activity openRouteEditor(Store.User user) throws Exception {
        Screens.locate();
        FragmentActivity main = (FragmentActivity) AppRunner.signIn(user);
        Fragment onRoad = main.getSupportFragmentManager().getFragments().get(0);
        Fragment routePage = null;
        for (Fragment page : onRoad.getChildFragmentManager().getFragments()) {
            if (page instanceof OnRoadFluentLatestFragment && page.getArguments() != null
                    && page.getView().findViewById(R.id.tv_luxiangonglue).isShown()) {
                routePage = page;
            }
        }
        assertNotNull("route page", routePage);
        routePage.getView().findViewById(R.id.rl_mudigonglue).performClick();
        Activity editor = AppRunner.follow(main, 5000);
        assertEquals(OnRoadSetLineActivity.class, editor.getClass());
        return editor;
    }

    /** Taps a row of the route editor, picks a place on the map screen and returns the editor's rows. */
    static void pick(Activity editor, String row, String place, boolean bySearch) throws Exception {
        RecyclerView stops = editor.findViewById(R.id.recycler_view);
        Screens.clickRow(stops, row);
        Activity map = AppRunner.follow(editor, 5000);
        assertEquals(SelectAddressInMapActivity.class, map.getClass());
        RecyclerView places = map.findViewById(R.id.news_cycleview);
        if (bySearch) {
            Screens.search(map, R.id.et_search, place);
        }
        assertTrue(AppRunner.describe(map) + Screens.rows(places), AppRunner.await(() -> places.getAdapter() != null && Screens.rows(places).toString().contains(place), 5000));
        Screens.clickRow(places, place);
        assertTrue(map.isFinishing());
    }

    @Test
    public void editTheStartPassByStopsAndDestinationOfMyRoute() throws Exception {
        Activity editor = openRouteEditor(AppRunner.newUser("小路"));
        RecyclerView stops = editor.findViewById(R.id.recycler_view);
        assertEquals(2, Screens.rows(stops).size());

        pick(editor, "起始地：", "人民广场", false);
        pick(editor, "目的地：", "西湖", true);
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
        assertTrue(editor.isFinishing());
        List<Store.LinePoint> saved = AppRunner.server().store.linePoints;
        assertEquals(2, saved.size());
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
        assertEquals(null, AppRunner.follow(editor, 200));
    }
}
