package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.CommentsBbs;

import java.util.List;

/**
 * One page of comments of a post.
 */
public class CommentListResult {
	private boolean success;
	private List<CommentsBbs> rows;
	public boolean isSuccess() {
		return success;
	}
	public List<CommentsBbs> getRows() {
		return rows;
	}
}
