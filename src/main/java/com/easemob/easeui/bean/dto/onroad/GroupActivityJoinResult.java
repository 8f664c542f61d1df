/*
 * Carries success, msg and an ActInfo in obj; its fields match the other two activity replies, so
 * the three classes differ only in name.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.ActInfo;

/**
 * 活动参加返回结果
 *
 */
public class GroupActivityJoinResult {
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
