/*
 * Publishes posts through the publish screen against the test backend, then checks the server's
 * Store and the app's local post database. Photos come from DeviceMedia and are picked in the
 * gallery grid, and the place comes from a nearby list. The helpers postsOf, feed and row read
 * results back from the server and from the main screen's first feed page. Failure cases swap a
 * BackendServer route for one that throws or refuses, and each one puts the saved handler back in
 * a finally block. A post that failed to send is checked in the local database with the
 * STATUS_EEROR status, and some tests retry or cancel it from its feed row.
 */
package cn.weltanor.linlitravel.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.adapter.TabPagerAdapter;
import cn.weltanor.linlitravel.db.PostDao;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.modules.smallvideo.SendSmallVideoActivity;
import cn.weltanor.linlitravel.ui.PublicActivity;

import static org.robolectric.Shadows.shadowOf;

/** Publish a photo post; retry or cancel one that failed. */
@RunWith(RobolectricTestRunner.class)
public class PublishPostTest {

    @Test
    public void aPhotoPostWithItsPlaceIsPublishedFromTheOnRoadTab() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        DeviceMedia.image("road.png");
        Activity main = AppRunner.signIn(me);
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_0")
                .getView().findViewById(R.id.iv_right).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.rl_image).performClick();
        // Reaching this screen takes the on-road tab's right icon and then the image entry of the
        // dialog it opens.
        Activity publish = AppRunner.follow(main, 5000);
        AppRunner.runStartedServices();

        // the add tile opens the picker; the photo chosen there comes back into the grid
        GridView grid = publish.findViewById(R.id.noScrollgridview);
        // Position 0 of the grid is the add tile that opens the picker.
        grid.performItemClick(null, 0, 0);
        Activity picker = AppRunner.follow(publish, 5000);
        ((GridView) picker.findViewById(R.id.ease_gallery_grid)).performItemClick(null, 0, 0);
        // After one photo is chosen, the grid holds that photo plus the add tile: 2 items.
        picker.findViewById(R.id.ease_gallery_finish).performClick();
        assertEquals(2, grid.getAdapter().getCount());

        // the place: a spot near me from the list
        AppRunner.click(publish, R.id.tv_address);
        Activity places = AppRunner.follow(publish, 5000);
        ((RecyclerView) places.findViewById(R.id.news_cycleview)).getChildAt(0).performClick();
        // The places screen's own intent stands as the request when its result is handed back to
        // the publish screen.
        shadowOf(publish).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals("上海·人民广场", ((android.widget.TextView) publish.findViewById(R.id.tv_address)).getText().toString());

        AppRunner.type(publish, R.id.et_content, "路上的风景");
        AppRunner.click(publish, R.id.tv_send);
        // The poll waits until the post has a photo on the server, not just until the post exists.
        assertTrue(AppRunner.await(() -> !postsOf(me).isEmpty() && !postsOf(me).get(0).photosBbsList.isEmpty(), 10000));
        Store.Post post = postsOf(me).get(0);
        // The server stores the message URL-encoded, so it is decoded as UTF-8 before comparing.
        assertEquals("路上的风景", URLDecoder.decode(post.usrMsg, "UTF-8"));
        assertEquals("上海·人民广场", post.currAddr);
        assertEquals(Integer.valueOf(48), post.photosBbsList.get(0).width);
        // the local copy that stood for the post while it was sent is gone
        assertTrue(AppRunner.await(() -> YouYibilingDBManager.getInstance().getLastPost() == null, 5000));
        assertTrue(publish.isFinishing());
    }

    @Test
    public void aPublishedPostsPictureCopiesAreDeleted() throws Exception {
        Store.User me = AppRunner.newUser("小删");
        DeviceMedia.image("first.png");
        DeviceMedia.image("second.png");
        AppRunner.signIn(me);
        Activity publish = publishWithPhotos(2);

        AppRunner.type(publish, R.id.et_content, "两张照片");
        AppRunner.click(publish, R.id.tv_send);
        assertTrue(AppRunner.await(() -> !postsOf(me).isEmpty() && postsOf(me).get(0).photosBbsList.size() == 2, 10000));
        // The copies of the picked photos sit in picturesDir under the original file names, and
        // both must be deleted once the post has its two photos.
        File first = new File(YouYibilingApplication.picturesDir, "first.png");
        File second = new File(YouYibilingApplication.picturesDir, "second.png");
        assertTrue(AppRunner.await(() -> !first.exists() && !second.exists(), 5000));
    }

    @Test
    public void aPhotoThatFailedToSendIsNotInMyNextPost() throws Exception {
        Store.User me = AppRunner.newUser("小郑");
        DeviceMedia.image("lake.png");
        AppRunner.signIn(me);
        BackendServer server = AppRunner.server();
        // The real upload handler is kept so it can be restored after every upload has failed.
        BackendServer.Handler upload = server.handler("/api/photosBbs/upload");
        server.route("/api/photosBbs/upload", r -> {
            throw new IOException("网络不可用");
        });
        try {
            Activity publish = publishWithPhotos(1);
            AppRunner.type(publish, R.id.et_content, "湖边");
            AppRunner.click(publish, R.id.tv_send);
            // The failed post remains in the local database with the error status instead of being
            // dropped.
            assertTrue(AppRunner.await(() -> YouYibilingDBManager.getInstance().getLastPost() != null
                    && YouYibilingDBManager.getInstance().getLastPost().getItStatus() == PostDao.PostStatus.STATUS_EEROR.getPostStatus(), 10000));
        } finally {
            server.route("/api/photosBbs/upload", upload);
        }
        // The next publish screen starts with only the add tile, so the photo from the failed post
        // was not carried over.
        Activity next = Robolectric.buildActivity(PublicActivity.class).setup().get();
        assertEquals(1, ((GridView) next.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
    }

    /** A new post with the first photos of the phone picked for it. */
    private static Activity publishWithPhotos(int count) throws Exception {
        Activity publish = Robolectric.buildActivity(PublicActivity.class).setup().get();
        GridView grid = publish.findViewById(R.id.noScrollgridview);
        // Item 0 is the add tile. In the picker, items 0 to count − 1 are chosen in order.
        grid.performItemClick(null, 0, 0);
        Activity picker = AppRunner.follow(publish, 5000);
        for (int i = 0; i < count; i++) {
            ((GridView) picker.findViewById(R.id.ease_gallery_grid)).performItemClick(null, i, i);
        }
        picker.findViewById(R.id.ease_gallery_finish).performClick();
        // Each picked photo adds one item next to the add tile, so 2 photos give 3 items.
        assertEquals(count + 1, grid.getAdapter().getCount());
        return publish;
    }

    @Test
    public void anEmptyPostIsRefusedAndATextPostContinuesMyPhotoSerialOfTheLast48Hours() throws Exception {
        Store.User me = AppRunner.newUser("小周");
        Store store = AppRunner.server().store;
        // The earlier post, with two 40 × 30 pictures, is what the publish screen should offer to
        // continue.
        Store.Post earlier = earlierPost(me, "第一天");
        for (int i = 0; i < 2; i++) {
            Store.Picture picture = new Store.Picture();
            picture.id = store.nextId();
            picture.phoUrl = "day1-" + i + ".png";
            picture.width = 40;
            picture.height = 30;
            earlier.photosBbsList.add(picture);
        }
        AppRunner.signIn(me);
        Activity publish = Robolectric.buildActivity(PublicActivity.class).setup().get();

        // Sending with no text and no photo is refused with a toast, and the server still has only
        // the earlier post.
        AppRunner.click(publish, R.id.tv_send);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(1, postsOf(me).size());

        // The offer to continue appears only after the last-48-hours lookup answers, so it is
        // polled for up to 5000 ms.
        assertTrue(AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog serial = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("第一天", ((android.widget.TextView) serial.findViewById(R.id.tv_post_content)).getText().toString());
        GridView pictures = serial.findViewById(R.id.myGrid);
        assertTrue(AppRunner.await(() -> pictures.getChildCount() == 2, 5000));
        assertTrue(pictures.getChildAt(1).findViewById(R.id.image_view) instanceof android.widget.ImageView);
        // Accepting the offer makes the next post join the earlier one's serial.
        serial.findViewById(R.id.positiveButton).performClick();
        AppRunner.type(publish, R.id.et_content, "第二天");
        AppRunner.click(publish, R.id.tv_send);
        assertTrue(AppRunner.await(() -> postsOf(me).size() == 2, 10000));
        // postsOf keeps server order, so index 1 is the new post, and it carries the earlier
        // post's bbsLineId.
        assertEquals(earlier.bbsLineId, postsOf(me).get(1).bbsLineId);
    }

    @Test
    public void aPhotoOrVideoScreenLeftBeforeMyLastPostIsFoundOffersNoSerial() throws Exception {
        Store.User me = AppRunner.newUser("小钱");
        earlierPost(me, "第一天");
        AppRunner.signIn(me);
        BackendServer server = AppRunner.server();
        String path = "/api/usrBbs_v2/findLastBbsUnder48";
        BackendServer.Handler find = server.handler(path);
        CountDownLatch left = new CountDownLatch(1);
        // The lookup is held until the latch opens, or for up to 10 seconds, so that its answer
        // arrives only after both screens are gone.
        server.route(path, r -> {
            left.await(10, TimeUnit.SECONDS);
            return find.handle(r);
        });
        try {
            // Both screens are created and destroyed while the lookup is still waiting.
            Robolectric.buildActivity(PublicActivity.class).setup().pause().stop().destroy();
            Robolectric.buildActivity(SendSmallVideoActivity.class).setup().pause().stop().destroy();
            left.countDown();
            // await returns false when the condition never holds within 1000 ms, which shows no
            // dialog appeared after the screens were gone.
            assertFalse(AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 1000));
        } finally {
            server.route(path, find);
        }
    }

    @Test
    public void postsThatFailedToSendAreRetriedOrCancelledFromTheirFeedRows() throws Exception {
        Store.User me = AppRunner.newUser("小吴");
        // Another user's post is put on the server first, so the feed has rows before the failed
        // posts join it.
        Activity main = signInBesideTheirPost(me);
        // the network fails while two posts are sent
        BackendServer server = AppRunner.server();
        BackendServer.Handler save = server.handler("/api/usrBbs_v2/save");
        server.route("/api/usrBbs_v2/save", r -> {
            throw new IOException("网络不可用");
        });
        try {
            for (String text : new String[]{"重发这条", "取消这条"}) {
                Activity publish = Robolectric.buildActivity(PublicActivity.class).setup().get();
                AppRunner.type(publish, R.id.et_content, text);
                AppRunner.click(publish, R.id.tv_send);
                assertTrue(AppRunner.await(() -> "当前网络不可用，请检查你的网络设置".equals(ShadowToast.getTextOfLatestToast()), 10000));
                // The toast is reset so that the second post's wait needs that post's own toast.
                ShadowToast.reset();
            }
        } finally {
            server.route("/api/usrBbs_v2/save", save);
        }

        RecyclerView feed = feed(main);
        assertTrue(AppRunner.await(() -> row(feed, "重发这条") != null && row(feed, "取消这条") != null, 10000));
        // The retry runs after the real save route is back, so the resent post reaches the server.
        row(feed, "重发这条").findViewById(R.id.tv_redo).performClick();
        assertTrue(AppRunner.await(() -> postsOf(me).size() == 1, 10000));
        assertEquals("重发这条", URLDecoder.decode(postsOf(me).get(0).usrMsg, "UTF-8"));
        // The feed changes after the retry, so the other row is found again rather than reusing an
        // earlier view.
        assertTrue(AppRunner.await(() -> row(feed, "取消这条") != null, 10000));
        row(feed, "取消这条").findViewById(R.id.tv_cancel).performClick();
        // Cancelling removes the row and the local copy, and the server keeps only the resent
        // post.
        assertTrue(AppRunner.await(() -> row(feed, "取消这条") == null, 10000));
        assertEquals(null, YouYibilingDBManager.getInstance().getLastPost());
        assertEquals(1, postsOf(me).size());
    }

    @Test
    public void aPostTheServerRefusesIsSentAgainFromItsFeedRow() throws Exception {
        Store.User me = AppRunner.newUser("小吴");
        Activity main = signInBesideTheirPost(me);
        BackendServer server = AppRunner.server();
        BackendServer.Handler save = server.handler("/api/usrBbs_v2/save");
        // The route answers with success false instead of failing, and the app must still treat
        // the post as failed.
        server.route("/api/usrBbs_v2/save", r -> java.util.Collections.singletonMap("success", false));
        try {
            Activity publish = Robolectric.buildActivity(PublicActivity.class).setup().get();
            AppRunner.type(publish, R.id.et_content, "被拒的这条");
            AppRunner.click(publish, R.id.tv_send);
            assertTrue(AppRunner.await(() -> YouYibilingDBManager.getInstance().getLastPost() != null
                    && YouYibilingDBManager.getInstance().getLastPost().getItStatus() == PostDao.PostStatus.STATUS_EEROR.getPostStatus(), 10000));
        } finally {
            server.route("/api/usrBbs_v2/save", save);
        }

        RecyclerView feed = feed(main);
        assertTrue(AppRunner.await(() -> row(feed, "被拒的这条") != null, 10000));
        // With the real route back, the retry puts the refused post on the server.
        row(feed, "被拒的这条").findViewById(R.id.tv_redo).performClick();
        assertTrue(AppRunner.await(() -> postsOf(me).size() == 1, 10000));
    }

    /** A post of mine on the server, from within the last 48 hours: a serial to continue. */
    static Store.Post earlierPost(Store.User me, String text) {
        Store.Post earlier = new Store.Post();
        // The id doubles as the bbsLineId, so the post starts a serial of its own that a new post
        // can join.
        earlier.id = earlier.bbsLineId = AppRunner.server().store.nextId();
        earlier.usrId = me.id;
        earlier.usrMsg = text;
        AppRunner.server().store.posts.add(earlier);
        return earlier;
    }

    /** Signs me in with 老张's post "前方堵车" already on the server; the main screen. */
    private static Activity signInBesideTheirPost(Store.User me) throws Exception {
        Store.Post theirs = new Store.Post();
        theirs.id = AppRunner.server().store.nextId();
        // The other post belongs to a freshly made user, so postsOf(me) never counts it.
        theirs.usrId = AppRunner.newUser("老张").id;
        theirs.usrMsg = "前方堵车";
        AppRunner.server().store.posts.add(theirs);
        return AppRunner.signIn(me);
    }

    /** The list of the main screen's first feed page. */
    static RecyclerView feed(Activity main) {
        ViewPager pages = main.findViewById(R.id.view_pager);
        // The first tab's fragment must already have its view, and the feed list is the
        // RecyclerView inside its SuperRecyclerView.
        return ((SuperRecyclerView) ((TabPagerAdapter) pages.getAdapter()).getItem(0).getView()
                .findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /** The shown feed row with the text, or null. */
    static View row(RecyclerView feed, String text) {
        // Only rows currently laid out are searched, so a row scrolled off the list gives null.
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (AppRunner.describe(feed.getChildAt(i)).contains(text)) {
                return feed.getChildAt(i);
            }
        }
        return null;
    }

    /** The user's posts on the server, oldest first. */
    static java.util.List<Store.Post> postsOf(Store.User user) {
        java.util.List<Store.Post> mine = new java.util.ArrayList<>();
        for (Store.Post p : AppRunner.server().store.posts) {
            // The user's id is the receiver of equals, so a post with no usrId is simply skipped.
            if (user.id.equals(p.usrId)) {
                mine.add(p);
            }
        }
        return mine;
    }
}
