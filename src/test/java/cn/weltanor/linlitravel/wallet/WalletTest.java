package cn.weltanor.linlitravel.wallet;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.PersonWalletActivity;

/** A11: the wallet, its balance, history, recharge and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The wallet, opened from the "me" tab of the main screen. */
    static Activity wallet(Store.User user) throws Exception {
        Activity main = AppRunner.signIn(user);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_wallet);
        Activity wallet = AppRunner.follow(main, 5000);
        assertEquals(PersonWalletActivity.class, wallet.getClass());
        return wallet;
    }

    /** A11.1: my wallet shows my balance on the server. */
    @Test
    public void theWalletShowsTheBalance() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        server().store.balances.put(me.id, new BigDecimal("120.5"));
        final Activity wallet = wallet(me);
        assertTrue(describe(wallet), await(() -> describe(wallet).contains("¥ 120.50"), 5000));
    }
}
