/*
 * Defines the server roots, image and photo URL prefixes, chat types, extra names and message
 * attribute keys shared by the UI and network layers. The Retrofit builders read base_url from
 * here through the Constant subclass. Most values are strings read or written by key, so changing
 * one silently breaks any message or screen that still uses the old spelling.
 */
package com.easemob.easeui;

public class EaseConstant {
	/**
	 * The two API roots differ only in that base_url carries an explicit port; both end with a
	 * slash, which Retrofit requires of a base URL.
	 */
	public static final String base_url_80 = "http://www.app.example/api/";

	public static final String base_url = "http://www.app.example:8080/api/";

	/**
	 * The image and photo roots hold the same value; host_url and file_download_url end without a
	 * slash, so a caller must add one before appending a path.
	 */
	public static final String base_images_url = "http://www.app.example:8090/";

	public static final String base_photo_url = "http://www.app.example:8090/";
	
	public static final String host_url = "http://www.app.example";

	public static final String file_download_url = "http://www.app.example:8090";

	//用户头像地址
	public static final String head_photo_url_small = "http://www.app.example:8080/api/psnPhoto/showImg/small/";//用户图片小图
	public static final String head_photo_url_original = "http://www.app.example:8080/api/psnPhoto/showImg/src/";//用户原始图片
	public static final String head_photo_url_middle = "http://www.app.example:8080/api/psnPhoto/showImg/middle/";//用户图片中图

	//资讯图片
	public static  final   String photo_url_small = "http://www.app.example:8090//small/";//资讯图片小图
	public static  final   String photo_url_original = "http://www.app.example:8090//src/";//资讯原始图片
	public static  final   String photo_url_middle = "http://www.app.example:8090//middle/";//资讯的middle图片

	// 打开界面传值的类型
	public static final int type_intent_onroad = 1;
	public static final int type_intent_discover_addpoint = 2;
	public static final int type_intent_discover_checkpoint = 3;

	/**
	 * 聊天的类型
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	
	/**
	 * Names of the values that carry the chat type and user id.
	 */
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_USER_ID = "userId";
	
	public static final String MESSAGE_ATTR_EXTEND_TYPE = "em_extend_type";

	/**
	 * The flag key uses the em_ prefix while the three detail keys use message_attr_, so match
	 * each exactly when reading a message.
	 */
	public static final String MESSAGE_ATTR_IS_TRANSFER_MONEY = "em_is_transfer_money";
	public static final String MESSAGE_ATTR_TRANSFER_MONEY_DETAIL = "message_attr_transfer_money_detail";
	public static final String MESSAGE_ATTR_TRANSFER_MONEY_TIME = "message_attr_transfer_money_time";
	public static final String MESSAGE_ATTR_TRANSFER_MONEY_CASH = "message_attr_transfer_money_cash";

	public static final String MESSAGE_ATTR_IS_BIG_EXPRESSION = "em_is_big_expression";
	public static final String MESSAGE_ATTR_EXPRESSION_ID = "em_expression_id";

	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";

	/**
	 * 活动
	 */
	public static final String MESSAGE_ATTR_IS_ACTIVITY = "em_is_group_activity";
	
	/**
	 * Every group activity key starts with group_activity_, followed by the name of the field it
	 * carries.
	 */
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_GROUP_ID = "group_activity_groupId";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_USERID = "group_activity_userId";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_USERNAME = "group_activity_usrName";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_PHOTO = "group_activity_photo";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_TITLE = "group_activity_title";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_MSG = "group_activity_msg";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_FEE = "group_activity_entryFee";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_TIME = "group_activity_createTime";
	public static final String MESSAGE_ATTR_GROUP_ACTIVITY_ID = "group_activity_activityId"; 

	/**
	 * 群活动的适配器布局参数
	 */
	public static final String IS_PUBLIC_GROUP_ACT =  "is_public_group_act";
	
	/**
	 * 关注心跳
	 */
	public static final String MESSAGE_IS_HEART = "em_is_heart";
	
	/**
	 * 名片
	 */
	public static final String MESSAGE_ATTR_IS_CARD = "em_is_card";
	public static final String MESSAGE_ATTR_IS_GROUP_CARD = "em_is_group_card";
	public static final String MESSAGE_ATTR_IS_CARD_GROUP_ACTIVITY = "em_is_group_card_activity";
	// 名片消息扩展信息的key
	public static final String MESSAGE_ATTR_KEY_EXTENSION = "extension";
	// 群名片消息关于群名称的key
	public static final String MESSAGE_ATTR_KEY_GROUP_NAME = "groupName";
	// 群名片消息关于群id的key
	public static final String MESSAGE_ATTR_KEY_GROUP_ID = "groupId";
	// 群名片消息关于群头像的key
	public static final String MESSAGE_ATTR_KEY_PIC = "groupPic";

	/***
	 * 加入组织是否是公开还是私密
	 */
	public static  final String  CARD_TYPE_GROUP = "1";//私密

	/**
	 * 普通消息默认的扩展属性值
	 */
	public static final String MESSAGE_ATTR_VALUE_DEFAULT = "default";
	
	/**
	 * 公告
	 */
	public static final String MESSAGE_ATTR_IS_NOTICE = "em_is_notice";
	
	/**
	 * 小视频
	 */
	public static final String MESSAGE_ATTR_IS_PSM_VIDEO = "em_is_psm_video";
	/**
	 * The small video keys share the em_psm_video_ prefix.
	 */
	public static final String MESSAGE_ATTR_PSM_VIDEO_TIME = "em_psm_video_time";
	public static final String MESSAGE_ATTR_PSM_VIDEO_SIZE = "em_psm_video_size";
	public static final String MESSAGE_ATTR_PSM_VIDEO_URL = "em_psm_video_url";
	public static final String MESSAGE_ATTR_PSM_VIDEO_THUMB = "em_psm_video_thumb";

	/**
	 * Read flags for praise and comment entries: 0 is unread, 1 is read.
	 */
	public static final int praise_comment_not_read = 0;
	public static final int praise_comment_readed = 1;

}
