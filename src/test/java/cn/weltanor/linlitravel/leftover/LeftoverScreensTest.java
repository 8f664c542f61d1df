/*
 * Starts screens that are reached here only through their manifest entries, passing the intent
 * extras each one reads, and checks that they still work. On the gift screen the test checks the
 * counters, the computed cost and the confirmation dialog. A paid result is then posted on the
 * EventBus, which must send one thank-you chat message and finish the screen. The introduction,
 * points and layer screens only have to load their page or layout.
 */
package cn.weltanor.linlitravel.leftover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.event.PayResultEvent;
import cn.weltanor.linlitravel.ui.GiftsActivity;
import cn.weltanor.linlitravel.ui.IntegrationActivity;
import cn.weltanor.linlitravel.ui.IntroduceActivity;
import cn.weltanor.linlitravel.ui.LayerTestActivity;

/**
 * The screens left from another product, which nothing in the app starts; each is
 * started as its manifest entry allows, with the extras its code reads.
 */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

    @Test
    public void medalsAreCountedConfirmedAndThankedForOncePaid() throws Exception {
        // The signed-in user is the sender; the recipient never signs in.
        AppRunner.signIn(AppRunner.newUser("小李"));
        Store.User doctor = AppRunner.newUser("王医生");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GiftsActivity.class)
                .putExtra("userId", doctor.id).putExtra("thirdId", doctor.thirdId).putExtra("nickName", "王医生");
        Activity gifts = Robolectric.buildActivity(GiftsActivity.class, intent).setup().get();

        // Paying with nothing chosen is refused with a toast.
        AppRunner.click(gifts, R.id.btn_ok);
        assertEquals("您未选择任何锦旗或者勋章，请选择后再支付", ShadowToast.getTextOfLatestToast());

        AppRunner.click(gifts, R.id.btn_add1);
        AppRunner.click(gifts, R.id.btn_add1);
        AppRunner.click(gifts, R.id.btn_minus4);
        AppRunner.click(gifts, R.id.btn_add4);
        // Two add1 clicks give 2. minus4 at zero is followed by add4, and the result of 1 shows
        // the count did not go below zero.
        assertEquals("2", text(gifts, R.id.tv_medal1));
        assertEquals("1", text(gifts, R.id.tv_medal4));
        // The cost of 6 follows from these counts and the unit prices the screen uses.
        assertEquals("6", text(gifts, R.id.tv_cost));
        AppRunner.click(gifts, R.id.btn_ok);
        // The latest dialog is the confirmation, and its text names the recipient.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.describe(confirm.getWindow().getDecorView()).contains("送锦旗勋章给王医生"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // a paid order (as the payment dialog reports it) thanks the doctor in a chat message
        de.greenrobot.event.EventBus.getDefault().post(new PayResultEvent(true, true));
        // Exactly one text message must reach the recipient's conversation, marked em_is_heart,
        // and the gift screen must be finishing.
        List<EMMessage> sent = EMChatManager.getInstance().getConversation(doctor.thirdId).getAllMessages();
        assertEquals(1, sent.size());
        assertTrue(((TextMessageBody) sent.get(0).getBody()).getMessage().startsWith("感谢您 小小心意"));
        assertTrue(sent.get(0).getBooleanAttribute("em_is_heart", false));
        assertTrue(gifts.isFinishing());
    }

    @Test
    public void theIntroductionLoadsThePageOfMyRoleAndTheOtherScreensShowTheirLayouts() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小李"));
        Activity introduce = Robolectric.buildActivity(IntroduceActivity.class).setup().get();
        WebView web = introduce.findViewById(R.id.wb_introduce);
        // The page loaded depends on the signed-in user's role, and a progress dialog is shown
        // while it loads.
        assertEquals("http://www.service.example/portal/jsp/app/doctor.jsp", shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);

        Activity points = Robolectric.buildActivity(IntegrationActivity.class).setup().get();
        assertTrue(AppRunner.describe(points).contains("我的积分"));
        Activity layer = Robolectric.buildActivity(LayerTestActivity.class).setup().get();
        // The layer screen only has to start without finishing.
        assertFalse(layer.isFinishing());
    }

    /**
     * Reads the text of the view with the given id, which must be a TextView.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
