package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of deleting a travel plan.
 */
public class DeleteTravelResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
