/*
 * Exercises manual backup of device media to the cloud album. Media files are placed on the
 * device, and the album's backup button opens a picker grouped by day. Picked items go to an
 * upload task list, and AppRunner.runStartedServices runs the started service that sends them to
 * the in-process backend, whose store the tests read to see what arrived. Task lists are compared
 * as text, for example 完成 完成 for two finished rows and 暂停 for a paused one. Failures are simulated
 * by rerouting the upload endpoint to throw, with the saved handler restored in a finally block.
 */
package cn.weltanor.linlitravel.cloud;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseSwitchButton;
import com.hai.mediapicker.model.Photo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.BackupUploadListActivity;
import cn.weltanor.linlitravel.ui.CloudPhotosSettingActivity;
import cn.weltanor.linlitravel.ui.MyPickPhotosActivity;

/** Backing up the phone's photos and videos. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /** The picker of the photos to back up, opened by the album's manual-backup button, with its days shown. */
    static Activity picker(Activity album) throws Exception {
        AppRunner.click(album, R.id.tv_backupsbyhand);
        Activity picker = AppRunner.follow(album, 5000);
        assertEquals(MyPickPhotosActivity.class, picker.getClass());
        RecyclerView days = picker.findViewById(R.id.recycler_view);
        // Day rows load asynchronously. The picker's description is the failure message if no day
        // appears in time.
        assertTrue(describe(picker), await(() -> days.getChildCount() > 0, 5000));
        return picker;
    }

    /** Taps the picture of a cell of a day's grid in the picker. */
    static void pick(Activity picker, int day, int cell) {
        RecyclerView days = picker.findViewById(R.id.recycler_view);
        // Both indices are child positions, so only rows and cells already laid out can be tapped.
        GridView grid = days.getChildAt(day).findViewById(R.id.gridView);
        grid.getChildAt(cell).findViewById(R.id.iv_content).performClick();
    }

    /**
     * A photo and a video backed up by hand are listed in the album, downloaded back with
     * the same bytes, and deleted. (The album refreshes itself as uploads and downloads end; the
     * test opens it anew each time, as a user coming back to it later.)
     */
    @Test
    public void filesBackedUpByHandComeBackAndAreDeleted() throws Exception {
        File photo = DeviceMedia.image("trip.png");
        File video = DeviceMedia.video("trip.mp4");
        // the phone's decoder gives the video's first frame too (its cover)
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        Activity main = AppRunner.signIn(AppRunner.newUser("小云"));
        Activity picker = picker(CloudAlbumTest.album(main));
        pick(picker, 0, 0);
        pick(picker, 0, 1);
        // 2/2 shows that both cells offered on the one day are picked.
        assertEquals("发送(2/2)", ((TextView) picker.findViewById(R.id.btn_send)).getText().toString());
        AppRunner.click(picker, R.id.btn_send);
        Activity uploads = AppRunner.follow(picker, 5000);
        assertEquals(BackupUploadListActivity.class, uploads.getClass());
        // The upload service the list started runs at this call, so the awaited finished state
        // follows it.
        AppRunner.runStartedServices();
        RecyclerView tasks = uploads.findViewById(R.id.news_cycleview);
        assertTrue(describe(uploads), await(() -> describe(tasks).equals("完成 完成"), 5000));
        // Records are indexed by file name so nothing depends on the order of the server's list.
        Map<String, Store.CloudPhoto> backups = new HashMap<>();
        for (Store.CloudPhoto p : server().store.cloudPhotos) {
            backups.put(p.phoName, p);
        }
        // The photo is stored with type photo, and the video with type media and a length of 3000.
        assertEquals("photo", backups.get("trip.png").phoType);
        assertEquals("media", backups.get("trip.mp4").phoType);
        assertEquals(Long.valueOf(3000), backups.get("trip.mp4").mediaLength);

        // the album lists both; downloaded, they are the phone's files
        Activity album = CloudAlbumTest.album(main);
        // Both items share one day, so the album shows a single day row.
        assertTrue(await(() -> ((RecyclerView) album.findViewById(R.id.recyclerView)).getChildCount() == 1, 5000));
        // The long press starts selection with the first cell selected, and the tap adds the
        // second.
        CloudAlbumTest.cell(album, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        CloudAlbumTest.cell(album, 0, 1).performClick();
        AppRunner.click(album, R.id.ll_download);
        Activity downloads = AppRunner.follow(album, 5000);
        AppRunner.runStartedServices();
        assertTrue(describe(downloads), await(() -> describe((RecyclerView) downloads.findViewById(R.id.news_cycleview)).equals("完成 完成"), 5000));
        // Downloads are named by the server record id, with .jpg for the photo and .mp4 for the
        // video, and their bytes must equal the originals.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(
                new File(YouYibilingApplication.downloadDir, backups.get("trip.png").id + ".jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(
                new File(YouYibilingApplication.downloadDir, backups.get("trip.mp4").id + ".mp4").toPath()));

        Activity again = CloudAlbumTest.album(main);
        RecyclerView days = again.findViewById(R.id.recyclerView);
        assertTrue(await(() -> days.getChildCount() == 1, 5000));
        CloudAlbumTest.cell(again, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        CloudAlbumTest.cell(again, 0, 1).performClick();
        AppRunner.click(again, R.id.ll_delete);
        AppRunner.awaitDialog(AlertDialog.class, 1000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion is checked both on the server and in the album, which must drop the now empty
        // day row.
        assertTrue(await(() -> server().store.cloudPhotos.isEmpty() && days.getChildCount() == 0, 5000));
    }

    /** What was backed up already is not offered again; "select all" takes the rest. */
    @Test
    public void thePickerOffersOnlyWhatIsNotBackedUp() throws Exception {
        DeviceMedia.image("a.png");
        DeviceMedia.image("b.png");
        Activity album = CloudAlbumTest.album(AppRunner.newUser("小云"));
        Activity picker = picker(album);
        pick(picker, 0, 0);
        AppRunner.click(picker, R.id.btn_send);
        Activity uploads = AppRunner.follow(picker, 5000);
        AppRunner.runStartedServices();
        assertTrue(await(() -> describe((RecyclerView) uploads.findViewById(R.id.news_cycleview)).equals("完成"), 5000));
        // Which of the two files came first in the grid is not fixed, so its name is read back
        // from the server.
        String first = server().store.cloudPhotos.get(0).phoName;

        picker = picker(album);
        RecyclerView days = picker.findViewById(R.id.recycler_view);
        // Only the file not yet backed up remains in the day's grid.
        assertEquals(1, ((GridView) days.getChildAt(0).findViewById(R.id.gridView)).getChildCount());
        AppRunner.click(picker, R.id.cb_all);
        AppRunner.click(picker, R.id.btn_send);
        AppRunner.follow(picker, 5000);
        AppRunner.runStartedServices();
        assertTrue(await(() -> server().store.cloudPhotos.size() == 2, 5000));
        // The second record must be the other file: b.png if the first was a.png, otherwise a.png.
        assertEquals("a.png".equals(first) ? "b.png" : "a.png", server().store.cloudPhotos.get(1).phoName);
    }

    /** Upload tasks are paused all at once, resumed one by one, deleted and cleared. */
    @Test
    public void uploadTasksArePausedResumedAndCleared() throws Exception {
        DeviceMedia.image("a.png");
        DeviceMedia.image("b.png");
        Activity album = CloudAlbumTest.album(AppRunner.newUser("小云"));
        Activity picker = picker(album);
        AppRunner.click(picker, R.id.cb_all);
        AppRunner.click(picker, R.id.btn_send);
        Activity uploads = AppRunner.follow(picker, 5000);
        RecyclerView rows = uploads.findViewById(R.id.news_cycleview);
        assertTrue(await(() -> rows.getChildCount() == 2, 5000));

        // before the service runs, all of them are paused; nothing is sent
        CloudAlbumTest.menu(rows, 0, R.id.rl_all_pause);
        AppRunner.runStartedServices();
        assertEquals("暂停 暂停", describe(rows));
        // a tap resumes one
        rows.getChildAt(0).performClick();
        AppRunner.runStartedServices();
        assertTrue(describe(rows), await(() -> describe(rows).equals("完成 暂停"), 5000));
        // Exactly one record exists because the still paused row was not sent.
        assertEquals(1, server().store.cloudPhotos.size());

        // Cancelling the paused row removes it from the list and from the local task database,
        // leaving only the finished row.
        CloudAlbumTest.menu(rows, 1, R.id.rl_cancel);
        assertEquals("完成", describe(rows));
        assertEquals(1, YouYibilingDBManager.getInstance().getBackupFileList().size());
        // The title bar's right button clears all tasks after confirmation. The adapter and
        // database must end empty, and running the service again must upload nothing more.
        uploads.findViewById(R.id.ease_title_right_layout).performClick();
        AppRunner.awaitDialog(AlertDialog.class, 1000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals(0, YouYibilingDBManager.getInstance().getBackupFileList().size());
        AppRunner.runStartedServices();
        assertEquals(1, server().store.cloudPhotos.size());
    }

    /** An upload that fails is shown paused, and a tap on it sends it again. */
    @Test
    public void aFailedUploadIsPausedAndATapSendsItAgain() throws Exception {
        DeviceMedia.image("a.png");
        Activity picker = picker(CloudAlbumTest.album(AppRunner.newUser("小云")));
        pick(picker, 0, 0);
        AppRunner.click(picker, R.id.btn_send);
        RecyclerView rows = AppRunner.follow(picker, 5000).findViewById(R.id.news_cycleview);
        // The real handler is saved so the finally block can restore it even if the wait fails;
        // otherwise every later upload would also fail.
        BackendServer.Handler upload = server().handler("/api/myCloudPhotos/upload");
        server().route("/api/myCloudPhotos/upload", r -> {
            throw new IOException("网络不可用");
        });
        try {
            AppRunner.runStartedServices();
            // A failed upload stays in the list, shown as paused.
            assertTrue(describe(rows), await(() -> describe(rows).equals("暂停"), 5000));
        } finally {
            server().route("/api/myCloudPhotos/upload", upload);
        }
        // Tapping the paused row queues it again. With the real handler back, it completes and one
        // record arrives.
        rows.getChildAt(0).performClick();
        AppRunner.runStartedServices();
        assertTrue(describe(rows), await(() -> describe(rows).equals("完成"), 5000));
        assertEquals(1, server().store.cloudPhotos.size());
    }

    /**
     * Auto-backup of photos turned off pauses the photo that is waiting (the network failed
     * when it was sent); turned on, it is sent. Wi-Fi only can be set while an auto-backup is on.
     */
    @Test
    public void autoBackupIsTurnedOffAndOn() throws Exception {
        DeviceMedia.image("a.png");
        Activity album = CloudAlbumTest.album(AppRunner.newUser("小云"));
        Activity picker = picker(album);
        pick(picker, 0, 0);
        AppRunner.click(picker, R.id.btn_send);
        Activity uploads = AppRunner.follow(picker, 5000);
        BackendServer.Handler upload = server().handler("/api/myCloudPhotos/upload");
        // Counts attempts so the test can wait for the single failed send before restoring the
        // handler.
        AtomicInteger tries = new AtomicInteger();
        server().route("/api/myCloudPhotos/upload", r -> {
            tries.incrementAndGet();
            throw new IOException("网络不可用");
        });
        try {
            AppRunner.runStartedServices();
            assertTrue(await(() -> tries.get() == 1, 5000));
        } finally {
            server().route("/api/myCloudPhotos/upload", upload);
        }
        // Back to the album, whose title's right button opens the backup settings.
        AppRunner.click(uploads, R.id.ease_title_left_layout);
        AppRunner.click(album, R.id.ease_title_right_layout);
        Activity settings = AppRunner.follow(album, 5000);
        assertEquals(CloudPhotosSettingActivity.class, settings.getClass());
        EaseSwitchButton photos = settings.findViewById(R.id.switch_backupsphotos);
        EaseSwitchButton wifi = settings.findViewById(R.id.switch_wifibackups);
        // With photo backup off, the Wi-Fi-only switch is disabled and the view over it is
        // visible.
        assertFalse(photos.isSwitchOpen() || wifi.isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.v_wifi_trans).getVisibility());

        AppRunner.click(settings, R.id.switch_backupsphotos);
        assertTrue(photos.isSwitchOpen() && wifi.isEnabled());
        // Once photo backup is on, Wi-Fi-only can be switched, and the helper then reports it set.
        AppRunner.click(settings, R.id.switch_wifibackups);
        assertTrue(YouYibilingHelper.getInstance().isBackupWifiEnabled());

        AppRunner.click(settings, R.id.switch_backupsphotos);
        // Turning photo backup off also turns off and disables Wi-Fi-only.
        assertFalse(photos.isSwitchOpen() || wifi.isEnabled() || YouYibilingHelper.getInstance().isBackupWifiEnabled());
        // The waiting item's stored status becomes the pause code, so running the service sends
        // nothing.
        assertEquals(Photo.UploadStatus.STATUS_PAUSE.getCode(), YouYibilingDBManager.getInstance().getBackupFileList().get(0).getRotation());
        AppRunner.runStartedServices();
        assertTrue(server().store.cloudPhotos.isEmpty());

        // Turning photo backup on again sends the waiting photo and stores the setting under the
        // helper's backup-photo key.
        AppRunner.click(settings, R.id.switch_backupsphotos);
        AppRunner.runStartedServices();
        assertTrue(await(() -> server().store.cloudPhotos.size() == 1, 5000));
        assertTrue(PreferenceManager.getInstance().getBackupPhoto(YouYibilingHelper.getInstance().getBackupPhotoKey()));
    }
}
