/*
 * Reply for one group activity: a success flag, msg text and an ActInfo in obj, which stays null
 * unless set.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.ActInfo;

public class GroupActivityDetailResult {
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
