package cn.weltanor.linlitravel;

import android.content.Context;

import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.domain.RobotUser;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.PreferenceManager;

import java.util.List;
import java.util.Map;

/**
 * The chat settings: message notification, sound, vibration and speaker, the sync flags and the
 * chat user name, kept in SharedPreferences through PreferenceManager. The contacts, robots and
 * muted chats come from the local database.
 */
public class NoiseController {

    /**
     * Sets up PreferenceManager, so the settings can be read straight away.
     */
    public NoiseController(Context context) {
        PreferenceManager.init(context);
    }

    public void setNotificationEnabled(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgNotification(enabled);
    }

    public boolean isMsgNotifyAllowed() {
        return PreferenceManager.getInstance().getSettingMsgNotification();
    }

    public void setSoundEnabled(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgSound(enabled);
    }

    public boolean isMsgSoundAllowed() {
        return PreferenceManager.getInstance().getSettingMsgSound();
    }

    public void setVibrateEnabled(boolean enabled) {
        PreferenceManager.getInstance().setSettingMsgVibrate(enabled);
    }

    public boolean isMsgVibrateAllowed() {
        return PreferenceManager.getInstance().getSettingMsgVibrate();
    }

    public boolean isSpeakerOpened() {
        return PreferenceManager.getInstance().getSettingMsgSpeaker();
    }

    public boolean isChatroomOwnerLeaveAllowed() {
        return PreferenceManager.getInstance().getSettingAllowChatroomOwnerLeave();
    }

    public void setGroupsSynced(boolean synced) {
        PreferenceManager.getInstance().setGroupsSynced(synced);
    }

    public boolean isGroupsSynced() {
        return PreferenceManager.getInstance().isGroupsSynced();
    }

    public void setContactSynced(boolean synced) {
        PreferenceManager.getInstance().setContactSynced(synced);
    }

    public boolean isContactSynced() {
        return PreferenceManager.getInstance().isContactSynced();
    }

    public void setBlacklistSynced(boolean synced) {
        PreferenceManager.getInstance().setBlacklistSynced(synced);
    }

    public boolean isBlacklistSynced() {
        return PreferenceManager.getInstance().isBacklistSynced();
    }

    /**
     * The chat user name of the signed-in user.
     */
    public void setCurrentUsrId(String usrId) {
        PreferenceManager.getInstance().setCurrentUserName(usrId);
    }

    public String getCurrentUsrId() {
        return PreferenceManager.getInstance().getCurrentUsername();
    }

    public Map<String, EaseUser> getContactList() {
        return YouYibilingDBManager.getInstance().getContactList();
    }

    public Map<String, RobotUser> getRobotList() {
        return YouYibilingDBManager.getInstance().getRobotList();
    }

    /**
     * Users whose messages give no notification.
     */
    public List<String> getDisabledIds() {
        return YouYibilingDBManager.getInstance().getDisabledIds();
    }

    /**
     * Groups whose messages give no notification.
     */
    public List<String> getDisabledGroups() {
        return YouYibilingDBManager.getInstance().getDisabledGroups();
    }
}
