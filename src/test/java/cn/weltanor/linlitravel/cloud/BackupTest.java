package cn.weltanor.linlitravel.cloud;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.TextView;
import android.widget.GridView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.BackupUploadListActivity;
import cn.weltanor.linlitravel.ui.MyPickPhotosActivity;

/** A10.5–A10.7: backing up the phone's photos and videos. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    /** The picker of the photos to back up, opened by the album's manual-backup button, with its days shown. */
    static Activity picker(Activity album) throws Exception {
        AppRunner.click(album, R.id.tv_backupsbyhand);
        Activity picker = AppRunner.follow(album, 5000);
        assertEquals(MyPickPhotosActivity.class, picker.getClass());
        RecyclerView days = picker.findViewById(R.id.recycler_view);
        assertTrue(describe(picker), await(() -> days.getChildCount() > 0, 5000));
        return picker;
    }

    /** Taps the picture of a cell of a day's grid in the picker. */
    static void pick(Activity picker, int day, int cell) {
        RecyclerView days = picker.findViewById(R.id.recycler_view);
        GridView grid = days.getChildAt(day).findViewById(R.id.gridView);
        grid.getChildAt(cell).findViewById(R.id.iv_content).performClick();
    }

    /** A10.5: a photo and a video backed up by hand are listed in the album, downloaded back with the same bytes, and deleted. */
    @Test
    public void filesBackedUpByHandComeBackAndAreDeleted() throws Exception {
        File photo = DeviceMedia.image("trip.png");
        File video = DeviceMedia.video("trip.mp4");
        // the phone's decoder gives the video's first frame too (its cover)
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        Store.User me = AppRunner.newUser("小云");
        Activity album = CloudAlbumTest.album(me);
        Activity picker = picker(album);
        pick(picker, 0, 0);
        pick(picker, 0, 1);
        assertEquals("发送(2/2)", ((TextView) picker.findViewById(R.id.btn_send)).getText().toString());
        AppRunner.click(picker, R.id.btn_send);
        Activity uploads = AppRunner.follow(picker, 5000);
        assertEquals(BackupUploadListActivity.class, uploads.getClass());
        AppRunner.runStartedServices();
        RecyclerView tasks = uploads.findViewById(R.id.news_cycleview);
        assertTrue(describe(uploads), await(() -> describe(tasks).equals("完成 完成"), 5000));
        Map<String, Store.CloudPhoto> backups = new HashMap<>();
        for (Store.CloudPhoto p : server().store.cloudPhotos) {
            backups.put(p.phoName, p);
        }
        assertEquals("photo", backups.get("trip.png").phoType);
        assertEquals("media", backups.get("trip.mp4").phoType);
        assertEquals(Long.valueOf(3000), backups.get("trip.mp4").mediaLength);

        // the album refreshed when the first upload ended, and does again when I go back to it:
        // both are listed; downloaded, they are the phone's files
        RecyclerView days = album.findViewById(R.id.recyclerView);
        assertTrue(describe(album), await(() -> days.getChildCount() == 1, 5000));
        RecyclerView.Adapter<?> before = days.getAdapter();
        AppRunner.click(uploads, R.id.ease_title_left_layout);
        assertTrue(await(() -> days.getAdapter() != before
                && ((GridView) days.getChildAt(0).findViewById(R.id.gridView)).getChildCount() == 2, 5000));
        CloudAlbumTest.cell(album, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        CloudAlbumTest.cell(album, 0, 1).performClick();
        AppRunner.click(album, R.id.ll_download);
        Activity downloads = AppRunner.follow(album, 5000);
        AppRunner.runStartedServices();
        assertTrue(describe(downloads), await(() -> describe((RecyclerView) downloads.findViewById(R.id.news_cycleview)).equals("完成 完成"), 5000));
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Files.readAllBytes(
                new File(YouYibilingApplication.downloadDir, backups.get("trip.png").id + ".jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(
                new File(YouYibilingApplication.downloadDir, backups.get("trip.mp4").id + ".mp4").toPath()));

        CloudAlbumTest.cell(album, 0, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        CloudAlbumTest.cell(album, 0, 1).performClick();
        AppRunner.click(album, R.id.ll_delete);
        AppRunner.awaitDialog(AlertDialog.class, 1000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> server().store.cloudPhotos.isEmpty() && days.getChildCount() == 0, 5000));
    }
}
