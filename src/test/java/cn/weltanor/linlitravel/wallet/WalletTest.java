package cn.weltanor.linlitravel.wallet;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.PersonWalletActivity;
import cn.weltanor.linlitravel.ui.SaveAuthinfoActivity;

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

    /** A real-name certification the server has approved, and an Alipay account for withdrawals. */
    static Store.Card certifiedWithAccount(Store.User user, String account) {
        Store.Auth auth = new Store.Auth();
        auth.id = server().store.nextId();
        auth.usrId = user.id;
        auth.usrName = user.usrName;
        auth.status = 1;
        server().store.auths.put(user.id, auth);
        Store.Card card = new Store.Card();
        card.id = server().store.nextId();
        card.usrId = user.id;
        card.cardNo = account;
        server().store.cards.add(card);
        return card;
    }

    /** A11.2: cash is withdrawn to my Alipay account with the pay password. */
    @Test
    public void cashIsWithdrawnToAlipay() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        server().store.balances.put(me.id, new BigDecimal("200"));
        certifiedWithAccount(me, "xiaoli@alipay.example");
        PayPassword.set(me, "135790");
        Activity wallet = wallet(me);
        AppRunner.click(wallet, R.id.rl_cash);
        final Activity cash = AppRunner.follow(wallet, 5000);
        assertTrue(describe(cash), await(() -> describe(cash).contains("xiaoli@alipay.example") && describe(cash).contains("200"), 5000));

        AppRunner.type(cash, R.id.edit_money, "40");
        AppRunner.click(cash, R.id.btn_tixian);
        assertEquals("提现金额不能少于50", ShadowToast.getTextOfLatestToast());
        AppRunner.type(cash, R.id.edit_money, "300");
        AppRunner.click(cash, R.id.btn_tixian);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        AppRunner.type(cash, R.id.edit_money, "60");
        AppRunner.click(cash, R.id.btn_tixian);
        PayPassword.typeInPopup("123456");
        assertTrue(await(() -> "提现失败，支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppRunner.click(cash, R.id.btn_tixian);
        PayPassword.typeInPopup("135790");
        AlertDialog done = AppRunner.awaitDialog(AlertDialog.class, 5000);
        assertTrue(shadowOf(done).getMessage().toString().contains("您已成功发起提现申请"));
        assertEquals(0, new BigDecimal("140").compareTo(server().store.balance(me.id)));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> cash.isFinishing(), 5000));
    }

    /** A11.2: without a passed real-name certification the withdrawal screen does not open. */
    @Test
    public void withdrawalNeedsARealNameCertification() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Activity wallet = wallet(me);
        AppRunner.click(wallet, R.id.rl_cash);
        AlertDialog ask = AppRunner.awaitDialog(AlertDialog.class, 5000);
        assertEquals("请先完成实名认证后再进行提现", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SaveAuthinfoActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }
}
