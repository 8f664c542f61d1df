/*
 * Exercises the post detail screen reached from a row of the latest feed: its loaded content and
 * comments, read counting, picture layout and viewer, liking, commenting, answering and deleting,
 * the likers list, the map for the post's place, and profile links. Each test seeds the backend
 * store through Feed and AppRunner, signs in, taps into the screen and follows each activity
 * started. Values the detail loads from the backend are polled with AppRunner.await instead of
 * read at once. detailWithOneComment is shared setup for the comment tests, while profile and
 * confirm check a started profile screen and answer the dialog shown last.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.easemob.easeui.ui.EaseBaiduMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.PostDetailActivity;
import cn.weltanor.linlitravel.ui.ZanUserListActivity;

/**
 * A post's detail (with its pictures) with its comments, opened from its feed row; who
 * liked it; its place on the map; the profiles of its author and likers.
 */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    @Test
    public void aTapOnAFeedRowOpensThePostWithItsCommentsAndCountsTheRead() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post post = Feed.publish(author, "洱海边骑行");
        // The stored address starts with the province, but the row and the detail are expected to
        // show it without that prefix, as "大理市洱海".
        post.currAddr = "云南省大理市洱海";
        Feed.comment(post, AppRunner.newUser("老张"), "在哪租的车");
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        OnRoadFluentLatestFragment latest = Feed.page(main, 0);

        Feed.row(latest, "洱海边骑行").performClick();
        Activity detail = AppRunner.follow(main, 5000);
        assertEquals(PostDetailActivity.class, detail.getClass());
        // the detail is loaded from the backend: wait for it
        assertTrue(AppRunner.await(() -> "大理市洱海".equals(Feed.text(detail.getWindow().getDecorView(), R.id.tv_address)), 5000));
        assertEquals("老李", Feed.text(detail.getWindow().getDecorView(), R.id.tv_nickname));
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_view);
        assertTrue(AppRunner.await(() -> comments.getChildCount() == 1, 5000));
        assertEquals("老张", Feed.text(comments.getChildAt(0), R.id.tv_nickname));
        assertEquals("在哪租的车", Feed.text(comments.getChildAt(0), R.id.tv_content));
        // One seeded comment gives "评论(1)".
        assertEquals("评论(1)", Feed.text(detail.getWindow().getDecorView(), R.id.tv_comment_count));
        assertTrue(Feed.texts(detail.getWindow().getDecorView()).contains("洱海边骑行"));
        // The single opening of the detail is expected to be counted in the stored post's
        // browseTotal.
        assertEquals(1, (int) post.browseTotal);
    }

    @Test
    public void theDetailShowsOneSizedPictureOrAGridOfThreeAndATappedPictureOpensTheViewer() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post one = Feed.publish(author, "一张洱海");
        Feed.picture(one, "one.png");
        Store.Post three = Feed.publish(author, "三张苍山");
        for (String name : new String[] {"a.png", "b.png", "c.png"}) {
            Feed.picture(three, name);
        }
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        for (Store.Post post : new Store.Post[] {one, three}) {
            // The grid is expected to hold one cell per stored picture: 1 for the first post and 3
            // for the second.
            int count = post.photosBbsList.size();
            // The page is fetched again on each pass because the previous detail was finished.
            Feed.row(Feed.page(main, 0), post.usrMsg).performClick();
            Activity detail = AppRunner.follow(main, 5000);
            GridView grid = detail.findViewById(R.id.myGrid);
            assertTrue(AppRunner.await(() -> grid.getChildCount() == count, 5000));
            for (int i = 0; i < count; i++) {
                assertTrue(grid.getChildAt(i).findViewById(R.id.image_view) instanceof ImageView);
            }
            // Taps the last cell, index 0 for one picture and 2 for three; the viewer appears as a
            // dialog.
            grid.performItemClick(grid.getChildAt(count - 1), count - 1, 0);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            // Finishing the detail returns to the main screen so the next pass follows a new
            // detail from there.
            detail.finish();
        }
    }

    @Test
    public void inTheDetailILikeCommentAnswerDeleteMyCommentAndThenMyPost() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.Post post = Feed.publish(me, "洱海边骑行");
        Activity detail = detailWithOneComment(me, post);
        View screen = detail.getWindow().getDecorView();
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_view);

        AppRunner.click(detail, R.id.ll_zan);
        // After liking, the button reads "取消点赞" (cancel the like) and the store's first like is
        // mine.
        assertTrue(AppRunner.await(() -> "取消点赞".equals(Feed.text(screen, R.id.tv_zan)), 5000));
        assertEquals(me.id, post.praiseBbsList.get(0).usrId);

        // a comment of my own, then an answer to 老张's
        TextView field = (TextView) detail.findViewById(R.id.et_sendmessage);
        field.setText("租的电动车");
        AppRunner.click(detail, R.id.ease_primary_send);
        assertTrue(AppRunner.await(() -> comments.getChildCount() == 2, 5000));
        assertEquals("评论(2)", Feed.text(screen, R.id.tv_comment_count));
        // Tapping 老张's comment in row 0 turns the next send into an answer, as the hint "回复老张"
        // (reply to 老张) shows.
        comments.getChildAt(0).performClick();
        assertEquals("回复老张", field.getHint().toString());
        field.setText("古城北门");
        AppRunner.click(detail, R.id.ease_primary_send);
        assertTrue(AppRunner.await(() -> comments.getChildCount() == 3, 5000));
        // The answer lands in row 2 and stores the answered comment's id as its pId.
        assertEquals("小王 回复 老张", Feed.text(comments.getChildAt(2), R.id.tv_nickname));
        assertEquals(post.commentsBbsList.get(0).id, post.commentsBbsList.get(2).pId);

        // a long press on my first comment deletes it
        comments.getChildAt(1).performLongClick();
        confirm("是否删除评论");
        assertTrue(AppRunner.await(() -> comments.getChildCount() == 2, 5000));
        // The count stays "评论(2)" after the delete: 老张's comment and the answer remain of three.
        assertEquals("评论(2)", Feed.text(screen, R.id.tv_comment_count));
        assertEquals(2, post.commentsBbsList.size());

        // Deleting the post is expected to finish the screen and set the stored post's itStatus to
        // 0.
        AppRunner.click(detail, R.id.tv_delete);
        confirm("是否删除");
        assertTrue(AppRunner.await(detail::isFinishing, 5000));
        assertEquals(0, (int) post.itStatus);
    }

    @Test
    public void aCommentAfterAnAnswerIsNoAnswer() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.Post post = Feed.publish(me, "洱海边骑行");
        Activity detail = detailWithOneComment(me, post);
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_view);

        TextView field = (TextView) detail.findViewById(R.id.et_sendmessage);
        comments.getChildAt(0).performClick();
        field.setText("古城北门");
        AppRunner.click(detail, R.id.ease_primary_send);
        assertTrue(AppRunner.await(() -> comments.getChildCount() == 2, 5000));
        field.setText("明天见");
        AppRunner.click(detail, R.id.ease_primary_send);
        assertTrue(AppRunner.await(() -> comments.getChildCount() == 3, 5000));
        // The first send after tapping 老张's comment is an answer, while the second has a null pId:
        // the reply target is cleared after one use.
        assertEquals(post.commentsBbsList.get(0).id, post.commentsBbsList.get(1).pId);
        assertEquals(null, post.commentsBbsList.get(2).pId);
    }

    /** My post's detail, opened from the feed once 老张's comment on it is shown. */
    static Activity detailWithOneComment(Store.User me, Store.Post post) throws Exception {
        // The comment is seeded before signing in so the feed's first load already includes it.
        Feed.comment(post, AppRunner.newUser("老张"), "在哪租的车");
        Activity main = AppRunner.signIn(me);
        Feed.row(Feed.page(main, 0), "洱海边骑行").performClick();
        Activity detail = AppRunner.follow(main, 5000);
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recycler_view);
        assertTrue(AppRunner.await(() -> comments.getChildCount() == 1, 5000));
        // the post itself is loaded too (a like waits for it)
        assertTrue(AppRunner.await(() -> Feed.text(detail.getWindow().getDecorView(), R.id.tv_zan_count).startsWith("赞("), 5000));
        return detail;
    }

    @Test
    public void theLikeCountOfTheDetailListsWhoLikedThePostAndOpensTheirProfile() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Store.User zhang = AppRunner.newUser("老张");
        Feed.like(post, zhang);
        Feed.like(post, AppRunner.newUser("小赵"));
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        Feed.row(Feed.page(main, 0), "洱海边骑行").performClick();
        Activity detail = AppRunner.follow(main, 5000);
        // Two seeded likes give "赞(2)".
        assertTrue(AppRunner.await(() -> "赞(2)".equals(Feed.text(detail.getWindow().getDecorView(), R.id.tv_zan_count)), 5000));

        AppRunner.click(detail, R.id.tv_zan_count);
        Activity likers = AppRunner.follow(detail, 5000);
        assertEquals(ZanUserListActivity.class, likers.getClass());
        RecyclerView rows = (RecyclerView) likers.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> rows.getChildCount() == 2, 5000));
        assertEquals("老张", Feed.text(rows.getChildAt(0), R.id.tv_name));
        // The likers are listed in the order they liked.
        assertEquals("小赵", Feed.text(rows.getChildAt(1), R.id.tv_name));
        rows.getChildAt(0).performClick();
        Activity profile = AppRunner.follow(likers, 5000);
        assertEquals(PersonalDetailActivity.class, profile.getClass());
        // The profile screen receives the liker's id as its "userId" extra.
        assertEquals(zhang.id, profile.getIntent().getStringExtra("userId"));
    }

    @Test
    public void theLikersOfAPostDeletedMeanwhileSayTheyFailedToLoad() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Feed.like(post, AppRunner.newUser("老张"));
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        Feed.row(Feed.page(main, 0), "洱海边骑行").performClick();
        Activity detail = AppRunner.follow(main, 5000);
        assertTrue(AppRunner.await(() -> "赞(1)".equals(Feed.text(detail.getWindow().getDecorView(), R.id.tv_zan_count)), 5000));

        // Removing the post from the store after the detail has loaded makes the likers request
        // fail, which the list screen reports with the toast "加载失败" (load failed).
        AppRunner.server().store.posts.remove(post);
        AppRunner.click(detail, R.id.tv_zan_count);
        assertEquals(ZanUserListActivity.class, AppRunner.follow(detail, 5000).getClass());
        assertTrue(AppRunner.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void thePlaceOfAPostOpensOnTheMapFromItsRowAndItsDetail() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        post.currAddr = "云南省大理市洱海";
        // currXpos is read as latitude and currYpos as longitude, as the map assertions below
        // show.
        post.currXpos = 25.6065;
        post.currYpos = 100.2676;
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        View row = Feed.row(Feed.page(main, 0), "洱海边骑行");
        assertEquals("大理市洱海", Feed.text(row, R.id.tv_address));

        row.findViewById(R.id.ll_address).performClick();
        Activity map = AppRunner.follow(main, 5000);
        assertEquals(EaseBaiduMapActivity.class, map.getClass());
        assertEquals("云南省大理市洱海", Feed.text(map.getWindow().getDecorView(), R.id.ease_map_address));
        LatLng shown = ((MapView) map.findViewById(R.id.ease_bmap_view)).getMap().getMapStatus().target;
        // The 1e-9 tolerance requires the coordinates to reach the map unchanged.
        assertEquals(25.6065, shown.latitude, 1e-9);
        assertEquals(100.2676, shown.longitude, 1e-9);

        // The same feed row is reused after the map, since the map opened as a separate activity
        // over the main screen.
        row.performClick();
        Activity detail = AppRunner.follow(main, 5000);
        assertTrue(AppRunner.await(() -> "大理市洱海".equals(Feed.text(detail.getWindow().getDecorView(), R.id.tv_address)), 5000));
        AppRunner.click(detail, R.id.ll_address);
        assertEquals(EaseBaiduMapActivity.class, AppRunner.follow(detail, 5000).getClass());
    }

    @Test
    public void theAuthorsAndALikersProfileOpenFromTheRowAndTheAuthorsFromTheDetail() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post post = Feed.publish(author, "洱海边骑行");
        Store.User zhang = AppRunner.newUser("老张");
        Feed.like(post, zhang);
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        View row = Feed.row(Feed.page(main, 0), "洱海边骑行");

        row.findViewById(R.id.iv_avator).performClick();
        assertEquals(author.id, profile(main));
        TextView likers = (TextView) row.findViewById(R.id.tag_zan_user);
        // Tapping near the left edge at mid-height lands on the first liker's name in the tag
        // text, here 老张.
        Feed.tap(likers, 2, likers.getHeight() / 2f);
        assertEquals(zhang.id, profile(main));

        row.performClick();
        Activity detail = AppRunner.follow(main, 5000);
        View head = detail.findViewById(R.id.iv_head_photo);
        // the author is fetched from the backend while the screen opens
        assertTrue(AppRunner.await(() -> {
            head.performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        }, 5000));
        assertEquals(author.id, profile(detail));
    }

    /** The user whose profile the screen opened, after checking that it opened the profile screen. */
    private static String profile(Activity from) throws Exception {
        // Follows the activity started from the given screen, waiting at most 5000 ms.
        Activity profile = AppRunner.follow(from, 5000);
        assertEquals(PersonalDetailActivity.class, profile.getClass());
        return profile.getIntent().getStringExtra("userId");
    }

    /** Answers the confirmation dialog shown last with its positive button. */
    private static void confirm(String message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Checking the message makes sure the intended dialog is the one answered.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
