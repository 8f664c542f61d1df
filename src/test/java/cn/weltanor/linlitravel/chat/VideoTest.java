package cn.weltanor.linlitravel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.easemob.easeui.ui.ImageGridActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;

/** A4.3: send a local video. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void aVideoPickedFromTheDeviceGoesWithItsFirstFrame() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Store.User peer = AppRunner.newUser("小李");
        AppRunner.signIn(me);
        EMChatManager peerChat = ChatFixture.logIn(peer);
        Activity chat = ChatFixture.openChat(peer.thirdId, 1);
        File video = new File(chat.getCacheDir(), "trip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        deviceHasVideo(video.getPath(), 12500);

        AppRunner.click(chat, R.id.ease_primary_more);
        ChatFixture.clickText(chat, "本地视频");
        Intent started = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity videos = AppRunner.follow(chat, 2000);
        assertEquals(ImageGridActivity.class, videos.getClass());
        GridView grid = (GridView) ChatFixture.findFirst(videos, GridView.class);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        assertTrue(videos.isFinishing());
        shadowOf(chat).receiveResult(started, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());

        EMMessage got = ChatFixture.last(peerChat, me.thirdId);
        assertEquals(EMMessage.Type.VIDEO, got.getType());
        assertTrue(((VideoMessageBody) got.getBody()).getRemoteUrl().endsWith("trip.mp4"));
    }

    /** The device's media store holds the video, and its first frame can be read. */
    private static void deviceHasVideo(String path, int millis) {
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "32");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "24");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        // the frame in the middle, which the thumbnail shows
        ShadowMediaMetadataRetriever.addFrame(path, millis * 1000L / 2, Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override
            public boolean onCreate() {
                return true;
            }

            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(projection);
                if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                    cursor.addRow(new Object[]{path, millis});
                }
                return cursor;
            }

            @Override
            public String getType(Uri uri) {
                return null;
            }

            @Override
            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            @Override
            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            @Override
            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
    }
}
