package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of deleting cloud photos.
 */
public class MyCloudPhotosDeleteResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
