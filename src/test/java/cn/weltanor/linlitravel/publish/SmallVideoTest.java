/*
 * Drives one end-to-end Robolectric scenario. A signed-in user who already has a post goes from
 * the me tab to the photo wall and chooses video from the publish dialog. They accept continuing
 * the earlier serial, pick a place from the address list, type a message and send. Sending only
 * closes the send screen; the upload runs when the started services are run afterwards, so the
 * checks on the fake server's store poll with AppRunner.await. The final assertions tie the new
 * post to the earlier post's line id, require both media files in the store, and expect the
 * locally kept last post to be gone.
 */
package cn.weltanor.linlitravel.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.ui.LocationService;

/** Record a small video and publish it. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoTest {

    @Test
    public void aRecordedVideoWithItsPlaceIsPublishedFromMyPhotoWallAsTheNextPartOfMySerial() throws Exception {
        Store.User me = AppRunner.newUser("小孙");
        Store.Post earlier = PublishPostTest.earlierPost(me, "出发");
        Activity main = AppRunner.signIn(me);
        // the app's start locates the phone; the user lets the app use the camera and microphone
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), LocationService.class));
        // Robolectric's startService only records the intent; running the started services here is
        // what actually executes LocationService, so the device location is known before the place
        // list is opened later.
        AppRunner.runStartedServices();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ((RadioGroup) main.findViewById(R.id.rg_main_tabs)).check(R.id.rb_main_me);
        // Checking the radio button switches tabs through the app's listener; idling the main
        // looper lets that fragment change finish, so the fragment tagged main_tab_2 exists when
        // it is looked up next.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("main_tab_2")
                .getView().findViewById(R.id.rl_photos).performClick();
        Activity wall = AppRunner.follow(main, 5000);
        RecyclerView photos = wall.findViewById(R.id.news_cycleview);
        assertTrue(AppRunner.await(() -> photos.findViewById(R.id.rl_fabu) != null, 5000));
        photos.findViewById(R.id.rl_fabu).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.rl_video).performClick();
        // Choosing video in the dialog starts the send screen; follow returns that started
        // activity, waiting up to five seconds.
        Activity send = AppRunner.follow(wall, 5000);

        // my post of today offers itself as the serial to continue
        assertTrue(AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButton) != null, 5000));
        // Accepting this dialog makes the video continue the earlier post's serial; the bbsLineId
        // assertion at the end depends on this click.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.positiveButton).performClick();
        AppRunner.click(send, R.id.tv_address);
        Activity places = AppRunner.follow(send, 5000);
        ((RecyclerView) places.findViewById(R.id.news_cycleview)).getChildAt(1).performClick();
        // Robolectric does not hand the place list's result back by itself, so it is delivered by
        // hand; without it the address field would keep its old text and currAddr would not match.
        shadowOf(send).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        AppRunner.type(send, R.id.et_send_content, "外滩的夜");
        AppRunner.click(send, R.id.tv_send);
        assertTrue(send.isFinishing());

        // the background service sends the video and its picture
        AppRunner.runStartedServices();
        // The count reaches 2 only once the background upload has reached the store; the test then
        // reads index 1 as the new video, with the earlier post at index 0.
        assertTrue(AppRunner.await(() -> PublishPostTest.postsOf(me).size() == 2, 10000));
        Store.Post video = PublishPostTest.postsOf(me).get(1);
        assertEquals(Integer.valueOf(1), video.bbsType);
        // usrMsg is stored URL-encoded, so it is decoded as UTF-8 before comparing it with the
        // typed text.
        assertEquals("外滩的夜", URLDecoder.decode(video.usrMsg, "UTF-8"));
        assertEquals("上海·上海博物馆", video.currAddr);
        assertEquals(earlier.bbsLineId, video.bbsLineId);
        assertTrue(AppRunner.server().store.files.containsKey(video.mediaInfo.mediaUrl));
        assertTrue(AppRunner.server().store.files.containsKey(video.mediaInfo.frontImgurl));
        // After the send succeeds, the locally kept last post is expected to be cleared; this is
        // awaited because it happens after the upload.
        assertTrue(AppRunner.await(() -> YouYibilingDBManager.getInstance().getLastPost() == null, 5000));
    }
}
