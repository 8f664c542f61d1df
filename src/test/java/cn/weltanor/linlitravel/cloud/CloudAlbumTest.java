package cn.weltanor.linlitravel.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.Date;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.CloudPhotosActivity;

/** A10.1–A10.4, A10.8: my cloud album. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumTest {

    /** A photo of the user's backup on the server, taken at the given time. */
    static Store.CloudPhoto backedUp(Store.User user, String name, long taken) throws Exception {
        Store store = AppRunner.server().store;
        byte[] png = Files.readAllBytes(DeviceMedia.image(name).toPath());
        Store.CloudPhoto p = new Store.CloudPhoto();
        p.id = store.nextId();
        p.usrId = user.id;
        p.phoType = "photo";
        p.phoName = name;
        p.phoUrl = store.saveFile(png, name);
        p.phoSize = (long) png.length;
        p.phoDateTime = new Date(taken);
        store.cloudPhotos.add(p);
        return p;
    }

    /** My cloud album, opened from the "me" tab of the main screen. */
    static Activity album(Store.User user) throws Exception {
        Activity main = AppRunner.signIn(user);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_cloudphotos);
        Activity album = AppRunner.follow(main, 5000);
        assertEquals(CloudPhotosActivity.class, album.getClass());
        return album;
    }

    /** A10.1 */
    @Test
    public void theAlbumListsMyBackupByDay() throws Exception {
        Store.User me = AppRunner.newUser("小云");
        backedUp(me, "a.png", 1500033600000L);
        backedUp(me, "b.png", 1500120000000L);
        final Activity album = album(me);
        RecyclerView days = album.findViewById(R.id.recyclerView);
        assertTrue(describe(album), await(() -> days.getChildCount() == 2, 5000));
        assertEquals("2017-07-15", describe(days.getChildAt(0)));
        assertEquals("2017-07-14", describe(days.getChildAt(1)));
        GridView first = days.getChildAt(0).findViewById(R.id.gridView);
        assertEquals(1, first.getAdapter().getCount());
        ImageView thumb = first.getChildAt(0).findViewById(R.id.iv_content);
        assertTrue(await(() -> thumb.getDrawable() != null, 5000));
    }
}
