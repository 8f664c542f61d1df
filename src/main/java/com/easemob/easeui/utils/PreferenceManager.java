/*
 * Stores app and user settings in one SharedPreferences file named "saveInfo" through a
 * process-wide singleton. It covers the logged-in user's id, token, account and profile fields,
 * do-not-disturb times, message alert switches, sync flags and caller-keyed values. init(Context)
 * must run before getInstance, which throws otherwise; later init calls are ignored, so the first
 * context wins. The preferences and one shared Editor sit in static fields. Each setter puts or
 * removes a key and calls commit, which writes synchronously; each getter reads directly with a
 * fixed default. OkHttpClientManager reads the user id and token stored here on every request.
 */
package com.easemob.easeui.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.easemob.easeui.domain.DoctorInfo;

public class PreferenceManager {
	
	/**
	 * Set only by the private constructor and shared by every method. A single Editor is reused
	 * for all writes instead of calling edit() each time.
	 */
	private static SharedPreferences mSharedPreferences;
	private static PreferenceManager mPreferencemManager;
	private static SharedPreferences.Editor editor;
	/**
	 * These strings are the keys on disk, so changing one makes values saved under the old key
	 * unreachable. CURRENTUSER_AVATARID's value starts with a space, and that exact string is the
	 * key in use.
	 */
	private static String SHARED_KEY_CURRENTUSER_USERNAME = "SHARED_KEY_CURRENTUSER_USERNAME";
	/**
	 * The SHARED_KEY_CURRENTUSER_NICK and AVATAR keys are used only by removeCurrentUserInfo. The
	 * nickname written by setUserNickName lives under the separate CURRENTUSER_NICK key.
	 */
	private static String SHARED_KEY_CURRENTUSER_NICK = "SHARED_KEY_CURRENTUSER_NICK";
	private static String SHARED_KEY_CURRENTUSER_AVATAR = "SHARED_KEY_CURRENTUSER_AVATAR";
	private static String ISDISTURBED = "ISDISTURBED";
	private static String DISTURBED_STARTTIME = "DISTURBED_STARTTIME";
	private static String DISTURED_ENDTIME = "DISTURBED_ENDTIME";
	private static String CURRENTUSER_TYPE = "CURRENTUSER_TYPE";
	private static String CURRENTUSER_ACCOUNT = "CURRENTUSER_ACCOUNT";
	private static String CURRENTUSER_USRID = "CURRENTUSER_USRID";
	private static String CURRENTUSER_AVATARID = " CURRENTUSER_AVATARID";
	private static String OPEN_NUM = "OPEN_NUM";
	private static String RSA_PUBLIC_KEY = "RSA_PUBLIC_KEY";
	private static String CURRENTUSER_NICK = "CURRENTUSER_NICK";
	private static String USER_TOKEN = "USER_TOKEN";
	private static String CURRENTUSER_ADDRESS = "CURRENTUSER_ADDRESS";
	private static String CURRENTUSER_BIRTHDAY = "CURRENTUSER_BIRTHDAY";
	private static String VERSIONCODE = "VERSIONCODE";
	private static String NEW_RECOMMEND = "NEW_RECOMMEND";
	private static String IS_SHOW_FLOAT_WINDOW_PERMISSION_TIPS = "is_show_fwp_tips";
	
	private String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	private String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	private String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
	private String SHARED_KEY_SETTING_SPEAKER = "shared_key_setting_speaker";
	private static String SHARED_KEY_SETTING_BALCKLIST_SYNCED = "SHARED_KEY_SETTING_BALCKLIST_SYNCED";
	private static String SHARED_KEY_SETTING_GROUPS_SYNCED = "SHARED_KEY_SETTING_GROUPS_SYNCED";
	private static String SHARED_KEY_SETTING_CONTACT_SYNCED = "SHARED_KEY_SETTING_CONTACT_SYNCED";
	private static String SHARED_KEY_SETTING_CHATROOM_OWNER_LEAVE = "shared_key_setting_chatroom_owner_leave";

	public final static String PREFERENCE_NAME = "saveInfo";

	/**
	 * The Editor is obtained here without a commit, because each setter commits its own change.
	 */
	@SuppressLint("CommitPrefEdits") 
	private PreferenceManager(Context context){
		// MODE_PRIVATE limits the file to this app.
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME,Context.MODE_PRIVATE);
		editor = mSharedPreferences.edit();
	}
	public synchronized static PreferenceManager getInstance(){
		if(mPreferencemManager==null){
			// Fails fast when init(Context) has not run yet, including when OkHttpClientManager's
			// interceptor runs before init.
			throw new RuntimeException("please init first!");
		}
		
		return mPreferencemManager;
	}
	
	public synchronized static void init(Context context){
		// Only the first call creates the instance. A later call with another Context changes
		// nothing.
		if(mPreferencemManager==null){
			mPreferencemManager = new PreferenceManager(context);
		}
	}

	/**
	 * 设置免打扰模式
	 * @param isDisturb
	 */
	public void setDisturb(boolean isDisturb){
		// Writes the same ISDISTURBED key as setISDISTURBED, so the two setters are
		// interchangeable. The default when unset is false.
		editor.putBoolean(ISDISTURBED, isDisturb);
		editor.commit();
	}

	public boolean getDisturb(){
		return mSharedPreferences.getBoolean(ISDISTURBED, false);
	}

	//start
	public void setDisturbedStarttime(long start){
		editor.putLong(DISTURBED_STARTTIME, start);
		editor.commit();
	}

	/**
	 * When nothing was stored, returns the fixed fallback unchanged. The value is in whatever
	 * units callers pass to setDisturbedStarttime.
	 */
	public long getDisturbedStarttime(){
		return mSharedPreferences.getLong(DISTURBED_STARTTIME, 1445092200);
	}

	//end
	public void setDisturbedEndtime(long end){
		editor.putLong(DISTURED_ENDTIME, end);
		editor.commit();
	}

	public long getDisturbedEndtime(){
		return mSharedPreferences.getLong(DISTURED_ENDTIME, 1445077800);
	}

	public void setISDISTURBED(boolean isDisturb){
		editor.putBoolean(ISDISTURBED, isDisturb);
		editor.commit();
	}

	public String getCurrentuserUsrid(){
		// Null means no user is stored. OkHttpClientManager then sends requests with no identity
		// headers.
		return mSharedPreferences.getString(CURRENTUSER_USRID, null);
	}

	public void setCurrentuserUsrid(String usrid){
		editor.putString(CURRENTUSER_USRID, usrid);
		editor.commit();
	}

	public String getCurrentuserType(){
		return mSharedPreferences.getString(CURRENTUSER_TYPE, null);
	}

	public void setCurrentuserType(String currentusertype){
		editor.putString(CURRENTUSER_TYPE, currentusertype);
		editor.commit();
	}

	public void setCurrentuserAccount(String currentaccount){
		editor.putString(CURRENTUSER_ACCOUNT, currentaccount);
		editor.commit();
	}

	public String getCurrentuserAccount(){
		return mSharedPreferences.getString(CURRENTUSER_ACCOUNT, null);
	}

	public void setCurrentuserAvatarid(String currentuseravatarid){
		editor.putString(CURRENTUSER_AVATARID, currentuseravatarid);
		editor.commit();
	}

	public String getCurrentuserAvatarid(){
		return mSharedPreferences.getString(CURRENTUSER_AVATARID, null);
	}

	public void setOpenNum(int num){
		editor.putInt(OPEN_NUM, num);
		editor.commit();
	}

	public int getOpenNum(){
		return mSharedPreferences.getInt(OPEN_NUM, 0);
	}

	//设置RSA公钥
	public void setRsaPublicKey(String rsapublickey){
		editor.putString(RSA_PUBLIC_KEY, rsapublickey);
		editor.commit();
	}

	public String getRsaPublicKey(){
		return mSharedPreferences.getString(RSA_PUBLIC_KEY, null);
	}

	public void setUserNickName(String usernick){
		editor.putString(CURRENTUSER_NICK, usernick);
		editor.commit();
	}

	public String getUserNickName(){
		return mSharedPreferences.getString(CURRENTUSER_NICK, null);
	}

	public void setCurrentBirthday(Long birthday){
		// A null birthday removes the key instead of storing a value, so getCurrentBirthday
		// returns null afterwards.
		if(birthday!=null){
			editor.putLong(CURRENTUSER_BIRTHDAY, birthday);
			editor.commit();
		}else{
			editor.remove(CURRENTUSER_BIRTHDAY);
			editor.commit();
		}

	}

	public Long getCurrentBirthday(){
		// -1 acts as the "absent" sentinel, so a stored -1 also reads back as null. For example,
		// setCurrentBirthday(-1L) followed by getCurrentBirthday() returns null. Any other stored
		// value is read a second time and boxed.
		if(mSharedPreferences.getLong(CURRENTUSER_BIRTHDAY, -1)==-1){
			return null;
		}else{
			return mSharedPreferences.getLong(CURRENTUSER_BIRTHDAY, -1);
		}

	}

	public void setCurrentAddress(String address){
		// Null removes the address, so the getter falls back to null.
		if(address!=null){
			editor.putString(CURRENTUSER_ADDRESS, address);
			editor.commit();
		}else{
			editor.remove(CURRENTUSER_ADDRESS);
			editor.commit();
		}

	}

	public String getCurrentAddress(){
		return mSharedPreferences.getString(CURRENTUSER_ADDRESS, null);
	}

	public void setUserToken(String token){
		// On Android, putString with null is the same as removing the key. setUserToken(null)
		// therefore makes OkHttpClientManager send only the usrid header.
		editor.putString(USER_TOKEN, token);
		editor.commit();
	}

	public String getUserToken(){
		return mSharedPreferences.getString(USER_TOKEN, null);
	}

	public DoctorInfo getMyDoctorInfo(){
		DoctorInfo doctorInfo = new DoctorInfo();
		return doctorInfo;
	}

	public String getCurrentUsername() {
		return mSharedPreferences.getString(SHARED_KEY_CURRENTUSER_USERNAME, null);
	}
	/**
	 * 保存当前用户的username
	 * @param userName
	 */
	public void setCurrentUserName(String userName){
		editor.putString(SHARED_KEY_CURRENTUSER_USERNAME, userName);
		editor.commit();
	}
	
	/**
	 * 移除当前用户信息
	 */
	public void removeCurrentUserInfo(){
		editor.remove(SHARED_KEY_CURRENTUSER_NICK);
		editor.remove(SHARED_KEY_CURRENTUSER_AVATAR);
		editor.commit();
	}
	
	public void setSettingMsgNotification(boolean enabled){
		editor.putBoolean(SHARED_KEY_SETTING_NOTIFICATION, enabled);
		editor.commit();
	}
	
	public boolean getSettingMsgNotification(){
		// Message notification, sound, vibrate and speaker all default to enabled when they were
		// never set.
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
	}
	
	public void setSettingMsgSound(boolean enabled){
		editor.putBoolean(SHARED_KEY_SETTING_SOUND, enabled);
		editor.commit();
	}
	
	public boolean getSettingMsgSound(){
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SOUND, true);
	}
	
	public void setSettingMsgVibrate(boolean enabled){
		editor.putBoolean(SHARED_KEY_SETTING_VIBRATE, enabled);
		editor.commit();
	}
	
	public boolean getSettingMsgVibrate(){
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_VIBRATE, true);
	}
	
	public void setSettingMsgSpeaker(boolean enabled){
		editor.putBoolean(SHARED_KEY_SETTING_SPEAKER, enabled);
		editor.commit();
	}
	
	public boolean getSettingMsgSpeaker(){
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_SPEAKER, true);
	}

	public void setGroupsSynced(boolean synced){
		editor.putBoolean(SHARED_KEY_SETTING_GROUPS_SYNCED, synced);
		editor.commit();
	}
	
	public boolean isGroupsSynced(){
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_GROUPS_SYNCED, false);
	}
	
	public void setContactSynced(boolean synced){
		editor.putBoolean(SHARED_KEY_SETTING_CONTACT_SYNCED, synced);
		editor.commit();
	}
	
	public boolean isContactSynced(){
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_CONTACT_SYNCED, false);
	}
	
	public void setBlacklistSynced(boolean synced){
		editor.putBoolean(SHARED_KEY_SETTING_BALCKLIST_SYNCED, synced);
		editor.commit();
	}
	
	public boolean isBacklistSynced(){
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_BALCKLIST_SYNCED, false);
	}

	/**
	 * The backup Wifi, video and photo methods all write a boolean under the key the caller
	 * passes. One key used with two of them shares a single value, and unset keys read as false.
	 */
	public void setBackupWifi(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBackupWifi(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}

	public void setBackupVideo(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBackupVideo(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}

	public void setBackupPhoto(String key, boolean value) {
		editor.putBoolean(key, value);
		editor.commit();
	}

	public boolean getBackupPhoto(String key) {
		return mSharedPreferences.getBoolean(key, false);
	}

	//设置是否新推荐
	public void setNewRecommend(boolean isnew){
		editor.putBoolean(NEW_RECOMMEND, isnew);
		editor.commit();
	}

	public boolean getNewRecommend(){
		return mSharedPreferences.getBoolean(NEW_RECOMMEND, false);
	}

	public void setAvatarphoPath(String avatarphopath){
		editor.putString("AVATAR_PHOPATH", avatarphopath);
		editor.commit();
	}

	public String getAvatarphoPath(){
		return mSharedPreferences.getString("AVATAR_PHOPATH", null);
	}

	public void setSettingAllowChatroomOwnerLeave(boolean value){
		editor.putBoolean(SHARED_KEY_SETTING_CHATROOM_OWNER_LEAVE, value);
		editor.commit();
	}

	public boolean getSettingAllowChatroomOwnerLeave(){
		// Defaults to allowing the chatroom owner to leave.
		return mSharedPreferences.getBoolean(SHARED_KEY_SETTING_CHATROOM_OWNER_LEAVE, true);
	}

	/**
	 * The caller supplies the key for this method and for the destination and plan methods below.
	 * They share one file with the fixed keys above, so a caller key equal to one of them, such as
	 * "USER_TOKEN", overwrites that value.
	 */
	public void setSn(String sn,String value){
		editor.putString(sn, value);
		editor.commit();
	}

	public String getSn(String sn) {
		return mSharedPreferences.getString(sn, null);
	}

	public void setDestination_lat(String Destination_lat,String value) {
		editor.putString(Destination_lat, value);
		editor.commit();
	}
	public String getDestination_lat(String Destination_lat) {
		return mSharedPreferences.getString(Destination_lat, null);
	}

	public void setDestination_lng(String Destination_lng,String value) {
		editor.putString(Destination_lng, value);
		editor.commit();

	}
	public String getDestination_lng(String Destination_lng) {
		return mSharedPreferences.getString(Destination_lng, null);
	}

	public void setPlan_line(String plan_line,String value) {
		editor.putString(plan_line, value);
		editor.commit();
	}
	public String getPlan_line(String plan_line) {
		return mSharedPreferences.getString(plan_line, null);
	}

	public void setPlan_destination(String plan_destination,String value) {
		editor.putString(plan_destination, value);
		editor.commit();
	}
	public String getPlan_destination(String plan_destination) {
		return mSharedPreferences.getString(plan_destination, null);
	}

	public void setVersioncode(String versionCode) {
		editor.putString(VERSIONCODE, versionCode);
		editor.commit();
	}

	public String getVersioncode() {
		// The version code is kept as a string and defaults to "0" when never saved.
		return mSharedPreferences.getString(VERSIONCODE, "0");
	}

	public void clearUserAccount(){
		// Clears only the account. The user id and token remain, so requests still carry identity
		// headers.
		editor.remove(CURRENTUSER_ACCOUNT);
		editor.commit();
	}

	public void setIsShowTips(boolean isShown) {
		editor.putBoolean(IS_SHOW_FLOAT_WINDOW_PERMISSION_TIPS, isShown);
		editor.commit();
	}

	public boolean getIsShowTips() {
		// The floating-window permission tips count as shown (true) until set otherwise.
		return mSharedPreferences.getBoolean(IS_SHOW_FLOAT_WINDOW_PERMISSION_TIPS, true);
	}
}
