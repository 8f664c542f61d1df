package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;

/** A3.11: sharing a post outside the app counts the share (the sharing SDK is a stand-in that shares nothing). */
@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

    @Test
    public void aShareFromTheFeedRowAndFromTheDetailIsCounted() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        OnRoadFluentLatestFragment latest = Feed.page(main, 0);

        Feed.row(latest, "洱海边骑行").findViewById(R.id.ll_share).performClick();
        assertTrue(AppRunner.await(() -> "1".equals(Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_share)), 5000));
        assertEquals(1, (int) post.shareTimes);

        Feed.row(latest, "洱海边骑行").performClick();
        Activity detail = AppRunner.follow(main, 5000);
        // the detail counts on from the share count the feed row's post carried
        assertTrue(AppRunner.await(() -> "分享(0)".equals(Feed.text(detail.getWindow().getDecorView(), R.id.tv_share_count)), 5000));
        detail.findViewById(R.id.ease_title_right_layout).performClick();
        assertEquals("分享(1)", Feed.text(detail.getWindow().getDecorView(), R.id.tv_share_count));
        assertTrue(AppRunner.await(() -> post.shareTimes == 2, 5000));
    }
}
