/*
 * Checks how the app reacts to connectivity broadcasts while cloud-photo downloads and phone-photo
 * backups are pending. Each test stores rows in the app's download or backup table and may start a
 * download. It then changes the wifi and mobile state on the shadow ConnectivityManager and
 * broadcasts CONNECTIVITY_ACTION. It reads the results from DownloadTaskRegistry, from the task
 * lists of UploadTaskManager and UploadTaskManager2, and from the next service the shadow
 * application recorded as started. The test server's store is where a resumed download finds its
 * file and where a finished backup lands. A wifi-only backup preference, read through
 * PreferenceManager under YouYibilingHelper's key, decides whether mobile data alone starts the
 * upload service.
 */
package cn.weltanor.linlitravel.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.google.gson.GsonBuilder;
import com.hai.mediapicker.model.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.base.DownloadTaskRegistry;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.service.DownloadTaskListService;
import cn.weltanor.linlitravel.service.UploadTaskListService;
import cn.weltanor.linlitravel.utils.UploadTaskManager;
import cn.weltanor.linlitravel.utils.UploadTaskManager2;

/** The network receiver: losing the network stops the cloud-photo transfers, and a network back starts them again. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /** The phone's links change, and the system tells the app. */
    private static void network(boolean wifi, boolean mobile) {
        // Both links are set before the broadcast is sent, so anything that reads the manager on
        // receipt sees the new state. Idling the main looper at the end lets the receiver finish
        // before the caller asserts.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, link(ConnectivityManager.TYPE_WIFI, wifi));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, link(ConnectivityManager.TYPE_MOBILE, mobile));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
    }

    private static NetworkInfo link(int type, boolean up) {
        // A link that is up is CONNECTED in both its detailed and its plain state, with
        // availability true. A link that is down is DISCONNECTED and unavailable. The subtype is
        // always 0.
        return ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, up, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    /** A cloud photo chosen for download, kept in the download table as the album keeps it. */
    private static CloudPhotosMediaInfo chosenForDownload(String id, String file) {
        // The JSON is shaped as the album's data, with only id and phoUrl varying. The date format
        // lets Gson parse phoDateTime. The helper returns the first row read back from the
        // download table, not the parsed object, so this photo must be the only row there.
        CloudPhotosMediaInfo photo = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson("{\"id\":\"" + id
                + "\",\"phoUrl\":\"" + file + "\",\"phoType\":\"photo\",\"width\":48,\"height\":48,\"phoDateTime\":\"2020-06-01\",\"latitude\":31.2,\"longitude\":121.4}",
                CloudPhotosMediaInfo.class);
        YouYibilingDBManager.getInstance().addDownloadFile(Collections.singletonList(photo));
        return YouYibilingDBManager.getInstance().getDownloadFileList().get(0);
    }

    /** A photo of the phone waiting for its backup, kept in the backup table. */
    private static void waitingForBackup(File file) {
        // Path, PNG type and size come from the real file on the device, so a backup can read it.
        // The photo is marked as not yet uploaded.
        Photo photo = new Photo();
        photo.setPath(file.getPath());
        photo.setMimeType("image/png");
        photo.setType(Photo.MediaType.TYPE_IMAGE.getCode());
        photo.setSize(file.length());
        photo.setRotation(Photo.UploadStatus.STATUS_NO_UPLOAD.getCode());
        YouYibilingDBManager.getInstance().addBackupFile(Collections.singletonList(photo));
    }

    /**
     * Reads the download table again on each call, so the awaits below see status changes made by
     * the transfer.
     */
    private static int downloadStatus() {
        return YouYibilingDBManager.getInstance().getDownloadFileList().get(0).getStatus();
    }

    @Test
    public void losingTheNetworkStopsTheDownloadsAndWifiResumesDownloadsAndBackups() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        Activity main = AppRunner.signIn(me);
        File picture = DeviceMedia.image("road.png");
        CloudPhotosMediaInfo download = chosenForDownload("41", "road41.png");
        // Queues the download of the chosen cloud photo; runStartedServices then runs the service
        // this queues.
        UploadTaskManager2.getInstance().startUpload(main, Collections.singletonList(download));
        AppRunner.runStartedServices();
        // the file is not on the server yet: the download ends unfinished and stays registered
        assertTrue(AppRunner.await(() -> downloadStatus() == CloudPhotosMediaInfo.STATUS.STATUS_NO_DOWNLOAD.getStatus(), 5000));
        assertTrue(DownloadTaskRegistry.getInstance().hasTask(download.getLocalId()));
        waitingForBackup(picture);

        // With both links down the download leaves the registry, UploadTaskManager2 has no tasks
        // left, and no service is started.
        network(false, false);
        assertFalse(DownloadTaskRegistry.getInstance().hasTask(download.getLocalId()));
        assertTrue(UploadTaskManager2.getInstance().getTasks().isEmpty());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        // The file is put on the server before wifi returns, so the resumed download can complete.
        AppRunner.server().store.files.put("road41.png", Files.readAllBytes(picture.toPath()));
        network(true, false);
        // Wifi back queues one task in UploadTaskManager, for the photo waiting for its backup.
        assertEquals(1, UploadTaskManager.getInstance().getTasks().size());
        AppRunner.runStartedServices();
        assertTrue(AppRunner.await(() -> downloadStatus() == CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus(), 5000));
        // The download is saved in downloadDir under the photo's id with a .jpg extension, and its
        // bytes must match the source picture's.
        assertArrayEquals(Files.readAllBytes(picture.toPath()),
                Files.readAllBytes(new File(YouYibilingApplication.downloadDir, "41.jpg").toPath()));
        // The backup shows up on the server as one cloud photo, under the local file's name.
        assertTrue(AppRunner.await(() -> AppRunner.server().store.cloudPhotos.size() == 1, 5000));
        assertEquals("road.png", AppRunner.server().store.cloudPhotos.get(0).phoName);
    }

    @Test
    public void onAPhoneWithoutMobileDataLosingWifiStopsTheDownloads() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小云"));
        CloudPhotosMediaInfo download = chosenForDownload("41", "road41.png");
        UploadTaskManager2.getInstance().startUpload(main, Collections.singletonList(download));
        AppRunner.runStartedServices();
        assertTrue(AppRunner.await(() -> DownloadTaskRegistry.getInstance().hasTask(download.getLocalId()), 5000));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null mobile entry stands for a phone without mobile data. The receiver must still see
        // that wifi is down and drop the download.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, link(ConnectivityManager.TYPE_WIFI, false));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertFalse(DownloadTaskRegistry.getInstance().hasTask(download.getLocalId()));
    }

    @Test
    public void onMobileDataAloneTheTransfersWaitWhenBackupIsForWifiOnly() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小云"));
        waitingForBackup(DeviceMedia.image("road.png"));
        // With wifi-only backups on, mobile data alone starts no service; with the preference off,
        // the same broadcast starts UploadTaskListService.
        com.easemob.easeui.utils.PreferenceManager.getInstance().setBackupWifi(
                cn.weltanor.linlitravel.YouYibilingHelper.getInstance().getBackupWifiKey(), true);
        network(false, true);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        com.easemob.easeui.utils.PreferenceManager.getInstance().setBackupWifi(
                cn.weltanor.linlitravel.YouYibilingHelper.getInstance().getBackupWifiKey(), false);
        network(false, true);
        assertEquals(UploadTaskListService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
