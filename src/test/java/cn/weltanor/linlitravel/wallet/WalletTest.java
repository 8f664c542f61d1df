/*
 * Drives the wallet screens reached from the main screen's "me" tab against the backend's Store.
 * Helpers seed that store directly: certifiedWithAccount adds an approved certification and an
 * account card, moved adds a history entry, and PayPassword.set stores the pay password. wallet
 * and withdrawal then sign in and walk to the screen under test. Each test acts by clicks and
 * typing, then checks toasts, dialogs, the text describe returns and the store's balances, cards
 * and orders. start opens screens by intent with extras given as key and value pairs.
 */
package cn.weltanor.linlitravel.wallet;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.AddBankcardActivity;
import cn.weltanor.linlitravel.ui.GetCashDetailActivity;
import cn.weltanor.linlitravel.ui.GetCodeDeleteCardActivity;
import cn.weltanor.linlitravel.ui.MyBankcardActivity;
import cn.weltanor.linlitravel.ui.MyCouponActivity;
import cn.weltanor.linlitravel.ui.PersonWalletActivity;
import cn.weltanor.linlitravel.ui.SaveAuthinfoActivity;
import cn.weltanor.linlitravel.ui.WalletActivity;
import cn.weltanor.linlitravel.ui.WalletBalanceActivity;
import cn.weltanor.linlitravel.ui.WalletCashFinish;

/** A11: the wallet, its balance, history, recharge and withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /** The wallet, opened from the "me" tab of the main screen. */
    static Activity wallet(Store.User user) throws Exception {
        Activity main = AppRunner.signIn(user);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_wallet);
        Activity wallet = AppRunner.follow(main, 5000);
        // The class check makes a wrong click target fail here rather than somewhere later in the
        // calling test.
        assertEquals(PersonWalletActivity.class, wallet.getClass());
        return wallet;
    }

    /** My wallet shows my balance on the server. */
    @Test
    public void theWalletShowsTheBalance() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        server().store.balances.put(me.id, new BigDecimal("120.5"));
        final Activity wallet = wallet(me);
        // The stored 120.5 must appear as "¥ 120.50", with two decimals and the sign; the await
        // covers the balance arriving after the screen opens.
        assertTrue(describe(wallet), await(() -> describe(wallet).contains("¥ 120.50"), 5000));
    }

    /** A real-name certification the server has approved, and an Alipay account for withdrawals. */
    static Store.Card certifiedWithAccount(Store.User user, String account) {
        // Each call adds one certification entry under the user's id and one further card, so two
        // calls, as in aWithdrawalAccountIsChosenAddedOrDeleted, leave the user with two accounts.
        Store.Auth auth = new Store.Auth();
        auth.id = server().store.nextId();
        auth.usrId = user.id;
        auth.usrName = user.usrName;
        // Status 1 is the approved state; withdrawalNeedsARealNameCertification shows what happens
        // without such an entry.
        auth.status = 1;
        server().store.auths.put(user.id, auth);
        Store.Card card = new Store.Card();
        card.id = server().store.nextId();
        card.usrId = user.id;
        // The account text is kept in cardNo, which the withdrawal screen shows and the start
        // extras pass on.
        card.cardNo = account;
        server().store.cards.add(card);
        return card;
    }

    /** Cash is withdrawn to my Alipay account with the pay password. */
    @Test
    public void cashIsWithdrawnToAlipay() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        server().store.balances.put(me.id, new BigDecimal("200"));
        certifiedWithAccount(me, "xiaoli@alipay.example");
        PayPassword.set(me, "135790");
        Activity wallet = wallet(me);
        AppRunner.click(wallet, R.id.rl_cash);
        final Activity cash = AppRunner.follow(wallet, 5000);
        // The screen must show both the bound account and the 200 balance before any amount is
        // typed.
        assertTrue(describe(cash), await(() -> describe(cash).contains("xiaoli@alipay.example") && describe(cash).contains("200"), 5000));

        // The checks run in order: 40 is under the minimum of 50, 300 is over the 200 balance, and
        // 60 passes both and opens the password pop-up.
        AppRunner.type(cash, R.id.edit_money, "40");
        AppRunner.click(cash, R.id.btn_tixian);
        assertEquals("提现金额不能少于50", ShadowToast.getTextOfLatestToast());
        AppRunner.type(cash, R.id.edit_money, "300");
        AppRunner.click(cash, R.id.btn_tixian);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        AppRunner.type(cash, R.id.edit_money, "60");
        AppRunner.click(cash, R.id.btn_tixian);
        // A wrong password fails the request and closes nothing; the button is tapped again to
        // raise a new pop-up.
        PayPassword.typeInPopup("123456");
        assertTrue(await(() -> "提现失败，支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppRunner.click(cash, R.id.btn_tixian);
        PayPassword.typeInPopup("135790");
        AlertDialog done = AppRunner.awaitDialog(AlertDialog.class, 5000);
        assertTrue(shadowOf(done).getMessage().toString().contains("您已成功发起提现申请"));
        // 200 minus 60 leaves 140, and the balance has already fallen while the success dialog is
        // still open.
        assertEquals(0, new BigDecimal("140").compareTo(server().store.balance(me.id)));
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> cash.isFinishing(), 5000));
    }

    /** An amount of only a decimal point is refused. */
    @Test
    public void aDecimalPointAloneIsNotAWithdrawalAmount() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        certifiedWithAccount(me, "xiaoli@alipay.example");
        // The withdrawal screen opens only once it shows the bound account, so the amount check
        // runs on a loaded screen.
        Activity cash = withdrawal(me, "xiaoli@alipay.example");
        AppRunner.type(cash, R.id.edit_money, ".");
        AppRunner.click(cash, R.id.btn_tixian);
        // A lone decimal point fails the format check, which gives its own toast, not the
        // minimum-amount one.
        assertEquals("输入金额格式不正确", ShadowToast.getTextOfLatestToast());
    }

    /** Without a passed real-name certification the withdrawal screen does not open. */
    @Test
    public void withdrawalNeedsARealNameCertification() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Activity wallet = wallet(me);
        AppRunner.click(wallet, R.id.rl_cash);
        // Without a certification the wallet asks with a dialog instead of opening the withdrawal
        // screen.
        AlertDialog ask = AppRunner.awaitDialog(AlertDialog.class, 5000);
        assertEquals("请先完成实名认证后再进行提现", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the main thread's pending work, so the start that the positive button triggers is
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(SaveAuthinfoActivity.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
    }

    /** The withdrawal screen, from the wallet, once it shows the account (or that none is bound). */
    static Activity withdrawal(Store.User me, final String shown) throws Exception {
        Activity wallet = wallet(me);
        AppRunner.click(wallet, R.id.rl_cash);
        final Activity cash = AppRunner.follow(wallet, 5000);
        // shown is text the loaded screen must contain: an account, or the label saying none is
        // bound.
        assertTrue(describe(cash), await(() -> describe(cash).contains(shown), 5000));
        return cash;
    }

    /** A first Alipay account is bound from the withdrawal screen. */
    @Test
    public void anAlipayAccountIsBound() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        certifiedWithAccount(me, "old@alipay.example");
        // Clearing the cards keeps the approved certification but leaves no account, so the screen
        // shows it is unbound.
        server().store.cards.clear();
        final Activity cash = withdrawal(me, "未绑定支付宝");
        AppRunner.click(cash, R.id.tv_bindding);
        Activity bind = AppRunner.follow(cash, 5000);
        AppRunner.type(bind, R.id.et_account, "小李的支付宝");
        AppRunner.click(bind, R.id.bt_save);
        // Text that is not an account is refused with a toast; the phone number that follows is
        // accepted.
        assertEquals("请输入正确账号", ShadowToast.getTextOfLatestToast());
        AppRunner.type(bind, R.id.et_account, "13912345678");
        AppRunner.click(bind, R.id.bt_save);
        assertTrue(await(() -> bind.isFinishing(), 5000));
        assertEquals("支付宝账号绑定成功", ShadowToast.getTextOfLatestToast());
        // After the binding screen closes, the withdrawal screen must show the new account.
        assertTrue(describe(cash), await(() -> describe(cash).contains("13912345678"), 5000));
        // The cards were cleared, so index 0 is the card just bound, and it belongs to the user.
        assertEquals(me.id, server().store.cards.get(0).usrId);
    }

    /** Of my accounts, one is deleted, one added and one chosen for the withdrawal; the rules are shown. */
    @Test
    public void aWithdrawalAccountIsChosenAddedOrDeleted() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.Card first = certifiedWithAccount(me, "first@alipay.example");
        Store.Card second = certifiedWithAccount(me, "second@alipay.example");
        final Activity cash = withdrawal(me, "first@alipay.example");
        AppRunner.click(cash, R.id.tv_standard);
        // tv_standard opens a page of withdrawal rules, including the minimum of 50.
        assertTrue(describe(AppRunner.follow(cash, 5000)).contains("不能少于50元"));
        AppRunner.click(cash, R.id.tv_bindding);
        final Activity accounts = AppRunner.follow(cash, 5000);
        final ListView list = accounts.findViewById(R.id.lv_ali_username);
        assertTrue(describe(accounts), await(() -> list.getChildCount() == 2, 5000));

        // A long press on the first row asks to delete; confirming removes that account from the
        // list and from the store.
        list.getChildAt(0).performLongClick();
        AppRunner.awaitDialog(AlertDialog.class, 5000).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> "账号删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 1, 5000));
        assertTrue(!server().store.cards.contains(first));

        AppRunner.click(accounts, R.id.rl_set_new_account);
        Activity bind = AppRunner.follow(accounts, 5000);
        AppRunner.type(bind, R.id.et_account, "third@alipay.example");
        AppRunner.click(bind, R.id.bt_save);
        // The list screen picks up the newly bound account once the binding screen saves it.
        assertTrue(describe(accounts), await(() -> describe(accounts).contains("third@alipay.example"), 5000));

        // After the delete and the add, row 1 holds the new account; choosing it and confirming
        // closes the list and puts it on the withdrawal screen.
        list.getChildAt(1).performClick();
        AppRunner.click(accounts, R.id.btn_ok);
        assertTrue(accounts.isFinishing());
        assertTrue(describe(cash), describe(cash).contains("third@alipay.example"));
    }

    /** A movement of my wallet on the server: in (payType 1) or out (0). */
    private static void moved(Store.User user, String amount, int payType, String text, String memo) {
        // Adds one history entry straight to the store; amount is parsed by BigDecimal, and the
        // history marks payType 1 with "+" and 0 with "-".
        Store.MoneyDetail d = new Store.MoneyDetail();
        d.id = server().store.nextId();
        d.usrId = user.id;
        d.payType = payType;
        d.rmbMoney = new BigDecimal(amount);
        d.moneyText = text;
        d.memo = memo;
        server().store.moneyDetails.add(d);
    }

    /** My transaction history shows what came in and went out. */
    @Test
    public void theHistoryShowsIncomeAndSpending() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        // The income entry has an empty memo and is checked by its text; the spending entry is
        // checked by its memo.
        moved(me, "20.00", 1, "来自小王的转账", "");
        moved(me, "50.00", 0, "群活动费用", "群活动：淀山湖骑行");
        Activity wallet = wallet(me);
        AppRunner.click(wallet, R.id.rl_costdetail);
        final Activity history = AppRunner.follow(wallet, 5000);
        // Waiting for the income amount means the list has loaded; the other checks read one
        // snapshot taken after it.
        assertTrue(describe(history), await(() -> describe(history).contains("+20.00"), 5000));
        String shown = describe(history);
        assertTrue(shown, shown.contains("来自小王的转账") && shown.contains("钱包收入"));
        assertTrue(shown, shown.contains("群活动：淀山湖骑行") && shown.contains("-50.00") && shown.contains("钱包支出"));
    }

    /** A recharge is ordered, and Alipay and WeChat Pay (billing stand-ins) leave it unpaid. */
    @Test
    public void aRechargeStaysUnpaid() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Activity wallet = wallet(me);
        AppRunner.click(wallet, R.id.rl_recharge);
        Activity amount = AppRunner.follow(wallet, 5000);
        AppRunner.click(amount, R.id.btn_recharge);
        // An empty amount is refused with a toast before any order is made.
        assertEquals("输入金额不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(amount, R.id.edit_money, "100");
        AppRunner.click(amount, R.id.btn_recharge);
        Activity pay = AppRunner.follow(amount, 5000);
        // The typed 100 is shown as "100.0元" on the pay screen.
        assertTrue(describe(pay), describe(pay).contains("100.0元"));

        AppRunner.click(pay, R.id.btn_confirm_pay);
        // The first confirm, made before another way is picked, ends in a payment failure toast.
        assertTrue(await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppRunner.click(pay, R.id.rl_tenpay);
        AppRunner.click(pay, R.id.btn_confirm_pay);
        // Choosing WeChat Pay and confirming opens its own screen, which reports that the user
        // cancelled.
        final Activity wechat = AppRunner.follow(pay, 5000);
        assertTrue(describe(wechat), describe(wechat).contains("用户取消支付"));

        int mine = 0;
        // Each confirm made an order of 100 for this user with status 0.
        for (Store.Order o : server().store.orders) {
            if (o.usrId.equals(me.id)) {
                mine++;
                assertEquals(0, new BigDecimal("100").compareTo(o.orderMoney));
                assertEquals(Integer.valueOf(0), o.status);
            }
        }
        // Two orders and a zero balance show that neither attempt credited the wallet.
        assertEquals(2, mine);
        assertEquals(0, server().store.balance(me.id).signum());
    }

    /**
     * extras are key and value pairs taken two at a time; an odd count throws
     * ArrayIndexOutOfBoundsException on the last key.
     */
    private static Activity start(Activity from, Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(from, screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the screen through create, start and resume, so its views can be used at
        // once.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The older wallet screens, started by their intents (nothing in the app leads to them). */
    @Test
    public void theOlderWalletScreensWork() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.Card card = certifiedWithAccount(me, "xiaoli@alipay.example");
        Activity main = AppRunner.signIn(me);

        Activity wallet = start(main, WalletActivity.class);
        AppRunner.click(wallet, R.id.rl_detail);
        // A new user has no entries, so the history shows its empty notice.
        assertTrue(describe(AppRunner.follow(wallet, 5000)).contains("暂无交易记录"));
        AppRunner.click(wallet, R.id.rl_tixian);
        assertTrue(describe(AppRunner.follow(wallet, 5000)).contains("提现"));
        AppRunner.click(wallet, R.id.rl_chongzhi);
        Activity recharge = AppRunner.follow(wallet, 5000);
        AppRunner.type(recharge, R.id.et_money, "10");
        // Typing 10 must enable the recharge button; the button is not pressed.
        assertTrue(recharge.findViewById(R.id.button_recharge).isEnabled());
        assertTrue(describe(start(main, WalletBalanceActivity.class)).contains("余额"));
        assertTrue(describe(start(main, MyBankcardActivity.class)).contains("我的银行卡"));
        assertTrue(describe(start(main, AddBankcardActivity.class)).contains("添加银行卡"));
        assertTrue(describe(start(main, MyCouponActivity.class)).contains("我的优惠券"));

        // Opening the detail screen sends an SMS code at once, which the toast confirms.
        Activity detail = start(main, GetCashDetailActivity.class, "cardNo", card.cardNo, "cardId", card.id, "money", "60");
        assertTrue(await(() -> "短信已发送成功请等待接收".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(describe(detail), describe(detail).contains("￥60") && describe(detail).contains(me.mobile));
        // Clearing the toasts means the later wait for the same SMS toast text can only be met by
        // the delete screen.
        ShadowToast.reset();
        Activity finished = start(main, WalletCashFinish.class, "money", "60", "account", card.cardNo);
        assertTrue(describe(finished).contains("¥60"));
        AppRunner.click(finished, R.id.btn_finish);
        assertTrue(finished.isFinishing());

        final Activity delete = start(main, GetCodeDeleteCardActivity.class, "cardNo", card.cardNo, "cardId", card.id);
        assertTrue(await(() -> "短信已发送成功请等待接收".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A wrong code fails the deletion; the code that the store kept for the user's mobile then
        // succeeds.
        AppRunner.type(delete, R.id.et_code, "abc");
        AppRunner.click(delete, R.id.bt_ok);
        assertTrue(await(() -> "账号删除失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppRunner.type(delete, R.id.et_code, server().store.smsCodes.get(me.mobile));
        AppRunner.click(delete, R.id.bt_ok);
        assertTrue(await(() -> delete.isFinishing(), 5000));
        assertEquals("账号删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted card is gone from the store, not just from the screen.
        assertTrue(!server().store.cards.contains(card));
    }
}
