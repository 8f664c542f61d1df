/*
 * Robolectric tests of the photo wall screen, reached from a profile's photos row. The first test
 * writes a three-day-old post straight into the server Store and opens another user's wall. It
 * checks that the post text and its month label appear, while the publish entry and title bar stay
 * hidden. The second test, on the signed-in user's own wall, answers the album pick and the system
 * crop intents by hand with receiveResult. It then checks that the background upload reached the
 * Store's files and that the publish entry leads to PublicActivity.
 */
package cn.weltanor.linlitravel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.PublicActivity;

/** A user's photo wall; my own wall's background and publish entry. */
@RunWith(RobolectricTestRunner.class)
public class PhotoWallTest {
    @Test
    public void anotherUsersWallShowsTheirPostsByDay() throws Exception {
        Store.User other = AppRunner.newUser("老李");
        Store.Post p = new Store.Post();
        p.id = AppRunner.server().store.nextId();
        p.usrId = other.id;
        p.usrMsg = "西湖边";
        // 86400000 ms is one day, so the post was made three days before now.
        p.createTime = new java.util.Date(System.currentTimeMillis() - 86400000L * 3);
        AppRunner.server().store.posts.add(p);
        AppRunner.signIn(AppRunner.newUser("小王"));
        Activity profile = ProfileTest.profileOf(other);
        assertTrue(AppRunner.await(() -> ProfileTest.text(profile, R.id.tv_name).equals("老李"), 5000));
        AppRunner.click(profile, R.id.rl_photos);
        Activity wall = AppRunner.follow(profile, 5000);
        assertTrue(AppRunner.await(() -> AppRunner.describe(wall).contains("西湖边"), 5000));
        // The expected month label is formatted from the post's own createTime, such as 05月 for
        // May, so the check holds even when the three days cross a month boundary.
        assertTrue(AppRunner.describe(wall).contains(new java.text.SimpleDateFormat("MM月").format(p.createTime)));
        assertFalse(wall.findViewById(R.id.rl_fabu).isShown());
        assertFalse(wall.findViewById(R.id.title_bar).isShown());
    }

    @Test
    public void onMyWallIChangeTheBackgroundAndPublish() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Activity main = AppRunner.signIn(me);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_photos);
        Activity wall = AppRunner.follow(main, 5000);
        assertTrue(AppRunner.await(() -> wall.findViewById(R.id.iv_background) != null, 5000));
        assertTrue(wall.findViewById(R.id.rl_fabu).isShown());

        AppRunner.click(wall, R.id.iv_background);
        ProfileTest.dialogView(R.id.btn_picture).performClick();
        ShadowActivity shadow = shadowOf(wall);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The pick returns a media content URI for image id 1, and the app answers by starting the
        // crop action checked next.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop result carries a 30 by 30 bitmap in the "data" extra, which the app uploads as
        // the wall background.
        shadow.receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
        assertTrue(AppRunner.await(() -> me.backPhoto != null, 5000));
        // backPhoto is the Store file key, so a stored entry under it means the uploaded bytes
        // arrived.
        assertNotNull(AppRunner.server().store.files.get(me.backPhoto));

        AppRunner.click(wall, R.id.rl_fabu);
        // rl_fabu opens a chooser dialog, and rl_image is the picture-post choice that leads to
        // PublicActivity.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.rl_image).performClick();
        assertEquals(PublicActivity.class, AppRunner.follow(wall, 5000).getClass());
    }
}
