package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.ActInfo;

import java.util.List;

/**
 * One page of the activities of a group.
 */
public class GroupActivityListResult {
	private boolean success;
	private List<ActInfo> rows;
	public boolean isSuccess() {
		return success;
	}
	public List<ActInfo> getRows() {
		return rows;
	}
}
