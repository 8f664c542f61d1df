/*
 * Reply to creating a transfer order: a success flag, an integer error code, a message and the
 * resulting UsrOrder in obj.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.UsrOrder;

/**
 * 创建转账订单返回结果
 *
 */
public class CreateChansferOrderResult {
	
	private boolean success;
	/**
	 * errorCode is a plain int, so it reads 0 when never set, and a 0 alone does not show that a
	 * code was sent.
	 */
	private int errorCode;
	private String message;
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
