/*
 * Exercises the certification forms reached from the me tab: real name (name, ID number, two
 * photos), car (brand and series pickers, plate, validity month, two photos) and driving licence
 * (number, class, years driving, first-issue date, two photos), plus older and oldest forms
 * started directly. The submit tests fill a form, wait for a success toast or for the form to
 * finish, read the record from the backend store, then reopen the form to see it under review with
 * its submit button hidden. The resubmission tests put a rejected or expired record straight into
 * the store before opening the form. The static helpers share one pattern: act on a view, then
 * wait or drain the main looper so background uploads and dialog callbacks have finished before
 * anything is asserted.
 */
package cn.weltanor.linlitravel.certify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Store;
import cn.jpush.android.api.JPushInterface;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.publish.DeviceMedia;
import cn.weltanor.linlitravel.ui.CarListActivity;
import cn.weltanor.linlitravel.ui.CarRenZhengActivity2;
import cn.weltanor.linlitravel.ui.CarRenzhengActivity;
import cn.weltanor.linlitravel.ui.CarTypeActivity;
import cn.weltanor.linlitravel.ui.DriverRenzhengActivity;
import cn.weltanor.linlitravel.ui.GetCodeSaveAuthInfoActivity;
import cn.weltanor.linlitravel.ui.MyCarActivity;
import cn.weltanor.linlitravel.ui.MyDriverActivity;
import cn.weltanor.linlitravel.ui.SaveAuthinfoActivity;
import cn.weltanor.linlitravel.ui.unuseGetCodeSaveAuthInfoActivity;

/** A12: the real-name, car and driving-licence certifications, and the car brand and series pickers. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    /** Opens a certification row of the "me" tab. */
    static Activity open(Activity main, int row) throws Exception {
        // The me tab is selected first so its certification rows are laid out and clickable.
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, row);
        // follow returns the activity the row started, waiting up to five seconds.
        return AppRunner.follow(main, 5000);
    }

    /** Taps a photo of the form, picks the phone's image of that name and waits for its upload. */
    static void pick(Activity form, int photo, String name) throws Exception {
        // DeviceMedia.image gives the file that the gallery screen lists under that name; its path
        // is what the gallery adapter returns.
        String path = DeviceMedia.image(name).getPath();
        AppRunner.click(form, photo);
        // Tapping a photo opens the app's own gallery screen, not the system picker.
        Activity picker = AppRunner.follow(form, 5000);
        GridView grid = picker.findViewById(R.id.ease_gallery_grid);
        int position = 0;
        // The adapter's items are file paths; the scan stops at the first one equal to the chosen
        // image.
        while (!path.equals(grid.getAdapter().getItem(position))) {
            position++;
        }
        // The click on the grid makes the gallery return the path, and the form then uploads the
        // file.
        grid.performItemClick(null, position, position);
        // The upload goes to the backend off the main thread, so the wait is ten seconds rather
        // than the five used elsewhere.
        assertTrue(AppRunner.await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Clearing the toast keeps the next pick's wait from matching this pick's success message.
        ShadowToast.reset();
    }

    /** Taps a row of a picker list once it shows the name, and hands the picker's answer back to the form. */
    static void choose(Activity form, Activity picker, int list, String name) throws Exception {
        tap(picker, list, name);
        // A row tap makes the picker set its result and finish; a picker still open here means the
        // tap did not register.
        assertTrue(picker.isFinishing());
        // Robolectric does not hand results back by itself, so the picker's result code and data
        // are delivered to the form for the request that started the picker.
        shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of a list that shows the name, once it shows. */
    static void tap(Activity screen, int list, String name) throws Exception {
        ListView rows = screen.findViewById(list);
        // The rows may load from the backend, so the test waits until the screen's text contains
        // the name; on timeout the message shows what the screen does show.
        assertTrue(AppRunner.describe(screen), AppRunner.await(() -> AppRunner.describe(screen).contains(name), 5000));
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // A fresh row view is built for each position to read its text, because rows not laid
            // out have no view in the list.
            View row = rows.getAdapter().getView(i, null, rows);
            // endsWith lets a row carry a leading letter or label before the name; the first
            // matching row is clicked and the rest are not looked at.
            if (AppRunner.describe(row).endsWith(name)) {
                rows.performItemClick(row, i, i);
                return;
            }
        }
    }

    /** Types into the latest input dialog and confirms it. */
    static void input(String text) {
        // The input dialog is the one the form opened last; its field and OK button are found by
        // id in the dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_1)).setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
    }

    /** Clicks the view of the latest dialog that shows the text (a picker's confirm, a dialog's button). */
    static void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // FIND_VIEWS_WITH_TEXT finds views whose text contains the given text, ignoring case; the
        // first match is clicked, and no match throws IndexOutOfBoundsException.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        // Draining the main looper runs whatever the click posted before the caller checks the
        // form.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void iSubmitMyRealNameWithTwoPhotosAndSeeItUnderReview() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity form = open(main, R.id.rl_personal_renzheng);
        // The real-name row opens SaveAuthinfoActivity.
        assertEquals(SaveAuthinfoActivity.class, form.getClass());
        AppRunner.type(form, R.id.et_name, "张三");
        // An 18-character ID number ending in X passes the form's format check, unlike the
        // 12-character one in the next test.
        AppRunner.type(form, R.id.et_idcard, "31010119900307123X");
        pick(form, R.id.image1, "front.png");
        pick(form, R.id.image2, "back.png");
        AppRunner.click(form, R.id.bt_next);
        // A successful submit finishes the form instead of showing a toast.
        assertTrue(AppRunner.await(form::isFinishing, 5000));
        Store.Auth auth = store.auths.get(me.id);
        assertEquals("张三", auth.usrName);
        // Status 0 is the value the form shows as under review on reopening.
        assertEquals(0, auth.status);
        // Both photos are stored and differ, so each image slot uploaded its own file.
        assertTrue(auth.img1 != null && auth.img2 != null && !auth.img1.equals(auth.img2));

        Activity again = open(main, R.id.rl_personal_renzheng);
        assertTrue(AppRunner.describe(again), AppRunner.describe(again).contains("审核中"));
        // Under review, the form hides its submit button.
        assertEquals(View.GONE, again.findViewById(R.id.bt_next).getVisibility());
    }

    /** The form refuses an empty name, a malformed ID number or missing photos; a rejected one is sent again. */
    @Test
    public void theRealNameFormChecksItsFieldsAndARejectionCanBeResubmitted() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity form = open(main, R.id.rl_personal_renzheng);
        AppRunner.click(form, R.id.bt_next);
        // The empty name is refused first.
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(form, R.id.et_name, "张三");
        AppRunner.type(form, R.id.et_idcard, "310101199003");
        AppRunner.click(form, R.id.bt_next);
        // With a name and a short ID number but no photos, the photo error comes before the ID
        // format error, so photos are checked first.
        assertEquals("证件照不能为空", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.image1, "front.png");
        pick(form, R.id.image2, "back.png");
        AppRunner.click(form, R.id.bt_next);
        // Only with both photos present is the 12-character ID number refused for its format.
        assertEquals("证件号格式不正确哟", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the store.
        assertTrue(store.auths.isEmpty());

        Store.Auth auth = new Store.Auth();
        auth.id = store.nextId();
        auth.usrId = me.id;
        auth.usrName = "张山";
        auth.usrCardId = "31010119900307123X";
        auth.img1 = "a.png";
        auth.img2 = "b.png";
        // Status -1 is what the form shows as a failed certification, per the assertion that
        // follows.
        auth.status = -1;
        store.auths.put(me.id, auth);
        Activity rejected = open(main, R.id.rl_personal_renzheng);
        assertTrue(AppRunner.describe(rejected), AppRunner.describe(rejected).contains("未通过认证"));
        AppRunner.type(rejected, R.id.et_name, "张三");
        // The rejected form's submit button reads "重新提交" and is found by its text.
        AppRunner.clickText(rejected, "重新提交");
        assertTrue(AppRunner.await(rejected::isFinishing, 5000));
        assertEquals("张三", store.auths.get(me.id).usrName);
        // The resubmit replaces the record under the user's id with the new name and puts its
        // status back to 0.
        assertEquals(0, store.auths.get(me.id).status);
    }

    @Test
    public void iCertifyMyCarWithItsSeriesTypePlateValidityAndTwoPhotos() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity form = open(main, R.id.rl_car_renzheng);
        // The car row opens MyCarActivity.
        assertEquals(MyCarActivity.class, form.getClass());
        AppRunner.click(form, R.id.rl_brand);
        Activity brands = AppRunner.follow(form, 5000);
        assertEquals(CarListActivity.class, brands.getClass());
        // The brand picker's list is public_allcity_list; the chosen brand comes back through
        // choose.
        choose(form, brands, R.id.public_allcity_list, "大众");
        AppRunner.click(form, R.id.rl_cattype);
        Activity types = AppRunner.follow(form, 5000);
        assertEquals(CarTypeActivity.class, types.getClass());
        // The series picker opens only after a brand is chosen; its series list is
        // classify_morelist.
        choose(form, types, R.id.classify_morelist, "途观");
        AppRunner.click(form, R.id.rl_plate);
        // The plate is typed into an input dialog, not into a field of the form.
        input("沪A12345");
        AppRunner.click(form, R.id.rl_date);
        // Confirming the date picker unchanged keeps its initial month.
        confirm("确定");
        pick(form, R.id.image3, "front.png");
        pick(form, R.id.image4, "back.png");
        AppRunner.click(form, R.id.bt_update);
        assertTrue(AppRunner.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After a successful submit the form stays open and its status line shows it is under
        // review.
        assertEquals("正在审核中", ((TextView) form.findViewById(R.id.tv_status)).getText().toString());
        Store.Car car = store.cars.get(0);
        assertEquals(me.id, car.usrId);
        // The brand, series and plate are stored in carSerie, carType and carNo.
        assertEquals("大众 途观 沪A12345", car.carSerie + " " + car.carType + " " + car.carNo);
        // The validity date is the current year and month with day "-1" added without zero
        // padding; in May 2024 that would be "2024-05-1".
        assertEquals(new SimpleDateFormat("yyyy-MM").format(new Date()) + "-1", car.validityDate);
        assertTrue(car.img3 != null && car.img4 != null && car.status == 0);

        Activity again = open(main, R.id.rl_car_renzheng);
        assertTrue(AppRunner.describe(again), AppRunner.describe(again).contains("沪A12345"));
        assertTrue(AppRunner.describe(again).contains("正在审核中"));
        // Reopened under review, the form shows the plate and status and hides the submit button.
        assertEquals(View.GONE, again.findViewById(R.id.bt_update).getVisibility());
    }

    /** A new car needs a series first; a rejected car, then an expired one, is corrected and sent again. */
    @Test
    public void aRejectedOrExpiredCarIsResubmitted() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity blank = open(main, R.id.rl_car_renzheng);
        AppRunner.click(blank, R.id.bt_update);
        // An empty form is refused for its missing series first.
        assertEquals("车系不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.click(blank, R.id.rl_cattype);
        // The type picker refuses to open until a series has been chosen.
        assertEquals("请先选择车系", ShadowToast.getTextOfLatestToast());

        Store.Car car = new Store.Car();
        car.id = store.nextId();
        car.usrId = me.id;
        car.carSerie = "大众";
        car.carType = "途观";
        car.carNo = "沪A12345";
        car.validityDate = "2020-05-01";
        car.img3 = "front.png";
        car.img4 = "back.png";
        // Status 99 is shown by the form as a rejected certification, per the assertion that
        // follows.
        car.status = 99;
        store.cars.add(car);
        Activity rejected = open(main, R.id.rl_car_renzheng);
        assertTrue(AppRunner.describe(rejected), AppRunner.describe(rejected).contains("认证未通过,请重新提交"));
        AppRunner.click(rejected, R.id.rl_plate);
        input("沪B54321");
        AppRunner.click(rejected, R.id.bt_update);
        assertTrue(AppRunner.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The form edits the stored car object itself, so the new plate is visible on the test's
        // reference.
        assertEquals("沪B54321", car.carNo);
        // A resubmit puts the status back to 0.
        assertEquals(0, car.status);

        // the server's push that the car's validity has run out
        car.status = 1;
        // The broadcast is sent in the shape of a JPush received notification, with the app's
        // package and category and a JSON extra, so the app's receiver handles it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory("cn.weltanor.linlitravel").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"ACTIVITY_MODEL\":\"21\"}"));
        // The receiver's work is posted to the main thread, so the looper is drained before the
        // form opens.
        ShadowLooper.idleMainLooper();
        Activity expired = open(main, R.id.rl_car_renzheng);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(AppRunner.describe(expired), AppRunner.describe(expired).contains("有效期已经到期,请重新提交"));
        // Clearing the earlier "提交成功" toast stops the next wait from matching it too early.
        ShadowToast.reset();
        AppRunner.click(expired, R.id.bt_update);
        assertTrue(AppRunner.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The resubmit sends the stored date as the form shows it, with the day written without
        // zero padding: "2020-05-01" becomes "2020-05-1".
        assertEquals("2020-05-1", car.validityDate);
        assertEquals(0, car.status);
    }

    @Test
    public void iCertifyMyDrivingLicence() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity form = open(main, R.id.rl_jiazhao_renzheng);
        // The licence row opens MyDriverActivity.
        assertEquals(MyDriverActivity.class, form.getClass());
        AppRunner.click(form, R.id.rl_drvNo);
        input("310101199003071234");
        AppRunner.click(form, R.id.rl_type);
        // The class dialog offers one button per licence class; btn_b1 stores "B1".
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_b1).performClick();
        AppRunner.click(form, R.id.rl_age);
        // The years of driving go in through an input dialog as text and are stored as a number.
        input("8");
        AppRunner.click(form, R.id.rl_firstDate);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (2010, 4, 20) is 20 May 2010, stored as
        // "2010-5-20".
        date.updateDate(2010, 4, 20);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // The date set listener runs through the main looper, so the looper is drained before the
        // photos are picked.
        ShadowLooper.idleMainLooper();
        pick(form, R.id.image1, "front.png");
        pick(form, R.id.image2, "back.png");
        AppRunner.click(form, R.id.bt_update);
        assertTrue(AppRunner.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("正在审核中", ((TextView) form.findViewById(R.id.tv_status)).getText().toString());
        Store.Driving driving = store.drivings.get(0);
        assertEquals(me.id, driving.usrId);
        assertEquals("310101199003071234 B1 8 2010-5-20", driving.drivingNo + " " + driving.drivingType + " "
                + driving.beenDriving + " " + driving.licenseDate);
        assertTrue(driving.img1 != null && driving.img2 != null && driving.status == 0);

        Activity again = open(main, R.id.rl_jiazhao_renzheng);
        // Reopened, the form shows the years of driving with the unit suffix "年".
        assertTrue(AppRunner.describe(again), AppRunner.describe(again).contains("8年"));
        assertTrue(AppRunner.describe(again).contains("正在审核中"));
        assertEquals(View.GONE, again.findViewById(R.id.bt_update).getVisibility());
    }

    /** A blank licence form is refused; a rejected licence is corrected and sent again. */
    @Test
    public void aRejectedDrivingLicenceIsResubmitted() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        Activity main = AppRunner.signIn(me);
        Activity blank = open(main, R.id.rl_jiazhao_renzheng);
        AppRunner.click(blank, R.id.bt_update);
        // An empty licence form is refused for its missing number first.
        assertEquals("驾驶证号不能为空", ShadowToast.getTextOfLatestToast());

        Store.Driving driving = new Store.Driving();
        driving.id = store.nextId();
        driving.usrId = me.id;
        driving.drivingNo = "310101199003071234";
        driving.drivingType = "C1";
        driving.beenDriving = 3;
        driving.licenseDate = "2015-3-1";
        driving.img1 = "front.png";
        driving.img2 = "back.png";
        // Status 99 is shown as a rejected licence, as for the car.
        driving.status = 99;
        store.drivings.add(driving);
        Activity rejected = open(main, R.id.rl_jiazhao_renzheng);
        assertTrue(AppRunner.describe(rejected), AppRunner.describe(rejected).contains("认证未通过,请重新提交"));
        AppRunner.click(rejected, R.id.rl_type);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_a1).performClick();
        AppRunner.click(rejected, R.id.bt_update);
        assertTrue(AppRunner.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // Only the class was changed; the years of driving keep their stored value 3 and the
        // status goes back to 0.
        assertEquals("A1", driving.drivingType);
        assertEquals(3, driving.beenDriving);
        assertEquals(0, driving.status);
    }

    /** A driving age left blank in its dialog is refused. */
    @Test
    public void aBlankDrivingAgeIsRefused() throws Exception {
        Activity form = open(AppRunner.signIn(AppRunner.newUser("小张")), R.id.rl_jiazhao_renzheng);
        AppRunner.click(form, R.id.rl_age);
        // Confirming an empty input dialog does not fill the age, and the form refuses it at
        // submit.
        input("");
        AppRunner.click(form, R.id.bt_update);
        assertEquals("请输入正确的驾龄", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void iPickACarBrandByItsLetterOrByName() throws Exception {
        Activity form = open(AppRunner.signIn(AppRunner.newUser("小张")), R.id.rl_car_renzheng);
        AppRunner.click(form, R.id.rl_brand);
        Activity brands = AppRunner.follow(form, 5000);
        ListView list = brands.findViewById(R.id.public_allcity_list);
        // The brand list fills from the backend, so the test waits until it holds 6 rows.
        assertTrue(AppRunner.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 6, 5000));
        View letters = brands.findViewById(R.id.cityLetterListView);
        // The touch lands in the middle of the seventh of 27 equal slots of the letter bar (6.5 of
        // 27 slot heights from the top), which the assertion expects to select the brand under F.
        float f = letters.getHeight() * 6.5f / 27;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, f, 0));
        // The selected row's text is taken with its "F " prefix removed, leaving the brand name.
        assertEquals("丰田", AppRunner.describe(list.getAdapter().getView(list.getSelectedItemPosition(), null, list)).replace("F ", ""));

        AppRunner.type(brands, R.id.city_search_edittext, "吉");
        // Typing into the search field filters the list down to the one matching brand.
        assertTrue(AppRunner.await(() -> list.getAdapter().getCount() == 1, 5000));
        choose(form, brands, R.id.public_allcity_list, "吉利");
        assertEquals("吉利", ((TextView) form.findViewById(R.id.tv_brand)).getText().toString());
        // The chosen brand is also saved under "name" in the "city_prefs" shared preferences.
        assertEquals("吉利", form.getSharedPreferences("city_prefs", 0).getString("name", null));
    }

    @Test
    public void iPickACarSeriesOfTheBrandsSecondMaker() throws Exception {
        Activity form = open(AppRunner.signIn(AppRunner.newUser("小张")), R.id.rl_car_renzheng);
        AppRunner.click(form, R.id.rl_brand);
        choose(form, AppRunner.follow(form, 5000), R.id.public_allcity_list, "大众");
        AppRunner.click(form, R.id.rl_cattype);
        Activity types = AppRunner.follow(form, 5000);
        // The type screen receives the chosen brand's id as a string extra.
        assertEquals("4", types.getIntent().getStringExtra("typeId"));
        // The left list holds the brand's makers; tapping the second maker fills the right list
        // with that maker's series.
        tap(types, R.id.classify_mainlist, "一汽-大众");
        ListView series = types.findViewById(R.id.classify_morelist);
        String shown = "";
        for (int i = 0; i < series.getAdapter().getCount(); i++) {
            shown += " " + AppRunner.describe(series.getAdapter().getView(i, null, series));
        }
        // The series rows are joined with a leading space each, so the string lists exactly this
        // maker's series in order.
        assertEquals(" 迈腾 高尔夫", shown);
        choose(form, types, R.id.classify_morelist, "高尔夫");
        assertEquals("高尔夫", ((TextView) form.findViewById(R.id.tv_cattype)).getText().toString());
    }

    /** The older car form, started as a new car and then with the stored car to update. */
    @Test
    public void theOlderCarFormSavesThenUpdatesACar() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        AppRunner.signIn(me);
        // The older form is built directly; the signed-in session above gives it the current user.
        Activity form = Robolectric.buildActivity(CarRenZhengActivity2.class).setup().get();
        AppRunner.click(form, R.id.et_brand);
        choose(form, AppRunner.follow(form, 5000), R.id.public_allcity_list, "本田");
        AppRunner.click(form, R.id.et_cattype);
        choose(form, AppRunner.follow(form, 5000), R.id.classify_morelist, "雅阁");
        AppRunner.type(form, R.id.et_plate, "粤B88888");
        AppRunner.click(form, R.id.tv_date);
        confirm("确定");
        pick(form, R.id.image1, "a.png");
        pick(form, R.id.image2, "b.png");
        pick(form, R.id.image3, "c.png");
        pick(form, R.id.image4, "d.png");
        // After the switch is clicked, the saved car's isPublic is 0.
        AppRunner.click(form, R.id.switchButton);
        AppRunner.click(form, R.id.bt_upload);
        assertTrue(AppRunner.await(form::isFinishing, 5000));
        Store.Car car = store.cars.get(0);
        assertEquals("本田 雅阁 粤B88888 0", car.carSerie + " " + car.carType + " " + car.carNo + " " + car.isPublic);
        // The older form stores all four photos and a status of 0.
        assertTrue(car.img1 != null && car.img4 != null && car.status == 0);

        // The update intent carries the stored car's fields as extras, so the form opens filled in
        // and sends an update for that id.
        Intent update = new Intent().putExtra("isUpdate", true).putExtra("id", car.id).putExtra("carSerie", car.carSerie)
                .putExtra("carType", car.carType).putExtra("carNo", car.carNo).putExtra("validityDate", car.validityDate)
                .putExtra("img1", car.img1).putExtra("img2", car.img2).putExtra("img3", car.img3).putExtra("img4", car.img4);
        Activity again = Robolectric.buildActivity(CarRenZhengActivity2.class, update).setup().get();
        assertTrue(AppRunner.describe(again), AppRunner.describe(again).contains("雅阁"));
        AppRunner.type(again, R.id.et_plate, "粤B66666");
        AppRunner.click(again, R.id.bt_upload);
        assertTrue(AppRunner.await(again::isFinishing, 5000));
        // The update changes the same stored car instead of adding a new one.
        assertEquals("粤B66666", car.carNo);
    }

    /** The older driving-licence form, started as a new licence. */
    @Test
    public void theOlderDrivingLicenceFormSavesALicence() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        AppRunner.signIn(me);
        Activity form = Robolectric.buildActivity(DriverRenzhengActivity.class).setup().get();
        AppRunner.type(form, R.id.et_number, "310101199003071234");
        AppRunner.type(form, R.id.et_cattype, "C1");
        AppRunner.click(form, R.id.button_ok);
        // The age is checked before the date and the photos.
        assertEquals("车龄不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(form, R.id.et_age, "5");
        AppRunner.click(form, R.id.tv_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        pick(form, R.id.image1, "a.png");
        pick(form, R.id.image2, "b.png");
        AppRunner.click(form, R.id.button_ok);
        assertTrue(AppRunner.await(form::isFinishing, 5000));
        Store.Driving driving = AppRunner.server().store.drivings.get(0);
        assertEquals("310101199003071234 C1 5 2016-2-1", driving.drivingNo + " " + driving.drivingType + " "
                + driving.beenDriving + " " + driving.licenseDate);
    }

    /** Photos picked on another form and left there are not sent with a new driving licence. */
    @Test
    public void aNewDrivingLicenceDoesNotTakeThePhotosOfAnotherForm() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小张"));
        Activity car = Robolectric.buildActivity(CarRenZhengActivity2.class).setup().get();
        // The photos are uploaded on the car form, which is then finished without submitting.
        pick(car, R.id.image1, "a.png");
        pick(car, R.id.image2, "b.png");
        car.finish();
        Activity form = Robolectric.buildActivity(DriverRenzhengActivity.class).setup().get();
        AppRunner.type(form, R.id.et_number, "310101199003071234");
        AppRunner.type(form, R.id.et_cattype, "C1");
        AppRunner.type(form, R.id.et_age, "5");
        AppRunner.click(form, R.id.tv_date);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The licence form has no photos of its own, so the submit is refused with its photo toast
        // and nothing is stored.
        AppRunner.click(form, R.id.button_ok);
        assertEquals("\u9a7e\u9a76\u8bc1\u7167\u7247\u4e00\u4e0d\u80fd\u4e3a\u7a7a", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.server().store.drivings.isEmpty());
    }

    /** The older real-name step, started with the name and ID number, saves them with the SMS code. */
    @Test
    public void theOlderRealNameStepSavesWithTheSmsCode() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        Store store = AppRunner.server().store;
        AppRunner.signIn(me);
        Intent intent = new Intent().putExtra("name", "张三").putExtra("idcard", "31010119900307123X");
        Activity step = Robolectric.buildActivity(GetCodeSaveAuthInfoActivity.class, intent).setup().get();
        // Opening the step sends the SMS code to the signed-in user's phone at once and reports it
        // by toast.
        assertTrue(AppRunner.await(() -> "短信已发送成功请等待接收".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The step shows the phone the code was sent to.
        assertTrue(AppRunner.describe(step), AppRunner.describe(step).contains(me.mobile));
        // The typed code is one that cannot match the stored one: "111111" if the stored code is
        // "000000", otherwise "000000".
        AppRunner.type(step, R.id.et_code, "000000".equals(store.smsCodes.get(me.mobile)) ? "111111" : "000000");
        AppRunner.click(step, R.id.bt_ok);
        assertTrue(AppRunner.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppRunner.type(step, R.id.et_code, store.smsCodes.get(me.mobile));
        AppRunner.click(step, R.id.bt_ok);
        // With the right code the step saves the name and ID number it was started with and
        // finishes.
        assertTrue(AppRunner.await(step::isFinishing, 5000));
        assertEquals("张三", store.auths.get(me.id).usrName);
    }

    /** The oldest car form and the disabled real-name step only check what is typed. */
    @Test
    public void theOldestFormsCheckTheirFields() throws Exception {
        Store.User me = AppRunner.newUser("小张");
        AppRunner.signIn(me);
        Activity car = Robolectric.buildActivity(CarRenzhengActivity.class).setup().get();
        AppRunner.click(car, R.id.bt_upload);
        // The oldest car form checks its typed fields in order: series, then type.
        assertEquals("车系不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(car, R.id.et_brand, "大众");
        AppRunner.click(car, R.id.bt_upload);
        assertEquals("车型不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.click(car, R.id.tv_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so this is 1 January 2099, which the form refuses
        // with its date toast.
        date.updateDate(2099, 0, 1);
        date.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请设置正确的日期", ShadowToast.getTextOfLatestToast());

        Intent intent = new Intent().putExtra("name", "张三").putExtra("idcard", "31010119900307123X");
        Activity step = Robolectric.buildActivity(unuseGetCodeSaveAuthInfoActivity.class, intent).setup().get();
        // The disabled step also sends a code on start.
        assertTrue(AppRunner.await(() -> "短信已发送成功请等待接收".equals(ShadowToast.getTextOfLatestToast()), 5000));
        AppRunner.click(step, R.id.bt_ok);
        // With no code typed, the step refuses on the device.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
    }
}
