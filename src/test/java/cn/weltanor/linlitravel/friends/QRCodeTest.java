package cn.weltanor.linlitravel.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.modules.zxing.barcodescanner.CompoundBarcodeView;
import cn.weltanor.linlitravel.qrcode.zxing.encoding.QrCodeUtils;
import cn.weltanor.linlitravel.ui.AddFriendActivity;
import cn.weltanor.linlitravel.ui.GroupSimpleDetailActivity;
import cn.weltanor.linlitravel.ui.PersonalDetailActivity;
import cn.weltanor.linlitravel.ui.SmallCaptureActivity;

/** A15.1 scan a QR code to open a user or a group. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeTest {

    /** The scanner, from the add-friend screen. */
    private static Activity scanner() throws Exception {
        Activity add = Robolectric.buildActivity(AddFriendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddFriendActivity.class)).setup().get();
        AppRunner.click(add, R.id.rl_saoyisao);
        Activity scan = AppRunner.follow(add, 5000);
        assertEquals(SmallCaptureActivity.class, scan.getClass());
        return scan;
    }

    /** Holds the code with that text in front of the camera. */
    private static void show(Activity scan, String text) throws Exception {
        Bitmap frame = QrCodeUtils.createQrCodeWithLogo(text, 300, null);
        CompoundBarcodeView view = scan.findViewById(R.id.zxing_barcode_scanner);
        assertNotNull(view.getBarcodeScanner().decodeFrame(frame));
    }

    @Test
    public void scanAUsersCodeThenAGroupsCode() throws Exception {
        Store.User me = AppRunner.newUser("小李");
        Store.User other = AppRunner.newUser("老张");
        EMGroup[] group = new EMGroup[1];
        Friends.onChat(other, () -> group[0] = EMGroupManager.getInstance().createPublicGroup("周末自驾群", "", new String[0], false, 200));
        AppRunner.signIn(me);

        Activity scan = scanner();
        // the link of a profile, as the user's own QR code holds it
        show(scan, "http://www.travel-app.example/app/weixin/viewUser2/" + other.id);
        Intent profile = Friends.started(scan);
        assertEquals(PersonalDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(other.id, profile.getStringExtra("userId"));
        assertTrue(scan.isFinishing());

        scan = scanner();
        show(scan, "http://www.app-server.example/llty/weixin/viewGroup/" + group[0].getGroupId() + "?groupId=" + group[0].getGroupId());
        Activity card = AppRunner.follow(scan, 5000);
        assertEquals(GroupSimpleDetailActivity.class, card.getClass());
        assertTrue(AppRunner.await(() -> AppRunner.describe(card).contains("周末自驾群"), 5000));
    }

    @Test
    public void aCodeOfAnotherPlatformIsRefused() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小李"));
        Activity scan = scanner();
        show(scan, "http://weixin.qq.example/r/abc");
        assertTrue(AppRunner.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("不是本平台的二维码", Friends.latestDialogText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.await(scan::isFinishing, 5000));
    }
}
