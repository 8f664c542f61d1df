package cn.weltanor.linlitravel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.easeui.widget.EaseTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.MyGalleryActivity;
import cn.weltanor.linlitravel.ui.ShopAuthActivity;
import cn.weltanor.linlitravel.ui.ShopCateringActivity;
import cn.weltanor.linlitravel.ui.ShopInfoDetailActivity;
import cn.weltanor.linlitravel.ui.ShopsTypesActivity;

/** Choose a shop type; the shop's pictures and its page. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /** The shop types, from the me tab. */
    static Activity shopTypes() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小李"));
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_shop);
        Activity types = AppRunner.follow(main, 5000);
        assertEquals(ShopsTypesActivity.class, types.getClass());
        return types;
    }

    /** My shop's set-up screen, through the hotel type; the types screen closes behind it. */
    static Activity shopSetUp(Activity types) throws Exception {
        AppRunner.click(types, R.id.ll_hotel);
        Activity auth = AppRunner.follow(types, 5000);
        assertEquals(ShopAuthActivity.class, auth.getClass());
        assertTrue(types.isFinishing());
        return auth;
    }

    @Test
    public void onlyTheHotelTypeLeadsToTheShopSetUp() throws Exception {
        Activity types = shopTypes();
        assertTrue(AppRunner.describe(types).contains("美食"));
        AppRunner.click(types, R.id.ll_food);
        assertNull(shadowOf(types).getNextStartedActivity());
        shopSetUp(types);
    }

    @Test
    public void picturesAreAddedViewedAndDeletedAndTheShopPageIsPreviewed() throws Exception {
        // the screen's static list, which a new process starts empty
        ShopCateringActivity.selectedPictures.clear();
        DeviceMedia.image("hall.png");
        DeviceMedia.image("room.png");
        Activity auth = shopSetUp(shopTypes());
        AppRunner.click(auth, R.id.rl_type_name);
        Activity catering = AppRunner.follow(auth, 5000);
        assertEquals(ShopCateringActivity.class, catering.getClass());

        // the add cell opens the picker; both pictures chosen there come into the grid
        GridView grid = catering.findViewById(R.id.noScrollgridview);
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Activity picker = AppRunner.follow(catering, 5000);
        GridView album = picker.findViewById(R.id.ease_gallery_grid);
        album.performItemClick(null, 0, 0);
        album.performItemClick(null, 1, 1);
        picker.findViewById(R.id.ease_gallery_finish).performClick();
        assertEquals(3, grid.getAdapter().getCount());
        String second = ShopCateringActivity.selectedPictures.get(1);

        // the first picture full screen, deleted there; then the other
        grid.performItemClick(null, 0, 0);
        Activity gallery = followParcelled(catering);
        assertEquals(MyGalleryActivity.class, gallery.getClass());
        assertEquals("2/9", ((TextView) gallery.findViewById(R.id.tv_count)).getText().toString());
        AppRunner.click(gallery, R.id.gallery_del);
        assertEquals("1/9", ((TextView) gallery.findViewById(R.id.tv_count)).getText().toString());
        assertEquals(Arrays.asList(second), ShopCateringActivity.selectedPictures);
        assertEquals(2, grid.getAdapter().getCount());
        // deleting the last one closes the viewer
        AppRunner.click(gallery, R.id.gallery_del);
        assertTrue(gallery.isFinishing());
        assertTrue(ShopCateringActivity.selectedPictures.isEmpty());
        assertEquals(1, grid.getAdapter().getCount());

        // the shop's page: its dishes above three photos
        ((EaseTitleBar) catering.findViewById(R.id.title_bar)).getRightLayout().performClick();
        Activity page = AppRunner.follow(catering, 5000);
        assertEquals(ShopInfoDetailActivity.class, page.getClass());
        RecyclerView photos = page.findViewById(R.id.news_cycleview);
        assertEquals(4, photos.getAdapter().getItemCount());
        assertTrue(AppRunner.await(() -> AppRunner.describe(page).contains("特色菜品 手撕鸡、酱油鸡、深井烧鸭"), 5000));
    }

    /** The add cell, hidden at nine pictures, is back in the grid once pictures are deleted. */
    @Test
    public void afterNinePicturesAndDeletionsTheAddCellShowsAgain() throws Exception {
        ShopCateringActivity.selectedPictures.clear();
        for (int i = 0; i < 9; i++) {
            DeviceMedia.image("room" + i + ".png");
        }
        Activity auth = shopSetUp(shopTypes());
        AppRunner.click(auth, R.id.rl_type_name);
        Activity catering = AppRunner.follow(auth, 5000);
        GridView grid = catering.findViewById(R.id.noScrollgridview);
        grid.performItemClick(null, 0, 0);
        Activity picker = AppRunner.follow(catering, 5000);
        GridView album = picker.findViewById(R.id.ease_gallery_grid);
        for (int i = 0; i < 9; i++) {
            album.performItemClick(null, i, i);
        }
        picker.findViewById(R.id.ease_gallery_finish).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, grid.getChildAt(9).findViewById(R.id.item_grida_image).getVisibility());

        // two deleted in the viewer: seven pictures and the add cell, all shown
        grid.performItemClick(null, 0, 0);
        Activity gallery = followParcelled(catering);
        AppRunner.click(gallery, R.id.gallery_del);
        AppRunner.click(gallery, R.id.gallery_del);
        assertEquals(8, grid.getChildCount());
        assertEquals(View.VISIBLE, grid.getChildAt(7).findViewById(R.id.item_grida_image).getVisibility());
    }

    /**
     * The next screen the activity started, made from its intent as Android hands it over (a
     * parcelled copy, so that lists in it are the new screen's own).
     */
    private static Activity followParcelled(Activity from) throws Exception {
        Intent started = shadowOf(from).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(copy.getComponent().getClassName());
        return Robolectric.buildActivity(cls, copy).setup().get();
    }
}
