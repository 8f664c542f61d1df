package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of checking the pay password.
 */
public class PayPassordCheckResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
