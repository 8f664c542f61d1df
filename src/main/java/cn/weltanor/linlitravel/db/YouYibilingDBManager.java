/*
 * Keeps one shared manager over a single SQLite database, reached through DbOpenHelper, and maps
 * rows of many tables to and from domain objects. The tables cover preference lists, contacts,
 * doctor charges and specialties, cloud-album backup and download records, praise and comment
 * notices, local posts with their pictures, friend invitations, user questions, news and robots.
 * Every method that touches the database holds the instance lock, so calls from different threads
 * run one at a time. Nested calls such as getPostList calling deletePost re-enter that lock. Many
 * reads and writes are scoped to the current user id from PreferenceManager. closeDB releases the
 * helper and clears the shared instance so that the next getInstance call builds a new one.
 */
package cn.weltanor.linlitravel.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.weltanor.linlitravel.YouYibilingApplication;
import cn.weltanor.linlitravel.domain.DoctorSpecialInfo;
import cn.weltanor.linlitravel.domain.InviteMessage;
import cn.weltanor.linlitravel.domain.InviteMessage.InviteMesageStatus;
import cn.weltanor.linlitravel.domain.News;
import cn.weltanor.linlitravel.domain.RobotUser;
import cn.weltanor.linlitravel.domain.UserQuestion;
import cn.weltanor.linlitravel.modules.smallvideo.camera.VideoCoverHelper;
import cn.weltanor.linlitravel.utils.MediaUtils;

import com.easemob.easeui.bean.entity.BbsMediaInfo;
import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PraiseBbs;
import com.easemob.easeui.bean.entity.PraiseComments;
import com.easemob.easeui.domain.CloudPhotosMediaInfo;
import com.easemob.easeui.domain.DoctorInfo;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.domain.GenernalUser;
import com.easemob.easeui.domain.ServicePriceInfo;
import com.easemob.easeui.utils.ImageUtils;
import com.easemob.easeui.utils.PreferenceManager;
import com.easemob.util.HanziToPinyin;
import com.hai.mediapicker.model.Photo;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

/**
 * All access goes through getInstance; the constructor is private, so the shared manager is the
 * only one until closeDB clears it.
 */
public class YouYibilingDBManager {
	/**
	 * Built eagerly when the class loads. It becomes null only after closeDB, and getInstance then
	 * rebuilds it lazily.
	 */
	private static YouYibilingDBManager dbMgr = new YouYibilingDBManager();
	/**
	 * Source of every readable and writable database handle used below. No method caches a handle
	 * between calls.
	 */
	private DbOpenHelper dbHelper;

	private YouYibilingDBManager() {
		// Reads the application context from YouYibilingApplication, so that application object
		// must exist before the first getInstance call.
		dbHelper = DbOpenHelper.getInstance(YouYibilingApplication.getInstance().getApplicationContext());
	}

	/**
	 * Static synchronized, so it locks the class object rather than the instance. The instance
	 * methods lock the manager itself, and the two locks are independent.
	 */
	public static synchronized YouYibilingDBManager getInstance() {
		if (dbMgr == null) {
			dbMgr = new YouYibilingDBManager();
		}
		return dbMgr;
	}

	/**
	 * read a '$'-separated list stored in a column of the pref table
	 */
	synchronized private List<String> getList(String column) {
		// The column name is concatenated into the SQL, so callers must pass a real column of
		// pref; only the two fixed names below are used. Only the first row of pref is read.
		Cursor cursor = dbHelper.getReadableDatabase().rawQuery("select " + column + " from pref", null);
		// An empty pref table gives null rather than an empty list, and so does a null or empty
		// stored value.
		if (!cursor.moveToFirst()) {
			cursor.close();
			return null;
		}
		String strVal = cursor.getString(0);
		if (strVal == null || strVal.equals("")) {
			cursor.close();
			return null;
		}
		cursor.close();
		// The dollar sign is escaped because split takes a regular expression. Trailing empty
		// pieces are dropped, so "g1$g2$" gives [g1, g2]. A value made only of separators, such as
		// "$", gives an empty array and falls through to null.
		String[] array = strVal.split("\\$");
		if (array != null && array.length > 0) {
			List<String> list = new ArrayList<String>();
			for (String str : array) {
				list.add(str);
			}
			return list;
		}
		return null;
	}

	/**
	 * store a list as '$'-separated text in a column of the pref table
	 */
	synchronized private void setList(String column, List<String> strList) {
		// Each element is followed by a dollar sign, so [g1, g2] becomes "g1$g2$" and an empty
		// list becomes "", which getList reads back as null. strList must not be null, and
		// elements containing "$" would split apart on reading.
		StringBuilder strBuilder = new StringBuilder();
		for (String hxid : strList) {
			strBuilder.append(hxid).append("$");
		}
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put(column, strBuilder.toString());
			// The update has no where clause and rewrites the column in every pref row. If pref
			// has no row, nothing is stored.
			db.update("pref", values, null, null);
		}
	}

	/**
	 * Returns null, not an empty list, when no groups are stored.
	 */
	public List<String> getDisabledGroups() {
		return getList("disabled_groups");
	}

	/**
	 * Replaces the whole stored list; there is no per-item add or remove.
	 */
	public void setDisabledGroups(List<String> groups) {
		setList("disabled_groups", groups);
	}

	/**
	 * Same storage rules as the disabled groups, applied to the disabled_ids column.
	 */
	public List<String> getDisabledIds() {
		return getList("disabled_ids");
	}

	public void setDisabledIds(List<String> ids) {
		setList("disabled_ids", ids);
	}

	/**
	 * save contact list
	 * 
	 * @param contactList
	 */
	synchronized public void saveContactList(List<EaseUser> contactList) {
		// contactList must not be null. An unopened database skips the whole save, including the
		// clearing delete.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Clears every contact row first, so afterwards the table holds exactly the given
			// users. Contacts saved earlier with saveContact and not in this list are lost.
			db.delete("uers", null, null);
			for (EaseUser user : contactList) {
				ContentValues values = new ContentValues();
				values.put("usr_name", user.getUsername());
				if (user.getNick() != null)
					values.put("nick", user.getNick());
				if (user.getNickName() != null)
					values.put("nickname", user.getNickName());
				if (user.getAvatar() != null)
					values.put("avatar", user.getAvatar());
				if (user.getBirthday() != null)
					values.put("birthday", user.getBirthday());
				if (user.getSex() != null)
					values.put("use_sex", user.getSex());
				if (user.getUserType() != null)
					values.put("usr_type", user.getUserType());
				if (user.getUserID() != null)
					values.put("user_id", user.getUserID());

				// The username is written both to usr_name and to third_id. third_id is the column
				// that getContactList, getEaseUser and deleteContact use as the key.
				if (user.getUsername() != null)
					values.put("third_id", user.getUsername());

				// replace inserts the row, or substitutes any existing row that clashes on a
				// unique constraint of the table.
				db.replace("uers", null, values);
			}
		}
	}

	/**
	 * get contact list
	 */
	synchronized public Map<String, EaseUser> getContactList() {
		// Returns an empty map, never null, when the table is empty or the database is not open.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, EaseUser> users = new HashMap<String, EaseUser>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from uers", null);
			while (cursor.moveToNext()) {
				// The map key comes from third_id, so two rows with the same third_id leave only
				// the later one in the map.
				String username = cursor.getString(cursor.getColumnIndex("third_id"));
				String nick = cursor.getString(cursor.getColumnIndex("nick"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				String sex = cursor.getString(cursor.getColumnIndex("use_sex"));
				String userType = cursor.getString(cursor.getColumnIndex("usr_type"));
				long birthday = cursor.getLong(cursor.getColumnIndex("birthday"));
				String userId = cursor.getString(cursor.getColumnIndex("user_id"));
				String nickName = cursor.getString(cursor.getColumnIndex("nickname"));

				EaseUser user = new EaseUser(username);
				user.setNick(nick);
                user.setAvatar(avatar);
				user.setSex(sex);
				user.setUserID(userId);
				user.setUserType(userType);
				user.setBirthday(birthday);
				user.setNickName(nickName);
				// The sort header is the nick when it is non-empty, otherwise the username. It
				// must have at least one character, because charAt(0) is read.
				String headerName = null;
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getNick();
				} else {
					headerName = user.getUsername();
				}
				// The four fixed list entries get an empty initial letter so they are kept apart
				// from the lettered contacts. username must be non-null for these equals calls.
				if (username.equals("item_new_friends")) {
					user.setInitialLetter("");
				} else if (username.equals("item_groups")) {
					user.setInitialLetter("");
				} else if (username.equals("item_chatroom")) {
					user.setInitialLetter("");
				} else if (username.equals("item_robots")) {
					user.setInitialLetter("");
				} else {
					// A leading digit or space maps to "#". For example, a nick of "9lives" gives
					// "#".
					if (Character.isDigit(headerName.charAt(0))) {
						user.setInitialLetter("#");
					} else if (headerName.substring(0, 1).equals(" ") || headerName.substring(0, 1).equals("")) {
						user.setInitialLetter("#");
					} else {
						// Otherwise the first character is converted with HanziToPinyin, and the
						// first letter of its target is upper-cased. If that letter falls outside
						// a to z, "#" is used instead.
						user.setInitialLetter(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
						char header = user.getInitialLetter().toLowerCase().charAt(0);
						if (header < 'a' || header > 'z') {
							user.setInitialLetter("#");
						}
					}
				}
				users.put(username, user);
			}
			cursor.close();
		}
		return users;
	}

	/**
	 * 保存医者服务价格信息
	 * @param serverInfo
	 */
	synchronized public void saveDoctorChargeMent(ServicePriceInfo serverInfo){
		// serverInfo and its rows must be non-null, since Observable.from needs the list.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		List<ServicePriceInfo.RowsEntity> rows = serverInfo.getRows();
		// One ContentValues is shared by all rows. It is cleared at the start of each row so that
		// no field from an earlier row leaks into the next one.
		ContentValues values = new ContentValues();
		// With no scheduler given, Observable.from emits on the calling thread. Every row is
		// therefore written before this method returns, while the lock is still held.
		Observable.from(rows).subscribe(new Action1<ServicePriceInfo.RowsEntity>() {
			@Override
			public void call(ServicePriceInfo.RowsEntity entity) {
				values.clear();
				if(entity.getServiceCode()!= null){
					values.put("servicecode", entity.getServiceCode());
				}
				if(entity.getServiceType()!= null) {
					// The column name must match the one read back in getDoctorServicePrice.
					values.put("serivcetype", entity.getServiceType());
				}
				if(entity.getDoctorId()!= null) {
					values.put("doctorid", entity.getDoctorId());
				}
				if(entity.getId()!= null) {
					values.put("id", entity.getId());
				}
				// A price of zero is treated as absent and left out, so the column keeps whatever
				// value the replace leaves it. A zero price cannot be stored through this path.
				if(entity.getInfactPrice()!= 0) {
					values.put("infactPrice", entity.getInfactPrice());
				}
				if(entity.getUnitPrice()!= 0) {
					values.put("unitprice", entity.getUnitPrice());
				}
				if(entity.getUnit()!= null) {
					values.put("unit", entity.getUnit());
				}
				// The open check runs per row, so rows processed while the database is closed are
				// skipped one by one.
				if (db.isOpen()){
					db.replace("doctorcharge", null, values);
				}
			}
		});
	}

	/** 保存医者专科信息 **/
	synchronized public void saveDoctorExpert(DoctorSpecialInfo serverInfo){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// doctorid and id are always written, even when null. The other fields are written only
		// when present.
		values.put("doctorid", serverInfo.getDoctorId());
		values.put("id", serverInfo.getId());
		if(serverInfo.getSpDesc() != null){
			values.put("spdesc", serverInfo.getSpDesc());
		}
		if(serverInfo.getSpFreqMethod() != null){
			values.put("spfreqmethod", serverInfo.getSpFreqMethod());
		}
		if(serverInfo.getSpMedi() != null){
			values.put("spmedi", serverInfo.getSpMedi());
		}
		if(serverInfo.getSpName() != null){
			values.put("spname", serverInfo.getSpName());
		}
		if(serverInfo.getSpSecDesc() != null){
			values.put("spsecdesc", serverInfo.getSpSecDesc());
		}
		if (db.isOpen()){
			// replace lets a row with a clashing unique key overwrite the stored specialty instead
			// of adding a second one.
			db.replace("doctorexpert", null, values);
		}
	}
	/**
	 * 搜索医者专科
	 * @param doctorId
	 */
	synchronized public DoctorSpecialInfo getDoctorSpecialInfo(String doctorId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returns an empty DoctorSpecialInfo, not null, when no row matches, so callers cannot
		// tell a miss from an empty record by null.
		DoctorSpecialInfo specialInfo = new DoctorSpecialInfo();
		if (db.isOpen()) {
			Cursor cursor = null;
			// String.valueOf turns a null id into the text "null", which then matches only rows
			// whose doctorid is literally that text.
			cursor = db.rawQuery("select * from doctorexpert where doctorid = ?", new String[] { String.valueOf(doctorId) });
			// Only the first matching row is read.
			if (cursor.moveToFirst()) {
				specialInfo.setId(cursor.getString(cursor.getColumnIndex("id")));
				specialInfo.setDoctorId(cursor.getString(cursor.getColumnIndex("doctorid")));
				specialInfo.setSpDesc(cursor.getString(cursor.getColumnIndex("spdesc")));
				specialInfo.setSpFreqMethod(cursor.getString(cursor.getColumnIndex("spfreqmethod")));
				specialInfo.setSpMedi(cursor.getString(cursor.getColumnIndex("spmedi")));
				specialInfo.setSpName(cursor.getString(cursor.getColumnIndex("spname")));
				specialInfo.setSpSecDesc(cursor.getString(cursor.getColumnIndex("spsecdesc")));
			}
			cursor.close();
		}
		return specialInfo;
	}
	/**
	 * 搜索医者服务信息（只取第一条）
	 * @param doctorId
	 */
	synchronized public List<ServicePriceInfo.RowsEntity>getDoctorServicePrice(String doctorId){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// The list holds at most one entry, because only the first matching row is read. It is
		// empty when there is no match.
		List<ServicePriceInfo.RowsEntity> serviceinfo = new ArrayList<ServicePriceInfo.RowsEntity>();
		if (db.isOpen()) {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from doctorcharge where doctorid = ?", new String[] { String.valueOf(doctorId) });
			if (cursor.moveToNext()) {
				ServicePriceInfo.RowsEntity servicet = new ServicePriceInfo.RowsEntity();
				servicet.setDoctorId(cursor.getString(cursor.getColumnIndex("doctorid")));
				servicet.setId(cursor.getString(cursor.getColumnIndex("id")));
				// Prices come back as doubles. A price left out on save because it was zero reads
				// back as whatever the column holds.
				servicet.setInfactPrice(cursor.getDouble(cursor.getColumnIndex("infactPrice")));
				servicet.setServiceCode(cursor.getString(cursor.getColumnIndex("servicecode")));
				servicet.setUnit(cursor.getString(cursor.getColumnIndex("unit")));
				servicet.setUnitPrice(cursor.getDouble(cursor.getColumnIndex("unitprice")));
				servicet.setServiceType(cursor.getString(cursor.getColumnIndex("serivcetype")));
				serviceinfo.add(servicet);
			}
			cursor.close();
		}
		return serviceinfo;
	}

	/***********此处云相册信息存储操作**************/

	/**
	 * save add backupfile
	 */
	synchronized public void addBackupFile(List<Photo> list) {
		// list must not be null. Each Photo becomes one new row in back_up.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (Photo photo : list) {
				ContentValues values = new ContentValues();
				int photoId = photo.getPhotoId();
				String path = photo.getPath();
				String mimeType = photo.getMimeType();
				// The thumbnail path is stored as remote_id, and getBackupFileList copies
				// remote_id back into thumbPath, so the two stay paired.
				String remoteId = photo.getThumbPath();
				long duration = photo.getDurationMs();
				int width = photo.getWidth();
				int height = photo.getHeight();
				long size = photo.getSize();
				long dateAdded = photo.getDateAdded();
				double latitude = photo.getLatitude();
				double longitude = photo.getLongitude();
				int type = photo.getType();
				int orientation = photo.getOrientation();
				int rotation = photo.getRotation();
				// The current user id is read for every photo and stored as user_id. All
				// user-scoped queries and removeAllBackupFile filter on it.
				String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
				// video_cover is written for every photo from VideoCoverHelper, whatever the
				// photo's type.
				values.put("video_cover", VideoCoverHelper.getVideoCover());
				if (!TextUtils.isEmpty(path))
					values.put("path", path);
				if (!TextUtils.isEmpty(mimeType))
					values.put("mimetype", mimeType);
				if (!TextUtils.isEmpty(remoteId))
					values.put("remote_id", remoteId);
				values.put("system_id", photoId);
				values.put("duration", duration);
				values.put("width", width);
				values.put("height", height);
				values.put("size", size);
				values.put("adddate", dateAdded);
				values.put("latitude", latitude);
				values.put("longitude", longitude);
				values.put("type", type);
				// Orientation is kept in the quality column, and rotation in the status column.
				// The status updates and the finish query work on that same status column, and
				// getBackupFileList reads it back into rotation.
				values.put("quality", orientation);
				values.put("status", rotation);
				values.put("user_id", userId);
                // insert, not replace, so adding the same photo twice gives two rows with
                // different ids.
                db.insert("back_up", null, values);
			}
		}
	}
	/**
	 * update backup file status
	 * 
	 * @param id
	 * @param status
	 */
	synchronized public void updateBackupFileStatus(String id, int status) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// id is the table's own id column, which getBackupFileList exposes through the Photo's
			// dateText.
			db.update("back_up", values, "id=?",
					new String[] { id });
		}
	}
	/**
	 * 将所有没有完成的图片备份更新为指定状态
	 */
	synchronized public void updateAllBackupPhotoFileStatus(int status){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// Only image rows whose status differs from the complete code are changed; finished
			// rows keep their status. The codes are passed as text arguments.
			db.update("back_up", values, "type=? and status!=? ", new String[]{Photo.MediaType.TYPE_IMAGE.getCode()+"",Photo.UploadStatus.STATUS_COMPLETE.getCode()+""});
		}
	}
	/**
	 * 将所有没有完成的视频备份更新为指定状态
	 */
	synchronized public void updateAllBackupVideoFileStatus(int status){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// Same rule as the image version, applied to rows whose type is the video code.
			db.update("back_up", values, "type=? and status!=? ", new String[]{Photo.MediaType.TYPE_VIDEO.getCode()+"",Photo.UploadStatus.STATUS_COMPLETE.getCode()+""});
		}
	}
	/**
	 * remove Backup files
	 * @param id
	 */
	synchronized public void removeBackupFile(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes one row by the table id taken from dateText.
			db.delete("back_up", "id = ?", new String[] { id });
		}
	}
	/**
	 * remove all Backup files
	 * @param userid
	 */
	synchronized public void removeAllBackupFile(String userid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every backup row of the given user, whatever their status.
			db.delete("back_up", "user_id = ?", new String[] { userid });
		}
	}
	synchronized public List<Photo> getBackupFileList() {

		// Rows are limited to the user currently stored in PreferenceManager.
		String userid = PreferenceManager.getInstance().getCurrentuserUsrid();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Photo> mPhotos = new ArrayList<>();
		if (db.isOpen()) {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from back_up where user_id=? ", new String[] { userid });
			// No rows gives an empty list, never null.
			if (cursor.getCount()<=0) {
				cursor.close();
				return mPhotos;
			}
			while (cursor.moveToNext()){
				Photo photo = new Photo();
				// The row id is carried in dateText, which updateBackupFileStatus and
				// removeBackupFile take back as their id.
				Integer itemId = cursor.getInt(cursor.getColumnIndex("id"));
				String remoteId = cursor.getString(cursor.getColumnIndex("remote_id"));
				Integer systemId = cursor.getInt(cursor.getColumnIndex("system_id"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
				Integer duration = cursor.getInt(cursor.getColumnIndex("duration"));
				Integer width = cursor.getInt(cursor.getColumnIndex("width"));
				Integer height = cursor.getInt(cursor.getColumnIndex("height"));
				Integer size = cursor.getInt(cursor.getColumnIndex("size"));
				Integer addDate = cursor.getInt(cursor.getColumnIndex("adddate"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				// The cover stored at insert time comes back through bucketName.
				String frontImgUrl =cursor.getString(cursor.getColumnIndex("video_cover"));
				Integer type = cursor.getInt(cursor.getColumnIndex("type"));
				Integer orientation = cursor.getInt(cursor.getColumnIndex("quality"));
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
				// The status column goes into rotation, so rotation on these photos holds the
				// upload status, not a rotation.
				Integer status = cursor.getInt(cursor.getColumnIndex("status"));
				photo.setPhotoId(systemId);
				photo.setDateText("" + itemId);
				photo.setThumbPath(remoteId);
				photo.setPath(path);
				photo.setMimeType(mimetype);
				photo.setDurationMs((long) duration.intValue());
				photo.setWidth(width);
				photo.setHeight(height);
				photo.setSize((long) size.intValue());
				photo.setDateAdded((long) addDate.intValue());
				photo.setLatitude(latitude);
				photo.setLongitude(longitude);
				photo.setBucketName(frontImgUrl);
				photo.setType(type);
				photo.setOrientation(orientation);
				photo.setRotation(status);
				// Every returned photo is marked checkable.
				photo.setCheckable(true);
				mPhotos.add(photo);
			}
			cursor.close();
		}
		return mPhotos;
	}
	synchronized public List<Photo> getBackupFileFinishList() {
        // Same column-to-field mapping as getBackupFileList, limited to the current user's rows
        // whose status equals the complete code.
        String userid = PreferenceManager.getInstance().getCurrentuserUsrid();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Photo> mPhotos = new ArrayList<>();
		if (db.isOpen()) {
			Cursor cursor = null;

			// The complete code is passed as text and compared with the status column.
			cursor = db.rawQuery("select * from back_up where user_id=? and status=? ", new String[] { userid ,Photo.UploadStatus.STATUS_COMPLETE.getCode()+""});
			if (cursor.getCount()<=0) {
				cursor.close();
				return mPhotos;
			}
			while (cursor.moveToNext()){
				Photo photo = new Photo();
				Integer itemId = cursor.getInt(cursor.getColumnIndex("id"));
				String remoteId = cursor.getString(cursor.getColumnIndex("remote_id"));
				Integer systemId = cursor.getInt(cursor.getColumnIndex("system_id"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
				Integer duration = cursor.getInt(cursor.getColumnIndex("duration"));
				Integer width = cursor.getInt(cursor.getColumnIndex("width"));
				Integer height = cursor.getInt(cursor.getColumnIndex("height"));
				Integer size = cursor.getInt(cursor.getColumnIndex("size"));
				Integer addDate = cursor.getInt(cursor.getColumnIndex("adddate"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				String frontImgUrl =cursor.getString(cursor.getColumnIndex("video_cover"));
				Integer type = cursor.getInt(cursor.getColumnIndex("type"));
				Integer orientation = cursor.getInt(cursor.getColumnIndex("quality"));
                String userId = cursor.getString(cursor.getColumnIndex("user_id"));
				Integer status = cursor.getInt(cursor.getColumnIndex("status"));
				photo.setPhotoId(systemId);
				photo.setDateText("" + itemId);
				photo.setThumbPath(remoteId);
				photo.setPath(path);
				photo.setMimeType(mimetype);
				photo.setDurationMs((long) duration.intValue());
				photo.setWidth(width);
				photo.setHeight(height);
				photo.setSize((long) size.intValue());
				photo.setDateAdded((long) addDate.intValue());
				photo.setLatitude(latitude);
				photo.setLongitude(longitude);
				photo.setBucketName(frontImgUrl);
				photo.setType(type);
				photo.setOrientation(orientation);
				photo.setRotation(status);
				photo.setCheckable(true);
				mPhotos.add(photo);
			}
			cursor.close();
		}
		return mPhotos;
	}
	/**
	 * 下载完成后的文件入库
	 * @param list
     */
	synchronized public void addDownloadFile(List<CloudPhotosMediaInfo> list) {
		// list must not be null. Each entry must have a non-null date, latitude and longitude,
		// since those are dereferenced.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (CloudPhotosMediaInfo photo : list) {
				ContentValues values = new ContentValues();
				String remoteId =  photo.getId();
				String path = photo.getPhoUrl();
				String mimeType = photo.getPhoType();
				int width = photo.getWidth();
				int height = photo.getHeight();
				long size = photo.getPhoSize();
				// The date is stored as epoch milliseconds in adddate.
				long dateAdded = photo.getPhoDateTime().getTime();
				double latitude = photo.getLatitude().doubleValue();
				double longitude = photo.getLongitude().doubleValue();
				int status = photo.getStatus();
				String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
				// A cover URL is stored only when the entry has a front image object.
				if (photo.getFrontImg()!=null) {
					values.put("video_cover", photo.getFrontImg().getPhoUrl());
				}
				if (!TextUtils.isEmpty(path))
					values.put("path", path);
				if (!TextUtils.isEmpty(mimeType))
					values.put("mimetype", mimeType);
				if (!TextUtils.isEmpty(remoteId))
					values.put("remote_id", remoteId);
				values.put("remote_id", remoteId);
				// Width, height, size, coordinates and status are written for every entry; the
				// text fields are written only when non-empty.
				values.put("width", width);
				values.put("height", height);
				values.put("size", size);
				values.put("adddate", dateAdded);
				values.put("latitude", latitude);
				values.put("longitude", longitude);
				values.put("status", status);
				values.put("user_id", userId);
				// insert, so a file added twice gives two rows in download_file.
				db.insert("download_file", null, values);
			}
		}
	}
	/**
	 * update download file status
	 *
	 * @param id
	 * @param status
	 */
	synchronized public void updateDownloadFileStatus(String id, int status) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// id is the download_file row id, which getDownloadFileList exposes through localId.
			db.update("download_file", values, "id=?",
					new String[] { id });
		}
	}
	/**
	 * 获取下载完成的文件列表
     */
	synchronized public List<CloudPhotosMediaInfo> getDownloadFileList() {
		// Rows are limited to the current user from PreferenceManager; no rows gives an empty
		// list.
		String userid = PreferenceManager.getInstance().getCurrentuserUsrid();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<CloudPhotosMediaInfo> cloudPhotosMediaInfo = new ArrayList<>();
		if (db.isOpen()) {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from download_file where user_id=? ", new String[] { userid });
			if (cursor.getCount()<=0) {
				cursor.close();
				return cloudPhotosMediaInfo;
			}
			while (cursor.moveToNext()){
				CloudPhotosMediaInfo photo = new CloudPhotosMediaInfo();
				Integer itemId = cursor.getInt(cursor.getColumnIndex("id"));
				String remoteId = cursor.getString(cursor.getColumnIndex("remote_id"));
				Integer systemId = cursor.getInt(cursor.getColumnIndex("system_id"));
				String path = cursor.getString(cursor.getColumnIndex("path"));
				String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
				Integer duration = cursor.getInt(cursor.getColumnIndex("duration"));
				Integer width = cursor.getInt(cursor.getColumnIndex("width"));
				Integer height = cursor.getInt(cursor.getColumnIndex("height"));
				Integer size = cursor.getInt(cursor.getColumnIndex("size"));
				Integer addDate = cursor.getInt(cursor.getColumnIndex("adddate"));
				double latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
				double longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
				String frontImgUrl =cursor.getString(cursor.getColumnIndex("video_cover"));
				Integer type = cursor.getInt(cursor.getColumnIndex("type"));
				Integer orientation = cursor.getInt(cursor.getColumnIndex("quality"));
				String userId = cursor.getString(cursor.getColumnIndex("user_id"));
				Integer status = cursor.getInt(cursor.getColumnIndex("status"));
				// The stored remote id goes back into id, and the local row id into localId.
				photo.setId(remoteId);
				photo.setLocalId("" + itemId);
				photo.setPhoUrl(path);
				photo.setPhoType(mimetype);
				photo.setWidth(width);
				photo.setHeight(height);
				photo.setPhoSize((long) size.intValue());
				// The coordinates are turned back into BigDecimal with BigDecimal.valueOf on the
				// stored doubles.
				photo.setLatitude(BigDecimal.valueOf(latitude));
				photo.setLongitude(BigDecimal.valueOf(longitude));

				// A front image object is created only when a non-empty cover URL was stored, so
				// entries without one get no front image.
				if (!TextUtils.isEmpty(frontImgUrl)) {
					CloudPhotosMediaInfo frontImg = new CloudPhotosMediaInfo();
					frontImg.setPhoUrl(frontImgUrl);
					photo.setFrontImg(frontImg);
				}
				photo.setStatus(status);
				// Every returned entry is marked with setTab(true).
				photo.setTab(true);
				cloudPhotosMediaInfo.add(photo);
			}
			cursor.close();
		}
		return cloudPhotosMediaInfo;
	}
	/**
	 * remove download files
	 * @param id
	 */
	synchronized public void removeDownloadFile(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes one row by the local id from localId.
			db.delete("download_file", "id = ?", new String[] { id });
		}
	}
	/**
	 * remove all download files
	 * @param userid
     */
	synchronized public void removeAllDownloadFile(String userid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every download row of the given user.
			db.delete("download_file", "user_id = ?", new String[] { userid });
		}
	}
	synchronized public GenernalUser getUserInfo(String userid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Returns an empty GenernalUser, not null, when no contact row has this user_id.
		GenernalUser usrInfo=new GenernalUser();
		if (db.isOpen()) {
			Cursor cursor = null;
			String sql = "select * from uers where user_id = ?";
			// The lookup uses user_id, not third_id, the column that the contact list keys on.
			cursor = db.rawQuery(sql, new String[] { String.valueOf(userid) });
			if (cursor.moveToFirst()) {
				usrInfo.setEmail(cursor.getString(cursor.getColumnIndex("email")));
				usrInfo.setId(cursor.getString(cursor.getColumnIndex("user_id")));
				usrInfo.setLoginName(cursor.getString(cursor.getColumnIndex("login_name")));
				usrInfo.setMsgEnable(cursor.getString(cursor.getColumnIndex("msg_enable")));
				usrInfo.setPhotoId(cursor.getString(cursor.getColumnIndex("photo_id")));
				usrInfo.setPin(cursor.getString(cursor.getColumnIndex("pin")));
				usrInfo.setRegion(cursor.getString(cursor.getColumnIndex("region")));
				usrInfo.setStatus(cursor.getString(cursor.getColumnIndex("status")));
				usrInfo.setThirdId(cursor.getString(cursor.getColumnIndex("third_id")));
				// The sex column is read here as an int, while the contact readers read the same
				// column as a string.
				usrInfo.setUseSex(cursor.getInt(cursor.getColumnIndex("use_sex")));
				usrInfo.setUsrName(cursor.getString(cursor.getColumnIndex("usr_name")));
				usrInfo.setUsrType(cursor.getString(cursor.getColumnIndex("usr_type")));
				usrInfo.setValMobile(cursor.getString(cursor.getColumnIndex("val_mobile")));
				usrInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
			}
			cursor.close();
		}
		return usrInfo;
	}

	/**
	 * 点赞评论相关操作
	 */
	/**添加**/
	synchronized public void addNewPraiseComment(PraiseComments praiseComments,int is_read){
		// The database handle is fetched before the values are built; the open check comes only
		// before the insert.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
		// photo_list first gets the joined URLs of the post's photos.
		if(praiseComments.getPhotosBbsList() != null && praiseComments.getPhotosBbsList().size() > 0){
			values.put("photo_list", MediaUtils.joinPictureUrls(praiseComments.getPhotosBbsList()));
		}
		// A non-empty front image of the post's media replaces the joined URLs, because put on the
		// same key overwrites.
		if(praiseComments.getUsrBbs() != null && praiseComments.getUsrBbs().getMediaInfo() != null && !TextUtils.isEmpty(praiseComments.getUsrBbs().getMediaInfo().getFrontImgurl())){
			values.put("photo_list", praiseComments.getUsrBbs().getMediaInfo().getFrontImgurl());
		}
		if(praiseComments.getUsrBbs() != null && !TextUtils.isEmpty(praiseComments.getUsrBbs().getUsrMsg())){
			values.put("bbs_content", praiseComments.getUsrBbs().getUsrMsg());
		}
		// A praise wins over a comment when both are set. Praise rows leave comment_id empty, and
		// comment rows leave praise_id empty; getPraiseCommentListByIsRead relies on this to tell
		// the two apart.
		if(praiseComments.getPraiseBbs() != null){
			PraiseBbs praiseBbs = praiseComments.getPraiseBbs();
			values.put("msg_id", praiseComments.getMsgId());
			// If neither a praise nor a comment is set, own_usr_id is never written, and the row
			// matches no query that filters on own_usr_id.
			values.put("own_usr_id", userId);
			values.put("is_read", is_read);
			values.put("praise_id", praiseBbs.getId());
			values.put("usr_id", praiseBbs.getUsrId());
			values.put("bbs_id", praiseBbs.getBbsId());
			// create_time is the moment of storing, in milliseconds, not the time of the praise
			// itself. The list query sorts on it, newest first.
			values.put("create_time", (new Date()).getTime());
			values.put("usr_name", praiseBbs.getUsrName());
			if(!TextUtils.isEmpty(praiseBbs.getHeadPhoPath())){
				values.put("head_pho_path", praiseBbs.getHeadPhoPath());
			}
		}else if(praiseComments.getCommentsBbs() != null){
			CommentsBbs commentsBbs = praiseComments.getCommentsBbs();
			values.put("msg_id", praiseComments.getMsgId());
			values.put("own_usr_id", userId);
			values.put("is_read", is_read);
			values.put("usr_id", commentsBbs.getUsrId());
			values.put("bbs_id", commentsBbs.getBbsId());
			// Comments also record the insert time, so praises and comments share one ordering.
			values.put("create_time", (new Date()).getTime());
			values.put("usr_name", commentsBbs.getUsrName());
			values.put("comment_id", commentsBbs.getId());
			values.put("comments_msg", commentsBbs.getCommentsMsg());
			values.put("p_id", commentsBbs.getpId());
			values.put("use_sex", commentsBbs.getUseSex());
			if(!TextUtils.isEmpty(commentsBbs.getHeadPhoPath())){
				values.put("head_pho_path", commentsBbs.getHeadPhoPath());
			}
		}
		if (db.isOpen()) {
			db.insert("praise_comment", null, values);

		}
	}
	/***删除***/
	synchronized public void deletePraiseBbs(String praiseId) {
		// Removes every row with this praise id, across all owning users.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
			String where = "praise_id = ?";
			String[] whereValue = { String.valueOf(praiseId) };
			db.delete("praise_comment", where, whereValue);
	}
	synchronized public void deleteCommentsBbs(String commentId) {
		// Removes every row with this comment id, across all owning users.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
			String where = "comment_id = ?";
			String[] whereValue = { String.valueOf(commentId) };
			db.delete("praise_comment", where, whereValue);
	}
	/**查询点赞信息**/
	synchronized public List<PraiseComments> getPraiseCommentListByIsRead(int is_read) {
		// Returns an empty list when nothing matches or the database is not open.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<PraiseComments> praiseComments = new ArrayList<PraiseComments>();
		String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				
				// Only rows owned by the current user with the requested read flag are returned,
				// newest first.
				String sql = "select * from praise_comment where own_usr_id=? and is_read=? order by create_time desc ";
				cursor = db.rawQuery(sql, new String[] { String.valueOf(userId), String.valueOf(is_read) });
				while (cursor.moveToNext()) {
					String msgId = cursor.getString(cursor.getColumnIndex("msg_id"));
					String praiseId = cursor.getString(cursor.getColumnIndex("praise_id"));
					String praiseUserId = cursor.getString(cursor.getColumnIndex("usr_id"));
					String bbsId = cursor.getString(cursor.getColumnIndex("bbs_id"));
					long praiseTime = cursor.getLong(cursor.getColumnIndex("create_time"));
					String praiseName = cursor.getString(cursor.getColumnIndex("usr_name"));
					String commentId = cursor.getString(cursor.getColumnIndex("comment_id"));
					String commentsMsg = cursor.getString(cursor.getColumnIndex("comments_msg"));
					String pId = cursor.getString(cursor.getColumnIndex("p_id"));
					int useSex = cursor.getInt(cursor.getColumnIndex("use_sex"));
					String headPhotoPath = cursor.getString(cursor.getColumnIndex("head_pho_path"));
					String phototemp = cursor.getString(cursor.getColumnIndex("photo_list"));
					String bbsContent = cursor.getString(cursor.getColumnIndex("bbs_content"));
					PraiseComments praiseCommentsitem = new PraiseComments();
					// A non-empty praise_id makes the row a praise. Otherwise a non-empty
					// comment_id makes it a comment. Rows with neither keep only the post and time
					// fields.
					if(!TextUtils.isEmpty(praiseId)){
						PraiseBbs praiseBbsitem = new PraiseBbs();
						praiseBbsitem.setBbsId(bbsId);
						praiseBbsitem.setHeadPhoPath(headPhotoPath);
						praiseBbsitem.setId(praiseId);
						praiseBbsitem.setUsrId(praiseUserId);
						praiseBbsitem.setUsrName(praiseName);
						praiseCommentsitem.setPraiseBbs(praiseBbsitem);
					}else if(!TextUtils.isEmpty(commentId)){
						CommentsBbs commentsBbsitem = new CommentsBbs();
						commentsBbsitem.setBbsId(bbsId);
						commentsBbsitem.setCommentsMsg(commentsMsg);
						commentsBbsitem.setHeadPhoPath(headPhotoPath);
						commentsBbsitem.setId(commentId);
						commentsBbsitem.setpId(pId);
						commentsBbsitem.setUseSex(useSex);
						commentsBbsitem.setUsrId(praiseUserId);
						commentsBbsitem.setUsrName(praiseName);
						praiseCommentsitem.setCommentsBbs(commentsBbsitem);
					}
					// A post object is attached only when post text was stored; it carries the bbs
					// id as its id.
					if(!TextUtils.isEmpty(bbsContent)){
						Post usrBbsJPushItem = new Post();
						usrBbsJPushItem.setUsrMsg(bbsContent);
						usrBbsJPushItem.setId(bbsId);
						praiseCommentsitem.setUsrBbs(usrBbsJPushItem);
					}

					praiseCommentsitem.setCreateTime(praiseTime);
					// photo_list is split back into URLs, mirroring the join used on insert.
					praiseCommentsitem.setPhotosBbsList(MediaUtils.splitPictureUrls(phototemp));
					praiseComments.add(praiseCommentsitem);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return praiseComments;
	}
	/**修改为已读**/
	synchronized public void setPraiseCommentListReaded() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		String userId = PreferenceManager.getInstance().getCurrentuserUsrid();
		// Every row of the current user is set to read, whatever its current flag.
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("is_read", 1);
			String[] whereArgs = { String.valueOf(userId) };
			db.update("praise_comment", values, "own_usr_id = ?", whereArgs);
		}
	}
	/**
	 * Post朋友圈相关操作
	 */
	/**添加**/
	synchronized public Integer addPost(Post post){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stays -1 when the database is not open, so callers can tell that nothing was stored.
		Integer postId=-1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			// Every new post starts in the uploading state. updatePostStatus and
			// updateAllPostStatusErr change it later.
			values.put("status", PostDao.PostStatus.STATUS_UPLOADING.getPostStatus());
			values.put("usrId", post.getUsrId());
			values.put("currXpos", post.getCurrXpos());
			values.put("currYpos", post.getCurrYpos());
			if(!TextUtils.isEmpty(post.getCurrAddr())) values.put("currAddr", post.getCurrAddr());
			if(!TextUtils.isEmpty(post.getUsrMsg())) values.put("usrMsg", post.getUsrMsg());
			if(!TextUtils.isEmpty(post.getBbsLineId())) values.put("bbsLineId", post.getBbsLineId());
			values.put("bbsType", post.getBbsType());
			// A bbsType of 1 marks a video post, and its media info must then be non-null. The
			// video fields stored here are the ones getPostList checks on disk.
			if(1 == post.getBbsType()){
				BbsMediaInfo bbsMediaInfo = post.getMediaInfo();
				values.put("videoScreenshot", bbsMediaInfo.getFrontImgurl());
				values.put("recordVideoPath", bbsMediaInfo.getMediaUrl());
				values.put("videoUri", post.getVideoTarget());
				values.put("outputDir", post.getOutputDir());
				values.put("cutCmd", post.getCutCmd());
			}
			db.insert("post", null, values);
			// last_insert_rowid returns the rowid of the insert just made on this connection. The
			// query yields one identical value per post row, and only the first is read.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from post",null);
			if (cursor.moveToFirst()) {
				postId= cursor.getInt(0);
			}
			List<String> list = post.getPhotosLocalList();
			if(list != null && list.size() > 0){
				// Picture rows are linked to the post through this id. The nested synchronized
				// call re-enters the lock already held.
				addPostPictureList(list,postId);
			}
			cursor.close();
		}
		return postId;
	}
	/**
	 * Each path becomes one post_picture row. Empty paths still get a row, with no path, and a
	 * null postId leaves the link column empty.
	 */
	synchronized public void addPostPictureList(List<String> list,Integer postId){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			for (String photopath : list) {
				ContentValues values = new ContentValues();
				if (!TextUtils.isEmpty(photopath))
					values.put("path", photopath);
				if (null!=postId)
					values.put("postId", postId);
				db.insert("post_picture", null, values);

			}
		}
	}
	/**删除**/
	synchronized public void deletePost(String id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The post row and all its picture rows are removed, both matched by the same id text.
			db.delete("post", "id = ? ", new String[]{id});
			db.delete("post_picture", "postId = ? ",new String[]{id});
		}
	}
	/**修改状态**/
	synchronized public void updatePostStatus(String id, int status) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// id is the post row id, which getPostList exposes as the post id.
			db.update("post", values, "id=?",
					new String[] { id });
		}
	}
	/**获取POST列表，缺少本地文件的记录会被删除**/
	synchronized public List<Post> getPostList() {
		String userid = PreferenceManager.getInstance().getCurrentuserUsrid();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<Post> postList = new ArrayList<>();
		if (db.isOpen()) {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from post where usrId=? ", new String[] { userid });
			// No posts for the current user gives an empty list.
			if (cursor.getCount()<=0) {
				cursor.close();
				return postList;
			}
			while (cursor.moveToNext()){
				Post postItem = new Post();
				Integer itemId = cursor.getInt(cursor.getColumnIndex("id"));
				String usrId = cursor.getString(cursor.getColumnIndex("usrId"));
				double ostcurrXpos = cursor.getDouble(cursor.getColumnIndex("currXpos"));
				double postcurrYpos = cursor.getDouble(cursor.getColumnIndex("currYpos"));
				String postcurrAddr = cursor.getString(cursor.getColumnIndex("currAddr"));
				String postusrMsg = cursor.getString(cursor.getColumnIndex("usrMsg"));
				String postBbsLineId = cursor.getString(cursor.getColumnIndex("bbsLineId"));
				// A bbsType of 1 means video, and 0 means pictures. Any other type gets neither
				// media nor pictures.
				Integer postBbsType = cursor.getInt(cursor.getColumnIndex("bbsType"));
				String postMediaPhoUrl = cursor.getString(cursor.getColumnIndex("videoScreenshot"));
				String postMediaUrl = cursor.getString(cursor.getColumnIndex("recordVideoPath"));
				String postMediaLoaclVideo = cursor.getString(cursor.getColumnIndex("videoUri"));
				String yuvPath = cursor.getString(cursor.getColumnIndex("outputDir"));
				String cutCmd = cursor.getString(cursor.getColumnIndex("cutCmd"));
				Integer status = cursor.getInt(cursor.getColumnIndex("status"));
				postItem.setId(itemId+"");
				postItem.setCurrXpos(ostcurrXpos);
				postItem.setCurrYpos(postcurrYpos);
				postItem.setCurrAddr(postcurrAddr);
				postItem.setUsrMsg(postusrMsg);
				postItem.setBbsLineId(postBbsLineId);
				postItem.setBbsType(postBbsType);
				postItem.setItStatus(status);
				// A video post whose recordVideoPath is empty is deleted from post and post_picture
				// and then skipped. The delete runs while this cursor is still open; the nested
				// synchronized call reenters the lock this method already holds.
				if(1 == postBbsType && TextUtils.isEmpty(postMediaUrl)) {
					deletePost(itemId.toString());
					continue;
				}
				// A video post is kept only if the screenshot, the recorded video and the target
				// video all exist on disk; otherwise its rows are deleted and the post is skipped.
				// The screenshot size is read before that check.
				if(1 == postBbsType){
					BbsMediaInfo bbsMediaInfo = new BbsMediaInfo();
					bbsMediaInfo.setFrontImgurl(postMediaPhoUrl);
					bbsMediaInfo.setMediaUrl(postMediaUrl);
					File frontImg = new File(postMediaPhoUrl);
					File video = new File(postMediaUrl);
					File targetVideo = new File(postMediaLoaclVideo);
					if(frontImg.exists()){
						ImageUtils.ImageSize size = ImageUtils.getImageSize(postMediaPhoUrl);
						bbsMediaInfo.setFrontImgwidth(size.getWidth());
						bbsMediaInfo.setFrontImgheight(size.getHeight());
					}
					if((!frontImg.exists() || !video.exists() || !targetVideo.exists())){
						deletePost(itemId.toString());
						continue;
					}
					postItem.setMediaInfo(bbsMediaInfo);
					postItem.setVideoTarget(postMediaLoaclVideo);
					postItem.setOutputDir(yuvPath);
					postItem.setCutCmd(cutCmd);
				}else if(postBbsType == 0){
					// Only picture paths that still exist on disk are kept.
					postItem.setPhotosLocalList(getPostPictures(itemId.toString()));
				}
				// The user name comes from preferences for every post. Praise and comment lists
				// start empty.
				postItem.setUsrName(PreferenceManager.getInstance().getUserNickName());
				postItem.setPraiseBbsList(new ArrayList<>());
				postItem.setCommentsBbsList(new ArrayList<>());
				postList.add(postItem);
			}
			cursor.close();
		}
		return postList;
	}
	synchronized public List<String> getPostPictures(String postid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<String> postList = new ArrayList<>();
		if (db.isOpen()) {
			Cursor cursor = null;
			// Rows are matched by post id as text.
			cursor = db.rawQuery("select * from post_picture where postId=? ", new String[] { postid });
			// No picture rows, or rows whose files are all gone, give an empty list.
			if (cursor.getCount()<=0) {
				cursor.close();
				return postList;
			}
			while (cursor.moveToNext()){
				String localPath = cursor.getString(cursor.getColumnIndex("path"));
				// Missing files are only filtered out of the result; their rows stay in
				// post_picture.
				if(new File(localPath).exists()){
					postList.add(localPath);
				}
			}
			cursor.close();
		}
		return postList;
	}
	synchronized public Post getLastPost(){
		String userid = PreferenceManager.getInstance().getCurrentuserUsrid();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays null when the database is not open or the user has no posts.
		Post postItem = null;
		if (db.isOpen()) {
			Cursor cursor = null;
			cursor = db.rawQuery("select * from post where usrId=? ", new String[] { userid });
			if (cursor.getCount()<=0) {
				cursor.close();
				return null;
			}
			// Takes the last row in the order the query returns; no ordering is given in the
			// query.
			if (cursor.moveToLast()){
				postItem = new Post();
				Integer itemId = cursor.getInt(cursor.getColumnIndex("id"));
				String usrId = cursor.getString(cursor.getColumnIndex("usrId"));
				double ostcurrXpos = cursor.getDouble(cursor.getColumnIndex("currXpos"));
				double postcurrYpos = cursor.getDouble(cursor.getColumnIndex("currYpos"));
				String postcurrAddr = cursor.getString(cursor.getColumnIndex("currAddr"));
				String postusrMsg = cursor.getString(cursor.getColumnIndex("usrMsg"));
				String postBbsLineId = cursor.getString(cursor.getColumnIndex("bbsLineId"));
				Integer postBbsType = cursor.getInt(cursor.getColumnIndex("bbsType"));
				String postMediaPhoUrl = cursor.getString(cursor.getColumnIndex("videoScreenshot"));
				String postMediaUrl = cursor.getString(cursor.getColumnIndex("recordVideoPath"));
				String postMediaLoaclVideo = cursor.getString(cursor.getColumnIndex("videoUri"));
				String yuvPath = cursor.getString(cursor.getColumnIndex("outputDir"));
				String cutCmd = cursor.getString(cursor.getColumnIndex("cutCmd"));
				Integer status = cursor.getInt(cursor.getColumnIndex("status"));
				postItem.setId(itemId+"");
				postItem.setCurrXpos(ostcurrXpos);
				postItem.setCurrYpos(postcurrYpos);
				postItem.setCurrAddr(postcurrAddr);
				postItem.setUsrMsg(postusrMsg);
				postItem.setBbsLineId(postBbsLineId);
				postItem.setBbsType(postBbsType);
				postItem.setItStatus(status);
				// Unlike getPostList, no file checks or deletions happen here, so a post whose
				// files are gone is still returned.
				if(1 == postBbsType){
					BbsMediaInfo bbsMediaInfo = new BbsMediaInfo();
					bbsMediaInfo.setFrontImgurl(postMediaPhoUrl);
					bbsMediaInfo.setMediaUrl(postMediaUrl);
					postItem.setMediaInfo(bbsMediaInfo);
					postItem.setVideoTarget(postMediaLoaclVideo);
					postItem.setOutputDir(yuvPath);
					postItem.setCutCmd(cutCmd);
				}else if(postBbsType == 0){
					postItem.setPhotosLocalList(getPostPictures(itemId.toString()));
				}
				postItem.setUsrName(PreferenceManager.getInstance().getUserNickName());
				postItem.setPraiseBbsList(new ArrayList<>());
				postItem.setCommentsBbsList(new ArrayList<>());
			}
			cursor.close();
		}
		return postItem;
	}
	synchronized public void updateAllPostStatusErr( ) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int status = PostDao.PostStatus.STATUS_EEROR.getPostStatus();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("status", status);
			// The update has no where clause, so every post row of every user gets the error
			// state.
			db.update("post", values, null,
					null);
		}
	}
	/***********云相册信息使用结束**************/

	/**
	 * save invite Message
	 * 
	 * @param message
	 */
	synchronized public Integer saveMessage(InviteMessage message) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Stays -1 when the database is not open.
		int id=-1;
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("username", message.getFrom());
			values.put("groupid", message.getGroupId());
			values.put("groupname", message.getGroupName());
			values.put("reason", message.getReason());
			values.put("time", message.getTime());
			// The status is stored as the enum ordinal, and getMessagesList maps it back by
			// ordinal. Reordering the enum constants would change the meaning of stored rows.
			values.put("status", message.getStatus().ordinal());
			values.put("userid", message.getUserId());
			db.insert("new_friends_msgs", null, values);
			// Same last_insert_rowid pattern as addPost. The returned id is the key that
			// updateMessage expects.
			Cursor cursor = db.rawQuery("select last_insert_rowid() from new_friends_msgs",null);
			if (cursor.moveToFirst()) {
				id= cursor.getInt(0);
			}
			cursor.close();
		}
		return id;
	}

	/**
	 * update message
	 * 
	 * @param msgId
	 * @param values
	 */
	synchronized public void updateMessage(int msgId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// The caller chooses the columns; only the row with this id changes.
			db.update("new_friends_msgs", values, "id = ?", new String[] { String.valueOf(msgId) });
		}
	}

	/**
	 * get messges
	 */
	synchronized public List<InviteMessage> getMessagesList(String userid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		if (db.isOpen()) {
			// Messages of the given user, newest first by the stored time.
			Cursor cursor = db.rawQuery("select * from new_friends_msgs where userid = ? order by time desc", new String[] { String.valueOf(userid) });
			while (cursor.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				int id = cursor.getInt(cursor.getColumnIndex("id"));
				String from = cursor.getString(cursor.getColumnIndex("username"));
				String groupid = cursor.getString(cursor.getColumnIndex("groupid"));
				String groupname = cursor.getString(cursor.getColumnIndex("groupname"));
				String reason = cursor.getString(cursor.getColumnIndex("reason"));
				long time = cursor.getLong(cursor.getColumnIndex("time"));
				int status = cursor.getInt(cursor.getColumnIndex("status"));
				msg.setId(id);
				msg.setFrom(from);
				msg.setGroupId(groupid);
				msg.setGroupName(groupname);
				msg.setReason(reason);
				msg.setTime(time);
				// An ordinal that matches none of the listed statuses leaves setStatus uncalled,
				// so the message keeps its default status.
				if (status == InviteMesageStatus.BEINVITEED.ordinal())
					msg.setStatus(InviteMesageStatus.BEINVITEED);
				else if (status == InviteMesageStatus.BEAGREED.ordinal())
					msg.setStatus(InviteMesageStatus.BEAGREED);
				else if (status == InviteMesageStatus.BEREFUSED.ordinal())
					msg.setStatus(InviteMesageStatus.BEREFUSED);
				else if (status == InviteMesageStatus.AGREED.ordinal())
					msg.setStatus(InviteMesageStatus.AGREED);
				else if (status == InviteMesageStatus.REFUSED.ordinal())
					msg.setStatus(InviteMesageStatus.REFUSED);
				else if (status == InviteMesageStatus.BEAPPLYED.ordinal())
					msg.setStatus(InviteMesageStatus.BEAPPLYED);
				msgs.add(msg);
			}
			cursor.close();
		}
		return msgs;
	}

	/**
	 * delete message
	 * 
	 * @param from
	 * @param userid
	 */
	synchronized public void deleteMessage(String from, String userid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete("new_friends_msgs", "username = ? and userid = ?", new String[] { from, userid });
		}
	}

	synchronized int getUnreadNotifyCount(String userid) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Only the first matching row is read; no row gives 0.
			Cursor cursor = db.rawQuery("select unreadMsgCount from new_friends_msgs where userid=?", new String[] { userid });
			if (cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	synchronized void setUnreadNotifyCount(int count, String userid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			ContentValues values = new ContentValues();
			values.put("unreadMsgCount", count);
			// Writes the count to every message row of the user, so whichever row
			// getUnreadNotifyCount reads holds the same value. A user with no rows keeps reading
			// 0.
			db.update("new_friends_msgs", values, "userid=?", new String[] { userid });
		}
	}

	synchronized public void deleteUserQuestion(String uuid) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Questions are removed by their own id, the id written by addUserQuestion.
			db.delete("ordernews", "id = ?", new String[] { uuid });
		}
	}
	/**
	 * save UserQuestion
	 *
	 * @param modal
	 */
	synchronized public void addUserQuestion(UserQuestion modal) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Every field is written, even when null, and the insert runs only if the database is
		// open.
		ContentValues values = new ContentValues();
		values.put("id", modal.getId());
		values.put("askquestion", modal.getAskQuestion());
		values.put("aqtime", modal.getAqTime());
		values.put("askmemo", modal.getAskMemo());
		values.put("createtime", modal.getCreateTime());
		values.put("askuserId", modal.getAskUserId());
		values.put("askfrom", modal.getAskFrom());
		values.put("status", modal.getStatus());
		values.put("nickname", modal.getNickName());
		if (db.isOpen()) {
			db.insert("ordernews", null, values);
		}
	}
	/**
	 * 分页查询UserQuestion
	 * @param pageNum
	 * @param pageSize
	 */
	synchronized public List<UserQuestion> getUserQuestionList(int pageNum, int pageSize) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<UserQuestion> questions = new ArrayList<UserQuestion>();
		// pageNum counts from zero. The offset is pageNum times pageSize, so pageNum 2 with
		// pageSize 10 gives "limit 20,10", rows 21 to 30 newest first. Questions are not filtered
		// by user.
		String sql = "select * from ordernews order by createtime desc limit " + (pageNum * pageSize) + "," + pageSize;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, null);
				while (cursor.moveToNext()) {
					String id = cursor.getString(cursor.getColumnIndex("id"));
					String askQuestion = cursor.getString(cursor.getColumnIndex("askquestion"));
					String aqTime = cursor.getString(cursor.getColumnIndex("aqtime"));
					String askMemo = cursor.getString(cursor.getColumnIndex("askmemo"));
					Long createTime = cursor.getLong(cursor.getColumnIndex("createtime"));
					String askUserId = cursor.getString(cursor.getColumnIndex("askuserId"));
					String askFrom = cursor.getString(cursor.getColumnIndex("askfrom"));
					Integer status = cursor.getInt(cursor.getColumnIndex("status"));
					String nickName = cursor.getString(cursor.getColumnIndex("nickname"));
					UserQuestion question = new UserQuestion();
					question.setId(id);
					question.setAskQuestion(askQuestion);
					question.setAqTime(aqTime);
					question.setAskMemo(askMemo);
					question.setCreateTime(createTime);
					question.setAskUserId(askUserId);
					question.setAskFrom(askFrom);
					question.setStatus(status);
					question.setNickName(nickName);
					questions.add(question);
				}
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return questions;
	}
	/*
	* 添加或更新News
	*/
	synchronized public void saveNews(News modal) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// orderid is always written. A type of 0 and a create time of 0 are treated as absent and
		// left out of the replace.
		values.put("orderid", modal.getOrderId());
		if (modal.getType() != 0)
			values.put("type", modal.getType());
		if (modal.getTitle() != null)
			values.put("title", modal.getTitle());
		if (modal.getContent() != null)
			values.put("content", modal.getContent());
		if (modal.getUserId() != null)
			values.put("userid", modal.getUserId());
		if (modal.getCreateTime() != 0)
			values.put("createtime", modal.getCreateTime());
		if (db.isOpen()) {
			// replace makes a repeated order id overwrite the stored news when the table's key
			// clashes, instead of adding a duplicate.
			db.replace("news", null, values);
		}
	}
	/**
	 * 分页查询News
	 * @param pageNum
	 * @param pageSize
     */
	synchronized public List<News> getNewsList(int pageNum, int pageSize) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<News> newsset = new ArrayList<News>();
		// Only the current user's news are paged.
		String userid = PreferenceManager.getInstance().getCurrentuserUsrid();
		// limit 偏移量,条数
		String sql = "select * from news where userid=? order by createtime desc limit " + (pageNum * pageSize) + "," + pageSize ;
		if (db.isOpen()) {
			Cursor cursor = null;
			try {
				cursor = db.rawQuery(sql, new String[] { String.valueOf(userid) });
				while (cursor.moveToNext()) {
					String uuid = cursor.getString(cursor.getColumnIndex("orderid"));
					String title = cursor.getString(cursor.getColumnIndex("title"));
					String content = cursor.getString(cursor.getColumnIndex("content"));
					String id = cursor.getString(cursor.getColumnIndex("userid"));
					int type = cursor.getInt(cursor.getColumnIndex("type"));
					long time = cursor.getLong(cursor.getColumnIndex("createtime"));
                    // The constructor takes order id, type, title, content, time and user id in
                    // that order.
                    News news = new News(uuid,type,title,content,time,id);
					newsset.add(news);
				}
				cursor.close();
			} catch (Exception e) {
				// A failure is printed and the news read so far are returned.
				e.printStackTrace();
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return newsset;
	}
	/**
	 * save robot list
	 * 
	 * @param robotList
	 */
	synchronized public void saveRobotList(List<RobotUser> robotList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Clears every robot first, so the table then holds exactly the given list.
			db.delete("robots", null, null);
			for (RobotUser robot : robotList) {
				ContentValues values = new ContentValues();
				values.put("username", robot.getUsername());
				if (robot.getNick() != null)
					values.put("nick", robot.getNick());
				if (robot.getAvatar() != null)
					values.put("avatar", robot.getAvatar());
				db.replace("robots", null, values);
			}
		}
	}

	/**
	 * get robot list, null if there are none
	 */
	synchronized public Map<String, RobotUser> getRobotList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, RobotUser> robots = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from robots", null);
			// The map is created only when there are rows, which is what makes an empty table give
			// null.
			if (cursor.getCount() > 0) {
				robots = new HashMap<String, RobotUser>();
				while (cursor.moveToNext()) {
					String username = cursor.getString(cursor.getColumnIndex("username"));
					String nick = cursor.getString(cursor.getColumnIndex("nick"));
					String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
					RobotUser robotUser = new RobotUser(username);
					robotUser.setNick(nick);
					robotUser.setAvatar(avatar);
					String headerName = null;
					if (!TextUtils.isEmpty(robotUser.getNick())) {
						headerName = robotUser.getNick();
					} else {
						headerName = robotUser.getUsername();
					}

					// A leading digit gives "#". There are no fixed placeholder names and no
					// leading-space rule here; every other first character goes through
					// HanziToPinyin, with "#" for a letter outside a to z.
					if (Character.isDigit(headerName.charAt(0))) {
						robotUser.setInitialLetter("#");
					} else {
						robotUser.setInitialLetter(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
						char header = robotUser.getInitialLetter().toLowerCase().charAt(0);
						if (header < 'a' || header > 'z') {
							robotUser.setInitialLetter("#");
						}
					}
					robots.put(username, robotUser);
				}
			}
			cursor.close();
		}
		return robots;
	}

	/**
	 * close db
	 */
	synchronized public void closeDB() {
		// After the helper is closed, dbMgr is cleared so that the next getInstance call builds a
		// fresh manager. A reference obtained earlier still points at this instance and its
		// helper.
		if (dbHelper != null) {
			dbHelper.closeDB();
		}
		dbMgr = null;
	}

	synchronized public void saveContact(EaseUser user) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// Unlike saveContactList, only this one row is written, the table is not cleared, and
		// usr_name is not set.
		values.put("third_id", user.getUsername());
		if (user.getNick() != null)
			values.put("nick", user.getNick());
		if (user.getAvatar() != null)
			values.put("avatar", user.getAvatar());
		if (user.getBirthday() != null)
			values.put("birthday", user.getBirthday());
		if (user.getSex() != null)
			values.put("use_sex", user.getSex());
		if (user.getUserType() != null)
			values.put("usr_type", user.getUserType());
		if (user.getUserID() != null)
			values.put("user_id", user.getUserID());
		if (user.getNickName() != null)
			values.put("nickname", user.getNickName());

		if (db.isOpen()) {
			db.replace("uers", null, values);

		}
	}

	synchronized public void deleteContact(String username) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Deletes by third_id, the key used by getEaseUser and the contact map.
			db.delete("uers", "third_id = ?", new String[] { username });
		}
	}


	synchronized public void deleteAllContact() {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every contact row. The count of remaining rows is printed to standard
			// output.
			db.execSQL("delete  from uers");
			Cursor cursor = db.rawQuery("select * from uers", null);
			int i = cursor.getCount();
			System.out.print(i);
			cursor.close();
		}
	}

	synchronized public void deleteAllMessage(String user_id) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every invitation message of the given user.
			db.delete("new_friends_msgs", "userid=?", new String[]{user_id});
		}
	}

	synchronized public void updateEaseUser(String userId, ContentValues values) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Matches on user_id, not third_id; the caller supplies the columns to change.
			db.update("uers", values, "user_id = ?", new String[] { String.valueOf(userId) });
		}
	}
	synchronized public DoctorInfo getDoctorInfo(String doctorid) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays null when no doctor row matches.
		DoctorInfo userInfo = null;
		String sql = "select * from doctor where doctorid = ?";
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(doctorid) });
			if (cursor.moveToFirst()) {
				userInfo = new DoctorInfo();
				userInfo.setApprentice(cursor.getString(cursor.getColumnIndex("apprentice")));
				userInfo.setApproveMsg(cursor.getString(cursor.getColumnIndex("approvemsg")));
				userInfo.setAward(cursor.getString(cursor.getColumnIndex("award")));
				// The birthday is read as a number and turned into text, so an empty column reads
				// back as the text of that number.
				userInfo.setBirthday(String.valueOf(cursor.getLong(cursor.getColumnIndex("birthday"))));
				// createtime is parsed with Long.parseLong, so it must hold numeric text; null or
				// non-numeric text throws NumberFormatException.
				userInfo.setCreateTime(Long.parseLong(cursor.getString(cursor.getColumnIndex("createtime"))));
				userInfo.setDepartment(cursor.getString(cursor.getColumnIndex("department")));
				userInfo.setDoctorType(cursor.getString(cursor.getColumnIndex("doctortype")));
				userInfo.setDutyType(cursor.getString(cursor.getColumnIndex("dutytype")));
				userInfo.setEducational(cursor.getString(cursor.getColumnIndex("educational")));
				userInfo.setGdSchool(cursor.getString(cursor.getColumnIndex("gdschool")));
				userInfo.setHospital(cursor.getString(cursor.getColumnIndex("hospital")));
				userInfo.setId(cursor.getString(cursor.getColumnIndex("doctorid")));
				userInfo.setMainWorks(cursor.getString(cursor.getColumnIndex("mainworks")));
				userInfo.setMajor(cursor.getString(cursor.getColumnIndex("major")));
				userInfo.setMajorDesc(cursor.getString(cursor.getColumnIndex("majordesc")));
				// The doctoravatar column supplies the photo id, and doctorflag supplies the
				// public flag.
				userInfo.setPhotoId(cursor.getString(cursor.getColumnIndex("doctoravatar")));
				userInfo.setProf(cursor.getString(cursor.getColumnIndex("prof")));
				userInfo.setPublicFlag(cursor.getInt(cursor.getColumnIndex("doctorflag")));
				userInfo.setResearchFund(cursor.getString(cursor.getColumnIndex("researchfund")));
				userInfo.setSocialService(cursor.getString(cursor.getColumnIndex("socialservice")));
				userInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				userInfo.setUserName(cursor.getString(cursor.getColumnIndex("doctorname")));
				userInfo.setUserSex(cursor.getString(cursor.getColumnIndex("doctorsex")));
				userInfo.setWkExperience(cursor.getString(cursor.getColumnIndex("wkexperience")));
				userInfo.setWorkDates(cursor.getString(cursor.getColumnIndex("workdates")));
				userInfo.setWorkYear(cursor.getString(cursor.getColumnIndex("workyear")));
				userInfo.setNickName(cursor.getString(cursor.getColumnIndex("nickname")));
			}
			cursor.close();
		}
		return userInfo;
	}

	synchronized public EaseUser getEaseUser(String username) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Stays null when no contact has this third_id.
		EaseUser user = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from uers where third_id = ?", new String[] { String.valueOf(username) });

			if (cursor.moveToFirst()) {
				// The user is built from the argument rather than the stored column. A null
				// argument was turned into the text "null" by the lookup.
				user = new EaseUser(username);
				String nick = cursor.getString(cursor.getColumnIndex("nick"));
				String avatar = cursor.getString(cursor.getColumnIndex("avatar"));
				String sex = cursor.getString(cursor.getColumnIndex("use_sex"));
				String userType = cursor.getString(cursor.getColumnIndex("usr_type"));
				String nickName = cursor.getString(cursor.getColumnIndex("nickname"));
				long birthday = cursor.getLong(cursor.getColumnIndex("birthday"));
				String userId = cursor.getString(cursor.getColumnIndex("user_id"));

				user.setNick(nick);
				user.setAvatar(avatar);
				user.setSex(sex);
				user.setUserID(userId);
				user.setUserType(userType);
				user.setBirthday(birthday);
				user.setNickName(nickName);
				String headerName = null;
				if (!TextUtils.isEmpty(user.getNick())) {
					headerName = user.getNick();
				} else {
					headerName = user.getUsername();
				}
				// Same header rules as getContactList: fixed entries get an empty letter, a
				// leading digit or space gives "#", and otherwise the converted first letter is
				// used, with "#" when it falls outside a to z.
				if (username.equals("item_new_friends")) {
					user.setInitialLetter("");
				} else if (username.equals("item_groups")) {
					user.setInitialLetter("");
				} else if (username.equals("item_chatroom")) {
					user.setInitialLetter("");
				} else if (username.equals("item_robots")) {
					user.setInitialLetter("");
				} else {
					if (Character.isDigit(headerName.charAt(0))) {
						user.setInitialLetter("#");
					} else if (headerName.substring(0, 1).equals(" ") || headerName.substring(0, 1).equals("")) {
						user.setInitialLetter("#");
					} else {
						user.setInitialLetter(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target.substring(0, 1).toUpperCase());
						char header = user.getInitialLetter().toLowerCase().charAt(0);
						if (header < 'a' || header > 'z') {
							user.setInitialLetter("#");
						}
					}
				}
			}
			cursor.close();
		}
		return user;
	}
}
