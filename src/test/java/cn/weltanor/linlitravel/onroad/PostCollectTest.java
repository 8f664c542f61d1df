/*
 * Checks the long-press menus of rows in the latest feed: a text long press can copy to the
 * clipboard or collect, and a picture or a video long press can collect, each collect landing in
 * the backend store. The test publishes a picture post and a video post by one user, signs in as
 * another, then handles text, picture and video in that order. The mine helper filters the store's
 * collects to the signed-in user in store order, so the three collects are read back at indexes 0,
 * 1 and 2. The menu helper acts on the dialog shown last, so each long press must be followed by
 * exactly one menu call.
 */
package cn.weltanor.linlitravel.onroad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.OnRoadFluentLatestFragment;
import cn.weltanor.linlitravel.widget.video.widget.MultiImageView;

/** Copying or collecting a post's text, picture or video with a long press in the feed. */
@RunWith(RobolectricTestRunner.class)
public class PostCollectTest {

    @Test
    public void aLongPressCopiesOrCollectsTheTextAPictureOrAVideo() throws Exception {
        Store.User author = AppRunner.newUser("老李");
        Store.Post photos = Feed.publish(author, "洱海边骑行");
        Feed.picture(photos, "erhai.png");
        Feed.video(author, "苍山的云");
        Store.User me = AppRunner.newUser("小王");
        OnRoadFluentLatestFragment latest = Feed.page(AppRunner.signIn(me), 0);
        // The backend's shared store is read directly to check what the app sent.
        Store store = AppRunner.server().store;

        // the text: copied, then collected
        Feed.row(latest, "洱海边骑行").findViewById(R.id.contentText).performLongClick();
        menu(R.id.rl_copy);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("洱海边骑行", clipboard.getText().toString());
        // A second long press opens a fresh menu for the collect entry.
        Feed.row(latest, "洱海边骑行").findViewById(R.id.contentText).performLongClick();
        menu(R.id.rl_shoucang);
        assertTrue(AppRunner.await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        Store.Collect text = mine(store, me).get(0);
        assertEquals(me.id, text.usrId);
        // The collected text is stored URL-encoded, so it is decoded as UTF-8 before comparing.
        assertEquals("洱海边骑行", URLDecoder.decode(text.msgText, "UTF-8"));

        // the picture
        ((MultiImageView) Feed.row(latest, "洱海边骑行").findViewById(R.id.multiImagView)).imageViews.get(0).performLongClick();
        menu(R.id.rl_shoucang);
        assertTrue(AppRunner.await(() -> "图片收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The picture collect keeps the file name given to Feed.picture as phoUrl.
        assertEquals("erhai.png", mine(store, me).get(1).phoUrl);
        assertEquals(11, mine(store, me).get(1).collceType);

        // the video
        Feed.row(latest, "苍山的云").findViewById(R.id.videoView).performLongClick();
        menu(R.id.rl_shoucang);
        assertTrue(AppRunner.await(() -> "视频收藏成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(13, mine(store, me).get(2).collceType);
        assertTrue(mine(store, me).get(2).vidUrl.endsWith(".mp4"));
    }

    /**
     * Keeps store order and returns an empty list when the user has no collects, in which case a
     * following get(0) throws.
     */
    private static List<Store.Collect> mine(Store store, Store.User me) {
        List<Store.Collect> mine = new ArrayList<>();
        for (Store.Collect c : store.collects) {
            if (me.id.equals(c.usrId)) {
                mine.add(c);
            }
        }
        return mine;
    }

    /** Chooses an entry of the long-press menu shown last. */
    private static void menu(int entry) {
        // Asserting VISIBLE fails the test when the menu hides the entry for this kind of content.
        View item = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(entry);
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
    }
}
