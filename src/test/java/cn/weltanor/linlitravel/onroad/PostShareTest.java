/*
 * Robolectric tests drive the on-road feed through the AppRunner and Feed helpers against an
 * in-process BackendServer, and the assertions read its Store objects directly. Each test
 * publishes posts as one user, signs in as another and opens the first feed page. It then clicks
 * rows, share buttons or dialogs, and polls with AppRunner.await until the view or the stored post
 * shows the change. The last test swaps the series endpoint for a failing handler and puts the
 * original back in a finally block, whatever the assertions do.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import backend.BackendServer;
import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.SerialPostListActivity;

/**
 * Sharing a post outside the app counts the share (the sharing SDK is a stand-in
 * that shares nothing); reading a series of posts and sharing from it.
 */
@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

    @Test
    public void aShareFromTheFeedRowAndFromTheDetailIsCounted() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        OnRoadFluentLatestFragment latest = Feed.page(main, 0);

        Feed.row(latest, "洱海边骑行").findViewById(R.id.ll_share).performClick();
        // The count changes only after the share request returns, so await polls for up to 5000
        // ms. The row is looked up again on each poll rather than reusing the earlier view.
        assertTrue(AppRunner.await(() -> "1".equals(Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_share)), 5000));
        // This reads the Store post that the app's request updated, so it checks the server-side
        // counter and not only the label.
        assertEquals(1, (int) post.shareTimes);

        Feed.row(latest, "洱海边骑行").performClick();
        Activity detail = AppRunner.follow(main, 5000);
        // the detail counts on from the share count the feed row's post carried
        assertTrue(AppRunner.await(() -> "分享(0)".equals(Feed.text(detail.getWindow().getDecorView(), R.id.tv_share_count)), 5000));
        // Sharing from the detail's title bar: the label goes from 分享(0) to 分享(1) at once, but the
        // stored count reaches 2 (one from the row, one from here) only after the request, hence
        // the await below.
        detail.findViewById(R.id.ease_title_right_layout).performClick();
        assertEquals("分享(1)", Feed.text(detail.getWindow().getDecorView(), R.id.tv_share_count));
        assertTrue(AppRunner.await(() -> post.shareTimes == 2, 5000));
    }

    @Test
    public void theSerialMarkOpensTheSeriesWhoseRowsShareTheWholeSeries() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post first = Feed.publish(author, "第一天：出发");
        Store.Post second = Feed.publish(author, "第二天：到大理");
        // Pointing both posts' bbsLineId at the first post's id makes them one series, which is
        // what gives the row the "#连载#" prefix asserted below.
        first.bbsLineId = second.bbsLineId = first.id;
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        OnRoadFluentLatestFragment latest = Feed.page(main, 0);

        TextView text = (TextView) Feed.row(latest, "第二天：到大理").findViewById(R.id.contentText);
        assertEquals("#连载#第二天：到大理", text.getText().toString());
        // A tap at x = 2, halfway down the text, lands on the leading series mark, which opens the
        // series list rather than the post detail.
        Feed.tap(text, 2, text.getHeight() / 2f);
        Activity serial = AppRunner.follow(main, 5000);
        assertEquals(SerialPostListActivity.class, serial.getClass());
        RecyclerView rows = ((SuperRecyclerView) serial.findViewById(R.id.recyclerView)).getRecyclerView();
        // Three children: a header row with the author and a date, then the two posts in
        // publishing order.
        assertTrue(AppRunner.await(() -> rows.getChildCount() == 3, 5000));
        assertEquals("老李", Feed.text(rows.getChildAt(0), R.id.tv_nickname));
        assertTrue(Feed.text(rows.getChildAt(0), R.id.tv_date).endsWith("/1天"));
        assertEquals("第一天：出发", Feed.text(rows.getChildAt(1), R.id.contentText));
        assertEquals("第二天：到大理", Feed.text(rows.getChildAt(2), R.id.contentText));

        // a post of a series is shared alone or with the whole series
        rows.getChildAt(1).findViewById(R.id.ll_share).performClick();
        // The share dialog offers the post alone or the whole series; rl_serial picks the series,
        // and the check is on the clicked row, the first post.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.rl_serial).performClick();
        assertTrue(AppRunner.await(() -> "1".equals(Feed.text(rows.getChildAt(1), R.id.tv_share)), 5000));
        assertEquals(1, (int) first.shareTimes);
    }

    @Test
    public void aRefreshOfTheSeriesThatFailsStopsTheSpinner() throws Exception {
        Store.Post first = Feed.publish(AppRunner.newUser("老李"), "第一天：出发");
        first.bbsLineId = first.id;
        AppRunner.signIn(AppRunner.newUser("小王"));
        Activity serial = Robolectric.buildActivity(SerialPostListActivity.class,
                new Intent().putExtra("bbsLineId", first.id)).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) serial.findViewById(R.id.recyclerView);
        // Two children: the series header plus its one post.
        assertTrue(AppRunner.await(() -> list.getRecyclerView().getChildCount() == 2, 5000));

        BackendServer server = AppRunner.server();
        BackendServer.Handler lines = server.handler("/api/usrBbs_v2/findBbsLines");
        // Every request to the series endpoint now answers {"success": false}, so the refresh
        // below fails.
        server.route("/api/usrBbs_v2/findBbsLines", r -> java.util.Collections.singletonMap("success", false));
        try {
            // a pull shows the spinner, then calls the listener
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getChildAt(0);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
            // Passes only if the failure path also turns the spinner off.
            assertTrue(AppRunner.await(() -> !swipe.isRefreshing(), 5000));
        } finally {
            server.route("/api/usrBbs_v2/findBbsLines", lines);
        }
    }
}
