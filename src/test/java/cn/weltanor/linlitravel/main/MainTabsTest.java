/*
 * Drives the signed-in main screen under Robolectric. Each test puts users and posts into the
 * backend Store, signs in through AppRunner, clicks tab bars, tiles or rows, and then checks one
 * of three things: which fragment is shown, what text the screen describes, or which activity the
 * click started with which extras. Main tabs are looked up by the fragment tag "main_tab_" plus
 * their index through tab(). The post texts of an on-road page are read straight from its
 * FeedAdapter through messages(), so the assertions do not depend on which rows happen to be laid
 * out. In every test the Store is filled before signIn, so the screens' loads on opening can
 * return that data.
 */
package cn.weltanor.linlitravel.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.easemob.easeui.bean.entity.Post;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.adapter.feed.FeedAdapter;
import cn.weltanor.linlitravel.ui.AboutMeActivity;
import cn.weltanor.linlitravel.ui.CloudPhotosActivity;
import cn.weltanor.linlitravel.ui.DiscoverNewActivity;
import cn.weltanor.linlitravel.ui.FirstDiscoverFragment;
import cn.weltanor.linlitravel.ui.GroupsActivity;
import cn.weltanor.linlitravel.ui.MyCarActivity;
import cn.weltanor.linlitravel.ui.MyCenterFragment;
import cn.weltanor.linlitravel.ui.MyCollectListActivity;
import cn.weltanor.linlitravel.ui.MyDriverActivity;
import cn.weltanor.linlitravel.ui.MyPhotosActivity;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.OnRoadNewFragment;
import cn.weltanor.linlitravel.ui.PersonWalletActivity;
import cn.weltanor.linlitravel.ui.PublicActivity;
import cn.weltanor.linlitravel.ui.SaveAuthinfoActivity;
import cn.weltanor.linlitravel.ui.SettingsActivity;
import cn.weltanor.linlitravel.ui.ShopsTypesActivity;

/** A2: the main tabs, the on-road sub-tabs, the publish chooser, the discover and me tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    /**
     * Switching tabs hides the previous tab's fragment instead of removing it, so the same
     * fragment instance is still registered under its tag and comes back when its tab is chosen
     * again.
     */
    @Test
    public void theTabBarSwitchesBetweenOnRoadDiscoverAndMe() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        Fragment onRoad = tab(main, 0);
        assertTrue(onRoad instanceof OnRoadNewFragment);
        // AppRunner.describe gives the screen's text, which is used to tell which tab is showing:
        // the on-road heading is present at first and gone once the discover tab is up.
        assertTrue(AppRunner.describe(main).contains("路线攻略"));

        AppRunner.click(main, R.id.rb_main_discover);
        assertTrue(tab(main, 1) instanceof FirstDiscoverFragment);
        assertTrue(onRoad.isHidden());
        assertTrue(AppRunner.describe(main).contains("找驴友"));
        assertFalse(AppRunner.describe(main).contains("路线攻略"));

        AppRunner.click(main, R.id.rb_main_me);
        assertTrue(tab(main, 2) instanceof MyCenterFragment);
        assertTrue(tab(main, 1).isHidden());
        // The me tab's header is expected to show the signed-in user's nickname.
        assertTrue(AppRunner.describe(main).contains("小王"));

        AppRunner.click(main, R.id.rb_main_onroad);
        // The == check proves the on-road fragment was reused, not recreated, and isVisible proves
        // it was shown again.
        assertTrue(tab(main, 0) == onRoad && onRoad.isVisible());
        assertTrue(tab(main, 2).isHidden());
    }

    /**
     * The first post gets three likes and the second none, so the hottest page must put the older
     * post first while the latest page puts it second.
     */
    @Test
    public void eachOnRoadSubTabLoadsItsPosts() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post liked = post(author, "昨天的路况");
        post(author, "今天的风景");
        // Likes go straight into the post's praiseBbsList, where the backend reads them, rather
        // than through the app.
        for (int i = 0; i < 3; i++) {
            Store.Praise like = new Store.Praise();
            like.id = AppRunner.server().store.nextId();
            like.usrId = AppRunner.newUser("路人" + i).id;
            like.bbsId = liked.id;
            liked.praiseBbsList.add(like);
        }

        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        ViewPager pager = main.findViewById(R.id.view_pager);
        // The on-road tab holds four sub-pages, and position 1 carries the hottest title, which
        // the last assertion relies on.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("最热", pager.getAdapter().getPageTitle(1));
        // The child fragment manager of the on-road tab holds the same four pages the pager shows.
        List<Fragment> pages = tab(main, 0).getChildFragmentManager().getFragments();
        assertEquals(4, pages.size());
        // The wait polls for up to 10000 ms until every page's list holds both posts. messages
        // returns an empty list while a page has no view or no FeedAdapter yet, so an unloaded
        // page simply keeps the wait going.
        assertTrue(AppRunner.await(() -> {
            for (Fragment page : pages) {
                if (!messages(page).contains("今天的风景") || !messages(page).contains("昨天的路况")) {
                    return false;
                }
            }
            return true;
        }, 10000));
        List<String> latest = messages(pages.get(0));
        // On the latest page the post published second must sit above the one published first.
        assertTrue(latest.indexOf("今天的风景") < latest.indexOf("昨天的路况"));
        // On the hottest page the post with three likes heads the list.
        assertEquals("昨天的路况", messages(pages.get(1)).get(0)); // the most liked first
    }

    /**
     * The publish chooser offers two choices: the video entry only closes the dialog, while the
     * image entry closes it and opens the photo post screen.
     */
    @Test
    public void thePublishChooserOpensThePhotoPostScreen() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        AppRunner.click(main, R.id.iv_right);
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.rl_video).performClick();
        assertFalse(chooser.isShowing());
        // A null next started activity means the video choice started no screen at all.
        assertNull(shadowOf(main).getNextStartedActivity());

        AppRunner.click(main, R.id.iv_right);
        chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.rl_image).performClick();
        assertFalse(chooser.isShowing());
        assertEquals(PublicActivity.class, AppRunner.follow(main, 5000).getClass());
    }

    @Test
    public void theDiscoverTabShowsTheBannerAndOpensItsTiles() throws Exception {
        // The post's picture is what the discover banner is built from, so the banner has at least
        // one page to show.
        Store.User author = AppRunner.newUser("老李");
        Store.Picture picture = new Store.Picture();
        picture.id = AppRunner.server().store.nextId();
        picture.phoUrl = "banner.jpg";
        post(author, "看海").photosBbsList.add(picture);
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        AppRunner.click(main, R.id.rb_main_discover);
        // The banner's adapter can still be null until its data has loaded, so the count is read
        // only after the null check.
        assertTrue(AppRunner.await(() -> {
            ViewPager banner = main.findViewById(R.id.viewPager);
            return banner.getAdapter() != null && banner.getAdapter().getCount() >= 1;
        }, 10000));

        AppRunner.click(main, R.id.ll_travel);
        assertEquals(DiscoverNewActivity.class, AppRunner.follow(main, 5000).getClass());

        // The group activity tile first asks in an AlertDialog; only the positive button opens
        // GroupsActivity, and it flags the public list through the is_public_group_act extra.
        AppRunner.click(main, R.id.ll_group_act);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity groups = AppRunner.follow(main, 5000);
        assertEquals(GroupsActivity.class, groups.getClass());
        assertTrue(groups.getIntent().getBooleanExtra("is_public_group_act", false));

        // This tile only shows a not-implemented toast and starts nothing.
        AppRunner.click(main, R.id.ll_jiayouka);
        assertEquals("该功能尚未实现", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theMeTabShowsMyHeaderAndOpensEachPersonalScreen() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        AppRunner.click(main, R.id.rb_main_me);
        assertTrue(AppRunner.describe(main).contains("上海市黄浦区"));
        // rows and screens are paired by index, so both arrays must keep the same length and
        // order. Index 1 is the photos row, and indexes 7 to 9 are the three certification rows
        // checked further down.
        int[] rows = {R.id.rl_ziliao, R.id.rl_photos, R.id.rl_wallet, R.id.rl_collect, R.id.setting,
                R.id.rl_shop, R.id.rl_cloudphotos, R.id.rl_personal_renzheng, R.id.rl_car_renzheng,
                R.id.rl_jiazhao_renzheng};
        Class<?>[] screens = {AboutMeActivity.class, MyPhotosActivity.class, PersonWalletActivity.class,
                MyCollectListActivity.class, SettingsActivity.class, ShopsTypesActivity.class,
                CloudPhotosActivity.class, SaveAuthinfoActivity.class, MyCarActivity.class, MyDriverActivity.class};
        for (int i = 0; i < rows.length; i++) {
            AppRunner.click(main, rows[i]);
            Activity screen = AppRunner.follow(main, 5000);
            assertNotNull("row " + i, screen);
            assertEquals(screens[i], screen.getClass());
            // The photos row must tell MyPhotosActivity that it shows the user's own photos.
            if (i == 1) {
                assertTrue(screen.getIntent().getBooleanExtra("isMe", false));
            }
            // With no certification or car stored for this user, the three certification rows pass
            // neither isUpdate nor isAuth.
            if (i > 6) {
                assertFalse(screen.getIntent().getBooleanExtra("isUpdate", false) || screen.getIntent().getBooleanExtra("isAuth", false));
            }
        }
    }

    /** A certification entry hands the stored certification to its screen. */
    @Test
    public void theCertificationEntriesPassOnWhatIsStored() throws Exception {
        // A certification with status 1 is stored under the user's id in the auths map, and a car
        // is added to the cars list, both before sign-in. The entries therefore find them, unlike
        // in the previous test.
        Store.User user = AppRunner.newUser("小王");
        Store.Auth auth = new Store.Auth();
        auth.id = AppRunner.server().store.nextId();
        auth.usrId = user.id;
        auth.usrName = "王小二";
        auth.usrCardId = "310101199001011234";
        auth.status = 1;
        AppRunner.server().store.auths.put(user.id, auth);
        Store.Car car = new Store.Car();
        car.id = AppRunner.server().store.nextId();
        car.usrId = user.id;
        car.carNo = "沪A12345";
        AppRunner.server().store.cars.add(car);

        Activity main = AppRunner.signIn(user);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_personal_renzheng);
        Activity authScreen = AppRunner.follow(main, 5000);
        // The personal entry passes isAuth plus the stored real name under "username".
        assertTrue(authScreen.getIntent().getBooleanExtra("isAuth", false));
        assertEquals("王小二", authScreen.getIntent().getStringExtra("username"));

        AppRunner.click(main, R.id.rl_car_renzheng);
        Activity carScreen = AppRunner.follow(main, 5000);
        // The car entry passes isUpdate plus the stored car as a Serializable under "mycar".
        assertTrue(carScreen.getIntent().getBooleanExtra("isUpdate", false));
        assertNotNull(carScreen.getIntent().getSerializableExtra("mycar"));
    }

    /**
     * Returns null when no fragment has been added under that tag, as with a tab that has not been
     * shown yet.
     */
    private static Fragment tab(Activity main, int index) {
        return ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_" + index);
    }

    /**
     * Adds a bare post with bbsLineId set to the post's own id and returns it so that likes or
     * pictures can be attached to it.
     */
    private static Store.Post post(Store.User author, String text) {
        Store.Post p = new Store.Post();
        p.id = AppRunner.server().store.nextId();
        p.usrId = author.id;
        p.usrMsg = text;
        p.bbsLineId = p.id;
        AppRunner.server().store.posts.add(p);
        return p;
    }

    /** The texts of the posts that an on-road page's list holds, in order. */
    private static List<String> messages(Fragment page) {
        // Returns the raw usrMsg of each adapter item, in adapter order. The list is empty when
        // the page has no view, no list, or an adapter other than FeedAdapter.
        List<String> texts = new ArrayList<>();
        View view = page.getView();
        SuperRecyclerView list = view == null ? null : (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        if (list != null && list.getRecyclerView().getAdapter() instanceof FeedAdapter) {
            for (Object post : ((FeedAdapter) list.getRecyclerView().getAdapter()).getItems()) {
                texts.add(((Post) post).getUsrMsg());
            }
        }
        return texts;
    }
}
