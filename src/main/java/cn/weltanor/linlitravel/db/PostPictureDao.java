/*
 * Names the post_picture table; postId is an INTEGER column, the same type as post's id.
 */
package cn.weltanor.linlitravel.db;

public class PostPictureDao {
    public static final String TABLE_NAME = "post_picture";
    public static final String COLUMN_POST_ID = "postId";
    public static final String COLUMN_PATH = "path";
    public static final String COLUMN_STATUS = "status";
    public static final String COLUMN_ID = "id";

}
