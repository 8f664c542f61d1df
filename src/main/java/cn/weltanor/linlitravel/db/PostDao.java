/*
 * Names the post table columns that DbOpenHelper builds into that table. PostStatus pairs a
 * numeric code with a display label.
 */
package cn.weltanor.linlitravel.db;

public class PostDao {
	public static final String TABLE_NAME = "post";
	public static final String COLUMN_USER_ID = "usrId";
	/**
	 * The X and Y columns are created as double.
	 */
	public static final String COLUMN_X = "currXpos";
	public static final String COLUMN_Y = "currYpos";
	public static final String COLUMN_ADDR = "currAddr";
	public static final String COLUMN_CONTENT = "usrMsg";
	public static final String COLUMN_LINE_ID = "bbsLineId";
	public static final String COLUMN_TYPE = "bbsType";
	public static final String COLUMN_VIDEO_IMG = "videoScreenshot";
	public static final String COLUMN_VIDEO_PATH = "recordVideoPath";
	public static final String COLUMN_VIDEO_TARGET = "videoUri";
	public static final String COLUMN_VIDEO_OUT_DIR = "outputDir";
	public static final String COLUMN_CMD = "cutCmd";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_ID = "id";

	/**
	 * 发帖状态
	 */
	public enum PostStatus {
		/**
		 * Codes 0 and 1, each with a label; getPostStatus gives the number.
		 */
		STATUS_UPLOADING(0, "正在上传"), STATUS_EEROR(1, "上传失败");

		private PostStatus(Integer type, String name) {
			this.postStatus = type;
			this.statusName = name;
		}

		private Integer postStatus;
		private String statusName;

		public Integer getPostStatus() {
			return postStatus;
		}

		public String getStatusName() {
			return statusName;
		}

		/**
		 * Enum constants are single shared objects, so these setters change the code or label
		 * everywhere that constant is used.
		 */
		public void setPostStatus(Integer postStatus) {
			this.postStatus = postStatus;
		}

		public void setStatusName(String statusName) {
			this.statusName = statusName;
		}
	}
}
