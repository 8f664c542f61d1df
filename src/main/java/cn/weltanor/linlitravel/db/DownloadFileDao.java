/*
 * Names the download_file table and its columns; DbOpenHelper builds the table from these in
 * onCreate and in the version-7 upgrade step.
 */
package cn.weltanor.linlitravel.db;

public class DownloadFileDao {
    public static final  String TABLE_NAME = "download_file";

    public static final String COLUMN_REMOTE_ID = "remote_id";
    public static final String COLUMN_SYSTEM_ID = "system_id";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_MIMETYPE = "mimetype";
    public static final String COLUMN_DURATION = "duration";
    public static final String COLUMN_WIDTH = "width";
    public static final String COLUMN_HEIGHT = "height";
    public static final String COLUMN_SIZE = "size";
    public static final String COLUMN_ADDDATE = "adddate";
    /**
     * latitude and longitude are created as double; the other columns are TEXT or INTEGER.
     */
    public static final String COLUMN_LAT = "latitude";
    public static final String COLUMN_LNG = "longitude";
    public static final String COLUMN_VIDEO_COVER = "video_cover";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_QUALITY = "quality";
    public static final String COLUMN_USERID = "user_id";
    /**
     * id is the AUTOINCREMENT primary key, so inserts leave it out and SQLite assigns it.
     */
    public static final String COLUMN_ID = "id";
}
