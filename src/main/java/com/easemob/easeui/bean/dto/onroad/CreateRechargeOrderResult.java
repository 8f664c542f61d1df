/*
 * Reply to creating a recharge order, with the same four fields as the transfer order reply:
 * success, errorCode, message and a UsrOrder in obj.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.UsrOrder;

/**
 * 创建充值订单返回结果
 *
 */
public class CreateRechargeOrderResult {
	
	private boolean success;
	private int errorCode;
	private String message;
	/**
	 * obj stays null until set, so callers that read it after a failed reply can receive null.
	 */
	private UsrOrder obj;
	public boolean isSuccess() {
		return success;
	}
	public int getErrorCode() {
		return errorCode;
	}
	public String getMessage() {
		return message;
	}
	public UsrOrder getObj() {
		return obj;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setObj(UsrOrder obj) {
		this.obj = obj;
	}
	
}
