package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of following or unfollowing a user.
 */
public class ConcernResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
