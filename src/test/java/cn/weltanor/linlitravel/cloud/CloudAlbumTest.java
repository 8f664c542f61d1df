/*
 * Tests the cloud album screen against the in-process backend. backedUp writes records and their
 * files straight into the server's store, and album signs in and opens the album from the main
 * screen's me tab. The tests then check the day-grouped listing, selection, deletion, adding to
 * the collection, downloading, the download task list and full-screen viewing. In each test,
 * selection starts with a long press on a cell, after which plain taps toggle cells, and the
 * bottom bar's actions apply to the selection. cell, menu and album are also used by the backup
 * tests.
 */
package cn.weltanor.linlitravel.cloud;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.ui.BackupDownloadListActivity;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.CloudPhotosActivity;
import cn.weltanor.linlitravel.ui.CloudphotosPhotoDetailActivity;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;

/** My cloud album. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {

    /** A photo (name.png) or a video (name.mp4, with a cover) of the user's backup on the server, taken at the given time. */
    static Store.CloudPhoto backedUp(Store.User user, String name, long taken) throws Exception {
        Store store = AppRunner.server().store;
        boolean video = name.endsWith(".mp4");
        // The bytes come from the device media files, so a test can compare a download with what
        // the server holds.
        byte[] bytes = Files.readAllBytes((video ? DeviceMedia.video(name) : DeviceMedia.image(name)).toPath());
        Store.CloudPhoto p = new Store.CloudPhoto();
        // nextId gives each record its own id, which download file names are built from.
        p.id = store.nextId();
        p.usrId = user.id;
        p.phoType = video ? "media" : "photo";
        p.phoName = name;
        // saveFile returns the URL under which the bytes are kept, and tests look those bytes up
        // by it in store.files.
        p.phoUrl = store.saveFile(bytes, name);
        p.phoSize = (long) bytes.length;
        p.phoDateTime = new Date(taken);
        p.width = 48;
        p.height = 48;
        p.latitude = new BigDecimal("31.23");
        p.longitude = new BigDecimal("121.47");
        // Videos get a 3000 ms length, shown in the album as 0:03. They also get a cover record
        // whose URL is used when the video is collected.
        if (video) {
            p.mediaLength = 3000L;
            p.frontImg = new Store.CloudPhoto();
            p.frontImg.phoUrl = store.saveFile(Files.readAllBytes(DeviceMedia.image("cover.png").toPath()), "cover.png");
        }
        store.cloudPhotos.add(p);
        return p;
    }

    /** My cloud album, opened from the "me" tab of the main screen. */
    static Activity album(Store.User user) throws Exception {
        // Signing in yields the main screen the album is opened from.
        return album(AppRunner.signIn(user));
    }

    /** My cloud album, opened again from the main screen. */
    static Activity album(Activity main) throws Exception {
        // The me tab is clicked first, then the cloud album entry within it.
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_cloudphotos);
        Activity album = AppRunner.follow(main, 5000);
        assertEquals(CloudPhotosActivity.class, album.getClass());
        return album;
    }

    @Test
    public void theAlbumListsMyBackupByDay() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        // The two times are 86,400,000 ms apart (one day), so the album shows two day rows with
        // the later day first.
        backedUp(me, "a.png", 1500033600000L);
        backedUp(me, "b.png", 1500120000000L);
        final Activity album = album(me);
        RecyclerView days = album.findViewById(R.id.recyclerView);
        assertTrue(describe(album), await(() -> days.getChildCount() == 2, 5000));
        assertEquals("2017-07-15", describe(days.getChildAt(0)));
        assertEquals("2017-07-14", describe(days.getChildAt(1)));
        GridView first = days.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(1, first.getAdapter().getCount());
        ImageView thumb = first.getChildAt(0).findViewById(R.id.iv_content);
        // Thumbnails load asynchronously, so the test waits for the drawable.
        assertTrue(await(() -> thumb.getDrawable() != null, 5000));
    }

    /** The picture of the cell of the album's grid of a day (rows from the newest day). */
    static ImageView cell(Activity album, int day, int cell) {
        RecyclerView days = album.findViewById(R.id.recyclerView);
        // day and cell are child indices, so they count only views already laid out.
        GridView grid = days.getChildAt(day).findViewById(R.id.gridView);
        return grid.getChildAt(cell).findViewById(R.id.iv_content);
    }

    /** The photos picked by a long press are deleted after a confirmation. */
    @Test
    public void selectedPhotosAreDeleted() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        Store.CloudPhoto kept = backedUp(me, "a.png", 1500033600000L);
        backedUp(me, "b.png", 1500120000000L);
        final Activity album = album(me);
        RecyclerView days = album.findViewById(R.id.recyclerView);
        assertTrue(await(() -> days.getChildCount() == 2, 5000));

        // a long press selects; a tap in the selection takes the photo out again
        cell(album, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        // The selection bar becomes visible once the long press has selected a cell.
        assertEquals(View.VISIBLE, album.findViewById(R.id.rl_check).getVisibility());
        // A tap on the selected cell deselects it, so delete with nothing selected only shows a
        // toast asking to pick first.
        cell(album, 0, 0).performClick();
        AppRunner.click(album, R.id.ll_delete);
        assertEquals("请先选择图片/视频", ShadowToast.getTextOfLatestToast());

        // Selected again, the newer photo b.png is deleted once the confirm dialog is accepted.
        cell(album, 0, 0).performClick();
        AppRunner.click(album, R.id.ll_delete);
        AlertDialog confirm = AppRunner.awaitDialog(AlertDialog.class, 1000);
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Only the older day's row remains.
        assertTrue(describe(album), await(() -> days.getChildCount() == 1 && describe(days.getChildAt(0)).startsWith("2017-07-14"), 5000));
        assertEquals(1, server().store.cloudPhotos.size());
        assertEquals(kept.id, server().store.cloudPhotos.get(0).id);
    }

    /** The selected photo and video are added to my collection. */
    @Test
    public void selectedPhotosAndVideosAreCollected() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        Store.CloudPhoto photo = backedUp(me, "a.png", 1500033600000L);
        Store.CloudPhoto video = backedUp(me, "VID_20170714_1200.mp4", 1500033600000L);
        // a name shorter than the 13 characters a video is collected under
        Store.CloudPhoto boat = backedUp(me, "boat.mp4", 1500033600000L);
        final Activity album = album(me);
        RecyclerView days = album.findViewById(R.id.recyclerView);
        assertTrue(await(() -> days.getChildCount() == 1, 5000));
        // All three share one time, so there is one day row. Its description ends with the video
        // length, 3000 ms shown as 0:03.
        assertEquals("0:03", describe(days.getChildAt(0)).replaceAll(".* ", ""));
        cell(album, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        cell(album, 0, 1).performClick();
        cell(album, 0, 2).performClick();
        // The long press selected cell 0 and the taps added cells 1 and 2, so all three are
        // collected.
        AppRunner.click(album, R.id.ll_collect);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(await(() -> server().store.collects.size() == 3, 5000));
        Map<String, Store.Collect> byUrl = new HashMap<>();
        for (Store.Collect c : server().store.collects) {
            // Type 13 collects are keyed by their video URL and the others by photo URL, since a
            // collected video's phoUrl holds its cover.
            byUrl.put(c.collceType == 13 ? c.vidUrl : c.phoUrl, c);
        }
        assertEquals(11, byUrl.get(photo.phoUrl).collceType);
        // VID_20170714_1200.mp4 has 21 characters, so its last 13 start at index 8
        // (0714_1200.mp4), and .mp4 is appended to them.
        assertEquals("0714_1200.mp4.mp4", byUrl.get(video.phoUrl).urlName);
        assertEquals(video.frontImg.phoUrl, byUrl.get(video.phoUrl).phoUrl);
        // boat.mp4 has 8 characters, fewer than 13, so the whole name is kept before .mp4 is
        // appended.
        assertEquals("boat.mp4.mp4", byUrl.get(boat.phoUrl).urlName);
    }

    /** The selected photo is downloaded to the phone, with the bytes of the backup. */
    @Test
    public void selectedPhotosAreDownloaded() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        Store.CloudPhoto photo = backedUp(me, "a.png", 1500033600000L);
        final Activity album = album(me);
        assertTrue(await(() -> ((RecyclerView) album.findViewById(R.id.recyclerView)).getChildCount() == 1, 5000));
        cell(album, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        // The long press alone selected the only photo.
        AppRunner.click(album, R.id.ll_download);
        Activity downloads = AppRunner.follow(album, 5000);
        assertEquals(BackupDownloadListActivity.class, downloads.getClass());
        AppRunner.runStartedServices();
        // The download is named by the record id with .jpg.
        File file = new File(YouYibilingApplication.downloadDir, photo.id + ".jpg");
        RecyclerView rows = downloads.findViewById(R.id.news_cycleview);
        assertTrue(describe(downloads), await(() -> describe(rows).equals("完成"), 5000));
        assertArrayEquals(server().store.files.get(photo.phoUrl), Files.readAllBytes(file.toPath()));
    }

    /** Download tasks are paused all at once, resumed one by one, deleted and cleared. */
    @Test
    public void downloadTasksArePausedResumedAndCleared() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        // first is the newer item, so it sits in day row 0, and second in row 1.
        Store.CloudPhoto first = backedUp(me, "a.png", 1500120000000L);
        Store.CloudPhoto second = backedUp(me, "b.png", 1500033600000L);
        final Activity album = album(me);
        assertTrue(await(() -> ((RecyclerView) album.findViewById(R.id.recyclerView)).getChildCount() == 2, 5000));
        cell(album, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        cell(album, 1, 0).performClick();
        AppRunner.click(album, R.id.ll_download);
        Activity downloads = AppRunner.follow(album, 5000);
        RecyclerView rows = downloads.findViewById(R.id.news_cycleview);
        assertTrue(await(() -> rows.getChildCount() == 2, 5000));

        // before the service runs, all of them are paused; nothing is fetched
        menu(rows, 0, R.id.rl_all_pause);
        AppRunner.runStartedServices();
        assertEquals("暂停 暂停", describe(rows));
        // a tap resumes one
        rows.getChildAt(0).performClick();
        AppRunner.runStartedServices();
        assertTrue(describe(rows), await(() -> describe(rows).equals("完成 暂停"), 5000));
        // Only the resumed first photo was fetched.
        assertTrue(new File(YouYibilingApplication.downloadDir, first.id + ".jpg").exists());
        assertFalse(new File(YouYibilingApplication.downloadDir, second.id + ".jpg").exists());

        // Cancelling the paused second task removes its row and its database entry.
        menu(rows, 1, R.id.rl_cancel);
        assertEquals("完成", describe(rows));
        assertEquals(1, YouYibilingDBManager.getInstance().getDownloadFileList().size());
        // The title bar's right button clears all tasks after confirmation, emptying the adapter
        // and the database.
        downloads.findViewById(R.id.ease_title_right_layout).performClick();
        AppRunner.awaitDialog(AlertDialog.class, 1000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, YouYibilingDBManager.getInstance().getDownloadFileList().size());
    }

    /** Long-presses a row of a task list and picks an entry of its menu. */
    static void menu(RecyclerView rows, int row, int entry) throws Exception {
        // The long press opens an AppCompat dialog, unlike the platform confirmation dialogs. The
        // entry is found by id and clicked, then the looper is idled so the change shows in the
        // list.
        rows.getChildAt(row).performLongClick();
        androidx.appcompat.app.AlertDialog menu = AppRunner.awaitDialog(androidx.appcompat.app.AlertDialog.class, 1000);
        menu.findViewById(entry).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A tap on a photo shows it full screen, a tap there closes it; a tap on a video plays it. */
    @Test
    public void aPhotoIsShownAndAVideoPlayed() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        backedUp(me, "a.png", 1500033600000L);
        Store.CloudPhoto video = backedUp(me, "VID_20170714_1200.mp4", 1500033600000L);
        final Activity album = album(me);
        assertTrue(await(() -> ((RecyclerView) album.findViewById(R.id.recyclerView)).getChildCount() == 1, 5000));

        // Cell 0 is the photo and cell 1 the video, both on the same day.
        cell(album, 0, 0).performClick();
        Activity photo = AppRunner.follow(album, 5000);
        assertEquals(CloudphotosPhotoDetailActivity.class, photo.getClass());
        ImageView picture = photo.findViewById(R.id.gallery01);
        // the server's picture is shown, alone or fading in over its thumbnail (not the failure icon)
        assertTrue(await(() -> picture.getDrawable() instanceof GlideBitmapDrawable
                || picture.getDrawable() instanceof TransitionDrawable
                && ((TransitionDrawable) picture.getDrawable()).getDrawable(1) instanceof GlideBitmapDrawable, 5000));
        // A down and an up at the same point 50 ms apart form a tap. Idling the looper for one
        // second lets handling posted with a delay run, after which the viewer finishes.
        long t = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        picture.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(photo.isFinishing());

        cell(album, 0, 1).performClick();
        Activity player = AppRunner.follow(album, 5000);
        assertEquals(ItemVideoPlayerActivity.class, player.getClass());
        VideoView view = player.findViewById(R.id.ease_video_view);
        // streamed from the media server
        assertEquals("http://www.server.example:8090/" + video.phoUrl, shadowOf(view).getVideoPath());
    }
}
