/*
 * Tests transfers between chat friends against the backend's Store and the chat library.
 * transferScreen seeds a sender with a balance, a friend and the pay password 135790, signs in and
 * opens TransferMoneyActivity with the intent the chat would use. paySheet and writeNote drive the
 * dialogs that screen raises, and sent reads the conversation with the friend. The fields me and
 * friend are set first, by transferScreen or by the test itself, because sent and the balance
 * checks read them. Results are judged by store balances, the last chat message's attributes and
 * toasts.
 */
package cn.weltanor.linlitravel.wallet;

import static cn.weltanor.linlitravel.AppRunner.await;
import static cn.weltanor.linlitravel.AppRunner.describe;
import static cn.weltanor.linlitravel.AppRunner.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.ui.TransferMoneyDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.TransferMoneyActivity;

/** Transfers to a chat friend. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /**
     * The sender, whose id keys the balance the transfer draws on.
     */
    private Store.User me;
    /**
     * The receiver, whose thirdId names the conversation that sent() reads; reassigning it points
     * sent() at another chat.
     */
    private Store.User friend;

    /** The transfer screen, as the one-to-one chat's transfer item opens it, once it shows the friend. */
    private Activity transferScreen(String balance) throws Exception {
        me = AppRunner.newUser("小李");
        friend = AppRunner.newUser("小王");
        server().store.befriend(me.id, friend.id);
        // BigDecimal parses the string as given, so "100" is exactly 100 for the later compareTo
        // checks.
        server().store.balances.put(me.id, new BigDecimal(balance));
        PayPassword.set(me, "135790");
        return transferTo(AppRunner.signIn(me), friend);
    }

    /** A new transfer screen to the user, as the chat with them opens it, once it shows them. */
    private static Activity transferTo(Activity from, Store.User to) throws Exception {
        // Extras as the one-to-one chat passes them; thirdId names the receiver the screen shows.
        Intent intent = new Intent(from, TransferMoneyActivity.class).putExtra("isFromChat", true)
                .putExtra("title", "选择用户").putExtra("thirdId", to.thirdId).putExtra("chatType", 1);
        final Activity transfer = Robolectric.buildActivity(TransferMoneyActivity.class, intent).setup().get();
        // Waits until the receiver's nickname is on screen; the describe text is the failure
        // message.
        assertTrue(describe(transfer), await(() -> describe(transfer).contains(to.nickName), 5000));
        return transfer;
    }

    /** The view under the root whose class and text match. */
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Checks the root itself before its children; a null text matches any view of the class.
        // For example, find(note, TextView.class, "确定") returns the first TextView, buttons
        // included, whose describe text is exactly that label.
        if (type.isInstance(root) && (text == null || text.equals(AppRunner.describe(root)))) {
            return type.cast(root);
        }
        // A view that is not a group skips the loop; children are searched depth-first in order,
        // and the first match wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        // Null when nothing matches; callers use the result directly, so a missing view ends the
        // test with a NullPointerException.
        return null;
    }

    /** Chooses how to pay in the transfer's pay sheet and confirms. */
    private static View paySheet(Activity transfer, String amount, int way) throws Exception {
        AppRunner.type(transfer, R.id.et_money, amount);
        AppRunner.click(transfer, R.id.btn_confirm_pay);
        // The newest Dialog is the pay sheet; way is the id of a payment row, such as
        // R.id.rl_walletpay, clicked before confirming.
        View sheet = AppRunner.awaitDialog(Dialog.class, 5000).getWindow().getDecorView();
        sheet.findViewById(way).performClick();
        sheet.findViewById(R.id.btn_confirm_pay).performClick();
        return sheet;
    }

    /** Writes the transfer's note in its dialog and confirms it. */
    private static void writeNote(Activity transfer, String text) throws Exception {
        AppRunner.click(transfer, R.id.tv_detail);
        View note = AppRunner.awaitDialog(Dialog.class, 5000).getWindow().getDecorView();
        // A null text takes the first EditText in the note dialog, and the confirm label picks its
        // button.
        find(note, EditText.class, null).setText(text);
        find(note, TextView.class, "确定").performClick();
    }

    private List<EMMessage> sent() {
        // Tests take the last element of this list as the message the transfer just posted.
        return EMChatManager.getInstance().getConversation(friend.thirdId).getAllMessages();
    }

    /** Money goes from my balance to the friend's with the pay password, and a transfer message is posted. */
    @Test
    public void moneyIsTransferredFromTheBalance() throws Exception {
        final Activity transfer = transferScreen("100");
        writeNote(transfer, "车费");
        assertTrue(describe(transfer).contains("车费"));

        View sheet = paySheet(transfer, "30", R.id.rl_walletpay);
        // The password pad shows inside the sheet after the wallet row is chosen; keys typed
        // before it shows would not reach it.
        AppRunner.await(() -> sheet.findViewById(R.id.layout_wallet_pay_pwd).isShown(), 5000);
        PayPassword.type(sheet, "135790");
        assertTrue(await(() -> transfer.isFinishing(), 5000));
        // 100 minus 30 leaves 70. compareTo is used because BigDecimal.equals would tell 70 from
        // 70.00.
        assertEquals(0, new BigDecimal("70").compareTo(server().store.balance(me.id)));
        assertEquals(0, new BigDecimal("30").compareTo(server().store.balance(friend.id)));
        EMMessage message = sent().get(sent().size() - 1);
        // The amount typed as "30" travels in the message as the decimal string "30.0".
        assertEquals("30.0", message.getStringAttribute("message_attr_transfer_money_cash"));
        assertEquals("车费", message.getStringAttribute("message_attr_transfer_money_detail"));
    }

    /** A note written on an earlier transfer screen is not sent with the next transfer. */
    @Test
    public void aSecondTransferDoesNotCarryTheFirstOnesNote() throws Exception {
        final Activity first = transferScreen("100");
        writeNote(first, "车费");
        // Closing the first screen after writing a note sets up the check that its note stays
        // behind.
        first.finish();

        // Reassigning friend also moves sent() to the new friend's conversation.
        friend = AppRunner.newUser("小张");
        server().store.befriend(me.id, friend.id);
        final Activity transfer = transferTo(first, friend);
        View sheet = paySheet(transfer, "30", R.id.rl_walletpay);
        AppRunner.await(() -> sheet.findViewById(R.id.layout_wallet_pay_pwd).isShown(), 5000);
        PayPassword.type(sheet, "135790");
        assertTrue(await(() -> transfer.isFinishing(), 5000));
        // An empty detail attribute on the new message shows the earlier note did not carry over.
        assertEquals("", sent().get(sent().size() - 1).getStringAttribute("message_attr_transfer_money_detail"));
    }

    /** An amount of only a decimal point is refused. */
    @Test
    public void aDecimalPointAloneIsNotAnAmount() throws Exception {
        final Activity transfer = transferScreen("100");
        // A lone decimal point has no digits; the screen must reject it before any pay sheet
        // opens.
        AppRunner.type(transfer, R.id.et_money, ".");
        AppRunner.click(transfer, R.id.btn_confirm_pay);
        assertTrue(describe(transfer), await(() -> describe(transfer).contains("请输入正确的转账金额"), 5000));
    }

    /** A wrong pay password or too small a balance is refused; Alipay and WeChat Pay leave it unpaid. */
    @Test
    public void aTransferIsRefusedOrLeftUnpaid() throws Exception {
        final Activity transfer = transferScreen("20");
        View sheet = paySheet(transfer, "30", R.id.rl_walletpay);
        AppRunner.await(() -> sheet.findViewById(R.id.layout_wallet_pay_pwd).isShown(), 5000);
        // With a balance of 20 and an amount of 30, the wrong password is reported first, and only
        // the right one reaches the balance refusal, so the password is checked before the
        // balance.
        PayPassword.type(sheet, "111111");
        assertTrue(await(() -> "转账失败,支付密码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        PayPassword.type(sheet, "<<<<<<135790");
        assertTrue(await(() -> "转账失败,余额不足".equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Back leaves the password pad for the payment choice, so Alipay and then WeChat Pay can
        // be tried in the same sheet.
        sheet.findViewById(R.id.iv_back).performClick();
        sheet.findViewById(R.id.rl_alipay).performClick();
        sheet.findViewById(R.id.btn_confirm_pay).performClick();
        assertTrue(await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()), 5000));
        sheet.findViewById(R.id.rl_tenpay).performClick();
        sheet.findViewById(R.id.btn_confirm_pay).performClick();
        // WeChat Pay opens a screen of its own, which reports that the user cancelled.
        Activity wechat = AppRunner.follow(transfer, 5000);
        assertTrue(describe(wechat), describe(wechat).contains("用户取消支付"));

        // None of the refused or unpaid attempts closed the screen, moved money or posted a
        // message.
        assertTrue(!transfer.isFinishing());
        assertEquals(0, new BigDecimal("20").compareTo(server().store.balance(me.id)));
        assertEquals(0, server().store.balance(friend.id).signum());
        assertTrue(sent().isEmpty());
    }

    /** The friend opens the received transfer message, as the chat does on a click, and sees its details. */
    @Test
    public void theReceiverSeesTheTransfersDetails() throws Exception {
        me = AppRunner.newUser("小李");
        friend = AppRunner.newUser("小王");
        Activity main = AppRunner.signIn(friend);
        // A second chat manager, logged in as the sender, delivers the message to the signed-in
        // friend; the login callbacks do nothing.
        EMChatManager mine = new EMChatManager();
        mine.login(me.thirdId, me.thirdPwd, new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        EMMessage transfer = EMMessage.createTxtSendMessage("[转账]", friend.thirdId);
        transfer.setAttribute("message_attr_transfer_money_time", String.valueOf(System.currentTimeMillis()));
        transfer.setAttribute("message_attr_transfer_money_cash", "30.0");
        transfer.setAttribute("message_attr_transfer_money_detail", "车费");
        transfer.setAttribute("em_is_transfer_money", true);
        mine.sendMessage(transfer);

        // On the friend's side the conversation is keyed by the sender's thirdId.
        List<EMMessage> received = EMChatManager.getInstance().getConversation(me.thirdId).getAllMessages();
        EMMessage message = received.get(received.size() - 1);
        // The intent mirrors what the chat builds on a click; KEY_IS_RECEIVER is true for a
        // received message, and the detail defaults to an empty string when the attribute is
        // absent.
        Intent intent = new Intent(main, TransferMoneyDetailActivity.class)
                .putExtra("KEY_IS_RECEIVER", message.direct == EMMessage.Direct.RECEIVE)
                .putExtra("message_attr_transfer_money_time", message.getStringAttribute("message_attr_transfer_money_time"))
                .putExtra("message_attr_transfer_money_cash", message.getStringAttribute("message_attr_transfer_money_cash"))
                .putExtra("message_attr_transfer_money_detail", message.getStringAttribute("message_attr_transfer_money_detail", ""));
        String shown = describe(Robolectric.buildActivity(TransferMoneyDetailActivity.class, intent).setup().get());
        assertTrue(shown, shown.contains("已入账") && shown.contains("30.0") && shown.contains("车费"));
    }
}
