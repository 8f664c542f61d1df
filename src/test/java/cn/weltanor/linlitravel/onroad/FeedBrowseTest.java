/*
 * Exercises the on-road feed pages through the Feed helpers: posts go into the backend store, the
 * user signs in, and Feed.row waits for a post's row before its views are checked. The tests cover
 * the order on the latest and hottest pages, a pull-to-refresh driven by pull(), loading the next
 * page after the first ten rows, the refresh offered by an empty feed, a post of an unhandled
 * type, and a synced group activity that opens its detail screen.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;


import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.GroupActivityDetailActivity;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;

/**
 * The on-road feed, newest and hottest first, pulled to refresh, loading more at
 * its end; a group activity synced into it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedBrowseTest {

    @Test
    public void theFeedShowsNewestAndHottestPostsRefreshesAndLoadsMore() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post liked = Feed.publish(author, "第一篇：出发去大理");
        // Twelve posts in all, plus the one published after the refresh, make thirteen, so the
        // first page of ten leaves three for the next page.
        for (int i = 2; i <= 12; i++) {
            Feed.publish(author, "路上第" + i + "篇");
        }
        // A single like is enough to lift the oldest post to the top of the hottest page.
        Feed.like(liked, AppRunner.newUser("小张"));
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));

        OnRoadFluentLatestFragment latest = Feed.page(main, 0);
        View top = Feed.row(latest, "路上第12篇");
        assertEquals("老李", Feed.text(top, R.id.tv_nickname));
        assertEquals("路上第12篇", Feed.texts(latest).get(0));

        // the hottest tab: the liked post comes first, with five stars
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).view.performClick();
        OnRoadFluentLatestFragment hottest = Feed.page(main, 1);
        View first = Feed.row(hottest, "第一篇：出发去大理");
        assertEquals("第一篇：出发去大理", Feed.texts(hottest).get(0));
        // tv_zan shows the like count and tag_zan_user the names of the users who liked the post.
        assertEquals("1", Feed.text(first, R.id.tv_zan));
        assertEquals("小张", Feed.text(first, R.id.tag_zan_user));

        // a pull on the newest tab brings a post published since
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(0).view.performClick();
        // The post is published after the page loaded, so only the refresh can bring it in.
        Feed.publish(author, "刚到洱海");
        pull(latest.getView().findViewById(R.id.swipe_layout));
        Feed.row(latest, "刚到洱海");

        // scrolling to the end of the first ten asks for the next page
        RecyclerView list = Feed.list(latest);
        // After the refresh the list holds the first ten of the thirteen posts.
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollToPosition(9);
        // The first idle runs the scroll's pending work. The second advances the main looper by
        // two seconds, so that delayed callbacks that ask for the next page also run.
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(AppRunner.await(() -> list.getAdapter().getItemCount() == 13, 10000));
    }

    @Test
    public void anEmptyFeedOffersARefreshThatLoadsThePostsPublishedSince() throws Exception {
        // With no posts at all, the page shows its refresh view.
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        OnRoadFluentLatestFragment latest = Feed.page(main, 0);
        View refresh = latest.getView().findViewById(R.id.tv_refresh);
        assertTrue(AppRunner.await(refresh::isShown, 5000));

        Feed.publish(AppRunner.newUser("老李"), "第一篇：出发去大理");
        refresh.performClick();
        Feed.row(latest, "第一篇：出发去大理");
        // Once posts have loaded, the refresh view is gone.
        assertEquals(View.GONE, refresh.getVisibility());
    }

    @Test
    public void aPostOfAnUnknownKindLeavesAnEmptyRowAndTheFeedShowsTheOthers() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Feed.publish(author, "第一篇：出发去大理");
        // bbsType 2 is a type the feed does not render. The row is still counted in the adapter,
        // which is why the count is 2 while only the first post's text is found.
        Feed.publish(author, "第二篇：另一种帖子").bbsType = 2;
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));

        OnRoadFluentLatestFragment latest = Feed.page(main, 0);
        Feed.row(latest, "第一篇：出发去大理");
        assertEquals(2, Feed.list(latest).getAdapter().getItemCount());
    }

    @Test
    public void aGroupActivitySyncedIntoTheFeedOpensItsDetail() throws Exception {
        Store.User owner = AppRunner.newUser("老李");
        Store.Act act = new Store.Act();
        act.id = AppRunner.server().store.nextId();
        act.userId = owner.id;
        act.groupId = "g" + act.id;
        act.title = "周末洱海骑行";
        act.msg = "周六早上八点古城北门集合";
        AppRunner.server().store.acts.add(act);
        // as the backend syncs an activity shared to the feed
        Store.Post synced = Feed.publish(owner, act.title);
        // bbsType 3 and sourceRefId make this post a reference to the stored activity, and that
        // reference is what the detail screen is opened with.
        synced.bbsType = 3;
        synced.sourceRefId = act.id;
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));

        View row = Feed.row(Feed.page(main, 0), "周末洱海骑行");
        // The row shows a fixed label as its content and the activity title in the link body.
        assertEquals("#活动报名#", Feed.text(row, R.id.contentText));
        assertEquals("周末洱海骑行", Feed.text(row, R.id.urlContentTv));
        row.findViewById(R.id.urlBody).performClick();
        Activity detail = AppRunner.follow(main, 5000);
        assertEquals(GroupActivityDetailActivity.class, detail.getClass());
        // The detail screen receives the activity's id under "id" and then loads the activity's
        // message.
        assertEquals(act.id, detail.getIntent().getStringExtra("id"));
        assertTrue(AppRunner.await(() -> AppRunner.describe(detail).contains("周六早上八点古城北门集合"), 5000));
    }

    /** Drags the view down from its top, as a finger pulls a list to refresh it. */
    private static void pull(View view) throws Exception {
        // The pull presses at y 10, moves from y 20 to 800 in 30 px steps (27 moves, each with an
        // event time y ms after the press), and lifts at 800 after 900 ms. That is far enough down
        // for the layout to start refreshing, which the assertion checks.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 800; y += 30) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        assertTrue("the spinner shows", ((SwipeRefreshLayout) view).isRefreshing());
        // the layout calls its listener once the spinner settles, from View.onAnimationEnd, which
        // Robolectric doesn't call
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(view, "mListener")).onRefresh();
    }
}
