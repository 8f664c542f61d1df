package cn.weltanor.linlitravel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.ShopAuthActivity;
import cn.weltanor.linlitravel.ui.ShopsTypesActivity;

/** A14.1 choose a shop type. */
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

    /** A14.1 */
    @Test
    public void onlyTheHotelTypeLeadsToTheShopSetUp() throws Exception {
        Activity types = shopTypes();
        assertTrue(AppRunner.describe(types).contains("美食"));
        AppRunner.click(types, R.id.ll_food);
        assertNull(shadowOf(types).getNextStartedActivity());
        shopSetUp(types);
    }
}
