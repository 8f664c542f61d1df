package com.easemob.easeui.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.DoctorInfo;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.model.EaseNotifier;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Entry point of the UI layer: one instance for the process. It keeps the providers the app
 * hands in, the message notifier, and the activities that are in front.
 */
public class EaseUI {

    private static EaseUI instance;

    private boolean inited = false;

    private final EaseNotifier notifier = new EaseNotifier();

    private AppContextProvider appContextProvider;
    private StartIntentProvider intentProvider;
    private EaseUserProfileProvider userProfileProvider;
    private EaseSettingsProvider settingsProvider;
    private EaseEmojiconInfoProvider emojiconInfoProvider;

    /**
     * Activities between their resume and their pause; the newest is first.
     */
    private final List<Activity> activityList = new ArrayList<Activity>();

    private EaseUI() {
    }

    public synchronized static EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * Starts the chat SDK and the notifier. Only the first call does the work and returns true;
     * every later call returns false, so the caller sets up its own parts once.
     */
    public synchronized boolean init(Context context) {
        if (inited) {
            return false;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMChat.getInstance().init(appContext);
        notifier.init(appContext);
        inited = true;
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity) {
        if (!activityList.contains(activity)) {
            activityList.add(0, activity);
        }
    }

    public void popActivity(Activity activity) {
        activityList.remove(activity);
    }

    /**
     * True while any pushed activity is in front; new messages are then not notified.
     */
    public boolean hasForegroundActivies() {
        return activityList.size() != 0;
    }

    public AppContextProvider getAppContextProvider() {
        return appContextProvider;
    }

    public void setAppContextProvider(AppContextProvider appContextProvider) {
        this.appContextProvider = appContextProvider;
    }

    public StartIntentProvider getIntentProvider() {
        return intentProvider;
    }

    public void setIntentProvider(StartIntentProvider intentProvider) {
        this.intentProvider = intentProvider;
    }

    public EaseUserProfileProvider getUserProfileProvider() {
        return userProfileProvider;
    }

    public void setUserProfileProvider(EaseUserProfileProvider userProfileProvider) {
        this.userProfileProvider = userProfileProvider;
    }

    public EaseSettingsProvider getSettingsProvider() {
        return settingsProvider;
    }

    public void setSettingsProvider(EaseSettingsProvider settingsProvider) {
        this.settingsProvider = settingsProvider;
    }

    public EaseEmojiconInfoProvider getEmojiconInfoProvider() {
        return emojiconInfoProvider;
    }

    public void setEmojiconInfoProvider(EaseEmojiconInfoProvider emojiconInfoProvider) {
        this.emojiconInfoProvider = emojiconInfoProvider;
    }

    /**
     * The application context, for code that has no context of its own.
     */
    public interface AppContextProvider {
        Context getContext();
    }

    /**
     * Opens the player for a video message.
     */
    public interface StartIntentProvider {
        void startIntent(String videoUrl, String videoImageUrl);
    }

    /**
     * Looks up users: from memory, from the local database, and doctors from the local database.
     */
    public interface EaseUserProfileProvider {
        EaseUser getUser(String username);

        EaseUser getUserFromDisk(String username);

        DoctorInfo getDoctorInfoFromDisk(String username);
    }

    /**
     * The user's notification settings, asked for each new message.
     */
    public interface EaseSettingsProvider {
        boolean isMsgNotifyAllowed(EMMessage message);

        boolean isMsgSoundAllowed(EMMessage message);

        boolean isMsgVibrateAllowed(EMMessage message);

        boolean isSpeakerOpened();
    }

    /**
     * Emojicons beyond the built-in smileys: by identity code, and as text code to icon (a
     * drawable id or a file path).
     */
    public interface EaseEmojiconInfoProvider {
        EaseEmojicon getEmojiconInfo(String emojiconIdentityCode);

        Map<String, Object> getTextEmojiconMapping();
    }
}
