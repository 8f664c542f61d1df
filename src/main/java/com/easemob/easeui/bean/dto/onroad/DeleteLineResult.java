package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of deleting a travel line or a post.
 */
public class DeleteLineResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
