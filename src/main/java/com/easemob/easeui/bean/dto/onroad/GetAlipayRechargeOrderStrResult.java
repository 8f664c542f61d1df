/*
 * Reply that carries an Alipay recharge order string along with a success flag and a message;
 * orderString is kept whole, and nothing here parses it.
 */
package com.easemob.easeui.bean.dto.onroad;

public class GetAlipayRechargeOrderStrResult {

	private boolean success;
	private String orderString;
	private String message;
	public boolean isSuccess() {
		return success;
	}
	public String getOrderString() {
		return orderString;
	}
	public String getMessage() {
		return message;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setOrderString(String orderString) {
		this.orderString = orderString;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	
	
}
