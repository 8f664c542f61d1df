package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.PraiseBbs;

import java.util.List;

/**
 * One page of the users who praised a post; the flag is read through getSuccess.
 */
public class ZanListResult {
	private boolean success;
	private List<PraiseBbs> rows;
	public boolean getSuccess() {
		return success;
	}
	public List<PraiseBbs> getRows() {
		return rows;
	}
}
