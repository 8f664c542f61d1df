package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of sharing a group activity to the on-road feed.
 */
public class SyncOnroadResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
