package cn.weltanor.linlitravel;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import cn.weltanor.linlitravel.callback.PositionListener;
import cn.weltanor.linlitravel.contacts.ContactsLoader;
import cn.weltanor.linlitravel.db.InviteMessgeDao;
import cn.weltanor.linlitravel.db.PostDao;
import cn.weltanor.linlitravel.db.UserDao;
import cn.weltanor.linlitravel.db.YouYibilingDBManager;
import cn.weltanor.linlitravel.domain.EmojiconExampleGroupData;
import cn.weltanor.linlitravel.domain.InviteMessage;
import cn.weltanor.linlitravel.domain.RobotUser;
import cn.weltanor.linlitravel.domain.UploadindData;
import cn.weltanor.linlitravel.model.IndexHolder;
import cn.weltanor.linlitravel.model.NamedFlag;
import cn.weltanor.linlitravel.model.PressedFlag;
import cn.weltanor.linlitravel.model.TimedFlag;
import cn.weltanor.linlitravel.modules.smallvideo.SendSmallVideoActivity;
import cn.weltanor.linlitravel.modules.updateapk.IUpdateParser;
import cn.weltanor.linlitravel.modules.updateapk.UpdateInfo;
import cn.weltanor.linlitravel.modules.updateapk.UpdateManager;
import cn.weltanor.linlitravel.receiver.CallReceiver;
import cn.weltanor.linlitravel.service.BackgroundService;
import cn.weltanor.linlitravel.service.UploadTaskListService;
import cn.weltanor.linlitravel.ui.ChatActivity;
import cn.weltanor.linlitravel.ui.GetAddressActivity;
import cn.weltanor.linlitravel.ui.LocationService;
import cn.weltanor.linlitravel.ui.MainActivity;
import cn.weltanor.linlitravel.ui.VideoCallActivity;
import cn.weltanor.linlitravel.ui.VoiceCallActivity;
import cn.weltanor.linlitravel.utils.AppUtils;
import cn.weltanor.linlitravel.utils.BitmapUtils;
import cn.weltanor.linlitravel.utils.DialogUtil2;
import cn.weltanor.linlitravel.utils.MessageSender;
import cn.weltanor.linlitravel.utils.PostImageUploader;
import cn.weltanor.linlitravel.utils.TimeFormatter;
import cn.weltanor.linlitravel.utils.UploadTaskManager;
import cn.weltanor.linlitravel.utils.UploadTaskManager2;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.EMValueCallBack;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.YouYibilingFactory;
import com.easemob.easeui.adapter.TimestampTypeAdapter;
import com.easemob.easeui.bean.dto.onroad.CheckAddressResult;
import com.easemob.easeui.bean.dto.onroad.GroupActivityFabuResult;
import com.easemob.easeui.bean.dto.onroad.GroupActivityListResult;
import com.easemob.easeui.bean.dto.onroad.RsaPublicKeyResult;
import com.easemob.easeui.bean.dto.onroad.SharePostResult;
import com.easemob.easeui.bean.dto.onroad.UploadContactResult;
import com.easemob.easeui.bean.dto.onroad.UserInfoResult;
import com.easemob.easeui.bean.entity.ActImg;
import com.easemob.easeui.bean.entity.ActInfo;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.AppVersionResult;
import com.easemob.easeui.domain.ApplyFriendResult;
import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.domain.CollectInfo;
import com.easemob.easeui.domain.ContactList;
import com.easemob.easeui.domain.DoctorInfo;
import com.easemob.easeui.domain.EaseEmojicon;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.SaveCollceUrlResult;
import com.easemob.easeui.domain.SaveCollectResult;
import com.easemob.easeui.domain.UsrInfo;
import com.easemob.easeui.domain.fabuPostResult;
import com.easemob.easeui.model.EaseNotifier;
import com.easemob.easeui.utils.ACache;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.easeui.utils.ScreenUtils;
import com.easemob.easeui.utils.common.utils.RandomUtil;
import com.easemob.easeui.utils.permission.PermissionManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.mabeijianxi.smallvideorecord2.VideoRecorderActivity;
import com.mabeijianxi.smallvideorecord2.model.MediaRecorderConfig;

import okhttp3.RequestBody;
import okhttp3.MediaType;
import okhttp3.Request;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Obtain the single instance through `getInstance()`, and call `init` before anything else. Most
 * members dereference `appContext`, `settings`, `easeUI` or the DAOs, and all of these are null
 * until `init` has run with a successful EaseUI initialisation.
 */
public class YouYibilingHelper {
    //联系人存储工具类
    private UserDao userDao;
    //环信UI库
    private EaseUI easeUI;
    /**
     * Assigned only inside the successful branch of `init`. The contact and group listeners use it
     * to send the in-app broadcasts `action_contact_changed`, `action_conversation_changed` and
     * `action_group_changed`.
     */
    private androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager;
    /**
     * Filled lazily by `getRandomId` and kept for the life of the process. `resetSessionState`
     * does not clear it, so the same id survives a logout.
     */
    private String randomId;
    /**
     * Lazily copied from `settings` by `getUsrId`. `setUsrId` updates this field and the persisted
     * value together.
     */
    private String usrId;
    /**
     * Stays null until `init` succeeds. Receiver registration, string lookups, the DAOs and every
     * notification intent depend on it.
     */
    private Context appContext;
    //好友请求消息管理工具类
    private InviteMessgeDao inviteMessageDao;
    /**
     * Read only by `getLaunchIntent` in the notification provider. While either flag is true,
     * tapping a notification opens the matching call screen instead of a chat, and video is
     * checked before voice.
     */
    public boolean isVoiceCalling;
    public boolean isVideoCalling;
    //消息通知对象
    protected EMEventListener eventListener = null;
    /**
     * Created in `init`. It holds the notification switches, the per-user and per-group mute
     * lists, the three persisted sync flags, the current user id and the stored contact and robot
     * lists. `resetSessionState` and the providers dereference it without null checks.
     */
    private NoiseController settings = null;
    /**
     * Created lazily by `getSessionHelper`. It supplies the current user's own profile to
     * `findUser`, and it is reset on logout.
     */
    private ContactsLoader sessionHelper;
    //剪切板工具类
    protected ClipboardManager clipboard;

    /**
     * EMConnectionListener是一个连接状态监听接口
     */
    public static EMConnectionListener connectionListener;

    /**
     * Created by `initConnectionListeners`. `loginListeners` receives group-sync results, not
     * login results. Until that method runs the lists are null: the add methods skip silently, but
     * the remove and notify methods iterate the lists directly.
     */
    private List<SyncListener> loginListeners;
    private List<SyncListener> contactSyncListeners;
    private List<SyncListener> blackListListeners;

    /**
     * Guards `registerContactAndGroupListeners` so the contact and group listeners are attached
     * once per session. `resetSessionState` clears it so the next login attaches them again.
     */
    private boolean listenersRegistered;

    //通话接受变化广播接收者
    private CallReceiver callReceiver;
    /**
     * Maps username to profile. `getContacts` keeps refilling it from `settings` while logged in,
     * and `resetSessionState` nulls it so the next session loads it fresh.
     */
    private Map<String, EaseUser> contacts;
    /**
     * Loaded once per session from `settings` by `getRobotUsers`. `findUser` consults it after the
     * contacts.
     */
    private Map<String, RobotUser> robotUsers;
    private static YouYibilingHelper instance;

    private YouYibilingHelper() {}

    /**
     * Synchronized so that concurrent first calls from worker threads and the main thread cannot
     * create two helpers.
     */
    public static synchronized YouYibilingHelper getInstance() {
        if (instance == null) {
            instance = new YouYibilingHelper();
        }
        return instance;
    }

    /**
     * Not synchronized. The first call normally comes from `init`, which also calls
     * `init(context)` on the loader.
     */
    public ContactsLoader getSessionHelper() {
        if(sessionHelper == null){
            sessionHelper = new ContactsLoader();
        }
        return sessionHelper;
    }

    /**
     * Requires `easeUI`, which `init` assigns.
     */
    public EaseNotifier getNotifier(){
        return easeUI.getNotifier();
    }

    /**
     * Each key is prefixed with the current user id, so every account keeps its own backup
     * switches. For user id "u1" the key is "u1BACKUP_WIFI_KEY".
     */
    public String getBackupWifiKey(){return PreferenceManager.getInstance().getCurrentuserUsrid()+"BACKUP_WIFI_KEY";}

    public String getBackupPhotoKey(){return PreferenceManager.getInstance().getCurrentuserUsrid()+"BACKUP_PHOTO_KEY";}

    public String getBackupVideoKey(){return PreferenceManager.getInstance().getCurrentuserUsrid()+"BACKUP_VIDEO_KEY";}

    /**
     * Reads the Wi-Fi switch stored under this user's key. Because the key is rebuilt on each
     * call, switching accounts changes which switch is read.
     */
    public boolean isBackupWifiEnabled(){
        String key = getBackupWifiKey();
        return PreferenceManager.getInstance().getBackupWifi(key);
    }

    /**
     * Same per-user lookup as the Wi-Fi switch, for the photo-backup switch.
     */
    public boolean isBackupPhotoEnabled(){
        String key = getBackupPhotoKey();
        return PreferenceManager.getInstance().getBackupPhoto(key);
    }

    /**
     * Same per-user lookup, for the video-backup switch.
     */
    public boolean isBackupVideoEnabled(){
        String key = getBackupVideoKey();
        return PreferenceManager.getInstance().getBackupVideo(key);
    }

    /**
     * Receives one boolean per finished sync attempt: true after a successful fetch and false
     * after an SDK exception.
     */
    public interface SyncListener {
        void onStatusChanged(boolean success);
    }

    /**
     * Each `isFetching` flag stops a second worker thread from starting while a fetch of that kind
     * is running. Each `Synced` flag is the in-memory copy of the matching persisted flag in
     * `settings`, and the two are always written together.
     */
    private boolean isFetchingGroups = false;
    private boolean isFetchingContacts = false;
    private boolean groupsSynced = false;
    private boolean contactsSynced = false;
    private boolean isFetchingBlacklist = false;
    private boolean blacklistSynced = false;


    /**
     * Checked by the group sync so that whichever of the group and contact syncs finishes second
     * calls `markAppInited`.
     */
    public boolean isContactsSynced(){return contactsSynced;}

    /**
     * Checked by the contact sync for the same second-to-finish rule.
     */
    public boolean isGroupsSynced(){
        return groupsSynced;
    }


    public boolean isLoggedIn(){
        return EMChat.getInstance().isLoggedIn();
    }

    /**
     * Produces the current time in milliseconds followed by six random lowercase letters, so two
     * ids created in the same millisecond still differ in their suffix.
     */
    private String generateRandomId() {
        return System.currentTimeMillis() + RandomUtil.getRandomLowerCaseLetters(6);
    }

    /**
     * Lazy. The id is generated on the first call, or again if the field was ever set to an empty
     * value, and the same string is returned after that.
     */
    public String getRandomId() {
        if (TextUtils.isEmpty(randomId)) {
            randomId = generateRandomId();
        }
        return randomId;
    }

    /**
     * Both DAOs are built on `appContext`, so this must run after `init` has assigned it.
     */
    private void initDaos(){
        inviteMessageDao = new InviteMessgeDao(appContext);
        userDao = new UserDao(appContext);
    }

    /**
     * Reads `getSettings()`, which is why `init` creates `settings` before calling this.
     */
    private void configureChatroomOptions() {
        EMChatManager.getInstance().getChatOptions().allowChatroomOwnerLeave(getSettings().isChatroomOwnerLeaveAllowed());
    }

    /**
     * Called from `logout`'s success callback. It clears the in-memory flags and the persisted
     * sync flags, so the next login fetches groups, contacts and the blacklist again.
     */
    synchronized void resetSessionState() {
        isFetchingGroups = false;
        isFetchingContacts = false;
        isFetchingBlacklist = false;
        settings.setGroupsSynced(false);
        settings.setContactSynced(false);
        settings.setBlacklistSynced(false);
        groupsSynced = false;
        contactsSynced = false;
        blacklistSynced = false;
        appInited = false;
        listenersRegistered = false;
        // Nulling both maps makes `getContacts` and `getRobotUsers` reload from `settings` for the
        // next account instead of reusing this user's entries.
        setContacts(null);
        setRobotUsers(null);
        getSessionHelper().reset();
        // Closed last, after the in-memory state has been cleared, so no step of this method still
        // needs the database.
        YouYibilingDBManager.getInstance().closeDB();
    }

    /**
     * Called from `init` before `settings` is assigned. That order works because the anonymous
     * providers read the `settings` field when they are invoked, not when they are created.
     */
    protected void setupEaseUiProviders() {
        easeUI.setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {

            @Override
            public EaseUser getUser(String username) {
                // Profile lookups from the UI library go through the same contact, robot and
                // database cascade that notifications use.
                return findUser(username);
            }

            @Override
            public EaseUser getUserFromDisk(String username) {
                // Reads only the local database and does not touch the in-memory contact map.
                return YouYibilingDBManager.getInstance().getEaseUser(username);
            }

            @Override
            public DoctorInfo getDoctorInfoFromDisk(String username) {
                return YouYibilingDBManager.getInstance().getDoctorInfo(username);
            }
        });

        easeUI.setSettingsProvider(new EaseUI.EaseSettingsProvider() {

            // A message is allowed only if the global switch is on and the conversation is not
            // muted. For a single chat the sender id is checked against the muted user list; for a
            // group or room the target id is checked against the muted group list. For example, a
            // single-chat message from "alice" while "alice" is in `getDisabledIds()` returns
            // false.
            @Override
            public boolean isMsgNotifyAllowed(EMMessage message) {
                // With no message to inspect, only the global notification switch decides.
                if (message == null) {
                    return settings.isMsgNotifyAllowed();
                }
                boolean allowed;
                if (!settings.isMsgNotifyAllowed()) {
                    allowed = false;
                } else {
                    String chatUsrId;
                    List<String> activityDisturbList;
                    if (message.getChatType() == EMMessage.ChatType.Chat) {
                        chatUsrId = message.getFrom();
                        activityDisturbList = settings.getDisabledIds();
                    } else {
                        chatUsrId = message.getTo();
                        activityDisturbList = settings.getDisabledGroups();
                    }
                    // A null mute list means nothing is muted.
                    allowed = activityDisturbList == null || !activityDisturbList.contains(chatUsrId);
                }
                return allowed;
            }

            @Override
            public boolean isMsgSoundAllowed(EMMessage message) {
                // Sound, vibration and speaker ignore the message and follow only the global
                // switches.
                return settings.isMsgSoundAllowed();
            }

            @Override
            public boolean isMsgVibrateAllowed(EMMessage message) {
                return settings.isMsgVibrateAllowed();
            }

            @Override
            public boolean isSpeakerOpened() {
                return settings.isSpeakerOpened();
            }
        });

        easeUI.setEmojiconInfoProvider(new EaseUI.EaseEmojiconInfoProvider() {
            @Override
            public EaseEmojicon getEmojiconInfo(String emojiconIdentityCode) {
                // A linear scan of the example emoji group. It returns the first emoji whose
                // identity code equals the argument, or null if none matches.
                for (EaseEmojicon emojicon : EmojiconExampleGroupData.getData().getEmojiconList()) {
                    if (emojicon.getIdentityCode().equals(emojiconIdentityCode)) {
                        return emojicon;
                    }
                }
                return null;
            }

            @Override
            public Map<String, Object> getTextEmojiconMapping() {
                // Returning null provides no text-to-emoji mapping.
                return null;
            }
        });

        easeUI.getNotifier().setNotificationInfoProvider(new EaseNotifier.EaseNotificationInfoProvider() {

            @Override
            public String getTitle(EMMessage message) {
                //修改标题,这里使用默认
                return null;
            }

            @Override
            public int getSmallIcon(EMMessage message) {
                //设置小图标
                    return R.drawable.logo;
            }

            // Builds the status-bar text as "<nick or sender id>: <digest>". When the count is 2
            // or more it is prefixed with the count, so three messages from nick "Tom" give
            // "[3条]Tom: hi".
            @Override
            public String getDisplayedText(EMMessage message, int notificationsNumByUser) {
                // 设置状态栏的消息提示，可以根据message的类型做相应提示
                String ticker = EaseCommonUtils.getMessageDigest(message, appContext);
                if(message.getType() == EMMessage.Type.TXT){
                    // For text messages, any bracketed token of two or three characters (for
                    // example "[ab]") is replaced with the emoji label, so raw emoji codes never
                    // show in the notification.
                    ticker = ticker.replaceAll("\\[.{2,3}\\]", "[表情]");
                }
                // When the sender is not in the contacts, the robots or the database, the raw
                // sender id is shown instead of a nickname.
                EaseUser fromUser = findUser(message.getFrom());
                int number = notificationsNumByUser;
                if(number>=2){
                    if(fromUser != null){
                        return "["+number+"条]"+fromUser.getNick() + ": " + ticker;
                    }else{
                        return "["+number+"条]"+message.getFrom() + ": " + ticker;
                    }
                }
                else{
                    if(fromUser != null){
                        return fromUser.getNick() + ": " + ticker;
                    }else{
                        return message.getFrom() + ": " + ticker;
                    }
                }
            }

            @Override
            public String getLatestText(EMMessage message, int fromUsersNum, int messageNum) {
                return null;
            }

            // Defaults to ChatActivity. A video call wins over a voice call, and only outside a
            // call are the chat extras set.
            @Override
            public Intent getLaunchIntent(EMMessage message) {
                    Intent intent = new Intent(appContext, ChatActivity.class);
                if(isVideoCalling){
                    intent = new Intent(appContext, VideoCallActivity.class);
                }else if(isVoiceCalling){
                    intent = new Intent(appContext, VoiceCallActivity.class);
                }else{
                    // `userId` is the sender for a single chat and the conversation target for
                    // anything else. `chatType` is 1 for a single chat, 2 for a group chat and 3
                    // for any other type.
                    EMMessage.ChatType chatType = message.getChatType();
                    if (chatType == EMMessage.ChatType.Chat) {
                        //以单聊形式启动聊天窗口
                        intent.putExtra("userId", message.getFrom());
                        intent.putExtra("chatType", 1);
                    } else {
                        //以群聊形式启动聊天窗口
                        intent.putExtra("userId", message.getTo());
                        if(chatType==EMMessage.ChatType.GroupChat){
                            intent.putExtra("chatType", 2);
                        }else{
                            intent.putExtra("chatType", 3);
                        }
                    }
                }
                return intent;
            }
        });
    }

    /**
     * Call once after `init`. It recreates the three listener lists, dropping any listener added
     * before, and seeds the synced flags from their persisted values. Each call also registers the
     * call receiver, a connection listener and a new event listener; only the contact and group
     * listeners are guarded against repeats.
     */
    public void initConnectionListeners() {
        loginListeners = new ArrayList();
        contactSyncListeners = new ArrayList();
        blackListListeners = new ArrayList();
        groupsSynced = this.settings.isGroupsSynced();
        contactsSynced = this.settings.isContactSynced();
        blacklistSynced = this.settings.isBlacklistSynced();
        connectionListener = new EMConnectionListener() {
            public void onConnected() {
                // When both groups and contacts are already synced, `markAppInited` runs on a
                // separate thread. Otherwise only the missing syncs start, and the blacklist is
                // checked only in that branch.
                if (groupsSynced && contactsSynced) {
                    (new Thread() {
                        public void run() {
                            getInstance().markAppInited();
                        }
                    }).start();
                } else {
                    if (!groupsSynced) {
                        syncGroupsFromServer((EMCallBack) null);
                    }
                    if (!contactsSynced) {
                        fetchContactUsernames((EMValueCallBack) null);
                    }
                    if (!blacklistSynced) {
                        syncBlackList((EMValueCallBack) null);
                    }
                }
            }

            public void onDisconnected(int error) {
                // These two disconnect codes lead to the account-removed and conflict flows. Any
                // other code is ignored.
                if (error == -1023) {
                    onAccountRemoved();
                } else if (error == -1014) {
                    onConflict();
                }
            }


        };
        //通话状态广播接收者
        IntentFilter callFilter = new IntentFilter(EMChatManager.getInstance().getIncomingCallBroadcastAction());
        // The receiver object is reused, but it is registered again on every call of this method.
        if (callReceiver == null) {
            callReceiver = new CallReceiver();
        }
        appContext.registerReceiver(callReceiver, callFilter);
        // The connection listener is added before the contact, group and event listeners are
        // registered.
        EMChatManager.getInstance().addConnectionListener(connectionListener);
        registerContactAndGroupListeners();
        registerEventListener();
    }

    public NoiseController getSettings() {
        return settings;
    }

    /**
     * Synchronized and idempotent. Both sync threads and the connection listener may call it, and
     * only the first call reaches `setAppInited`.
     */
    public synchronized void markAppInited() {
        if (appInited) {
            return;
        }
        EMChat.getInstance().setAppInited();
        this.appInited = true;
    }

    /**
     * Deletes the current user's stored messages and clears ACache, which also drops the cached
     * "me" profile. It then opens MainActivity with a "conflict" extra; FLAG_ACTIVITY_NEW_TASK is
     * required because `appContext` is not an Activity.
     */
    protected void onConflict() {
        YouYibilingDBManager.getInstance().deleteAllMessage(PreferenceManager.getInstance().getCurrentuserUsrid());
        ACache.get(appContext).clear();
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("conflict", true);
        appContext.startActivity(intent);
    }


    /**
     * Same cleanup as `onConflict`, except MainActivity receives the "account_removed" extra
     * instead.
     */
    protected void onAccountRemoved() {
        YouYibilingDBManager.getInstance().deleteAllMessage(PreferenceManager.getInstance().getCurrentuserUsrid());
        ACache.get(appContext).clear();
        Intent intent = new Intent(appContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("account_removed", true);
        appContext.startActivity(intent);
    }

    /**
     * Group-sync results are delivered to `loginListeners`.
     */
    public void notifyGroupSync(boolean success) {
        for (SyncListener listener : this.loginListeners)
            listener.onStatusChanged(success);
    }

    public void notifyContactSync(boolean success) {
        for (SyncListener listener : this.contactSyncListeners)
            listener.onStatusChanged(success);
    }

    /**
     * Only the flag check and set are synchronized; the fetch itself runs on a new thread. If the
     * user has logged out by the time the fetch returns, the thread exits without resetting
     * `isFetchingGroups` or calling the callback. Later calls then return immediately until
     * `resetSessionState` clears the flag.
     */
    public synchronized void syncGroupsFromServer(final EMCallBack callback) {
        if (isFetchingGroups) {
            return;
        }
        isFetchingGroups = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    EMGroupManager.getInstance().getGroupsFromServer();
                    if (!EMChat.getInstance().isLoggedIn()) {
                        return;
                    }
                    // The persisted flag is written first, so a restart skips the group fetch on
                    // the next connect.
                    settings.setGroupsSynced(true);
                    groupsSynced = true;
                    isFetchingGroups = false;
                    notifyGroupSync(true);
                    // Whichever of the group and contact syncs completes second calls
                    // `markAppInited`.
                    if (isContactsSynced()) {
                        markAppInited();
                    }
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } catch (EaseMobException e) {
                    // On an SDK exception both flags go false and the fetching flag is released,
                    // so the next connect retries.
                    settings.setGroupsSynced(false);
                    groupsSynced = false;
                    isFetchingGroups = false;
                    notifyGroupSync(false);
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }
            }
        }.start();
    }

    /**
     * Unlike the group sync, the flag check here is not synchronized. The returned names are not
     * used: success only updates the flags and notifies listeners. `valueCallBack` is not called
     * on either path.
     */
    public void fetchContactUsernames(final EMValueCallBack<List<String>> valueCallBack) {
        if (isFetchingContacts) {
            return;
        }

        isFetchingContacts = true;

        // 在子线程中运行
        new Thread() {
            @Override
            public void run() {
                try {
                    // 从服务器获取好友列表
                    EMContactManager.getInstance().getContactUserNames();

                    if (!EMChat.getInstance().isLoggedIn()) {
                        // 如果未登录
                        return;
                    }

                    // Set before `notifyContactSync` so that listeners calling
                    // `isContactsSynced()` already see true.
                    settings.setContactSynced(true);
                    EMLog.d("YouYibilingHelper", "set contact syn status to true");
                    contactsSynced = true;
                    isFetchingContacts = false;
                    notifyContactSync(true);
                    if(isGroupsSynced()){
                        markAppInited();
                    }
                } catch (EaseMobException e) {
                    // Failure clears both flags, so the next `onConnected` starts the fetch again.
                    settings.setContactSynced(false);
                    contactsSynced = false;
                    isFetchingContacts = false;
                    notifyContactSync(false);
                    e.printStackTrace();
                }
            }
        }.start();
    }

    public void notifyBlackListChanged(boolean success) {
        for (SyncListener listener : this.blackListListeners)
            listener.onStatusChanged(success);
    }

    /**
     * The fetched usernames are passed to `saveBlackList`, then to listeners (as a boolean) and to
     * the callback. A logout during the fetch ends the thread early and leaves
     * `isFetchingBlacklist` set.
     */
    public void syncBlackList(final EMValueCallBack<List<String>> callback) {
        if (isFetchingBlacklist) {
            return;
        }
        isFetchingBlacklist = true;
        new Thread() {
            @Override
            public void run() {
                try {
                    List<String> usernames = EMContactManager.getInstance().getBlackListUsernamesFromServer();
                    if (!EMChat.getInstance().isLoggedIn()) {
                        // 如果未登录
                        return;
                    }
                    settings.setBlacklistSynced(true);
                    blacklistSynced = true;
                    isFetchingBlacklist = false;
                    // The list is saved after the flags are set and before listeners run, so
                    // listeners can already read the stored blacklist.
                    EMContactManager.getInstance().saveBlackList(usernames);
                    notifyBlackListChanged(true);
                    if (callback != null) {
                        callback.onSuccess(usernames);
                    }

                } catch (EaseMobException e) {
                    settings.setBlacklistSynced(false);
                    blacklistSynced = false;
                    isFetchingBlacklist = false;
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e.getErrorCode(), e.toString());
                    }
                }
            }
        }.start();
    }

    /**
     * Replaces the cache contents with the server's friend list. Rows not yet in the cache are
     * also saved to the database, and every row overwrites its cached entry. Contacts missing from
     * the response are left in the map, and request errors are ignored.
     */
    public void syncContactsFromServer() {
        final Map<String, EaseUser> contactsMap = getContacts();
        final Map<String, EaseUser> newContactsMap = new HashMap<>();
        String myUsrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().findFriends(myUsrId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ContactList>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ContactList contactList) {
                if (contactList != null) {
                    if (contactList.getRows().size() > 0) {
                        for (int i = 0; i < contactList.getRows().size(); i++) {
                            GenernalUser user = (GenernalUser) contactList.getRows().get(i);
                            EaseUser loginUser = new EaseUser(user);
                            // A database write happens only for usernames new to the cache; known
                            // contacts are updated in memory only.
                            if (!contactsMap.containsKey(loginUser.getUsername())) {
                                userDao.saveContact(loginUser);
                            }
                            newContactsMap.put(loginUser.getUsername(), loginUser);
                        }
                        contactsMap.putAll(newContactsMap);
                        // The broadcasts go out only when at least one row arrived, so an empty
                        // list refreshes nothing.
                        localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                        localBroadcastManager.sendBroadcast(new Intent("action_conversation_changed"));
                    }
                }
            }
        });
    }

    /**
     * Fetches the server's RSA public key with the stored user token. The key is stored only when
     * the response succeeds and is non-empty, so a failure keeps the previously stored key.
     */
    public void fetchRsaPublicKey() {
        String token = PreferenceManager.getInstance().getUserToken();
        YouYibilingFactory.getYYBLSingeleton().publicKeys(token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RsaPublicKeyResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RsaPublicKeyResult rsaPublicKeyResult) {
                if (rsaPublicKeyResult.isSuccess() && !TextUtils.isEmpty(rsaPublicKeyResult.getPubkey())) {
                    PreferenceManager.getInstance().setRsaPublicKey(rsaPublicKeyResult.getPubkey());
                }
            }
        });
    }

    /**
     * 注册一个消息通知监听对象
     */
    protected void registerEventListener() {
        // Each new listener starts without a toast receiver, which is created and registered on
        // the first command message it handles.
        eventListener = new EMEventListener() {
            private BroadcastReceiver broadCastReceiver = null;

            @Override
            public void onEvent(EMNotifierEvent event) {
                EMMessage message = null;
                // The event data is cast only when it is a single message, because offline events
                // carry a list.
                if (event.getData() instanceof EMMessage) {
                    message = (EMMessage) event.getData();
                    EMLog.d("YouYibilingHelper", "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
                }

                switch (event.getEvent()) {
                    case EventNewMessage: // 普通消息
                    {
                        // A system notification is raised only when the UI library reports no
                        // foreground activity; otherwise the open screens are expected to show the
                        // message.
                        if (!easeUI.hasForegroundActivies()) {
                            getNotifier().onNewMsg(message);
                        }
                        break;
                    }
                    case EventOfflineMessage: {
                        if (!easeUI.hasForegroundActivies()) {
                            EMLog.d("YouYibilingHelper", "received offline messages");
                            List<EMMessage> messages = (List<EMMessage>) event.getData();
                            getNotifier().onNewMesg(messages);
                        }
                        break;
                    }
                    case EventNewCMDMessage: {
                        //获取消息body
                        EMLog.d("YouYibilingHelper", "收到透传消息");
                        // A command message is shown as a toast: the action text is appended to a
                        // string resource and sent as a system broadcast, which the receiver below
                        // turns into the toast.
                        CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
                        final String action = cmdMsgBody.action;//获取自定义action

                        EMLog.d("YouYibilingHelper", String.format("透传消息：action:%s,message:%s", action, message.toString()));
                        final String str = appContext.getString(R.string.receive_the_passthrough);


                        final String CMD_TOAST_BROADCAST = "easemob.demo.cmd.toast";
                        IntentFilter cmdFilter = new IntentFilter(CMD_TOAST_BROADCAST);

                        // The receiver is registered only once per listener instance, so repeated
                        // command messages do not stack receivers.
                        if (broadCastReceiver == null) {
                            broadCastReceiver = new BroadcastReceiver() {

                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    Toast.makeText(appContext, intent.getStringExtra("cmd_value"), Toast.LENGTH_SHORT).show();
                                }
                            };

                            //注册广播接收者
                            appContext.registerReceiver(broadCastReceiver, cmdFilter);
                        }

                        Intent broadcastIntent = new Intent(CMD_TOAST_BROADCAST);
                        broadcastIntent.putExtra("cmd_value", str + action);
                        appContext.sendBroadcast(broadcastIntent, null);

                        break;
                    }
                    // Delivery and read acknowledgements only set flags on the message object that
                    // arrived with the event.
                    case EventDeliveryAck: {
                        message.setDelivered(true);
                        break;
                    }
                    case EventReadAck: {
                        message.setAcked(true);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };

        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    /**
     * Attaches the group and contact listeners at most once per session. `resetSessionState`
     * clears the flag so a later login attaches new ones.
     */
    public void registerContactAndGroupListeners() {
        if (!listenersRegistered) {

            //注册一个群聊变化监听对象
            EMGroupManager.getInstance().addGroupChangeListener(new GroupListener());
            EMContactManager.getInstance().setContactListener(new ContactListener());
            listenersRegistered = true;
        }
    }

    /**
     * While logged in, the first call loads the map from `settings`, and every later call clears
     * it and refills it in place. References held elsewhere therefore see each reload, and entries
     * added only in memory disappear on the next call. When logged out, the current field is
     * returned unchanged and may be null.
     */
    public Map<String, EaseUser> getContacts() {
        if (isLoggedIn() && contacts == null) {
            contacts = getSettings().getContactList();
        } else {
            if (isLoggedIn() && contacts != null) {
                contacts.clear();
                contacts.putAll(getSettings().getContactList());
            }
        }

        return contacts;
    }

    /**
     * Cached after the first read. `setUsrId` is the way to change it, because it also updates the
     * persisted value.
     */
    public String getUsrId() {
        if (usrId == null) {
            usrId = getSettings().getCurrentUsrId();
        }
        return usrId;
    }

    /**
     * Fetches up to 10000 activities of the group and treats the last row as the newest. From it,
     * it builds a received text message in the group attributed to `from`, carrying the activity's
     * fields as attributes. The message is saved locally only, not sent, and a group-changed
     * broadcast refreshes the UI.
     */
    private void groupActivityNotify(String groupId, String from) {
        //查询最新的一条活动
        YouYibilingFactory.getYYBLSingeleton().getGroupActivityList(groupId, 0, 10000).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GroupActivityListResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(GroupActivityListResult groupActivityListResult) {
                if (groupActivityListResult.isSuccess()) {
                    if (groupActivityListResult.getRows() != null && groupActivityListResult.getRows().size() > 0) {
                        ActInfo actInfo = groupActivityListResult.getRows().get(groupActivityListResult.getRows().size() - 1);
                        if (actInfo != null) {
                            EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
                            message.setChatType(EMMessage.ChatType.GroupChat);
                            message.setFrom(from);
                            message.setTo(groupId);
                            String lookMe = appContext.getString(R.string.group_activy_detail_act_chat);
                            TextMessageBody textMessageBody = new TextMessageBody(lookMe);

                            message.addBody(textMessageBody);
                            // A random UUID is used because this message never passes through the
                            // server, so it gets no server id.
                            message.setMsgId(UUID.randomUUID().toString());
                            message.setAttribute("em_is_group_activity", true);
                            if (actInfo.getActImgList() != null && actInfo.getActImgList().size() > 0) {
                                // The first activity image, if any, becomes the card photo;
                                // without images the attribute is simply absent.
                                message.setAttribute("group_activity_photo", (actInfo.getActImgList().get(0)).getPhoUrl());
                            }
                            message.setAttribute("group_activity_groupId", actInfo.getGroupId());
                            message.setAttribute("group_activity_msg", actInfo.getMsg());
                            message.setAttribute("group_activity_title", actInfo.getTitle());
                            message.setAttribute("group_activity_activityId", actInfo.getId());
                            message.setAttribute("group_activity_createTime", TimeFormatter.formatDate(actInfo.getCreateTime().getTime()));
                            EMChatManager.getInstance().saveMessage(message);

                            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));

                        }
                    }
                }
            }
        });
    }

    /**
     * Looks a user up in this order: the current user from the session helper, the contact map,
     * the robot map, then the database. A database hit is written back to the contact map only
     * when it has both avatar and nickname and the username is already a contact key. A null id
     * returns null.
     */
    private EaseUser findUser(String usrId) {
        if (usrId == null) {
            EMLog.d("YouYibilingHelper", "username is null when get user info");
            return null;
        }

        if (usrId.equals(EMChatManager.getInstance().getCurrentUser())) {
            return this.getSessionHelper().getCurrentUser();
        } else {
            EaseUser user = getContacts().get(usrId);
            if (user == null && getRobotUsers() != null) {
                user = getRobotUsers().get(usrId);
            }
            if (user == null) {
                user = YouYibilingDBManager.getInstance().getEaseUser(usrId);
                if (user != null) {
                    if (user.getAvatar() != null && user.getNick() != null && getContacts().containsKey(usrId)) {
                        getContacts().put(usrId, user);
                    }
                }
            }
            return user;
        }
    }

    /**
     * Network errors report code 0 with the exception message. A response that is not successful
     * reports code 0 with a fixed message.
     */
    public void fetchGeneralUser(String usrId, EMValueCallBack<GenernalUser> callback) {
        YouYibilingFactory.getYyblLoginSingleTon().getGeneralUser(usrId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UserInfoResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError(0, e.getMessage());
                }
            }

            @Override
            public void onNext(UserInfoResult userInfoResult) {
                if (callback != null && userInfoResult.isSuccess()) {
                    callback.onSuccess(userInfoResult.getObj());
                } else {
                    callback.onError(0, "获取失败");
                }
            }
        });
    }

    /**
     * When EaseUI's init returns false, every step except the clipboard lookup is skipped, and the
     * fields keep their previous values.
     */
    public void init(Context context) {
        if (EaseUI.getInstance().init(context)) {
            this.appContext = context;
            //关闭调试模式
            EMChat.getInstance().setDebugMode(false);
            easeUI = EaseUI.getInstance();
            //该函数必须在EaseUI.getInstance().init(context);之后调用
            setupEaseUiProviders();
            //初始化推送设置，例如静音模式等
            settings = new NoiseController(context);
            //设置聊天室配置
            configureChatroomOptions();
            //初始化Preference
            PreferenceManager.init(context);
            // Creates the session helper on first use and initialises it after preferences are
            // ready.
            getSessionHelper().init(context);
            localBroadcastManager = androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(appContext);
            initDaos();
        }
        // Looked up on every call, whether or not EaseUI init succeeded, so the copy dialogs
        // always have a clipboard.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public androidx.localbroadcastmanager.content.LocalBroadcastManager getLocalBroadcastManager() {
        return localBroadcastManager;
    }

    /**
     * For a known contact, the profile is re-read from the database, refreshed in the cache and
     * returned synchronously. Any other username is fetched from the server and converted to an
     * EaseUser. The callback must be non-null, and the contact branch expects a database row for
     * the contact.
     */
    public void getUserInfo(String username, final EMValueCallBack<EaseUser> callback) {
        if (getInstance().getContacts().containsKey(username)) {
            EaseUser userNew = YouYibilingDBManager.getInstance().getEaseUser(username);
            getInstance().getContacts().put(userNew.getUsername(), userNew);
            callback.onSuccess(userNew);
        } else {
            getInstance().fetchGeneralUser(username, new EMValueCallBack<GenernalUser>() {
                @Override
                public void onSuccess(GenernalUser user) {
                    EaseUser easeUser = new EaseUser(user);
                    callback.onSuccess(easeUser);
                }

                @Override
                public void onError(int error, String errorMsg) {
                    callback.onError(error, errorMsg);
                }
            });
        }
    }

    /**
     * Null and duplicate listeners are ignored, and so is every call made before
     * `initConnectionListeners` has created the list.
     */
    public void addContactSyncListener(SyncListener listener) {
        if (listener == null) {
            return;
        }
        if ((contactSyncListeners != null) && (!contactSyncListeners.contains(listener))) {
            contactSyncListeners.add(listener);
        }
    }

    /**
     * Null is ignored. The list must already exist, because it is read without a null check.
     */
    public void removeContactSyncListener(SyncListener listener) {
        if (listener == null) {
            return;
        }
        if (contactSyncListeners.contains(listener)) {
            contactSyncListeners.remove(listener);
        }
    }

    /**
     * Same rules as the contact-sync listeners: null, duplicates and calls before list creation
     * are ignored.
     */
    public void addBlackListListener(SyncListener listener) {
        if (listener == null) {
            return;
        }
        if ((blackListListeners != null) && (!blackListListeners.contains(listener))) {
            blackListListeners.add(listener);
        }
    }

    /**
     * Null is ignored; the blacklist listener list must already exist.
     */
    public void removeBlackListListener(SyncListener listener) {
        if (listener == null) {
            return;
        }
        if (blackListListeners.contains(listener)) {
            blackListListeners.remove(listener);
        }
    }

    /**
     * Sends an activity card as a text message. `tag` is passed to MessageSender as the chat type.
     * The flag attribute `em_is_group_card_activity` separates these cards from the
     * `em_is_group_activity` messages made by `groupActivityNotify` and `shareGroupActivity`.
     * `callback` must be non-null, and progress is ignored.
     */
    public void sendGroupActivityCard(int tag, ActInfo actInfo, String toChatUsername, final EMCallBack callback) {
        //创建一条文本消息
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        preferenceManager.getCurrentUsername();
        String lookMe = appContext.getString(R.string.group_activy_detail_act_chat);
        EMMessage activityMessage = EMMessage.createTxtSendMessage(lookMe, toChatUsername);
        activityMessage.setAttribute("em_is_group_card_activity", true);
        if (actInfo.getActImgList() != null && actInfo.getActImgList().size() > 0) {
            activityMessage.setAttribute("group_activity_photo", (actInfo.getActImgList().get(0)).getPhoUrl());
        }
        activityMessage.setAttribute("group_activity_groupId", actInfo.getGroupId());
        activityMessage.setAttribute("group_activity_msg", actInfo.getMsg());
        activityMessage.setAttribute("group_activity_title", actInfo.getTitle());
        activityMessage.setAttribute("group_activity_activityId", actInfo.getId());
        // The creation time is stored as a formatted string, not a timestamp, so readers get
        // display text.
        activityMessage.setAttribute("group_activity_createTime", TimeFormatter.formatDate(actInfo.getCreateTime().getTime()));
        MessageSender.sendMessageWithCallback(activityMessage, tag, new EMCallBack() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onError(int i, String s) {
                callback.onError(i, s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    //根据已有的活动消息创建一条活动卡片消息
    public EMMessage createGroupActivityCard(EMMessage message, String toChatUsername) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        preferenceManager.getCurrentUsername();
        String lookMe = appContext.getString(R.string.group_activy_detail_act_chat);
        EMMessage activityMessage = EMMessage.createTxtSendMessage(lookMe, toChatUsername);
        activityMessage.setAttribute("em_is_group_card_activity", true);
        try {
            activityMessage.setAttribute("group_activity_photo", message.getStringAttribute("group_activity_photo"));
            activityMessage.setAttribute("group_activity_groupId", message.getStringAttribute("group_activity_groupId"));
            activityMessage.setAttribute("group_activity_msg", message.getStringAttribute("group_activity_msg"));
            activityMessage.setAttribute("group_activity_title", message.getStringAttribute("group_activity_title"));
            activityMessage.setAttribute("group_activity_activityId", message.getStringAttribute("group_activity_activityId"));
            activityMessage.setAttribute("group_activity_createTime", message.getStringAttribute("group_activity_createTime"));
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
        return activityMessage;
    }

    /**
     * Returns the installed versionCode as a string, or the "wrong version" resource text when the
     * package lookup fails.
     */
    public String getVersionCode(Context context) {
        String versionCode = context.getResources().getString(R.string.Version_number_is_wrong);
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = String.valueOf(packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Updates the cached id and the copy persisted in `settings` together, so `getUsrId` and
     * `settings` stay consistent.
     */
    public void setUsrId(String usrId) {
        this.usrId = usrId;
        this.settings.setCurrentUsrId(usrId);
    }

    public void setContacts(Map<String, EaseUser> contacts) {
        this.contacts = contacts;
    }

    /**
     * Loaded once per session while logged in. Unlike the contacts, it is not refreshed on later
     * calls, and `setRobotUsers(null)` forces a reload.
     */
    public Map<String, RobotUser> getRobotUsers() {
        if (isLoggedIn() && this.robotUsers == null) {
            this.robotUsers = getSettings().getRobotList();
        }

        return this.robotUsers;
    }

    public void setRobotUsers(Map<String, RobotUser> robotUsers) {
        this.robotUsers = robotUsers;
    }

    /**
     * Set by `markAppInited` and cleared by `resetSessionState`.
     */
    private boolean appInited = false;

    /**
     * Increments a post's share count. A network error reports code 0 with the exception message,
     * and a server-side failure reports code 0 with an empty message.
     */
    public void updateShareCount(String postId, EMValueCallBack<SharePostResult> callBack) {
        YouYibilingFactory.getYYBLSingeleton().updateShareTimes(postId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SharePostResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(0, e.getMessage());
                String message = e.getMessage();
            }

            @Override
            public void onNext(SharePostResult sharePostResult) {
                if (sharePostResult.isSuccess()) {
                    callBack.onSuccess(sharePostResult);
                } else {
                    callBack.onError(0, "");
                }

            }
        });
    }

    /**
     * Ends any active call before asking the SDK to log out. Local state is reset only on success,
     * so after a failed logout the session flags and caches are kept.
     */
    public void logout(boolean unbind, final EMCallBack callback) {
        endCallSafely();
        EMChatManager.getInstance().logout(unbind, new EMCallBack() {
            @Override
            public void onSuccess() {
                resetSessionState();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });
    }

    /**
     * Any exception from `endCall` is printed and swallowed, so logout continues even when ending
     * the call fails.
     */
    void endCallSafely() {
        try {
            EMChatManager.getInstance().endCall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires `initDaos` to have run.
     */
    public List<InviteMessage> getInviteMessages() {
        return inviteMessageDao.getMessagesList();
    }

    /**
     * Creates the DAO if it is missing, stamps the message with the current user id, stores it and
     * plays the alert. The message is not tied to a notification, because null is passed to
     * `viberateAndPlayTone`.
     */
    public void saveInviteMessage(InviteMessage message) {
        if (inviteMessageDao == null) {
            inviteMessageDao = new InviteMessgeDao(appContext);
        }
        PreferenceManager SP = PreferenceManager.getInstance();
        message.setUserId(SP.getCurrentuserUsrid());
        inviteMessageDao.saveMessage(message);
        //保存未读数，这里没有精确计算
        inviteMessageDao.saveUnreadMessageCount(1);
        // 提醒新消息
        getNotifier().viberateAndPlayTone(null);
    }

    // 总之把list的所有手机号都取出来，哪怕是发现同一个人有多个手机号也做处理
    public List<String> readPhoneContacts(Context context) {
        List<String> phoneList = new ArrayList<>();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        Cursor phone = context.getContentResolver().query(uri,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                null,
                null,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
        int count = 0;
        if (phone != null) {
            count = phone.getCount();
        }
        // `moveToNext` serves only as the emptiness test; the loop then jumps to each absolute
        // position from 0, so the first row is still read.
        if (phone != null && phone.moveToNext()) {
            for (int i = 0; i < count; i++) {
                phone.moveToPosition(i);
                String number = phone.getString(0);
                phoneList.add(normalizePhone(number));
            }
            phone.close();
        } else if (phone != null) {
            phone.close();
        }
        return phoneList;
    }

    /**
     * Only strings longer than 11 characters are changed. Non-digits are stripped, and if more
     * than 11 digits remain the first two are dropped. "+12 345 6789 0123" becomes "1234567890123"
     * (13 digits) and then "34567890123". "12 3456 7890" is 12 characters, but its 10 digits are
     * kept whole. Strings of 11 characters or fewer are returned as is, with spaces or dashes.
     */
    private String normalizePhone(String phone) {
        if (phone.length() > 11) {
            String regex = "[^0-9]";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(phone);
            if (m.replaceAll("").trim().length() > 11) {
                return m.replaceAll("").trim().substring(2);
            } else {
                return m.replaceAll("").trim();
            }
        }
        return phone;
    }

    /**
     * Matches on each contact's `getUserID()`, not on the map key, by scanning all cached
     * contacts. It needs a loaded contact map.
     */
    public boolean isFriend(String usrId) {
        boolean result = false;
        Map<String, EaseUser> map = getInstance().getContacts();
        Set<Map.Entry<String, EaseUser>> entries = map.entrySet();
        for (Map.Entry<String, EaseUser> user : entries
                ) {
            if (user.getValue().getUserID().equals(usrId)) {
                return true;
            }
        }
        return result;
    }

    /**
     * Marks a stored draft as uploading, then creates the post on the server from its position,
     * address, text, the current time and the photo count. Photos are uploaded afterwards against
     * the returned server id. A post without photos is finished at once: its draft is deleted and
     * the success dialog is shown. Both failure paths mark the draft as failed and show a toast.
     */
    public void publishPost(Context context, Post post) {

        if (post.getId() != null) {
            YouYibilingDBManager.getInstance().updatePostStatus(post.getId(), PostDao.PostStatus.STATUS_UPLOADING.getPostStatus());
        }
        String myUsrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        String activityId = post.getBbsLineId();
        double currXpos = post.getCurrXpos();
        double currYpos = post.getCurrYpos();
        String currArress = post.getCurrAddr();
        int length = post.getPhotosLocalList().size();
        // A null message text is sent as an empty string.
        String usrMsg = "";
        if (post.getUsrMsg() != null) {
            usrMsg = post.getUsrMsg();
        }
        YouYibilingFactory.getYYBLSingeleton().fabuPost(myUsrId, activityId, currXpos, currYpos, currArress, usrMsg, 0, 0, new Date().getTime(), length).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<fabuPostResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (post.getId() != null) {
                    YouYibilingDBManager.getInstance().updatePostStatus(post.getId(), PostDao.PostStatus.STATUS_EEROR.getPostStatus());
                }
                // A TimedFlag event is posted on every path except the no-photo success, which
                // posts a PressedFlag instead.
                de.greenrobot.event.EventBus.getDefault().post(new TimedFlag(true, null));
                Toast.makeText(context, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(fabuPostResult fabuPostResult) {
                if (fabuPostResult.isSuccess()) {
                    Post resultPost = fabuPostResult.getObj();
                    List<String> photos = post.getPhotosLocalList();
                    if (photos.size() > 0) {
                        PostImageUploader uploader = new PostImageUploader();
                        // The uploader receives both the server post id and the local draft id, so
                        // it can link the images and update the draft.
                        uploader.uploadPictures(context, resultPost.getId(), photos, post.getId());
                        de.greenrobot.event.EventBus.getDefault().post(new TimedFlag(true, null));
                    } else {
                        de.greenrobot.event.EventBus.getDefault().post(new PressedFlag(true));
                        if (post.getId() != null) {
                            YouYibilingDBManager.getInstance().deletePost(post.getId());
                        }
                        DialogUtil2.showPublishSuccess();
                    }
                } else {
                    if (post.getId() != null) {
                        YouYibilingDBManager.getInstance().updatePostStatus(post.getId(), PostDao.PostStatus.STATUS_EEROR.getPostStatus());
                    }
                    de.greenrobot.event.EventBus.getDefault().post(new TimedFlag(true, null));
                    Toast.makeText(context, "发布失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //交给后台服务发布视频帖子
    public void publishVideoPost(Context context, Post post) {
        if (post.getId() != null) {
            YouYibilingDBManager.getInstance().updatePostStatus(post.getId(), PostDao.PostStatus.STATUS_UPLOADING.getPostStatus());
        }
        Intent intent = new Intent(context, BackgroundService.class);
        String usrMsg = post.getUsrMsg();
        String currAddr = post.getCurrAddr();
        String frontImgurl = post.getMediaInfo().getFrontImgurl();
        String mediaUrl = post.getMediaInfo().getMediaUrl();
        String bbsLineId = post.getBbsLineId();
        String videoTarget = post.getVideoTarget();
        String outputDir = post.getOutputDir();
        String localId = post.getId();
        String cutCmd = post.getCutCmd();
        intent.putExtra("videoScreenshot", frontImgurl);
        intent.putExtra("recordVideoPath", mediaUrl);
        intent.putExtra("content", usrMsg);
        intent.putExtra("address", currAddr);
        intent.putExtra("SerialPostId", bbsLineId);
        intent.putExtra("videoUri", videoTarget);
        intent.putExtra("run", true);
        intent.putExtra("outputDir", outputDir);
        intent.putExtra("localId", localId);
        if (!TextUtils.isEmpty(cutCmd)) {
            intent.putExtra("cutCmd", cutCmd);
        } else {
            intent.putExtra("cutCmd", "");
        }
        context.startService(intent);
    }

    /**
     * The whole response handling is delegated to WithdrawAuthObserver, which receives this
     * helper, the callback and the context.
     */
    public void checkIsAuth(EMCallBack callBack, Context context) {
        String myId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().checkIsAuth(myId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new WithdrawAuthObserver(this, callBack, context));
    }

    /**
     * Keeps the contact cache, the database and the invite records in step with contact events
     * from the SDK.
     */
    public class ContactListener implements EMContactListener {

        /**
         * Instead of looking up only the added names, this re-fetches the whole friend list and
         * merges it with the same rules as `syncContactsFromServer`. It always broadcasts after a
         * response, even an empty one.
         */
        @Override
        public void onContactAdded(List<String> usernameList) {

            final Map<String, EaseUser> contactsMap = getContacts();
            final Map<String, EaseUser> newContactsMap = new HashMap<>();
            String theUsrId = usernameList.toString().replace(" ", "");
            theUsrId.substring(1, theUsrId.length() - 1);
            String myUsrId = PreferenceManager.getInstance().getCurrentuserUsrid();
            YouYibilingFactory.getYYBLSingeleton().findFriends(myUsrId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ContactList>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ContactList contactList) {
                    for (int i = 0; i < contactList.getRows().size(); i++) {
                        GenernalUser user = contactList.getRows().get(i);
                        EaseUser loginUser = new EaseUser(user);
                        if (!contactsMap.containsKey(loginUser.getUsername())) {
                            userDao.saveContact(loginUser);
                        }
                        newContactsMap.put(loginUser.getUsername(), loginUser);
                    }
                    contactsMap.putAll(newContactsMap);
                    localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
                    localBroadcastManager.sendBroadcast(new Intent("action_conversation_changed"));
                }
            });


        }

        /**
         * Each removed username leaves the cache and the database and gets its own NamedFlag
         * event; one contact-changed broadcast follows the loop.
         */
        @Override
        public void onContactDeleted(List<String> usernameList) {
            //被删除时回调此方法
            Map<String, EaseUser> localUsers = YouYibilingHelper.getInstance().getContacts();

            for (String username : usernameList) {
                localUsers.remove(username);
                userDao.deleteContact(username);
                de.greenrobot.event.EventBus.getDefault().post(new NamedFlag(true,username));
            }
            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }


        /**
         * An earlier personal invite from the same user (one without a group id) is deleted first,
         * so only the newest invite from that user remains. Group invites from the user are kept.
         */
        @Override
        public void onContactInvited(String username, String reason) {
            //收到好友邀请
            List<InviteMessage> msgs = inviteMessageDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getGroupId() == null && inviteMessage.getFrom().equals(username)) {
                    inviteMessageDao.deleteMessage(username);
                }
            }

            //自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            //设置相应status
            msg.setStatus(InviteMessage.InviteMesageStatus.BEINVITEED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        /**
         * If any stored invite record already comes from this user, personal or group, the method
         * returns without saving or broadcasting anything.
         */
        @Override
        public void onContactAgreed(String username) {
            //好友请求被同意时回调此方法
            List<InviteMessage> msgs = inviteMessageDao.getMessagesList();
            for (InviteMessage inviteMessage : msgs) {
                if (inviteMessage.getFrom().equals(username)) {
                    return;
                }
            }
            // 自己封装的javabean
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAGREED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_contact_changed"));
        }

        @Override
        public void onContactRefused(String username) {
        }

    }

    /**
     * Reacts to group membership events, mainly by refreshing group screens through
     * `action_group_changed`.
     */
    class GroupListener implements EMGroupChangeListener {

        /**
         * Inserts a local card for the group's latest activity, sends a notice message into the
         * group flagged `em_is_notice` that names the current user by nickname, and plays the
         * alert.
         */
        @Override
        public void onApplicationAccept(String groupId, String groupName, String accepter) {
            groupActivityNotify(groupId, accepter);
            String accept_someone_join_group = PreferenceManager.getInstance().getUserNickName() + " 加入了活动群";
            EMMessage message = EMMessage.createTxtSendMessage(accept_someone_join_group, groupId);
            message.setAttribute("em_is_notice", true);
            //发送扩展消息
            MessageSender.sendMessage(message, EaseConstant.CHATTYPE_GROUP);
            getNotifier().viberateAndPlayTone(message);
        }

        /**
         * A join request is stored as an invite record with status BEAPPLYED, so it appears in the
         * invite list with its group id and name.
         */
        @Override
        public void onApplicationReceived(String groupId, String groupName, String accepter, String reason) {
            // 用户申请加入群聊
            InviteMessage msg = new InviteMessage();
            msg.setFrom(accepter);
            msg.setTime(System.currentTimeMillis());
            msg.setGroupId(groupId);
            msg.setGroupName(groupName);
            msg.setReason(reason);
            msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
            saveInviteMessage(msg);
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onApplicationDeclined(String s, String s1, String s2, String s3) {
        }

        @Override
        public void onInvitationAccpted(String s, String s1, String s2) {
        }

        @Override
        public void onInvitationDeclined(String s, String s1, String s2) {
        }

        @Override
        public void onUserRemoved(String s, String s1) {
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        @Override
        public void onGroupDestroy(String s, String s1) {
            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }

        /**
         * Broadcasts only when the group is already in the local group list; invitations to
         * unknown groups are dropped.
         */
        @Override
        public void onInvitationReceived(String groupId, String groupName, String inviter, String reason) {

            boolean hasGroup = false;
            for (EMGroup group : EMGroupManager.getInstance().getAllGroups()) {
                if (group.getGroupId().equals(groupId)) {
                    hasGroup = true;
                    break;
                }
            }
            if (!hasGroup) {
                return;
            }

            localBroadcastManager.sendBroadcast(new Intent("action_group_changed"));
        }
    }

    /**
     * Pass-throughs to easeUI, which must already be set by `init`.
     */
    public void pushActivity(Activity activity) {
        easeUI.pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        easeUI.popActivity(activity);
    }

    /**
     * Unlike `fetchGeneralUser`, this uses the `getUserInfo` endpoint and assumes a non-null
     * callback. Failures report code 0.
     */
    public void fetchUserInfo(String usrId, final EMValueCallBack<GenernalUser> callBack) {
        YouYibilingFactory.getYyblLoginSingleTon().getUserInfo(usrId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<UsrInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(0, e.getMessage());
            }

            @Override
            public void onNext(UsrInfo userInfo) {
                if (userInfo.isSuccess()) {
                    callBack.onSuccess(userInfo.getObj());
                } else {
                    callBack.onError(0, "获取失败");
                }
            }
        });
    }

    /**
     * Serves the current user's profile from ACache under the key "me" and calls back
     * synchronously on a hit. On a miss it fetches and caches the result. Because the conflict and
     * account-removed flows clear ACache, the profile is fetched again afterwards.
     */
    public void getMe(final Context context, final EMValueCallBack<GenernalUser> callBack) {
        final GenernalUser me = (GenernalUser) ACache.get(context).getAsObject("me");
        if (me == null) {
            String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
            fetchUserInfo(usrId, new EMValueCallBack<GenernalUser>() {
                @Override
                public void onSuccess(GenernalUser value) {
                    callBack.onSuccess(value);
                    if (value != null) {
                        cacheMe(context, value);
                    }
                }

                @Override
                public void onError(int error, String errorMsg) {
                    // The SDK error code is replaced by 0; only the message is kept.
                    callBack.onError(0, errorMsg);
                }
            });
        } else {
            callBack.onSuccess(me);
        }
    }

    public void cacheMe(Context context, GenernalUser user) {
        ACache.get(context).put("me", user);
    }

    /**
     * A successful response with error code 500 means the address must be completed, and a dialog
     * is shown. Choosing to go opens GetAddressActivity without calling `callBack`, while
     * cancelling reports code 2. Other successful responses go to `onSuccess`, and unsuccessful
     * ones report code 0.
     */
    public void checkHomePosition(final Context context, final EMValueCallBack<CheckAddressResult> callBack) {
        String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().checkHomePostion(usrId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CheckAddressResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(0, e.getMessage());
            }

            @Override
            public void onNext(CheckAddressResult checkAddressResult) {
                if (checkAddressResult.isSuccess()) {
                    if (checkAddressResult.getErrorCode() != null && checkAddressResult.getErrorCode().intValue() == 500) {
                        showCompleteAddressDialog(context, new EMValueCallBack() {
                            @Override
                            public void onSuccess(Object value) {
                                Intent intent = new Intent(context, GetAddressActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void onError(int error, String errorMsg) {
                                callBack.onError(error, errorMsg);
                            }
                        });
                    } else {
                        callBack.onSuccess(checkAddressResult);
                    }
                } else {
                    callBack.onError(0, "访问错误");
                }
            }
        });
    }

    /**
     * The context must be able to host a dialog, such as an Activity. The callback gets
     * `onSuccess(true)` on confirm and `onError(2, ...)` on cancel, each after the dialog is
     * dismissed.
     */
    public void showCompleteAddressDialog(Context context, EMValueCallBack callback) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
        builder.setTitle("提示"); //设置标题
        builder.setMessage("请完善地址信息"); //设置内容
        //确认按钮
        builder.setPositiveButton("现在去", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss(); //关闭dialog
                callback.onSuccess(true);
            }
        });
        //取消按钮
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) { //关闭dialog
                dialogInterface.dismiss();
                callback.onError(2, "取消");
            }
        });
        builder.show(); //使用构建器创建出对话框对象显示
    }

    /**
     * `type` chooses the visible actions: 1 shows copy and collect, 2 copy only, 3 collect only, 4
     * copy, collect and delete. Any other value leaves the layout's own visibility. The listener
     * is told which action was chosen before any save request starts.
     */
    public void showCopyCollectDialog(Context context, final String str, int type, final CollectInfo collectInfo, final PositionListener callback) {
        LinearLayout linearCollect = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.multi_dialog, null);
        final androidx.appcompat.app.AlertDialog builder = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        // The content view is set only after `show()`, once the dialog has built its window.
        builder.show();
        builder.getWindow().setContentView(linearCollect);

        RelativeLayout rlCopy = (RelativeLayout) linearCollect.findViewById(R.id.rl_copy);
        RelativeLayout rlShoucang = (RelativeLayout) linearCollect.findViewById(R.id.rl_shoucang);
        RelativeLayout rlDelete = (RelativeLayout) linearCollect.findViewById(R.id.rl_delete);
        if (type == 1) {
            rlCopy.setVisibility(View.VISIBLE);
            rlShoucang.setVisibility(View.VISIBLE);
            rlDelete.setVisibility(View.GONE);
        } else if (type == 2) {
            rlCopy.setVisibility(View.VISIBLE);
            rlShoucang.setVisibility(View.GONE);
            rlDelete.setVisibility(View.GONE);
        } else if (type == 3) {
            rlCopy.setVisibility(View.GONE);
            rlShoucang.setVisibility(View.VISIBLE);
            rlDelete.setVisibility(View.GONE);
        } else if(type == 4) {
            rlCopy.setVisibility(View.VISIBLE);
            rlShoucang.setVisibility(View.VISIBLE);
            rlDelete.setVisibility(View.VISIBLE);
        }

        rlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                clipboard.setText(str);
                if (callback != null) {
                    callback.onPositionChanged(CollectInfo.TAB_COPY);
                }
            }
        });
        rlShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (callback != null) {
                    callback.onPositionChanged(CollectInfo.TAB_COLLECT);
                }
                // Collecting needs a non-null `CollectInfo` with a type. A collect type of 0 saves
                // text, 3 saves a video post, and other values save nothing.
                if(collectInfo!=null && collectInfo.getType()!=null) {
                    //收藏文字
                    if(collectInfo.getCollectType()==0) {
                        saveCollectText(context,collectInfo.getContent(),collectInfo.getThirdId(),collectInfo.getNickName(),collectInfo.getType(),collectInfo.getMsgUserId());
                    } else if(collectInfo.getCollectType() == 3) {
                        //收藏视频帖子
                        Post collectPost = collectInfo.getPost();
                        saveCollectVideoPost(context, collectPost);
                    } else if(collectInfo.getCollectType() == 3) {
                        //收藏视频帖子
                        Post collectPost = collectInfo.getPost();
                        saveCollectVideoPost(context, collectPost);
                    }
                }
            }
        });
        rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if(callback!=null) {
                    callback.onPositionChanged(CollectInfo.TAB_DELETE);
                }
            }
        });
    }

    /**
     * Like `showCopyCollectDialog` without the delete action or a listener. Collecting saves only
     * when the collect type is 1, and then it stores the photo at `position` in the post's photo
     * list.
     */
    public void showCollectDialog(Context context, final String str, int type, final CollectInfo collectInfo, final int position) {
        LinearLayout linearCollect = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.multi_dialog, null);
        final androidx.appcompat.app.AlertDialog builder = new androidx.appcompat.app.AlertDialog.Builder(context).create();
        builder.show();
        builder.getWindow().setContentView(linearCollect);

        RelativeLayout rlCopy = (RelativeLayout) linearCollect.findViewById(R.id.rl_copy);
        RelativeLayout rlShoucang = (RelativeLayout) linearCollect.findViewById(R.id.rl_shoucang);
        if (type == 1) {
            rlCopy.setVisibility(View.VISIBLE);
            rlShoucang.setVisibility(View.VISIBLE);
        } else if (type == 2) {
            rlCopy.setVisibility(View.VISIBLE);
            rlShoucang.setVisibility(View.GONE);
        } else if (type == 3) {
            rlCopy.setVisibility(View.GONE);
            rlShoucang.setVisibility(View.VISIBLE);
        }
        rlCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                clipboard.setText(str);
            }
        });
        rlShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (collectInfo != null && collectInfo.getType() != null) {
                    if (collectInfo.getCollectType() == 1) {
                        Post collectPost = collectInfo.getPost();
                        saveCollectPhoto(context, collectPost, position);
                    }
                }
            }
        });
    }

    /**
     * Downloads through the chat SDK with a fixed `share-secret` header. `callBack` receives the
     * SDK's progress and result.
     */
    public void downloadFile(final Context context, String msgUrl, String save_file, EMCallBack callBack){
        Map<String, String> headers = new HashMap<>();
        headers.put("share-secret", "download");
        EMChatManager.getInstance().downloadFile(msgUrl, save_file, headers, callBack);
    }

    /**
     * Collects one photo of a post under type 11, using the photo id plus ".png" as the file name
     * and the photo's creation time. `position` must be a valid index into the post's photo list.
     * Only success is reported, with a toast.
     */
    private void saveCollectPhoto(Context context, Post post, int position) {
        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        String nickName = PreferenceManager.getInstance().getUserNickName();
        YouYibilingFactory.getYyblLoginSingleTon().SaveCollceUrl(currentuserUsrid, 0, 11, "", nickName,
                post.getUsrId(), post.getPhotosBbsList().get(position).getId() + ".png", post.getPhotosBbsList().get(position).getPhoUrl(), "", 0l, post.getPhotosBbsList().get(position).getCreateTime())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<SaveCollceUrlResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SaveCollceUrlResult saveCollceUrlResult) {
                if (saveCollceUrlResult.isSuccess()) {
                    Toast.makeText(context, "图片收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Records an uploaded photo of the current user as a type 11 favourite. Nothing is shown on
     * success; a failed response posts `IndexHolder(1)` on EventBus.
     */
    public void saveCollectPhotoUrl(final Context context, String fileId, String thumbUrl,long fileSize) {
        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        String nickName = PreferenceManager.getInstance().getUserNickName();
        YouYibilingFactory.getYYBLSingeleton().SaveCollceUrl(currentuserUsrid, 0, 11, "", nickName,
                currentuserUsrid, fileId, thumbUrl, "", 0l, fileSize)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<SaveCollceUrlResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SaveCollceUrlResult saveCollceUrlResult) {
                if (!saveCollceUrlResult.isSuccess()) {
                    de.greenrobot.event.EventBus.getDefault().post(new IndexHolder(1));
                }
            }
        });
    }

    /**
     * Records the current user's video as a type 13 favourite named `fileId` plus ".mp4". A failed
     * response posts `IndexHolder(2)`.
     */
    public void saveCollectVideoFile(Context context, String fileId, String realImage,String realVideoUrl,long fileSize,long createTime) {
        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        String nickName = PreferenceManager.getInstance().getUserNickName();
        YouYibilingFactory.getYYBLSingeleton().SaveCollceUrl(currentuserUsrid, 0, 13, "", nickName,
                currentuserUsrid, fileId+".mp4", realImage, realVideoUrl, fileSize, createTime)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<SaveCollceUrlResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SaveCollceUrlResult saveCollceUrlResult) {
                if (!saveCollceUrlResult.isSuccess()) {
                    de.greenrobot.event.EventBus.getDefault().post(new IndexHolder(2));
                }
            }
        });
    }

    /**
     * Collects another user's video post under type 13, taking the name, cover, url, size and
     * creation time from the post's media info. Only success is reported, with a toast.
     */
    public void saveCollectVideoPost(final Context context, Post post) {
        String currentuserUsrid = PreferenceManager.getInstance().getCurrentuserUsrid();
        String nickName = PreferenceManager.getInstance().getUserNickName();
        YouYibilingFactory.getYyblLoginSingleTon().SaveCollceUrl(currentuserUsrid, 0, 13, "", nickName,
                post.getUsrId(), post.getMediaInfo().getId() + ".mp4", post.getMediaInfo().getFrontImgurl(),
                post.getMediaInfo().getMediaUrl(), post.getMediaInfo().getMediaSize(), post.getMediaInfo().getCreateTime())
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<SaveCollceUrlResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SaveCollceUrlResult saveCollceUrlResult) {
                        if (saveCollceUrlResult.isSuccess()) {
                            Toast.makeText(context, "视频收藏成功", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * The text is URL-encoded as UTF-8 before it is sent. Every Java runtime supports UTF-8, so
     * the null fallback in the catch branch is not expected to run. Callers pass the collect
     * item's third id as `msgUsrId` and its message user id as `usrId`.
     */
    private void saveCollectText(Context context, String str, String msgUsrId, String nickName, int type, String usrId) {
        String myId = PreferenceManager.getInstance().getCurrentuserUsrid();
        try {
            str = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e ) {
            e.printStackTrace();
            str = null;
        }
        YouYibilingFactory.getYYBLSingeleton().saveCollceText(myId,type,msgUsrId,nickName,usrId,str,new Date().getTime()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SaveCollectResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(SaveCollectResult saveCollectResult) {
                if(saveCollectResult.getSuccess()) {
                    Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Starts the upload service only when the backup table holds an unfinished entry. The task
     * manager is synced with the whole table first, so the service starts with the current list.
     */
    public void uploadBackupFiles(Context context) {
        List<com.hai.mediapicker.model.Photo> uploadingFileList = YouYibilingDBManager.getInstance().getBackupFileList();
        if(hasUnfinishedBackup(uploadingFileList)) {
            UploadTaskManager.getInstance().syncTasks(uploadingFileList);
            Intent startServiceIntent = new Intent(context, UploadTaskListService.class);
            context.startService(startServiceIntent);
        }
    }

    /**
     * Cloud-photo downloads that have not finished are waiting in the download_file table.
     */
    public boolean isSyncPending() {
        for (CloudPhotosMediaInfo info : YouYibilingDBManager.getInstance().getDownloadFileList()) {
            // Any status other than complete counts as pending, and an empty table gives false.
            if (info.getStatus() != CloudPhotosMediaInfo.STATUS.STATUS_COMPLETE.getStatus()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cloud-photo backups that have not finished are waiting in the back_up table.
     */
    public boolean isUploadPending() {
        // Uses the same unfinished-entry test as `uploadBackupFiles`, so the two always agree.
        return hasUnfinishedBackup(YouYibilingDBManager.getInstance().getBackupFileList());
    }

    /**
     * Starts the pending backups and downloads again once a network is back.
     */
    public void resumeOnNetwork(Context context) {
        // Backups are resumed before downloads. The download manager receives the full table,
        // including completed entries.
        uploadBackupFiles(context);
        if (isSyncPending()) {
            UploadTaskManager2.getInstance().startUpload(context, YouYibilingDBManager.getInstance().getDownloadFileList());
        }
    }

    /**
     * A null or empty list returns at once without calling back. Each number becomes two indexed
     * form fields, so two numbers give rows[0].usrId, rows[0].friendMobile, rows[1].usrId and
     * rows[1].friendMobile. Every parsed response goes to `onSuccess` whether or not it reports
     * success.
     */
    public void uploadContacts(List<String> contactsPhoneList,
                               final EMValueCallBack<UploadContactResult> callBack){
        Map params = new HashMap<String,RequestBody>();
        if(contactsPhoneList==null||contactsPhoneList.size()==0){
            return;
        }
        for(int i=0;i<contactsPhoneList.size();i++){
            String contact = contactsPhoneList.get(i);
            // The user id is read again on each iteration, but it is the same for every row.
            String usrId = PreferenceManager.getInstance().getCurrentuserUsrid();
            params.put("rows["+i+"].usrId", RequestBody.create(null,usrId));
            params.put("rows["+i+"].friendMobile",RequestBody.create(null,contact));
        }
        YouYibilingFactory.getYYBLSingeleton().uploadContact(params).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UploadContactResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                callBack.onError(0,e.getMessage());
            }

            @Override
            public void onNext(UploadContactResult uploadContactResult) {
                    callBack.onSuccess(uploadContactResult);
            }
        });

    }

    //发布或编辑活动
    public void publishGroupActivity(final Context context, final String id, final boolean needUpdate, String groupId, String usrId, String title,
                                     String msg, final List<String> imageUrls, String fee, String total, String maxTotal,
                                     final List<ActImg> deletedImgs, final EMValueCallBack<GroupActivityFabuResult> callBack) {
        // First resizes the chosen images into new local files; that callback runs on a worker
        // thread. With `needUpdate` it edits activity `id` through a hand-built multipart request;
        // otherwise it creates a new activity through `postGroupActivity`. The resized files are
        // deleted only after a successful response.
        final Map params = new HashMap<String, RequestBody>();
        uploadPictures(context, imageUrls, new EMValueCallBack<List<String>>() {
            @Override
            public void onSuccess(final List<String> list) {
                if (needUpdate) {
                    final okhttp3.MultipartBody body;
                    okhttp3.MultipartBody.Builder action = new okhttp3.MultipartBody.Builder();
                    action.setType(okhttp3.MultipartBody.FORM);
                    //参数放到MultipartBody中
                    for (int i = 0; i < list.size(); i++) {
                        String imgUrl = list.get(i);
                        File f = new File(imgUrl);
                        if (f.exists()) {
                            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                            // The index prefix keeps part file names distinct, so image 0 from
                            // "a.jpg" is sent as "0a.jpg".
                            action.addPart(okhttp3.MultipartBody.Part.createFormData("upload", i + f.getName(), fileBody));
                        }
                    }
                    // Each removed image adds its own `deleteIds` form part.
                    for(int i = 0; i <deletedImgs.size();){
                        action.addFormDataPart("deleteIds",deletedImgs.get(i).getId());
                        i++;
                    }
                    action.addPart(okhttp3.MultipartBody.Part.createFormData("id", id));
                    action.addPart(okhttp3.MultipartBody.Part.createFormData("title", title));
                    action.addPart(okhttp3.MultipartBody.Part.createFormData("msg", msg));
                    action.addPart(okhttp3.MultipartBody.Part.createFormData("total", total));
                    action.addPart(okhttp3.MultipartBody.Part.createFormData("maxTotal", maxTotal));
                    action.addPart(okhttp3.MultipartBody.Part.createFormData("entryFee", fee));
                    // `updateFields` names the fields being edited. Unlike the create path, the
                    // edit path always sends title, msg, total, maxTotal and entryFee, even when
                    // empty.
                    action.addPart(okhttp3.MultipartBody.Part.createFormData("updateFields","title,msg,total,maxTotal,entryFee"));
                    body = action.build();
                    final Request request = new Request.Builder()
                            .url("http://www.travel-host.example:8080/llty/actInfo/edit")
                            .post(body)
                            .build();
                    // The call is executed synchronously on its own thread. The result is parsed
                    // with a Date adapter and delivered through `runOnUiThread`, so `context` must
                    // be an Activity on this path.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
                            try {
                                String result = client.newCall(request).execute().body().string();
                                Gson gson = new GsonBuilder().registerTypeAdapter(Date.class, new TimestampTypeAdapter()).create();
                                final GroupActivityFabuResult fabuResult = gson.fromJson(result, GroupActivityFabuResult.class);
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onSuccess(fabuResult);
                                        for (int i = 0; i < list.size(); i++) {
                                            BitmapUtils.deleteFile(list.get(i));
                                        }
                                    }
                                });
                            } catch (final IOException e) {
                                e.printStackTrace();
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onError(0, e.getMessage());
                                    }
                                });
                            }
                        }
                    }).start();
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        String imgUrl = list.get(i);
                        File f = new File(imgUrl);
                        if (f.exists()) {
                            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), f);
                            // The key is written so that the part header carries a file name after
                            // the field name `upload`, using the same index-prefixed names as the
                            // edit path.
                            params.put("upload\";filename=\"" + i + f.getName(), fileBody);
                        }
                    }
                    params.put("groupId", RequestBody.create(null, groupId));
                    params.put("userId", RequestBody.create(null, usrId));
                    params.put("title", RequestBody.create(null, title));
                    params.put("msg", RequestBody.create(null, msg));
                    // The coordinates are the static values last stored in LocationService, not a
                    // fresh location reading.
                    double longitude = LocationService.longitude;
                    double latitude = LocationService.latitude;
                    params.put("longitude", RequestBody.create(null, longitude + ""));
                    params.put("latitude", RequestBody.create(null, latitude + ""));
                    // In the create path, total, maxTotal and entryFee are sent only when
                    // non-empty.
                    if(!TextUtils.isEmpty(total)) {
                        params.put("total", RequestBody.create(null, total));
                    }
                    if(!TextUtils.isEmpty(maxTotal)) {
                        params.put("maxTotal", RequestBody.create(null, maxTotal));
                    }
                    if(!TextUtils.isEmpty(fee)) {
                        params.put("entryFee", RequestBody.create(null, fee));
                    }

                    postGroupActivity(params, new EMValueCallBack<GroupActivityFabuResult>() {
                        @Override
                        public void onSuccess(GroupActivityFabuResult result) {
                            for (int i = 0; i < list.size(); i++) {
                                BitmapUtils.deleteFile(list.get(i));
                            }
                            callBack.onSuccess(result);
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            callBack.onError(0, errorMsg);
                        }
                    });
                }
            }
            @Override
            public void onError(int error, String errorMsg) {
                callBack.onError(error, errorMsg);
            }
        });
    }


    /**
     * The parsed response goes to `onSuccess` even when it reports failure, so callers must check
     * its success flag. Network errors report code 0.
     */
    private void postGroupActivity(final Map<String, RequestBody> params, final EMValueCallBack<GroupActivityFabuResult> callBack) {
        YouYibilingFactory.getYYBLSingeleton().fabuGroupActivity(params).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GroupActivityFabuResult>() {
            @Override
            public void onCompleted() {

            }
            @Override
            public void onError(Throwable e) {
                callBack.onError(0, e.getMessage());
            }
            @Override
            public void onNext(GroupActivityFabuResult fabuResult) {
                callBack.onSuccess(fabuResult);
            }
        });
    }

    /**
     * On a worker thread, each existing path is loaded with Glide into a bitmap of at most 500 by
     * 500, which blocks the thread, and saved as "<millis>img.jpg" in the app's pictures
     * directory. Paths that do not exist are skipped. Any exception fails the whole batch, and
     * files already written stay on disk. Both callbacks run on this worker thread.
     */
    private void uploadPictures(final Context context, final List<String> imagePaths, final EMValueCallBack<List<String>> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> newImagePaths = new ArrayList<>();
                try {
                    for (String imagePath : imagePaths) {
                        File file = new File(imagePath);
                        if (file.exists()) {
                            Long timeStamp = new Date().getTime();
                            String picname = timeStamp + "img.jpg";
                            String newUrl = YouYibilingApplication.picturesDir + "/" + picname;
                            newImagePaths.add(newUrl);
                            Bitmap bmp = null;
                            bmp = Glide.with(context).load(imagePath).asBitmap().into(500, 500).get();
                            BitmapUtils.saveBitmapToFile(bmp, newUrl);

                        }
                    }
                    callBack.onSuccess(newImagePaths);
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.onError(0,e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Sends an activity message to `userId` as a group chat, with the same `em_is_group_activity`
     * flag and attributes that `groupActivityNotify` stores. `callBack` must be non-null.
     */
    public void shareGroupActivity(ActInfo actInfo, String userId, EMCallBack callBack){
        //创建一条文本消息
        String lookMe = appContext.getString(R.string.group_activy_detail_act_chat);
        EMMessage activityMessage = EMMessage.createTxtSendMessage(lookMe, userId);
        activityMessage.setAttribute("em_is_group_activity", true);

        if (actInfo.getActImgList() != null && actInfo.getActImgList().size() > 0) {
            activityMessage.setAttribute("group_activity_photo", (actInfo.getActImgList().get(0)).getPhoUrl());
        }
        activityMessage.setAttribute("group_activity_groupId", actInfo.getGroupId());
        activityMessage.setAttribute("group_activity_msg", actInfo.getMsg());
        activityMessage.setAttribute("group_activity_title", actInfo.getTitle());
        activityMessage.setAttribute("group_activity_activityId", actInfo.getId());
        activityMessage.setAttribute("group_activity_createTime", TimeFormatter.formatDate(actInfo.getCreateTime().getTime()));

        MessageSender.sendMessageWithCallback(activityMessage, EaseConstant.CHATTYPE_GROUP, new EMCallBack() {
            @Override
            public void onSuccess() {
                callBack.onSuccess();
            }
            @Override
            public void onError(int i, String s) {
                callBack.onError(i,s);
            }
            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * Compares each entry's `getRotation()` value with the code of STATUS_COMPLETE and stops at
     * the first difference. An empty list gives false.
     */
    private boolean hasUnfinishedBackup(List<com.hai.mediapicker.model.Photo> uploadingFileList) {
        boolean hasUnfinished = false;
        for(com.hai.mediapicker.model.Photo photo:uploadingFileList) {
            if(photo.getRotation() != com.hai.mediapicker.model.Photo.UploadStatus.STATUS_COMPLETE.getCode()) {
                hasUnfinished = true;
                break;
            }
        }
        return hasUnfinished;
    }

    /**
     * Runs a manual update check against the server's latest-version endpoint. The parser reports
     * an update only when the server version is higher than the installed version code, and the
     * update is neither silent nor forced and may be ignored. A fixed md5 value is used when the
     * server sends none.
     */
    public void checkAppUpdate(final Context context) {
        UpdateManager.setDebuggable(true);
        UpdateManager.setWifiOnly(false);
        UpdateManager.Builder updateBuilder = UpdateManager.create(context);
        updateBuilder.setUrl("http://www.travel-host.example:8080/llty/appVersion/findLast");
        updateBuilder.setManual(true);
        updateBuilder.setParser(new IUpdateParser() {
            @Override
            public UpdateInfo parse(String json) throws Exception {
                AppVersionResult appVersionResult = new Gson().fromJson(json, AppVersionResult.class);
                UpdateInfo info = new UpdateInfo();
                if (appVersionResult.getObj().getVersion() > AppUtils.getVersionCode(context)) {
                    info.hasUpdate = true;
                } else {
                    info.hasUpdate = false;
                }
                info.updateContent = appVersionResult.getObj().getVersionDetail();//内容；
                info.isSilent = false;
                appVersionResult.getObj().getVersion();
                info.isIgnorable = true;
                info.versionName = appVersionResult.getObj().getVersionName();
                // The download url is the server base address followed by the apk path from the
                // response.
                info.url = "http://www.travel-host.example:8090"+ appVersionResult.getObj().getApkUrl();
                if(TextUtils.isEmpty(appVersionResult.getObj().getApkMd5())) {
                    info.md5 = "56cf48f10e4cf6043fbf53bbbc4009e3";
                } else {
                    info.md5 = appVersionResult.getObj().getApkMd5();
                }
                info.size = appVersionResult.getObj().getApkSize();
                info.isForce = false;
                return info;
            }
        });
        updateBuilder.check();
    }

    /**
     * Sends a friend request from the current user. Only failures are shown, as a toast for either
     * a network error or an unsuccessful response, and success gives no feedback.
     */
    public void applyFriend(String friendUserId, String reason) {
        PreferenceManager SP = PreferenceManager.getInstance();
        String myId = SP.getCurrentuserUsrid();
        YouYibilingFactory.getYYBLSingeleton().applyFriend(myId, friendUserId, reason).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ApplyFriendResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(appContext, "好友申请发送失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ApplyFriendResult applyFriendResult) {
                if (!applyFriendResult.isSuccess()) {
                    Toast.makeText(appContext, "好友申请发送失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shows the Wi-Fi name and password prefilled. OK returns a two-element array of [name,
     * password]; Cancel only dismisses the dialog, so the callback hears nothing.
     */
    public void showWifiInputDialog(final Context context, String title, String name, String password, final EMValueCallBack<String[]> callBack) {
        final Dialog dialog = new Dialog(context);
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_input_wifi);
        TextView tvTitle = (TextView) dialog.getWindow().findViewById(R.id.title);
        final EditText etName = (EditText) dialog.getWindow().findViewById(R.id.et_name);
        final EditText etPassword = (EditText) dialog.getWindow().findViewById(R.id.et_password);
        Button btnOk = (Button) dialog.getWindow().findViewById(R.id.btn_ok);
        Button btnCancel = (Button) dialog.getWindow().findViewById(R.id.btn_cancel);
        tvTitle.setText(title);
        etName.setText(name);
        etPassword.setText(password);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                callBack.onSuccess(new String[]{etName.getText().toString(), etPassword.getText().toString()});
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Each media path is prefixed with the server's file base address. `views` supplies the source
     * thumbnails by index, and `currentItem` is the index that opens first. Glide requests are
     * paused while the viewer is visible and resumed when it closes.
     */
    public void showImageViewer(final Context context, List<String> mediaList, List<ImageView> views, int currentItem) {
        ArrayList<String> urlList = new ArrayList<>();
        for(int i = 0; i<mediaList.size(); i++) {
            urlList.add("http://www.travel-host.example:8090//src/"+mediaList.get(i));
        }

        TransferConfig.Builder builder = TransferConfig.build();
        TransferConfig transConfig = builder
                .setSourceImageList(urlList)                                         //  原图Url数据源
                .setErrorPlaceHolder(R.drawable.ic_fail)
                .setProgressIndicator(new com.hitomi.tilibrary.style.progress.ProgressPieIndicator())      //  图片加载器
                .setIndexIndicator(new com.hitomi.tilibrary.style.index.NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(com.hitomi.tilibrary.loader.GlideImageLoader.with(context.getApplicationContext()))
                .create();

        com.hitomi.tilibrary.transfer.Transferee transferee = com.hitomi.tilibrary.transfer.Transferee.getDefault(context);
        transConfig.setNowThumbnailIndex(currentItem);
        transConfig.setOriginImageList(views);
        transferee.apply(transConfig);

        transferee.show();
        transferee.setOnTransfereeStateChangeListener(new com.hitomi.tilibrary.transfer.Transferee.OnTransfereeStateChangeListener() {
            @Override
            public void onShow() {
                Glide.with(context).pauseRequests();
            }

            @Override
            public void onDismiss() {
                Glide.with(context).resumeRequests();
            }
        });

        transferee.setOnTransfereeLongClickListener(new com.hitomi.tilibrary.transfer.Transferee.OnTransfereeLongClickListener() {

            @Override
            public void onLongClick(ImageView imageView) {
                // A long press saves the shown bitmap as "<millis>.jpg" in the pictures directory,
                // asks the media scanner to index it and shows the saved path. The cast assumes
                // the viewer's image is a Glide bitmap drawable.
                com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable bitmapDrawable = (com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable) imageView.getDrawable();
                Bitmap srcBitmap = bitmapDrawable.getBitmap();
                String newUrl = new Date().getTime() + ".jpg";
                String filePath = YouYibilingApplication.picturesDir + "/" + newUrl;

                // 保存到文件
                BitmapUtils.saveBitmapToFile(srcBitmap, filePath);

                // 通知图库更新
                File file = new File(filePath);
                Uri uri = Uri.fromFile(file);
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                Toast.makeText(context, "已经下载到" + filePath,
                        Toast.LENGTH_SHORT).show();

            }
        });

    }

    /**
     * Asks for microphone and camera permission. When both are granted and no video post is still
     * in `UploadindData.postList`, it opens the recorder with SendSmallVideoActivity's class name.
     * A pending upload or a refused permission only shows a toast.
     */
    public void checkRecordPermissionAndRecord(final Activity context) {
        PermissionManager.getInstance(context).checkPermisson("需要开启录音和拍摄权限", new PermissionManager.OnDoListenr() {
            @Override
            public void doListenr(Boolean isCouldDo) {
                if(isCouldDo){
                    List<Post> postList = UploadindData.postList;
                    if(postList!=null&&postList.size()!=0){
                        Toast.makeText(context,"视频正在发布，请稍候...",Toast.LENGTH_SHORT).show();
                    }else{
                        ScreenUtils.initScreen(context);
                        MediaRecorderConfig config = null;
                        MediaRecorderConfig.Buidler configBuilder = new MediaRecorderConfig.Buidler();
                        configBuilder.fullScreen(true);

                        // Records at 1280 by 400 in full screen. The maximum length is 20 * 1000
                        // ms (20 seconds), the minimum length setting is 1, the frame rate is
                        // capped at 20 and the thumbnail time setting is 1.
                        configBuilder.smallVideoWidth(1280);
                        configBuilder.smallVideoHeight(400);
                        configBuilder.recordTimeMax(20 * 1000);
                        configBuilder.recordTimeMin(1);
                        configBuilder.maxFrameRate(20);
                        configBuilder.captureThumbnailsTime(1);
                        config = configBuilder.build();
                        VideoRecorderActivity.goSmallVideoRecorder(context, SendSmallVideoActivity.class.getName(), config);
                    }
                }else{
                    Toast.makeText(context, "没有相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        }, new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA});
    }


}
