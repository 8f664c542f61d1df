package cn.weltanor.linlitravel.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;
import cn.weltanor.linlitravel.ui.VideoPlayerWithCacheActivity;

/** A17.2–A17.5: the video players, the local video picker, the chat image viewer, the old album picker. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    @Test
    public void aPostVideoIsDownloadedPlayedFullScreenAndSavedToThePhone() throws Exception {
        Store.User me = AppRunner.newUser("小马");
        AppRunner.signIn(me);
        Store store = AppRunner.server().store;
        byte[] mp4 = Files.readAllBytes(DeviceMedia.video("trip.mp4").toPath());
        String video = store.saveFile(mp4, "trip.mp4");
        // as the post's detail screen starts it
        Intent intent = new Intent().putExtra("videoUrl", "http://www.travel-community.example:8090/" + video)
                .putExtra("videoImageUrl", "http://www.travel-community.example:8090//src/" + video)
                .putExtra("size", Long.valueOf(mp4.length)).putExtra("id", "7001");
        Activity player = Robolectric.buildActivity(VideoPlayerWithCacheActivity.class, intent).setup().get();
        VideoView view = player.findViewById(R.id.ease_video_view);
        assertTrue(AppRunner.await(() -> shadowOf(view).getVideoPath() != null, 10000));
        assertArrayEquals(mp4, Files.readAllBytes(new File(shadowOf(view).getVideoPath()).toPath()));

        AppRunner.click(player, R.id.iv_download);
        File saved = new File(YouYibilingApplication.videosDir, "7001.mp4");
        assertArrayEquals(mp4, Files.readAllBytes(saved.toPath()));
        assertEquals("已经下载到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        AppRunner.click(player, R.id.root);
        assertTrue(player.isFinishing());

        // a recorded video, as the small-video screen plays it; without a video the player closes at once
        File recorded = DeviceMedia.video("recorded.mp4");
        Activity local = Robolectric.buildActivity(ItemVideoPlayerActivity.class, new Intent()
                .putExtra("videoUrl", recorded.getPath()).putExtra("videoImageUrl", DeviceMedia.image("cover.png").getPath())).setup().get();
        assertEquals(recorded.getPath(), shadowOf((VideoView) local.findViewById(R.id.ease_video_view)).getVideoPath());
        AppRunner.click(local, R.id.root);
        assertTrue(local.isFinishing());
        assertTrue(Robolectric.buildActivity(ItemVideoPlayerActivity.class, new Intent()).setup().get().isFinishing());
    }
}
