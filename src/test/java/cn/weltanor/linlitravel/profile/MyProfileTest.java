package cn.weltanor.linlitravel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.AboutMeActivity;
import cn.weltanor.linlitravel.ui.QRCodeActivity;

/** A15.3 and A16.1: my QR code and my profile's editors. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

    /** A15.3 */
    @Test
    public void myQrCodeHoldsTheLinkToMyProfile() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Activity aboutMe = aboutMe(me);
        AppRunner.click(aboutMe, R.id.rl_qrcode);
        Activity qr = AppRunner.follow(aboutMe, 5000);
        assertEquals(QRCodeActivity.class, qr.getClass());
        assertEquals("小王", ProfileTest.text(qr, R.id.tv_name));
        assertEquals("30", ProfileTest.text(qr, R.id.tv_age));
        Bitmap code = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://www.travel-app.example/app/weixin/viewUser2/" + me.id, link);
    }

    /** My profile, from the me tab's header. */
    static Activity aboutMe(Store.User me) throws Exception {
        Activity main = AppRunner.signIn(me);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_ziliao);
        Activity aboutMe = AppRunner.follow(main, 5000);
        assertEquals(AboutMeActivity.class, aboutMe.getClass());
        assertTrue(AppRunner.await(() -> ProfileTest.text(aboutMe, R.id.tv_travels).equals("自驾"), 5000));
        return aboutMe;
    }
}
