/*
 * Reply to an activity order payment request: success, message and an Integer errorCode, plus a
 * set of payment parameters kept as plain strings that this class never checks or combines.
 */
package com.easemob.easeui.bean.dto.onroad;

/**
 * 活动订单返回结果
 *
 */
public class PayActResult {
	/**
	 * NOT_SET_PWD is a shared static int that is not final, so any code can change it for every
	 * instance; nothing in this class compares it with errorCode.
	 */
	public static int NOT_SET_PWD = 250;
	private boolean success;
	private String message;
	private String appid;
	private String noncestr;
	private String prepayid;
	/**
	 * timestamp is kept as a String, not a number, and is returned unchanged.
	 */
	private String timestamp;
	private String partnerid;
	private String orderString;
	private String paySign;
	/**
	 * errorCode is an Integer, so it is null when never set; comparing it with an int such as
	 * NOT_SET_PWD unboxes it and throws on null.
	 */
	private Integer errorCode;
	
	public String getAppid() {
		return appid;
	}
	public Integer getErrorCode() {
		return errorCode;
	}
	public String getMessage() {
		return message;
	}
	public String getNoncestr() {
		return noncestr;
	}
	public String getOrderString() {
		return orderString;
	}
	public String getPartnerid() {
		return partnerid;
	}
	public String getPaySign() {
		return paySign;
	}
	public String getPrepayid() {
		return prepayid;
	}
	public String getTimestamp() {
		return timestamp;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setNoncestr(String noncestr) {
		this.noncestr = noncestr;
	}
	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}
	public void setPartnerid(String partnerid) {
		this.partnerid = partnerid;
	}
	public void setPaySign(String paySign) {
		this.paySign = paySign;
	}
	public void setPrepayid(String prepayid) {
		this.prepayid = prepayid;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	
}
