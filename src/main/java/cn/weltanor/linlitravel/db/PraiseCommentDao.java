/*
 * Names the praise_comment columns; DbOpenHelper creates the table from them and adds some columns
 * by ALTER when upgrading.
 */
package cn.weltanor.linlitravel.db;

public class PraiseCommentDao {
	public static final String TABLE_NAME = "praise_comment";
	public static final String COLUMN_OWN_USER_ID = "own_usr_id"; // 此数据所属用户的id
	public static final String COLUMN_IS_READ = "is_read"; // 是否已读
	public static final String COLUMN_PRAISE_ID = "praise_id"; // 点赞的id
	public static final String COLUMN_USER_ID = "usr_id"; // 点赞用户id
	public static final String COLUMN_BBS_ID = "bbs_id"; // 文章id
	public static final String COLUMN_CREATE_TIME = "create_time"; // 点赞时间
	public static final String COLUMN_USER_NAME = "usr_name"; // 点赞用户名
	public static final String COLUMN_COMMENT_ID = "comment_id"; // 评论id
	public static final String COLUMN_COMMENTS_MSG = "comments_msg"; // 评论的信息
	public static final String COLUMN_PID = "p_id"; // 被回复的人的回复id
	public static final String COLUMN_USE_SEX = "use_sex";  //性别
	public static final String COLUMN_HEAD_PHO_PATH = "head_pho_path"; //头像url
	
	/**
	 * onUpgrade adds photo_list to version-2 databases and bbs_content to versions 2 and 3.
	 */
	public static final String COLUMN_PHOTO_LIST = "photo_list"; //图片
	public static final String COLUMN_BBS_CONTENT = "bbs_content"; //文章内容
	
	/**
	 * msg_id is the TEXT primary key, so each value appears at most once in the table.
	 */
	public static final String COLUMN_MSG_ID = "msg_id";
}
