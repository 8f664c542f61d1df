package com.easemob.easeui.bean.dto.onroad;

import java.util.List;

/**
 * One page of the user's photo posts, grouped by day.
 */
public class MyPhotoListResult {
	private boolean success;
	private List<PhotoRow> rows;
	public boolean isSuccess() {
		return success;
	}
	public List<PhotoRow> getRows() {
		return rows;
	}
}
