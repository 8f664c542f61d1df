/*
 * Robolectric tests open the signed-in user's own profile through aboutMe and work its editors.
 * Under Robolectric a finished screen's result does not reach its parent by itself, so
 * returnResult hands each one back. Assertions check three places: the profile's text views, the
 * server Store's user record, polled because saves are asynchronous, and the ACache entry "me".
 * The avatar test writes a real PNG, so the size and colours of the uploaded image show which
 * region the crop kept. The QR test decodes the rendered code with ZXing and compares the result
 * with the profile link built from the user's id.
 */
package cn.weltanor.linlitravel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.AboutMeActivity;
import cn.weltanor.linlitravel.ui.QRCodeActivity;

/** My QR code and my profile's editors. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileTest {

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
        // The pixels are copied out as ARGB ints with a row stride equal to the width, which is
        // the layout RGBLuminanceSource expects.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // HybridBinarizer thresholds the luminance into black and white modules for QRCodeReader,
        // and getText yields the encoded string.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
        assertEquals("http://www.travel-app.example/app/weixin/viewUser2/" + me.id, link);
    }

    /** The fields edited on their own screens, and the sex and birthday choosers. */
    @Test
    public void iEditMyNameSignatureTravelsSexAndBirthday() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Activity aboutMe = aboutMe(me);
        // Each edit call finishes its editor and returns the result before the next row is
        // clicked, so the three editors never overlap.
        edit(aboutMe, R.id.rl_name, R.id.et_name, "王大侠");
        edit(aboutMe, R.id.rl_sign, R.id.et_sign, "在路上");
        edit(aboutMe, R.id.rl_mytravel, R.id.et_travel, "川藏线");
        assertEquals("王大侠", ProfileTest.text(aboutMe, R.id.tv_name));
        assertEquals("在路上", ProfileTest.text(aboutMe, R.id.tv_sign));
        assertEquals("川藏线", ProfileTest.text(aboutMe, R.id.tv_travels));
        // The text views above change as soon as the result arrives, but the Store fields change
        // only after the save request, so they are polled.
        assertTrue(AppRunner.await(() -> "王大侠".equals(me.usrName) && "在路上".equals(me.signature)
                && "川藏线".equals(me.travels), 5000));
        // The test waits for the last edit, travels, to reach the cached "me" user, then reads the
        // signature without waiting.
        assertTrue(AppRunner.await(() -> "川藏线".equals(((GenernalUser) ACache.get(aboutMe).getAsObject("me")).getTravels()), 5000));
        assertEquals("在路上", ((GenernalUser) ACache.get(aboutMe).getAsObject("me")).getSignature());

        AppRunner.click(aboutMe, R.id.rl_sex);
        ShadowDialog.getLatestDialog().findViewById(R.id.re_boy).performClick();
        assertEquals("男", ProfileTest.text(aboutMe, R.id.tv_sex));
        // Choosing re_boy shows 男 at once and stores useSex as 0 once the request lands.
        assertTrue(AppRunner.await(() -> me.useSex == 0, 5000));

        AppRunner.click(aboutMe, R.id.rl_age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 4 is May, and the expected stored date is
        // 1990-05-01.
        picker.updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.await(() -> me.birthDay != null && new SimpleDateFormat("yyyy-MM-dd").format(me.birthDay).equals("1990-05-01"), 5000));
    }

    /** My avatar through the album and the crop screen; my address looked up on the map. */
    @Test
    public void iChangeMyAvatarAndMyAddress() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Activity aboutMe = aboutMe(me);
        AppRunner.click(aboutMe, R.id.rl_avatar);
        ProfileTest.dialogView(R.id.btn_picture).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(aboutMe).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.png");
        // a wide picture, red at both sides: the crop keeps its blue centre, square and scaled down
        Bitmap wide = Bitmap.createBitmap(1900, 1000, Bitmap.Config.ARGB_8888);
        wide.eraseColor(Color.RED);
        int[] blue = new int[1000 * 1000];
        java.util.Arrays.fill(blue, Color.BLUE);
        // Writes the blue block from x = 450, y = 0, using a stride of 1000 to match the array's
        // row length.
        wide.setPixels(blue, 0, 1000, 450, 0, 1000, 1000);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            wide.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // This answers the album pick; the app then starts its crop screen, which follow finds and
        // returnResult hands back.
        shadowOf(aboutMe).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        returnResult(aboutMe, AppRunner.follow(aboutMe, 5000));
        assertTrue(AppRunner.await(() -> me.phoPath != null, 5000));
        // phoPath is the key under which the server stored the uploaded bytes, so decoding them
        // checks what was actually sent.
        byte[] uploaded = AppRunner.server().store.files.get(me.phoPath);
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        assertEquals(950, avatar.getWidth());
        assertEquals(950, avatar.getHeight());
        // Any red at the two opposite corners would mean the crop took in a side band. The
        // thresholds leave room for blending from scaling, and the hex value is the failure
        // message.
        for (int[] corner : new int[][] {{0, 0}, {949, 949}}) {
            int pixel = avatar.getPixel(corner[0], corner[1]);
            assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 200 && Color.red(pixel) < 50);
        }

        AppRunner.click(aboutMe, R.id.rl_area);
        Activity address = AppRunner.follow(aboutMe, 5000);
        AppRunner.type(address, R.id.et_province, "广东省");
        AppRunner.type(address, R.id.et_city, "广州市");
        AppRunner.type(address, R.id.et_ditrict, "天河区");
        AppRunner.type(address, R.id.et_detail, "天河路208号");
        // The geocode lookup runs first, and tv_ok is awaited because it only shows once the
        // lookup has answered.
        AppRunner.click(address, R.id.geocode);
        assertTrue(AppRunner.await(() -> address.findViewById(R.id.tv_ok).isShown(), 5000));
        AppRunner.click(address, R.id.tv_ok);
        assertTrue(AppRunner.await(address::isFinishing, 5000));
        assertEquals("广东省广州市天河区天河路208号", ProfileTest.text(aboutMe, R.id.tv_area));
        // The stored region drops the 省, 市 and 区 suffixes and joins the parts with spaces: 广东省,
        // 广州市, 天河区 become "广东 广州 天河".
        assertEquals("广东 广州 天河", me.region);
    }

    /** An empty field is not saved, nor a birthday after today. */
    @Test
    public void anEmptyFieldAndABirthdayInTheFutureAreRefused() throws Exception {
        Store.User me = AppRunner.newUser("小王");
        Activity aboutMe = aboutMe(me);
        for (int[] editor : new int[][]{{R.id.rl_name, R.id.et_name}, {R.id.rl_sign, R.id.et_sign}, {R.id.rl_mytravel, R.id.et_travel}}) {
            AppRunner.click(aboutMe, editor[0]);
            Activity screen = AppRunner.follow(aboutMe, 5000);
            // A lone space is refused just like an empty value.
            AppRunner.type(screen, editor[1], " ");
            AppRunner.click(screen, R.id.tv_save);
            // The editor stays open, so nothing is returned to the profile.
            assertFalse(screen.isFinishing());
            assertTrue(ShadowToast.getTextOfLatestToast().contains("不能为空"));
        }

        AppRunner.click(aboutMe, R.id.rl_age);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // 1 January of next year is always after today, whatever the current date.
        picker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the main looper's pending work, so the toast exists before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals("请设置正确的日期", ShadowToast.getTextOfLatestToast());
        assertEquals("小王", me.usrName);
        // The birthday is unchanged: the Store still holds new Date(0), the epoch.
        assertEquals(new Date(0), me.birthDay);
    }

    /** Opens a profile field's editor, types the new value and saves it, back to my profile. */
    private static void edit(Activity aboutMe, int row, int field, String value) throws Exception {
        AppRunner.click(aboutMe, row);
        Activity editor = AppRunner.follow(aboutMe, 5000);
        AppRunner.type(editor, field, value);
        AppRunner.click(editor, R.id.tv_save);
        // returnResult first asserts that the editor finished, so an editor that refused the value
        // fails the test here.
        returnResult(aboutMe, editor);
    }

    /** Hands the finished screen's result to the screen that started it, as Android does. */
    static void returnResult(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        // Passing the child's own starting intent lets the shadow match it to the parent's pending
        // request, so onActivityResult gets the right request code.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Runs the posted work from onActivityResult before the caller makes its assertions.
        ShadowLooper.idleMainLooper();
    }

    /** My profile, from the me tab's header. */
    static Activity aboutMe(Store.User me) throws Exception {
        Activity main = AppRunner.signIn(me);
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.rl_ziliao);
        Activity aboutMe = AppRunner.follow(main, 5000);
        assertEquals(AboutMeActivity.class, aboutMe.getClass());
        // Waits until tv_travels shows 自驾, the user's travels as created, so the loaded data is in
        // place before any edit starts from it.
        assertTrue(AppRunner.await(() -> ProfileTest.text(aboutMe, R.id.tv_travels).equals("自驾"), 5000));
        return aboutMe;
    }
}
