/*
 * Drives the settings area through the running app under Robolectric, clicking views and checking
 * what each click changes. Each test signs in a new user through AppRunner. It then reaches the
 * settings screen through the settings() helper, which goes through the me tab and the settings
 * entry, or it builds the do-not-disturb activity directly. The checks cover stored preferences,
 * the chat login, cached objects, started intents and scheduled alarms. Work that finishes after a
 * click returns is polled with AppRunner.await. The do-not-disturb tests read the shadow
 * AlarmManager and fire its pending intents by hand, idling the main looper before checking the
 * sound setting.
 */
package cn.weltanor.linlitravel.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.widget.EaseSwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import cn.weltanor.linlitravel.AppRunner;
import cn.weltanor.linlitravel.BuildConfig;
import cn.weltanor.linlitravel.NoiseController;
import cn.weltanor.linlitravel.R;
import cn.weltanor.linlitravel.YouYibilingHelper;
import cn.weltanor.linlitravel.ui.AboutActivity;
import cn.weltanor.linlitravel.ui.AgreeMentActivitiy;
import cn.weltanor.linlitravel.ui.IntroduceActivity;
import cn.weltanor.linlitravel.ui.NonoisyActivity;
import cn.weltanor.linlitravel.ui.SecondLoginActivity;
import cn.weltanor.linlitravel.ui.SettingsActivity;
import cn.weltanor.linlitravel.ui.SplashActivity;

/** Settings, logging out, about the app, do not disturb. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void theNotificationSwitchAndClearingTheCache() throws Exception {
        Activity main = AppRunner.signIn(AppRunner.newUser("小王"));
        // A 2048-byte file in the external cache makes the shown size 2048 / 1024 = 2.00KB, and
        // clearing the cache must later delete this same file.
        File cached = new File(main.getExternalCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        // The screen is opened only after the file is written, so the size asserted next includes
        // those bytes.
        Activity settings = settings(main);
        assertEquals("2.00KB", ProfileTest.text(settings, R.id.tv_cache_size));
        EaseSwitchButton notification = settings.findViewById(R.id.switch_notification);
        // A new user starts with message notification switched on.
        assertTrue(notification.isSwitchOpen());
        // The click goes to the surrounding row, not the switch, and it flips both the switch view
        // and the stored preference.
        AppRunner.click(settings, R.id.rl_switch_notification);
        assertFalse(notification.isSwitchOpen());
        assertFalse(PreferenceManager.getInstance().getSettingMsgNotification());
        AppRunner.click(settings, R.id.rl_switch_notification);
        assertTrue(PreferenceManager.getInstance().getSettingMsgNotification());

        // Clearing asks first, and the positive button of the latest dialog confirms it.
        AppRunner.click(settings, R.id.ll_clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label is polled for up to 5000 ms rather than read once, because the clear is only
        // finished some time after the click returns.
        assertTrue(AppRunner.await(() -> ProfileTest.text(settings, R.id.tv_cache_size).equals("0B"), 5000));
        assertFalse(cached.exists());
    }

    @Test
    public void loggingOutLeadsBackToTheStart() throws Exception {
        Activity settings = settings(AppRunner.signIn(AppRunner.newUser("小王")));
        AppRunner.click(settings, R.id.btn_logout);
        // peek leaves the splash intent queued, so AppRunner.follow below can still start that
        // screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(settings).peekNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
        // After logout the chat manager reports an empty current user and the cached "me" object
        // is gone.
        assertEquals("", EMChatManager.getInstance().getCurrentUser());
        assertNull(ACache.get(settings).getAsObject("me"));
        // the user granted the app's permissions when first asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // There are two hops: first to the splash screen the logout started, then to the screen
        // the splash goes on to, which for a signed-out user with permissions granted is the
        // second login screen.
        Activity login = AppRunner.follow(AppRunner.follow(settings, 5000), 5000);
        assertEquals(SecondLoginActivity.class, login.getClass());
    }

    @Test
    public void aboutTheAppShowsTheVersionAndOpensItsPages() throws Exception {
        Activity settings = settings(AppRunner.signIn(AppRunner.newUser("小王")));
        AppRunner.click(settings, R.id.ll_abouttyybl);
        Activity about = AppRunner.follow(settings, 5000);
        assertEquals(AboutActivity.class, about.getClass());
        // The version label is the fixed prefix followed by BuildConfig.VERSION_NAME, so it
        // follows the build's version.
        assertEquals("版本 " + BuildConfig.VERSION_NAME, ProfileTest.text(about, R.id.tv_version));

        AppRunner.click(about, R.id.tv_new_version);
        // The new-version entry does not open an app screen. It starts an ACTION_VIEW intent at
        // the market details URI of the app's own package.
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=cn.weltanor.linlitravel", market.getDataString());
        // Rating the app opens the same market page as the new-version entry.
        AppRunner.click(about, R.id.rl_score);
        assertEquals("market://details?id=cn.weltanor.linlitravel", shadowOf(about).getNextStartedActivity().getDataString());
        AppRunner.click(about, R.id.rl_introduce);
        assertEquals(IntroduceActivity.class, AppRunner.follow(about, 5000).getClass());
        AppRunner.click(about, R.id.rl_primacy);
        assertEquals(AgreeMentActivitiy.class, AppRunner.follow(about, 5000).getClass());
        AppRunner.click(about, R.id.rl_opinion);
        // The feedback entry opens nothing and only shows this toast.
        assertEquals("该功能尚未实现", ShadowToast.getTextOfLatestToast());
    }

    /**
     * No screen of the app opens the do-not-disturb screen; it is started as the manifest
     * declares it. Its alarms switch the sound off at the start and on again at the end.
     */
    @Test
    public void aDoNotDisturbWindowSilencesMessagesBetweenItsTimes() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小王"));
        // The screen is built directly, since no screen of the app starts it.
        Activity quiet = Robolectric.buildActivity(NonoisyActivity.class).setup().get();
        // The start and end time rows stay hidden until the switch is turned on.
        assertFalse(quiet.findViewById(R.id.rl_starttime).isShown());
        // Here the switch view itself takes the click, unlike the settings screen, where the row
        // is clicked.
        AppRunner.click(quiet, R.id.switch_notification);
        assertTrue(PreferenceManager.getInstance().getDisturb());
        assertTrue(quiet.findViewById(R.id.rl_starttime).isShown());

        AppRunner.click(quiet, R.id.rl_starttime);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The picker is set to 23:05 and confirmed. Idling the main looper then lets the time-set
        // listener's work run before the label is read.
        picker.updateTime(23, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("23:05", ProfileTest.text(quiet, R.id.tv_starttime));
        AppRunner.click(quiet, R.id.rl_endtime);
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(7, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The hour has no leading zero while minutes keep two digits: 7 and 0 show as "7:00", and
        // 23 and 5 show as "23:05".
        assertEquals("7:00", ProfileTest.text(quiet, R.id.tv_endtime));

        ShadowAlarmManager alarms = shadowOf((AlarmManager) quiet.getSystemService(Context.ALARM_SERVICE));
        // Turning the window on with both times set leaves exactly two alarms, one for the start
        // and one for the end.
        assertEquals(2, alarms.getScheduledAlarms().size());
        NoiseController settings = YouYibilingHelper.getInstance().getSettings();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            // The saved intent's action tells the two apart: "startnoise" marks the start alarm,
            // and any other action is taken as the end.
            boolean isStart = "startnoise".equals(shadowOf(alarm.operation).getSavedIntent().getAction());
            assertEquals(isStart ? 23 : 7, at.get(Calendar.HOUR_OF_DAY));
            // Firing the pending intent and idling the looper runs its receiver. After the start
            // alarm, sound is off; after the end alarm, it is on again. Each check holds whichever
            // alarm comes first.
            alarm.operation.send();
            ShadowLooper.idleMainLooper();
            assertEquals(!isStart, settings.isMsgSoundAllowed());
        }

        // Switching off cancels both alarms and turns message sound back on, even if a start alarm
        // had muted it.
        AppRunner.click(quiet, R.id.switch_notification);
        assertFalse(PreferenceManager.getInstance().getDisturb());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(settings.isMsgSoundAllowed());
    }

    /** Turned on long after its times were saved, the window is armed ahead, not in the past. */
    @Test
    public void doNotDisturbTurnedOnArmsItsTimesAhead() throws Exception {
        AppRunner.signIn(AppRunner.newUser("小王"));
        // The time is taken before the screen opens, so every alarm armed on switching on must
        // fall after it. A time of day already past must be moved forward, not scheduled in the
        // past.
        long now = System.currentTimeMillis();
        Activity quiet = Robolectric.buildActivity(NonoisyActivity.class).setup().get();
        AppRunner.click(quiet, R.id.switch_notification);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) quiet.getSystemService(Context.ALARM_SERVICE));
        assertEquals(2, alarms.getScheduledAlarms().size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            assertTrue(alarm.getTriggerAtMs() > now);
        }
    }

    /** The settings screen, from the me tab. */
    static Activity settings(Activity main) throws Exception {
        // The me tab's radio button must be chosen first, since the settings entry sits on that
        // tab. The follow waits up to 5000 ms for the started screen.
        AppRunner.click(main, R.id.rb_main_me);
        AppRunner.click(main, R.id.setting);
        Activity settings = AppRunner.follow(main, 5000);
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }
}
