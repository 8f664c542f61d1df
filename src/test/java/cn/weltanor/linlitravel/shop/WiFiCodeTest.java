/*
 * Opens the shop set-up screen, goes into its WiFi settings and fills in a WiFi through the dialog
 * that tapping a list row raises. The title bar's right button must not open the code screen while
 * the row has no name; once it has one, it opens MyWiFiCodeActivity. There the test reads the QR
 * bitmap back with ZXing, checks that it holds the WiFi list as JSON, and saves it as mycode.png
 * under the application's pictures directory. The edit helper relies on ShadowDialog handing back
 * the dialog that the row tap has just shown.
 */
package cn.weltanor.linlitravel.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.easemob.easeui.widget.EaseTitleBar;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.ui.MyWiFiCodeActivity;
import cn.weltanor.linlitravel.ui.WiFiSettingActivity;

/** My shop's WiFi code. */
@RunWith(RobolectricTestRunner.class)
public class WiFiCodeTest {

    @Test
    public void aWiFiCodeOfTheFilledInWiFisIsMadeAndSaved() throws Exception {
        Activity auth = ShopTest.shopSetUp(ShopTest.shopTypes());
        AppRunner.click(auth, R.id.rl_wifi);
        Activity setting = AppRunner.follow(auth, 5000);
        assertEquals(WiFiSettingActivity.class, setting.getClass());
        RecyclerView list = setting.findViewById(R.id.news_cycleview);
        // The list first shows two children. Tapping the add control in the second child adds a
        // third, which the next await waits for.
        assertTrue(AppRunner.await(() -> list.getChildCount() == 2, 5000));
        list.getChildAt(1).findViewById(R.id.ll_add).performClick();
        assertTrue(AppRunner.await(() -> list.getChildCount() == 3, 5000));

        // a WiFi without its name, and one left empty, make no code
        edit(list, 0, "", "88886666");
        EaseTitleBar bar = setting.findViewById(R.id.title_bar);
        bar.getRightLayout().performClick();
        // A null next activity shows that the unnamed row kept the code screen from opening.
        assertNull(shadowOf(setting).getNextStartedActivity());

        edit(list, 0, "邻里客栈", "88886666");
        // Waits for row 0 to show the new name, so the edit has reached the list before the code
        // is made.
        assertTrue(AppRunner.await(() -> AppRunner.describe(list.getChildAt(0)).contains("邻里客栈"), 5000));
        bar.getRightLayout().performClick();
        Activity code = AppRunner.follow(setting, 5000);
        assertEquals(MyWiFiCodeActivity.class, code.getClass());
        Bitmap qr = ((BitmapDrawable) ((ImageView) code.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        // getPixels fills one ARGB int per pixel with a row stride equal to the width, the layout
        // RGBLuminanceSource expects; HybridBinarizer then turns it into black and white for
        // QRCodeReader.
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        // The JSON array holds only the named WiFi; the other, empty row is not in it.
        assertEquals("[{\"name\":\"邻里客栈\",\"password\":\"88886666\"}]", text);

        AppRunner.click(code, R.id.tv_save);
        // A non-zero length shows the bitmap was written into the file, not just that an empty
        // file was created.
        assertTrue(new File(YouYibilingApplication.picturesDir, "mycode.png").length() > 0);
        assertEquals("已保存到" + YouYibilingApplication.picturesDir, ShadowToast.getTextOfLatestToast());
    }

    /** Taps a WiFi of the list and enters its name and password in the dialog. */
    private static void edit(RecyclerView list, int row, String name, String password) {
        list.getChildAt(row).performClick();
        // The row tap must have shown a dialog; otherwise this picks up an earlier one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_name)).setText(name);
        ((TextView) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.btn_ok).performClick();
    }
}
