package com.easemob.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.utils.EaseCommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the user of new messages while no activity of the app is in front: one status bar
 * notification that counts the messages since the last reset, a vibration and a tone.
 */
public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "ease_message";
    /**
     * Messages closer together than this share one vibration and tone.
     */
    private static final long TONE_INTERVAL = 1000;

    protected Context appContext;
    protected NotificationManager notificationManager;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    protected Ringtone ringtone;
    protected long lastNotifyTime;
    /**
     * Messages since the last reset, per sender.
     */
    protected final Map<String, Integer> countByUser = new HashMap<String, Integer>();
    protected int notificationNum = 0;
    protected EaseNotificationInfoProvider notificationInfoProvider;

    public void init(Context context) {
        appContext = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        notificationInfoProvider = provider;
    }

    /**
     * Clears the counts and removes the notification; called when an activity of the app resumes.
     */
    public synchronized void reset() {
        notificationNum = 0;
        countByUser.clear();
        if (notificationManager != null) {
            notificationManager.cancel(NOTIFY_ID);
        }
    }

    public synchronized void onNewMsg(EMMessage message) {
        if (!isNotifyAllowed(message)) {
            return;
        }
        sendNotification(message);
        viberateAndPlayTone(message);
    }

    /**
     * Offline messages arrive as a batch: all are counted, the last allowed one is shown, and the
     * tone plays once.
     */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        EMMessage last = null;
        for (EMMessage message : messages) {
            if (isNotifyAllowed(message)) {
                count(message);
                last = message;
            }
        }
        if (last != null) {
            show(last);
            viberateAndPlayTone(last);
        }
    }

    /**
     * Vibrates and plays the notification tone as the settings allow; a null message stands for a
     * notice that is no chat message, such as a friend request.
     */
    public void viberateAndPlayTone(EMMessage message) {
        if (appContext == null || !isNotifyAllowed(message)) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < TONE_INTERVAL) {
            return;
        }
        lastNotifyTime = now;
        if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        if ((settings == null || settings.isMsgVibrateAllowed(message)) && vibrator != null) {
            vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
        }
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            if (ringtone == null) {
                ringtone = RingtoneManager.getRingtone(appContext, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            if (ringtone != null && !ringtone.isPlaying()) {
                ringtone.play();
            }
        }
    }

    private boolean isNotifyAllowed(EMMessage message) {
        EaseUI.EaseSettingsProvider settings = EaseUI.getInstance().getSettingsProvider();
        return settings == null || settings.isMsgNotifyAllowed(message);
    }

    private void sendNotification(EMMessage message) {
        count(message);
        show(message);
    }

    private void count(EMMessage message) {
        Integer n = countByUser.get(message.getFrom());
        countByUser.put(message.getFrom(), n == null ? 1 : n + 1);
        notificationNum++;
    }

    private void show(EMMessage message) {
        if (appContext == null) {
            return;
        }
        EaseNotificationInfoProvider provider = notificationInfoProvider;
        String title = provider == null ? null : provider.getTitle(message);
        if (title == null) {
            title = appContext.getApplicationInfo().loadLabel(appContext.getPackageManager()).toString();
        }
        String displayed = provider == null ? null : provider.getDisplayedText(message, countByUser.get(message.getFrom()));
        if (displayed == null) {
            displayed = message.getFrom() + ": " + EaseCommonUtils.getMessageDigest(message, appContext);
        }
        String latest = provider == null ? null : provider.getLatestText(message, countByUser.size(), notificationNum);
        int smallIcon = provider == null ? 0 : provider.getSmallIcon(message);
        if (smallIcon == 0) {
            smallIcon = appContext.getApplicationInfo().icon;
        }
        Intent launchIntent = provider == null ? null : provider.getLaunchIntent(message);
        if (launchIntent == null) {
            launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(appContext, NOTIFY_ID, launchIntent, flags);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(appContext, CHANNEL_ID)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setContentText(latest != null ? latest : displayed)
                .setTicker(displayed)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        notificationManager.notify(NOTIFY_ID, builder.build());
    }

    /**
     * Lets the app choose what the notification shows and opens. A null (or 0 icon) answer keeps
     * the default.
     */
    public interface EaseNotificationInfoProvider {
        /**
         * The ticker text; notificationsNumByUser counts this sender's messages since the reset.
         */
        String getDisplayedText(EMMessage message, int notificationsNumByUser);

        /**
         * The text under the title, e.g. a summary of fromUsersNum senders and messageNum
         * messages.
         */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        String getTitle(EMMessage message);

        int getSmallIcon(EMMessage message);

        Intent getLaunchIntent(EMMessage message);
    }
}
