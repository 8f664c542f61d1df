/*
 * Drives the app under Robolectric to check that a like and a comment on the signed-in user's own
 * post, delivered as push broadcasts, raise the notification bar on the latest-feed page, appear
 * in the news screen and lead back to the post. The test builds users and a post with the Feed and
 * AppRunner helpers, broadcasts two payloads through the private push helper, then follows each
 * activity the app starts. The like and the comment must exist in the backend store before their
 * push is sent, because each payload carries their store ids.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.PostDetailActivity;
import cn.weltanor.linlitravel.ui.PraiseComentListActivity;

/** The likes and comments on my posts, as the push service brought them. */
@RunWith(RobolectricTestRunner.class)
public class MyPostNewsTest {

    @Test
    public void aLikeAndACommentPushedToMeShowInTheBarAndListAndOpenMyPost() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.Post post = Feed.publish(me, "洱海边骑行");
        Activity main = AppRunner.signIn(me);
        OnRoadFluentLatestFragment latest = Feed.page(main, 0);
        // Looking the row up first means the hidden-bar check runs on a page that already lists
        // the post.
        Feed.row(latest, "洱海边骑行");
        View bar = latest.getView().findViewById(R.id.ll_notify_root);
        assertEquals(View.GONE, bar.getVisibility());

        Store.User zhang = AppRunner.newUser("老张");
        Feed.like(post, zhang);
        // The like's id is read from post.praiseBbsList after Feed.like, so the payload points at
        // the stored like; OBJ carries the like under praiseBbs and the post under usrBbs.
        push("8", "{\"praiseBbs\":{\"id\":\"" + post.praiseBbsList.get(0).id + "\",\"usrId\":\"" + zhang.id
                + "\",\"usrName\":\"老张\",\"bbsId\":\"" + post.id + "\"},\"usrBbs\":{\"id\":\"" + post.id
                + "\",\"usrMsg\":\"洱海边骑行\"}}");
        Store.Comment comment = Feed.comment(post, zhang, "真好看");
        push("9", "{\"commentsBbs\":{\"id\":\"" + comment.id + "\",\"usrId\":\"" + zhang.id + "\",\"usrName\":\"老张\",\"bbsId\":\""
                + post.id + "\",\"commentsMsg\":\"" + comment.commentsMsg + "\"},\"usrBbs\":{\"id\":\"" + post.id
                + "\",\"usrMsg\":\"洱海边骑行\"}}");
        // Two pushes give two unread items, so the bar reads "2条新消息" (two new messages).
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("2条新消息", Feed.text(bar, R.id.tv_notify));

        latest.getView().findViewById(R.id.ll_notify).performClick();
        Activity news = AppRunner.follow(main, 5000);
        assertEquals(PraiseComentListActivity.class, news.getClass());
        RecyclerView rows = (RecyclerView) news.findViewById(R.id.news_cycleview);
        // Idling the main looper lets the list lay out its rows before their children are read.
        ShadowLooper.idleMainLooper();
        // Row 0 is the comment pushed second and row 1 is the like pushed first, so the list shows
        // the latest item on top.
        assertTrue(Feed.texts(rows.getChildAt(0)).contains("真好看"));
        assertEquals("点赞了帖子", Feed.text(rows.getChildAt(1), R.id.tv_content));
        assertEquals("洱海边骑行", Feed.text(rows.getChildAt(1), R.id.tv_bbs_content));
        // read now: the bar goes
        assertEquals(View.GONE, bar.getVisibility());

        // Tapping the like row opens the post it refers to; the author's nickname is awaited
        // because the detail loads it from the backend.
        rows.getChildAt(1).performClick();
        Activity detail = AppRunner.follow(news, 5000);
        assertEquals(PostDetailActivity.class, detail.getClass());
        assertTrue(AppRunner.await(() -> "小王".equals(Feed.text(detail.getWindow().getDecorView(), R.id.tv_nickname)), 5000));
        assertTrue(Feed.texts(detail.getWindow().getDecorView()).contains("洱海边骑行"));
    }

    /** Delivers a notification as the push service does, with the model and object the backend sends. */
    private static void push(String model, String obj) {
        // A fresh message id from nanoTime keeps the two notifications distinct; obj is spliced in
        // unquoted under OBJ, so it must already be valid JSON.
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "msg" + System.nanoTime())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"ACTIVITY_MODEL\":\"" + model + "\",\"OBJ\":" + obj + "}");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the broadcast receivers on the main looper before the caller goes on.
        ShadowLooper.idleMainLooper();
    }
}
