/*
 * Names the news table, which DbOpenHelper builds from these constants.
 */
package cn.weltanor.linlitravel.db;

public class NewsDao {
	public static final String TABLE_NAME = "news";
	public static final String COLUMN_NEWS_TITLE = "title";
	public static final String COLUMN_NEWS_CONTENT = "content";
	public static final String COLUMN_NEWS_USER_ID = "userid";
	public static final String COLUMN_NEWS_TYPE = "type";
	public static final String COLUMN_NEWS_CREATE_TIME = "createtime";
	/**
	 * The primary key column is orderid, stored as TEXT.
	 */
	public static final String COLUMN_NEWS_ID = "orderid";
}
