/*
 * Holds app-wide constants: chat list identifiers, message attribute keys, type and status codes,
 * notification codes and map selection codes. Because Constant extends EaseConstant, every
 * inherited field is also reachable through Constant; both Retrofit builders read base_url this
 * way even though it is declared in EaseConstant. The codes are plain values with no enum, so each
 * one must be compared with the constant for its own category.
 */
package com.easemob.easeui;

public class Constant extends EaseConstant {
	/**
	 * These four identifiers are plain strings, so compare them with equals rather than by
	 * reference.
	 */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	public static final String GROUP_USERNAME = "item_groups";

	public static final String CHAT_ROOM = "item_chatroom";

	public static final String CHAT_ROBOT = "item_robots";

	/**
	 * Key under which a robot message type is read from or written to message attributes.
	 */
	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	public static final String ACCOUNT_REMOVED = "account_removed";
	public static final String ACCOUNT_CONFLICT = "conflict";

	/**
	 * 用户类型：0是医生，1是患者
	 */
	public static final String TYPE_DOCTOR = "0";
	public static final String TYPE_PATIENT = "1";

	/**
	 * 性别： 0 男 1 女
	 */
	public static final int GENDER_MAN = 0;
	/**
	 * Gender codes are ints: 0 for man, 1 for woman.
	 */
	public static final int GENDER_WOMAN = 1;

	/**
	 * 收藏消息的类型，0 ：单聊 1：群聊
	 */
	public static final int COLLECT_MSG_TYPE_SINGLE = 0;
	public static final int COLLECT_MSG_TYPE_GROUNP = 1;
	
	public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
	public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";
	public static final String ACTION_CONVERSATION_CHANGED = "action_conversation_changed";
	
	/**
	 * 收藏消息的类型 1：图片，2：语音，3：视频，4：位置
	 */
	public static final int COLLECT_TYPE_TXT = 0;
	/**
	 * Type codes run from 0 to 4, with 11 and 13 as two extra codes outside that range.
	 */
	public static final int COLLECT_TYPE_IMAGE = 1;
	public static final int COLLECT_TYPE_VOICE = 2;
	public static final int COLLECT_TYPE_VIDEO = 3;
	public static final int COLLECT_TYPE_LOCATION = 4;
	public static final int COLLECT_TYPE_IMAGETWO = 11;
	public static final int COLLECT_TYPE_VIDEOTWO = 13;

	/**
	 * 99 is used for both PAY_STATUS_DENY and ACCEPT_FLAG_ORDER_DENY, so a 99 is only meaningful
	 * once you know which field it came from.
	 */
	public static final int PAY_STATUS_DENY = 99;//拒绝还款
	public static final int PAY_STATUS_WAIT = -1;//待交易
	public static final int PAY_STATUS_PAY = 1;//已完成


	public static final int ACCEPT_FLAG_ORDER_COMPLETE = 2;//已授理
	public static final int ACCEPT_FLAG_ORDER_DENY =99 ;//拒绝授理


	public static final int COMMENT_STATUS_UN_FINISH = -1;//未评论
	public static final int COMMENT_STATUS_FINISH = 1;//已评论

	/**
	 * Notification codes are all distinct across this group: 10 to 13 and 21 to 24.
	 */
	public static  final  int  NOTIFICATION_CAR_GUOQI = 21;//行驶证过期
	public static   final int  NOTIFICATION_CAR_GUOQITWO = 22;//驾驶证过期
	public static    final    int  NOTIFICATION_CAR_GUOQITHREE = 23;//保险证过期

	public static final int NOTIFICATION_IDCARD_RENZHENG =24;//身份证认证
	public static    final    int  NOTIFICATION_CAR_RENZHENG = 12;//车辆认证

	public static   final int NOTIFICATION_DRIVER_RENZHENG= 13;

	public  static   final    int   NOTIFICATION_PRAISE_OR_COMMENT_ON = 10;

	public  static   final    int   NOTIFICATION_PRAISE_OR_COMMENT_OFF = 11;


	/**
	 * 是否开启新消息通知的开关
	 */
	public static final int    NEWSON = 0;
	/**
	 * Here on is 0 and off is 1, the reverse of a true-equals-1 flag.
	 */
	public static final int    NEWSOFF = 1;

	/**
	 * 是否开启个人消息
	 */
	public static final int  PROFILEON = 8;
	/**
	 * Profile switch codes are 8 and 9, which keeps them clear of the 0 and 1 used by the news
	 * switch.
	 */
	public static final int  PROFILEOFF = 9;




	/**
	 * These codes are static but not final, so a string that is assigned at runtime replaces the
	 * value for every reader; their values run from "100" to "107".
	 */
	public static  String RENXINRENSHU = "101";
	public static  String XINGLINMENGZHU = "102";
	public static  String MIAOSHOUHUICHUN = "103";
	public static  String ZUIJIAFUWU = "104";
	public static  String FUYOUMINGYI="105";
	public static  String ZAISHIHUATUO = "106";
	public static  String XVNZHANG = "107";
	public  static   String JISHIYU = "100";

	/**
	 * 地图选取地址的返回值  
	 */	 
	public static final int MAP_SELECT_ADDRESS_TYPE_DIALOG = 1; //原来对话中地址
	public static final int MAP_SELECT_ADDRESS_TYPE_PASSPOINT = 2;//原来的途经点
	public static final int MAP_SELECT_ADDRESS_TYPE_SENDLOC = 3;//发送位置
	public static final int MAP_SELECT_ADDRESS_TYPE_REQUIREDS = 4;//第四个编号

	/**
	 * String key named "type" paired with the four map selection codes above; unlike them it is
	 * not final.
	 */
	public static String MAP_SELECT_ADDRESS_TYPE = "type";


}
