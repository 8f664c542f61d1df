/*
 * Success flag plus a shareTimes count; shareTimes is an Integer, so it stays null when not set.
 */
package com.easemob.easeui.bean.dto.onroad;

/**
 * 分享帖子
 *
 */
public class SharePostResult {
	private boolean success;
	private Integer shareTimes;
	public boolean isSuccess() {
		return success;
	}
	public Integer getShareTimes() {
		return shareTimes;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setShareTimes(Integer shareTimes) {
		this.shareTimes = shareTimes;
	}
	
	
}
