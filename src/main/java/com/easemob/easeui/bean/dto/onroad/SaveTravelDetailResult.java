package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.TravelDetails;

/**
 * Result of saving a travel plan: the saved plan in obj.
 */
public class SaveTravelDetailResult {
	private boolean success;
	private TravelDetails obj;
	public boolean isSuccess() {
		return success;
	}
	public TravelDetails getObj() {
		return obj;
	}
}
