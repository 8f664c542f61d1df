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

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.SelectAddressInMapActivity;

/** A3.2 and A3.3: the posts near a chosen destination, and along my route. */
@RunWith(RobolectricTestRunner.class)
public class FeedPlacesTest {

    @Test
    public void theDestinationTabShowsThePostsNearThePlaceChosenOnTheMap() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post bund = Feed.publish(author, "外滩夜景");
        bund.currAddr = "上海市黄浦区中山东一路";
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
        Feed.row(page, "西湖边的早晨");
        page.getView().findViewById(R.id.rl_mudigonglue).performClick();
        Activity map = AppRunner.follow(main, 5000);
        assertEquals(SelectAddressInMapActivity.class, map.getClass());
        AppRunner.type(map, R.id.et_search, "外滩");
        TextView search = (TextView) map.findViewById(R.id.et_search);
        search.onKeyDown(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.onKeyUp(KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView places = (RecyclerView) map.findViewById(R.id.news_cycleview);
        AppRunner.await(() -> Feed.texts(places).contains("外滩"), 5000);
        // the first place is the city around the place found
        places.getChildAt(0).performClick();
        assertTrue(map.isFinishing());

        assertEquals("上海市", ((TextView) page.getView().findViewById(R.id.tv_mudigonglue)).getText().toString());
        assertTrue(AppRunner.await(() -> "外滩夜景".equals(Feed.texts(page).get(0)), 5000));
        String me = PreferenceManager.getInstance().getCurrentuserUsrid();
        assertEquals("上海市", PreferenceManager.getInstance().getPlan_destination(me + "Destination"));
    }
}
