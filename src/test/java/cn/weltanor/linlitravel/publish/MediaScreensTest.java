/*
 * Exercises the media screens against the DeviceMedia provider and the test backend's Store. The
 * tests cover a post's video downloaded, played and saved, a recorded video played from its path,
 * and a local video picked in a chat and received by a second chat manager logged in as the peer.
 * They also cover chat images paged and saved, and the old album picker with its preview, folder
 * list and publish step. Most activities are built directly with the intent extras their callers
 * would set, and AppRunner.follow moves on to screens they start. Results are passed back by hand
 * through receiveResult. PhotoDecoder.selectedPhotos is static state shared by the picker screens,
 * so the @After hook empties it between tests.
 */
package cn.weltanor.linlitravel.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.VideoMessageBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.modules.fabu.activity.SelectActivity;
import cn.weltanor.linlitravel.modules.fabu.util.PhotoDecoder;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.ItemVideoPlayerActivity;
import cn.weltanor.linlitravel.ui.PublicActivity;
import cn.weltanor.linlitravel.ui.VideoPlayerWithCacheActivity;
import cn.weltanor.linlitravel.ui.ViewPhotoActivity2;

/** The video players, the local video picker, the chat image viewer, the old album picker. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

    /** The old picker's choice is kept for the process; the next test starts as a new process would. */
    @After
    public void forgetTheChoice() {
        PhotoDecoder.selectedPhotos.clear();
    }

    @Test
    public void aPostVideoIsDownloadedPlayedFullScreenAndSavedToThePhone() throws Exception {
        Store.User me = AppRunner.newUser("小马");
        AppRunner.signIn(me);
        Store store = AppRunner.server().store;
        // The bytes of a DeviceMedia video are stored on the server, and the returned name goes
        // into the URLs the player is given.
        byte[] mp4 = Files.readAllBytes(DeviceMedia.video("trip.mp4").toPath());
        String video = store.saveFile(mp4, "trip.mp4");
        // as the post's detail screen starts it
        Intent intent = new Intent().putExtra("videoUrl", "http://www.travel-community.example:8090/" + video)
                .putExtra("videoImageUrl", "http://www.travel-community.example:8090//src/" + video)
                .putExtra("size", Long.valueOf(mp4.length)).putExtra("id", "7001");
        Activity player = Robolectric.buildActivity(VideoPlayerWithCacheActivity.class, intent).setup().get();
        VideoView view = player.findViewById(R.id.ease_video_view);
        // The view's path is polled for up to 10000 ms because it is only set once the player has
        // a file to play.
        assertTrue(AppRunner.await(() -> shadowOf(view).getVideoPath() != null, 10000));
        // The path that is played is a local file with exactly the stored bytes, so the download
        // completed before playback.
        assertArrayEquals(mp4, Files.readAllBytes(new File(shadowOf(view).getVideoPath()).toPath()));

        AppRunner.click(player, R.id.iv_download);
        // The saved copy is named by the "id" extra, so the id 7001 gives 7001.mp4 in videosDir.
        File saved = new File(YouYibilingApplication.videosDir, "7001.mp4");
        assertArrayEquals(mp4, Files.readAllBytes(saved.toPath()));
        assertEquals("已经下载到" + saved.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // A tap anywhere on the root view closes the player.
        AppRunner.click(player, R.id.root);
        assertTrue(player.isFinishing());

        // a recorded video, as the small-video screen plays it; without a video the player closes at once
        File recorded = DeviceMedia.video("recorded.mp4");
        Activity local = Robolectric.buildActivity(ItemVideoPlayerActivity.class, new Intent()
                .putExtra("videoUrl", recorded.getPath()).putExtra("videoImageUrl", DeviceMedia.image("cover.png").getPath())).setup().get();
        // A local path is played as given, with no download step.
        assertEquals(recorded.getPath(), shadowOf((VideoView) local.findViewById(R.id.ease_video_view)).getVideoPath());
        AppRunner.click(local, R.id.root);
        assertTrue(local.isFinishing());
        assertTrue(Robolectric.buildActivity(ItemVideoPlayerActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void aLocalVideoPickedInAChatGoesToThePeer() throws Exception {
        Store.User me = AppRunner.newUser("小马");
        Store.User peer = AppRunner.newUser("小牛");
        File video = DeviceMedia.video("sea.mp4");
        AppRunner.signIn(me);
        // A second chat manager, logged in as the peer, receives what the signed-in user sends.
        // The login callbacks are empty, so its outcome is not checked here.
        EMChatManager peerChat = new EMChatManager();
        peerChat.login(peer.thirdId, peer.thirdPwd, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // the chat, as a profile's chat button opens it
        Activity chat = Robolectric.buildActivity(ChatActivity.class, new Intent()
                .putExtra("userId", peer.thirdId).putExtra("chatType", 1)).setup().get();
        // the chat fragment is added once the peer's profile has been looked up
        assertTrue(AppRunner.await(() -> chat.findViewById(R.id.ease_primary_more) != null, 5000));
        // The more panel must be opened first for the local video entry to be found by its text.
        AppRunner.click(chat, R.id.ease_primary_more);
        AppRunner.clickText(chat, "本地视频");
        // The request intent is read with peek before follow consumes it, because receiveResult
        // needs that same intent to match the picker's answer.
        Intent open = shadowOf(chat).peekNextStartedActivityForResult().intent;
        Activity picker = AppRunner.follow(chat, 5000);
        // The picker's grid has no id, so it is found as the first child of the content view.
        GridView videos = (GridView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        // The grid holds one video, because the provider was set up fresh in this test and only
        // sea.mp4 was listed.
        assertEquals(1, videos.getAdapter().getCount());
        videos.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver activity results by itself, so the picker's result code and
        // intent are handed back to the chat.
        shadowOf(chat).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        List<EMMessage> got = peerChat.getConversation(me.thirdId).getAllMessages();
        // The newest message in the peer's conversation with me must be a video whose remote URL
        // ends with the picked file's name.
        assertEquals(EMMessage.Type.VIDEO, got.get(got.size() - 1).getType());
        VideoMessageBody body = (VideoMessageBody) got.get(got.size() - 1).getBody();
        assertTrue(body.getRemoteUrl(), body.getRemoteUrl().endsWith("sea.mp4"));
    }

    @Test
    public void chatImagesAreViewedFullScreenAndOneIsSavedToThePhone() throws Exception {
        Store.User me = AppRunner.newUser("小杨");
        Store.User peer = AppRunner.newUser("小朱");
        AppRunner.signIn(me);
        EMChatManager peerChat = new EMChatManager();
        peerChat.login(peer.thirdId, peer.thirdPwd, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        // The peer sends two images to me, so my conversation with the peer holds them in sending
        // order.
        peerChat.sendMessage(EMMessage.createImageSendMessage(DeviceMedia.image("a.png").getPath(), false, me.thirdId));
        peerChat.sendMessage(EMMessage.createImageSendMessage(DeviceMedia.image("b.png").getPath(), false, me.thirdId));
        ArrayList<ImageMessageBody> images = new ArrayList<>();
        for (EMMessage m : EMChatManager.getInstance().getConversation(peer.thirdId).getAllMessages()) {
            images.add((ImageMessageBody) m.getBody());
        }
        // as its intent reads them: the chat's image messages and the one tapped
        Activity viewer = Robolectric.buildActivity(ViewPhotoActivity2.class, new Intent()
                .putParcelableArrayListExtra("imglist", images).putExtra("pos", 1)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.gallery01);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        AppRunner.click(viewer, R.id.bt_save);
        // String.valueOf turns a missing toast into the text "null" rather than a
        // NullPointerException, so the poll simply keeps waiting.
        assertTrue(AppRunner.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已经保存图片到"), 10000));
        // The toast ends with the saved file's path, and that file must be non-empty.
        assertTrue(new File(ShadowToast.getTextOfLatestToast().substring("已经保存图片到".length())).length() > 0);
    }

    /** Of two chosen photos, the one deleted in the preview leaves it; the other stays shown. */
    @Test
    public void aPhotoDeletedInThePreviewOfTwoLeavesOnlyTheOtherPage() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小方"));
        DeviceMedia.image("q1.png");
        DeviceMedia.image("q2.png");
        Activity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        GridView grid = select.findViewById(R.id.myGrid);
        // Child 0 of the grid is the camera tile, so children 1 and 2 are the two listed photos.
        grid.getChildAt(1).findViewById(R.id.choosedbt).performClick();
        grid.getChildAt(2).findViewById(R.id.choosedbt).performClick();
        AppRunner.click(select, R.id.preview);
        Activity preview = AppRunner.follow(select, 5000);
        ViewPager pager = preview.findViewById(R.id.gallery01);
        // The preview starts with one page for each chosen photo.
        assertEquals(2, pager.getChildCount());
        AppRunner.click(preview, R.id.gallery_del);
        assertEquals(1, PhotoDecoder.selectedPhotos.size());
        // Deleting the shown photo removes it from the shared choice and from the pager, and the
        // other page stays.
        assertEquals(1, pager.getChildCount());
    }

    @Test
    public void theOldAlbumPickerChoosesPreviewsAndDeletesPhotosAndGoesOnByFolder() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小何"));
        // Paths are gathered as sets because the grid's order of photos is not checked, only which
        // photos appear.
        java.util.Set<String> phone = new java.util.HashSet<>();
        for (String name : new String[]{"p1.png", "p2.png", "p3.png"}) {
            phone.add(DeviceMedia.image(name).getPath());
        }
        // declared in the manifest; nothing in the app starts it
        Activity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        GridView grid = select.findViewById(R.id.myGrid);
        // the camera's tile first, then every photo of the phone
        assertEquals(4, grid.getAdapter().getCount());
        // The camera tile carries the tag "camera" under R.id.tag_second, which marks it apart
        // from the photo tiles.
        assertEquals("camera", grid.getChildAt(0).getTag(R.id.tag_second));
        java.util.Set<String> shown = new java.util.HashSet<>();
        for (int i = 1; i < 4; i++) {
            // Each photo tile's image view is tagged with its file path.
            shown.add((String) grid.getChildAt(i).findViewById(R.id.image_view).getTag());
        }
        assertEquals(phone, shown);
        grid.getChildAt(1).findViewById(R.id.choosedbt).performClick();
        // The counter shows the chosen count out of a limit of 9, so one choice reads "(1/9)".
        assertEquals("(1/9)", ((TextView) select.findViewById(R.id.tv_num)).getText().toString());
        grid.getChildAt(1).findViewById(R.id.image_view).performClick();
        Activity photo = AppRunner.follow(select, 5000);
        // The full-size photo loads after the screen opens, so the image view's drawable is polled
        // for up to 5000 ms.
        assertTrue(AppRunner.await(() -> ((android.widget.ImageView) photo.findViewById(R.id.iv_photo)).getDrawable() != null, 5000));
        AppRunner.click(photo, R.id.iv_photo);
        assertTrue(photo.isFinishing());

        // the preview of the choice, where the photo is taken out again
        AppRunner.click(select, R.id.preview);
        Activity preview = AppRunner.follow(select, 5000);
        // The preview has one page, for the single photo chosen above.
        assertEquals(1, ((ViewPager) preview.findViewById(R.id.gallery01)).getAdapter().getCount());
        AppRunner.click(preview, R.id.gallery_del);
        // Deleting the last chosen photo closes the preview and leaves the shared choice empty.
        assertTrue(preview.isFinishing());
        assertTrue(PhotoDecoder.selectedPhotos.isEmpty());

        // the albums, one album's photos, one chosen, on to the publish screen
        AppRunner.click(select, R.id.back);
        Activity folders = AppRunner.follow(select, 5000);
        GridView albums = folders.findViewById(R.id.fileGridView);
        // The folder name comes from DeviceMedia's album directory, which holds every listed
        // photo.
        assertEquals("album", ((TextView) albums.getChildAt(0).findViewById(R.id.name)).getText().toString());
        albums.getChildAt(0).findViewById(R.id.file_image).performClick();
        Activity album = AppRunner.follow(folders, 5000);
        GridView photos = album.findViewById(R.id.showallphoto_myGrid);
        // One album's grid has three items, with no camera tile, unlike the first grid.
        assertEquals(3, photos.getAdapter().getCount());
        photos.getChildAt(2).findViewById(R.id.choosedbt).performClick();
        // The count reads "(1/9)" again because the earlier choice was emptied in the preview.
        assertEquals("(1/9)", ((TextView) album.findViewById(R.id.tv_num)).getText().toString());
        AppRunner.click(album, R.id.showallphoto_ok_button);
        assertEquals(PublicActivity.class, AppRunner.follow(album, 5000).getClass());
    }
}
