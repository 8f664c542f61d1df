/*
 * Tests liking, commenting, replying and deleting from feed rows. Each test seeds a post in the
 * backend store, signs in, finds the row with Feed.row, then clicks or sends raw touch events. It
 * checks both what the row shows (counts, comment lines, the input bar) and what the Store objects
 * now hold. Rows are looked up again after every change instead of being kept, because after the
 * list updates a post may be shown in another view.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;

/** Liking, commenting and deleting from the feed rows. */
@RunWith(RobolectricTestRunner.class)
public class FeedReactionsTest {

    @Test
    public void aLikeOnAFeedRowIsCountedAndTakenBackWithTheNextTap() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Store.User me = AppRunner.newUser("小王");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(me), 0);

        // The first tap on the like area likes the post; the second tap on the same area takes the
        // like back.
        Feed.row(latest, "洱海边骑行").findViewById(R.id.ll_zan).performClick();
        assertTrue(AppRunner.await(() -> "1".equals(Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_zan)), 5000));
        View row = Feed.row(latest, "洱海边骑行");
        assertEquals("小王", Feed.text(row, R.id.tag_zan_user));
        // The Store records the like under the signed-in user's id.
        assertEquals(me.id, post.praiseBbsList.get(0).usrId);

        row.findViewById(R.id.ll_zan).performClick();
        assertTrue(AppRunner.await(() -> "0".equals(Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_zan)), 5000));
        // With no likes left, the row hides the liker names entirely.
        assertEquals(View.GONE, Feed.row(latest, "洱海边骑行").findViewById(R.id.tag_zan_user).getVisibility());
        assertTrue(post.praiseBbsList.isEmpty());
    }

    @Test
    public void aCommentAndAReplyToAnotherCommentAreSentFromTheFeedRow() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post post = Feed.publish(author, "洱海边骑行");
        Feed.comment(post, AppRunner.newUser("老张"), "在哪租的车");
        Store.User me = AppRunner.newUser("小王");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(me), 0);

        Feed.row(latest, "洱海边骑行").findViewById(R.id.ll_comment).performClick();
        View input = latest.getView().findViewById(R.id.input_menu);
        assertEquals(View.VISIBLE, input.getVisibility());
        // blanks are no comment
        ((TextView) input.findViewById(R.id.et_sendmessage)).setText("  ");
        input.findViewById(R.id.ease_primary_send).performClick();
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) input.findViewById(R.id.et_sendmessage)).setText("风景真好");
        input.findViewById(R.id.ease_primary_send).performClick();
        assertTrue(AppRunner.await(() -> Feed.texts(Feed.row(latest, "洱海边骑行")).contains("小王:风景真好"), 5000));
        // Sending a comment closes the input bar.
        assertEquals(View.GONE, input.getVisibility());
        // The count includes the seeded comment plus the new one.
        assertEquals("2", Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_comment));
        // The Store keeps comment text URL-encoded, and the new comment follows the seeded one at
        // index 1.
        assertEquals("风景真好", URLDecoder.decode(post.commentsBbsList.get(1).commentsMsg, "UTF-8"));

        // a tap on 老张's comment (off the names) answers him
        ViewGroup comments = (ViewGroup) Feed.row(latest, "洱海边骑行").findViewById(R.id.lv_comments);
        TextView his = (TextView) comments.getChildAt(0);
        // The tap lands near the top right corner, away from the names at the start of the line,
        // so it counts as a tap on the comment body. That opens the input as a reply to that
        // commenter.
        Feed.tap(his, his.getWidth() - 2, 2);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("回复老张", ((TextView) input.findViewById(R.id.et_sendmessage)).getHint().toString());
        ((TextView) input.findViewById(R.id.et_sendmessage)).setText("古城里就有");
        input.findViewById(R.id.ease_primary_send).performClick();
        assertTrue(AppRunner.await(() -> Feed.texts(Feed.row(latest, "洱海边骑行")).contains("小王回复老张:古城里就有"), 5000));
        // The reply is stored third, with pId pointing to the comment it answers.
        assertEquals(post.commentsBbsList.get(0).id, post.commentsBbsList.get(2).pId);
    }

    @Test
    public void aReplysParentNameOpensTheParentEvenWhenTheReplierNameContainsIt() throws Exception {
        // The replier's name begins with the parent's name, so a link lookup that matched the name
        // by text could open the wrong user.
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Store.User parent = AppRunner.newUser("小王");
        Store.Comment his = Feed.comment(post, parent, "在哪租的车");
        Store.Comment reply = Feed.comment(post, AppRunner.newUser("小王二"), "古城里就有");
        reply.pId = his.id;
        reply.parent = his;
        Activity main = AppRunner.signIn(AppRunner.newUser("老张"));
        OnRoadFluentLatestFragment latest = Feed.page(main, 0);

        TextView row = (TextView) ((ViewGroup) Feed.row(latest, "洱海边骑行").findViewById(R.id.lv_comments)).getChildAt(1);
        assertEquals("小王二回复小王:古城里就有", row.getText().toString());
        // the name after "回复" is one link, and it opens the parent's profile
        ClickableSpan[] links = ((Spanned) row.getText()).getSpans(6, 6, ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(row);
        // The link starts the profile screen with the parent's id as "userId".
        assertEquals(parent.id, shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
    }

    @Test
    public void aTapOnACommentAfterAPressTheListCancelledStillOpensTheReply() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Feed.comment(post, AppRunner.newUser("老张"), "在哪租的车");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(AppRunner.newUser("小王")), 0);

        TextView his = (TextView) ((ViewGroup) Feed.row(latest, "洱海边骑行").findViewById(R.id.lv_comments)).getChildAt(0);
        // two presses the list took over as it began to scroll
        touch(his, MotionEvent.ACTION_DOWN);
        touch(his, MotionEvent.ACTION_CANCEL);
        touch(his, MotionEvent.ACTION_DOWN);
        touch(his, MotionEvent.ACTION_CANCEL);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // then a tap (off the names) held for 300 ms
        touch(his, MotionEvent.ACTION_DOWN);
        // The 300 ms hold is shorter than Android's default long-press timeout of 500 ms, so the
        // UP still counts as a tap.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(his, MotionEvent.ACTION_UP);
        View input = latest.getView().findViewById(R.id.input_menu);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals("回复老张", ((TextView) input.findViewById(R.id.et_sendmessage)).getHint().toString());
    }

    /** One touch event near the top right corner of the view, off the names. */
    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, view.getWidth() - 2, 2, 0));
    }

    @Test
    public void myCommentIsDeletedAfterIConfirm() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Store.User me = AppRunner.newUser("小王");
        Feed.comment(post, me, "说错了");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(me), 0);

        TextView mine = (TextView) ((ViewGroup) Feed.row(latest, "洱海边骑行").findViewById(R.id.lv_comments)).getChildAt(0);
        assertEquals("小王:说错了", mine.getText().toString());
        // A tap on the user's own comment asks to delete it instead of opening a reply.
        Feed.tap(mine, mine.getWidth() - 2, 2);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除评论", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.await(() -> "0".equals(Feed.text(Feed.row(latest, "洱海边骑行"), R.id.tv_comment)), 5000));
        assertFalse(Feed.texts(Feed.row(latest, "洱海边骑行")).contains("小王:说错了"));
        // After confirming, the row's count drops to 0 and the comment is gone from the Store.
        assertTrue(post.commentsBbsList.isEmpty());
    }

    @Test
    public void onlyMyOwnPostHasTheDeleteMarkAndGoesAfterIConfirm() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Store.Post mine = Feed.publish(me, "发错了的帖子");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(me), 0);

        // Another user's post keeps the delete mark INVISIBLE, so it still takes space but cannot
        // be seen.
        assertEquals(View.INVISIBLE, Feed.row(latest, "洱海边骑行").findViewById(R.id.iv_delete).getVisibility());
        View delete = Feed.row(latest, "发错了的帖子").findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否删除", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deleted post's row disappears, while the other post stays listed.
        assertTrue(AppRunner.await(() -> Feed.findRow(latest, "发错了的帖子") == null, 5000));
        Feed.row(latest, "洱海边骑行");
        // The backend keeps the post object and only sets its itStatus to 0.
        assertEquals(0, (int) mine.itStatus);
    }
}
