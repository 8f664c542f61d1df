/*
 * Drives a new phone through SMS sign-up to the profile screen and checks what the screen saves to
 * the in-process backend store. The first test walks the avatar upload (gallery pick, then crop),
 * the nickname, the birthday chosen in a wheel-picker dialog and the sex, then expects the
 * password screen and the stored user's fields. The second test checks which toast each missing
 * field gives. pickDate and collect find the picker's wheels and its confirm button by walking the
 * dialog's view tree, because the test reaches them by type and text rather than by id.
 */
package cn.weltanor.linlitravel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import backend.Store;
import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.ui.RegisterinfoActivity;
import cn.weltanor.linlitravel.ui.SettingPwActivity;

/** Complete the profile after sign-up: avatar, nickname, birthday, sex. */
@RunWith(RobolectricTestRunner.class)
public class ProfileAfterSignUpTest {

    @Test
    public void aNewUserSetsAvatarNicknameBirthdayAndSex() throws Exception {
        String phone = AppRunner.newPhone();
        // A phone the store has never seen gets a new account on SMS login, so the next screen is
        // the profile form rather than the main screen.
        Activity info = Screens.signInBySms(Screens.openLoginOrRegister(), phone);
        assertEquals(RegisterinfoActivity.class, info.getClass());
        // The user record is fetched once and read again after each step, because the screen's
        // saves change its fields in the store.
        Store.User user = AppRunner.server().store.userByMobile(phone);

        // the avatar: picked from the gallery, then cropped by the system's crop screen
        AppRunner.click(info, R.id.avatar);
        // The avatar tap opens a dialog with camera and gallery choices; the gallery button starts
        // the pick intent that the next line reads back.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_picture).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric delivers no results by itself, so the pick result is handed back by hand,
        // carrying a content URI under the external images collection; the screen answers it by
        // starting the crop intent.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop screen's result carries the cropped image as a 280 by 280 bitmap extra, which
        // the screen uploads.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(280, 280, Bitmap.Config.ARGB_8888)));
        // The upload runs off the main thread, so the test waits up to five seconds for the stored
        // user to get an avatar path.
        assertTrue(AppRunner.await(() -> user.phoPath != null, 5000));

        AppRunner.type(info, R.id.et_nickname, "新朋友");
        AppRunner.click(info, R.id.et_birth);
        // pickDate(…, 1990, 5, 20) sets the wheels to 1990, 5 and 20, and the field then shows
        // "1990-05-20", so the screen pads the month to two digits.
        pickDate(ShadowDialog.getLatestDialog(), 1990, 5, 20);
        assertEquals("1990-05-20", ((TextView) info.findViewById(R.id.et_birth)).getText().toString());
        AppRunner.click(info, R.id.btn_man);
        AppRunner.click(info, R.id.bt_ok);

        // follow returns the next started activity, which appears only after the backend has taken
        // the profile.
        assertEquals(SettingPwActivity.class, AppRunner.follow(info, 5000).getClass());
        assertEquals("新朋友", user.usrName);
        // Choosing the "man" button is stored as sex 0.
        assertEquals(Integer.valueOf(0), user.useSex);
        Calendar birthday = Calendar.getInstance();
        // birthDay is a Date; going through a Calendar checks the year alone, so the stored time
        // of day and time zone don't affect the test.
        birthday.setTime(user.birthDay);
        assertEquals(1990, birthday.get(Calendar.YEAR));
    }

    @Test
    public void aMissingNicknameOrBirthdayIsAskedFor() throws Exception {
        Activity info = Screens.signInBySms(Screens.openLoginOrRegister(), AppRunner.newPhone());
        // With every field empty, the nickname is checked first; after a nickname is typed, the
        // birthday is checked next.
        AppRunner.click(info, R.id.bt_ok);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        AppRunner.type(info, R.id.et_nickname, "新朋友");
        AppRunner.click(info, R.id.bt_ok);
        assertEquals("请输入生日", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts another screen.
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    /** Turns the date picker's wheels (year, month, day) and confirms. */
    static void pickDate(Dialog picker, int year, int month, int day) {
        List<View> views = new ArrayList<>();
        // The walk starts at the dialog window's decor view, so it takes in the title area and the
        // buttons as well as the wheels.
        collect(picker.getWindow().getDecorView(), views);
        List<NumberPicker> wheels = new ArrayList<>();
        View confirm = null;
        // The views come in pre-order (a parent before its children, children left to right), and
        // that order decides which wheel counts as year, month or day.
        for (View v : views) {
            if (v instanceof NumberPicker) {
                wheels.add((NumberPicker) v);
            } else if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                confirm = v;
            }
        }
        // The first three NumberPickers found are taken as year, month and day; a dialog with
        // fewer than three throws an IndexOutOfBoundsException here.
        wheels.get(0).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(2).setValue(day);
        // A dialog without a view reading the confirm text fails here with a clear message, rather
        // than with a NullPointerException on the click.
        assertNotNull(confirm);
        confirm.performClick();
        // The click's listener may post its work, so the main looper is drained before the caller
        // reads the birthday field.
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View view, List<View> views) {
        // Every view is added, containers included, so callers filter the list by type.
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
