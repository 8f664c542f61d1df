package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.TravelLine;

import java.util.List;

/**
 * One page of the travel lines the user saved; the flag is read through getSuccess.
 */
public class HistoryRoadsResult {
	private boolean success;
	private List<TravelLine> rows;
	public boolean getSuccess() {
		return success;
	}
	public List<TravelLine> getRows() {
		return rows;
	}
}
