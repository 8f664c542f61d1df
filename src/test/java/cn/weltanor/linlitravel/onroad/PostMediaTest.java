/*
 * Covers a post's media: a feed picture opens in a full-screen dialog and is saved with a long
 * press, a series picture opens ViewPhotoActivity and is saved with its button, a feed video is
 * downloaded to a file before it plays, and a series video is played straight from the media
 * server. The series tests make a post its own line by setting bbsLineId to its id, tap the start
 * of its text to open the series screen, and expect two rows there, the post being row 1. The
 * saving tests create the pictures folder first and read the saved path back from the toast. find
 * walks a view tree depth first for the first clickable ImageView.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.ui.VideoPlayerWithCacheActivity;
import cn.weltanor.linlitravel.ui.ViewPhotoActivity;
import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

/** A post's photos full screen, one saved; a post's video played. */
@RunWith(RobolectricTestRunner.class)
public class PostMediaTest {

    @Test
    public void aPictureOfAFeedRowOpensFullScreenAndALongPressSavesIt() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "洱海边骑行");
        Feed.picture(post, "erhai1.png");
        Feed.picture(post, "erhai2.png");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(AppRunner.newUser("小王")), 0);

        MultiImageView pictures = (MultiImageView) Feed.row(latest, "洱海边骑行").findViewById(R.id.multiImagView);
        // Two stored pictures give two image views in the row.
        assertEquals(2, pictures.imageViews.size());
        pictures.imageViews.get(1).performClick();
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(viewer.isShowing());
        ImageView[] shown = new ImageView[1];
        // The one-element array lets the lambda hand out the found view; the poll ends once Glide
        // has set a bitmap drawable, waiting up to 10000 ms.
        assertTrue(AppRunner.await(() -> (shown[0] = find(viewer.getWindow().getDecorView())) != null
                && shown[0].getDrawable() instanceof GlideBitmapDrawable, 10000));
        // the app makes its folders at start when the storage is mounted, which Robolectric's is not
        new File(YouYibilingApplication.picturesDir).mkdirs();
        shown[0].performLongClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast is "已经下载到" (downloaded to) followed by the saved file's path, which is cut off
        // after the prefix and must point to a non-empty file.
        assertTrue(toast, toast.startsWith("已经下载到"));
        assertTrue(new File(toast.substring("已经下载到".length())).length() > 0);
    }

    @Test
    public void aPictureOfASeriesOpensInThePhotoViewerWhoseButtonSavesIt() throws Exception {
        Store.Post post = Feed.publish(AppRunner.newUser("老李"), "第一天：出发");
        // A post whose bbsLineId equals its own id opens the series screen when its text is
        // tapped.
        post.bbsLineId = post.id;
        Feed.picture(post, "day1.png");
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        TextView text = (TextView) Feed.row(Feed.page(main, 0), "第一天：出发").findViewById(R.id.contentText);
        Feed.tap(text, 2, text.getHeight() / 2f);
        Activity serial = AppRunner.follow(main, 5000);
        RecyclerView rows = ((SuperRecyclerView) serial.findViewById(R.id.recyclerView)).getRecyclerView();
        // The series screen is expected to show two rows, with the post's pictures in row 1.
        assertTrue(AppRunner.await(() -> rows.getChildCount() == 2, 5000));

        ((MultiImageView) rows.getChildAt(1).findViewById(R.id.multiImagView)).imageViews.get(0).performClick();
        Activity viewer = AppRunner.follow(serial, 5000);
        assertEquals(ViewPhotoActivity.class, viewer.getClass());
        new File(YouYibilingApplication.picturesDir).mkdirs();
        AppRunner.click(viewer, R.id.bt_save);
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        assertTrue(AppRunner.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已经保存图片到"), 10000));
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("已经保存图片到".length())).length() > 0);
    }

    @Test
    public void aVideoOfAFeedRowIsDownloadedFromTheMediaServerAndPlayed() throws Exception {
        Store.Post post = Feed.video(AppRunner.newUser("老李"), "苍山的云");
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        Feed.row(Feed.page(main, 0), "苍山的云").findViewById(R.id.videoView).performClick();
        Activity player = AppRunner.follow(main, 5000);
        assertEquals(VideoPlayerWithCacheActivity.class, player.getClass());
        VideoView video = (VideoView) player.findViewById(R.id.ease_video_view);
        assertTrue(AppRunner.await(() -> shadowOf(video).getVideoPath() != null, 10000));
        File cached = new File(shadowOf(video).getVideoPath());
        // The cached file must match, byte for byte, the file the store serves under the post's
        // mediaUrl.
        assertArrayEquals(AppRunner.server().store.files.get(post.mediaInfo.mediaUrl), Files.readAllBytes(cached.toPath()));
        // The download button is expected to show once the video is cached.
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_download).getVisibility());
    }

    @Test
    public void aVideoOfASeriesIsPlayedFromTheMediaServer() throws Exception {
        Store.Post post = Feed.video(AppRunner.newUser("老李"), "苍山的云");
        post.bbsLineId = post.id;
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        TextView text = (TextView) Feed.row(Feed.page(main, 0), "苍山的云").findViewById(R.id.contentText);
        Feed.tap(text, 2, text.getHeight() / 2f);
        Activity serial = AppRunner.follow(main, 5000);
        RecyclerView rows = ((SuperRecyclerView) serial.findViewById(R.id.recyclerView)).getRecyclerView();
        assertTrue(AppRunner.await(() -> rows.getChildCount() == 2, 5000));

        rows.getChildAt(1).findViewById(R.id.videoView).performClick();
        Activity player = AppRunner.follow(serial, 5000);
        assertEquals(ItemVideoPlayerActivity.class, player.getClass());
        String url = shadowOf((VideoView) player.findViewById(R.id.ease_video_view)).getVideoPath();
        // The player is given the media server's address joined with mediaUrl, not a local file.
        assertEquals("http://www.travel.example:8090/" + post.mediaInfo.mediaUrl, url);
        try (InputStream in = new URL(url).openStream()) {
            byte[] served = new byte[8];
            // The assertion holds only when the stored file is at most 8 bytes long and arrives in
            // a single read.
            assertEquals(AppRunner.server().store.files.get(post.mediaInfo.mediaUrl).length, new DataInputStream(in).read(served, 0, 8));
        }
    }

    /**
     * Returns the first ImageView with a click listener found depth first, or null when the tree
     * has none.
     */
    private static ImageView find(View view) {
        if (view instanceof ImageView && view.hasOnClickListeners()) {
            return (ImageView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ImageView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
