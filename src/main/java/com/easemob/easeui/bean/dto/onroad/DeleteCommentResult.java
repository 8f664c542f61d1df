package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of deleting a comment.
 */
public class DeleteCommentResult {
	private boolean success;
	public boolean isSuccess() {
		return success;
	}
}
