package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.TravelDetails;

import java.util.List;

/**
 * One page of the user's own travel plans.
 */
public class TravelPlanResult {
	private boolean success;
	private List<TravelDetails> rows;
	public boolean getSuccess() {
		return success;
	}
	public List<TravelDetails> getRows() {
		return rows;
	}
}
