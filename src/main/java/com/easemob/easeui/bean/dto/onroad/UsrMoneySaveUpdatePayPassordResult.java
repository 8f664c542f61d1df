package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of the pay password calls (is one set, set it, reset it).
 */
public class UsrMoneySaveUpdatePayPassordResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
