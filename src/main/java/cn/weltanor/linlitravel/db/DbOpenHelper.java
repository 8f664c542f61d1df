/*
 * Defines the app's local SQLite schema and creates or migrates it through Android's
 * SQLiteOpenHelper. getInstance builds one shared helper, which opens a single database file.
 * closeDB closes that database and drops the helper, so the next getInstance call builds a new
 * one. Table definitions use the constant holders in this package for some tables and literal
 * strings for others. A fresh install runs onCreate to build every table. An older file runs
 * onUpgrade, which applies in order each step its version lacks.
 */
package cn.weltanor.linlitravel.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
    /**
     * Raising this makes the framework call onUpgrade with the stored version, so each increase
     * needs a matching oldVersion step there and the same change in onCreate.
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Static so every caller shares one helper and one connection; set by getInstance and cleared
     * by closeDB.
     */
    private static DbOpenHelper instance;

    private static String database_name = "_yymy.db";
    
	/**
	 * Keyed by user_id, so a second row with the same user_id breaks the primary key and is
	 * rejected or replaced by the insert's conflict rule.
	 */
	private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers ("
            + "third_id TEXT, "
            + "birthday INTEGER, "
            + "create_time INTEGER, "
            + "email TEXT, "
            + "login_name TEXT, "
            + "msg_enable TEXT, "
            + "photo_id TEXT, "
            + "pin TEXT, "
            + "region TEXT, "
            + "signature TEXT, "
            + "status INTEGER, "
            + "tag TEXT, "
            + "use_sex INTEGER, "
            + "usr_name TEXT, "
            + "usr_type TEXT, "
            + "val_mobile TEXT, "
            + "age INTEGER, "
            + "nickname TEXT, "
            + "nick TEXT, "
            + "avatar TEXT, "
            + "user_id TEXT PRIMARY KEY);";
    
	private static final String INIVTE_MESSAGE_TABLE_CREATE = "CREATE TABLE new_friends_msgs ("
            + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
            + "username TEXT, "
            + "groupid TEXT, "
            + "groupname TEXT, "
            + "reason TEXT, "
            + "userid TEXT, "
            + "status INTEGER, "
            + "isInviteFromMe INTEGER, "
            + "unreadMsgCount INTEGER, "
            + "time TEXT); ";
	
    /**
     * Keyed by msg_id; onUpgrade repeats this column list inline for version-1 databases, so both
     * copies must change together.
     */
    private static final String PRAISE_COMMENT_TABLE_CREATE =
                "CREATE TABLE " + PraiseCommentDao.TABLE_NAME + " ("
                      + PraiseCommentDao.COLUMN_OWN_USER_ID + " TEXT, "
                      + PraiseCommentDao.COLUMN_IS_READ + " INTEGER, "
                      + PraiseCommentDao.COLUMN_PRAISE_ID + " TEXT, "
                      + PraiseCommentDao.COLUMN_USER_ID + " TEXT, "
                      + PraiseCommentDao.COLUMN_BBS_ID + " TEXT, "
                      + PraiseCommentDao.COLUMN_CREATE_TIME + " INTEGER, "
                      + PraiseCommentDao.COLUMN_USER_NAME + " TEXT, "
                      + PraiseCommentDao.COLUMN_COMMENT_ID + " TEXT, "
                      + PraiseCommentDao.COLUMN_COMMENTS_MSG + " TEXT, "
                      + PraiseCommentDao.COLUMN_PID + " TEXT, "
                      + PraiseCommentDao.COLUMN_USE_SEX + " INTEGER, "
                      + PraiseCommentDao.COLUMN_HEAD_PHO_PATH + " TEXT, "
                      + PraiseCommentDao.COLUMN_PHOTO_LIST + " TEXT, "
                      + PraiseCommentDao.COLUMN_BBS_CONTENT + " TEXT, "
                      + PraiseCommentDao.COLUMN_MSG_ID + " TEXT PRIMARY KEY); ";
	
	private static final String CREATE_NEWS_TABLE = "CREATE TABLE "
	        + NewsDao.TABLE_NAME + " ("
	        + NewsDao.COLUMN_NEWS_TITLE + " TEXT, "
            + NewsDao.COLUMN_NEWS_CONTENT + " TEXT, "
            + NewsDao.COLUMN_NEWS_USER_ID + " TEXT, "
            + NewsDao.COLUMN_NEWS_TYPE + " INTEGER, "
            + NewsDao.COLUMN_NEWS_CREATE_TIME + " INTEGER, "
            + NewsDao.COLUMN_NEWS_ID + " TEXT PRIMARY KEY); ";
	
	private static final String ROBOT_TABLE_CREATE = "CREATE TABLE robots ("
            + "username TEXT PRIMARY KEY, "
            + "nick TEXT, "
            + "avatar TEXT);";

	private static final String CREATE_PREF_TABLE = 
			"CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT);";

	/**
	 * Post rows get an AUTOINCREMENT id, so inserts leave it out; the position columns are typed
	 * double and so stored as REAL.
	 */
	private static final String CREATE_POST_TABLE = "CREATE TABLE "
			+ PostDao.TABLE_NAME + " ("
			+ PostDao.COLUMN_USER_ID + " TEXT, "
			+ PostDao.COLUMN_X + " double, "
			+ PostDao.COLUMN_Y + " double, "
			+ PostDao.COLUMN_ADDR + " TEXT, "
			+ PostDao.COLUMN_CONTENT + " TEXT, "
			+ PostDao.COLUMN_LINE_ID + " TEXT, "
			+ PostDao.COLUMN_TYPE + " INTEGER, "
			+ PostDao.COLUMN_VIDEO_IMG + " TEXT, "
			+ PostDao.COLUMN_VIDEO_PATH + " TEXT, "
			+ PostDao.COLUMN_VIDEO_TARGET + " TEXT, "
			+ PostDao.COLUMN_VIDEO_OUT_DIR + " TEXT, "
			+ PostDao.COLUMN_CMD + " TEXT, "
			+ PostDao.COLUMN_STATUS + " INTEGER, "
			+ PostDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT); ";
	
	/**
	 * postId is INTEGER like post's id, while status here is TEXT where post keeps it as INTEGER.
	 */
	private static final String CREATE_POST_PICTURE_TABLE = "CREATE TABLE "
	            + PostPictureDao.TABLE_NAME + " ("
	            + PostPictureDao.COLUMN_PATH + " TEXT, "
	            + PostPictureDao.COLUMN_POST_ID + " INTEGER, "
	            + PostPictureDao.COLUMN_STATUS + " TEXT, "
	            + PostPictureDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT); ";


	/**
	 * These inline column names are the same strings as the DownloadFileDao constants, so back_up
	 * and download_file share one layout.
	 */
	private static final String CREATE_BACKUP_TABLE = "CREATE TABLE back_up ("
	        + "remote_id TEXT, "
	        + "system_id INTEGER, "
	        + "path TEXT, "
	        + "mimetype TEXT, "
	        + "duration INTEGER, "
	        + "width INTEGER, "
	        + "height INTEGER, "
	        + "size INTEGER, "
	        + "adddate INTEGER, "
	        + "latitude double, "
	        + "longitude double, "
	        + "video_cover TEXT, "
	        + "type INTEGER, "
	        + "status INTEGER, "
	        + "quality INTEGER, "
	        + "user_id TEXT, "
	        + "id INTEGER PRIMARY KEY AUTOINCREMENT); ";

	private static final String CREATE_DOWNLOAD_TABLE = "CREATE TABLE "
	        + DownloadFileDao.TABLE_NAME + " ("
	        + DownloadFileDao.COLUMN_REMOTE_ID + " TEXT, "
	        + DownloadFileDao.COLUMN_SYSTEM_ID + " INTEGER, "
	        + DownloadFileDao.COLUMN_PATH + " TEXT, "
	        + DownloadFileDao.COLUMN_MIMETYPE + " TEXT, "
	        + DownloadFileDao.COLUMN_DURATION + " INTEGER, "
	        + DownloadFileDao.COLUMN_WIDTH + " INTEGER, "
	        + DownloadFileDao.COLUMN_HEIGHT + " INTEGER, "
	        + DownloadFileDao.COLUMN_SIZE + " INTEGER, "
	        + DownloadFileDao.COLUMN_ADDDATE + " INTEGER, "
	        + DownloadFileDao.COLUMN_LAT + " double, "
	        + DownloadFileDao.COLUMN_LNG + " double, "
	        + DownloadFileDao.COLUMN_VIDEO_COVER + " TEXT, "
	        + DownloadFileDao.COLUMN_TYPE + " INTEGER, "
	        + DownloadFileDao.COLUMN_STATUS + " INTEGER, "
	        + DownloadFileDao.COLUMN_QUALITY + " INTEGER, "
	        + DownloadFileDao.COLUMN_USERID + " TEXT, "
	        + DownloadFileDao.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT); ";
	/**
	 * Private so only getInstance constructs it; SQLiteOpenHelper opens or creates the file on the
	 * first getReadableDatabase or getWritableDatabase call, not here.
	 */
	private DbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

	/**
	 * Acts on the static instance, not on the object it is called through, and clears it so
	 * getInstance builds a new helper.
	 */
	public void closeDB() {
		if (instance != null) {
			try {
				// Opening for write may first create or upgrade the file; an exception here is
				// printed and instance is still cleared.
				SQLiteDatabase db = instance.getWritableDatabase();
				db.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			instance = null;
		}
	}

    /**
     * Builds the helper on the first call or after closeDB; it keeps the application context, so a
     * passed-in activity is not held.
     */
    public static DbOpenHelper getInstance(Context context) {
    	if (instance == null) {
            instance = new DbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }
    /*
     * 获取当前用户数据库名
     */
    private static String getUserDatabaseName() {
        return database_name;
    }
    /**
     * Runs only when the file does not exist and builds the full version-7 schema at once; no
     * statement uses IF NOT EXISTS, so each must run exactly once.
     */
    @Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(USERNAME_TABLE_CREATE);
		db.execSQL(INIVTE_MESSAGE_TABLE_CREATE);
		db.execSQL(CREATE_PREF_TABLE);
		db.execSQL(ROBOT_TABLE_CREATE);
		db.execSQL(CREATE_NEWS_TABLE);
		db.execSQL(PRAISE_COMMENT_TABLE_CREATE);
		db.execSQL(CREATE_POST_TABLE);
		db.execSQL(CREATE_POST_PICTURE_TABLE);
		db.execSQL(CREATE_BACKUP_TABLE);
		db.execSQL(CREATE_DOWNLOAD_TABLE);
	}    
    /**
     * Each block is independent, so an old database runs every block whose condition holds, in
     * order. Each block catches its own exception, so one failing step does not stop the later
     * ones. Example: from version 5 to 7, only the version-6 and version-7 blocks run, creating
     * back_up and then download_file.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version-1 database gets the full column list, photo_list and bbs_content included. The
		// bbs_content ALTER below then fails as a duplicate column, and that error is caught.
		if (oldVersion < 2) {
			try {
				String sql = "CREATE TABLE "
						+ PraiseCommentDao.TABLE_NAME + " ("
	                    + PraiseCommentDao.COLUMN_OWN_USER_ID + " TEXT, "
	                    + PraiseCommentDao.COLUMN_IS_READ + " INTEGER, "
	                    + PraiseCommentDao.COLUMN_PRAISE_ID + " TEXT, "
	                    + PraiseCommentDao.COLUMN_USER_ID + " TEXT, "
	                    + PraiseCommentDao.COLUMN_BBS_ID + " TEXT, "
	                    + PraiseCommentDao.COLUMN_CREATE_TIME + " INTEGER, "
	                    + PraiseCommentDao.COLUMN_USER_NAME + " TEXT, "
	                    + PraiseCommentDao.COLUMN_COMMENT_ID + " TEXT, "
	                    + PraiseCommentDao.COLUMN_COMMENTS_MSG + " TEXT, "
	                    + PraiseCommentDao.COLUMN_PID + " TEXT, "
			            + PraiseCommentDao.COLUMN_USE_SEX + " INTEGER, "
			            + PraiseCommentDao.COLUMN_HEAD_PHO_PATH + " TEXT, "
			            + PraiseCommentDao.COLUMN_PHOTO_LIST + " TEXT, "
			            + PraiseCommentDao.COLUMN_BBS_CONTENT + " TEXT, "
			            + PraiseCommentDao.COLUMN_MSG_ID + " TEXT PRIMARY KEY); ";

				db.execSQL(sql);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		// Runs only for exactly version 2; version 1 already has photo_list from the step above.
		if (oldVersion == 2) {
			try {
				String sql =  "ALTER TABLE "
			            + PraiseCommentDao.TABLE_NAME + " ADD COLUMN "
			            + PraiseCommentDao.COLUMN_PHOTO_LIST + " TEXT ;";
					db.execSQL(sql);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		if (oldVersion < 4) {
			try {
				String sql =  "ALTER TABLE "
			            + PraiseCommentDao.TABLE_NAME + " ADD COLUMN "
			            + PraiseCommentDao.COLUMN_BBS_CONTENT + " TEXT ;";
				db.execSQL(sql);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		// Both post tables share one try, so if the first statement fails the second is skipped.
		if (oldVersion < 5) {   
			try {
				db.execSQL(CREATE_POST_TABLE);
				db.execSQL(CREATE_POST_PICTURE_TABLE);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		if (oldVersion < 6) {   
			try {
				db.execSQL(CREATE_BACKUP_TABLE);
			} catch (Exception e) {
				e.getMessage();
			}
		}
		if (oldVersion < 7) {
			try {
				db.execSQL(CREATE_DOWNLOAD_TABLE);
			} catch (Exception e) {
				e.getMessage();
			}
		}
	}
}
