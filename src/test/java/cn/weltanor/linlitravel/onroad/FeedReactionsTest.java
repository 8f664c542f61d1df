package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;

/** A3.4 to A3.7: liking, commenting and deleting from the feed rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedReactionsTest {

    @Test
    public void aLikeOnAFeedRowIsCountedAndTakenBackWithTheNextTap() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Store.User me = AppRunner.newUser("小王");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(me), 0);

        Feed.row(latest, "洱海边骑行").findViewById(R.id.ll_zan).performClick();
        assertTrue(AppRunner.await(() -> "1".equals(Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_zan)), 5000));
        View row = Feed.row(latest, "洱海边骑行");
        assertEquals("小王", Feed.text(row, R.id.tag_zan_user));
        assertEquals(me.id, post.praiseBbsList.get(0).usrId);

        row.findViewById(R.id.ll_zan).performClick();
        assertTrue(AppRunner.await(() -> "0".equals(Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_zan)), 5000));
        assertEquals(View.GONE, Feed.row(latest, "洱海边骑行").findViewById(R.id.tag_zan_user).getVisibility());
        assertTrue(post.praiseBbsList.isEmpty());
    }
}
