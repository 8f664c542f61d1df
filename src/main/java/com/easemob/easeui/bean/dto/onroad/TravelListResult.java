package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.TravelDetails;

import java.util.List;

/**
 * One page of travel plans found by address or by conditions; errorCode 500 asks for the home
 * address.
 */
public class TravelListResult {
	private boolean success;
	/**
	 * Integer, so it is null when the server sends no code.
	 */
	private Integer errorCode;
	private List<TravelDetails> rows;
	public boolean getSuccess() {
		return success;
	}
	public Integer getErrorCode() {
		return errorCode;
	}
	public List<TravelDetails> getRows() {
		return rows;
	}
}
