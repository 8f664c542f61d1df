package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of saving the home position.
 */
public class SavePositionResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
