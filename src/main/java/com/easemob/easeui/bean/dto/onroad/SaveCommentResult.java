package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.CommentsBbs;

/**
 * Result of saving a comment: the saved comment in obj.
 */
public class SaveCommentResult {
	private boolean success;
	private CommentsBbs obj;
	public boolean isSuccess() {
		return success;
	}
	public CommentsBbs getObj() {
		return obj;
	}
}
