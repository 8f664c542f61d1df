/*
 * Reply with success, msg and an ActInfo in obj; its text field is named msg, where the order
 * replies use message.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.ActInfo;

public class GroupActivityFabuResult {
	private boolean success;
	private String msg ;
	private ActInfo obj;
	public boolean isSuccess() {
		return success;
	}
	public String getMsg() {
		return msg;
	}
	public ActInfo getObj() {
		return obj;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setObj(ActInfo obj) {
		this.obj = obj;
	}
	
	
}
