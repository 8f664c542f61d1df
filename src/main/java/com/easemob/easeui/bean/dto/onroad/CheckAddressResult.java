package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.domain.LocationItem;

/**
 * Result of homePostion/findByUsrId: the saved home address in obj, or errorCode 500 when none is
 * saved.
 */
public class CheckAddressResult {
	private boolean success;
	/**
	 * Integer, so it is null when the server sends no code.
	 */
	private Integer errorCode;
	private LocationItem obj;
	public boolean isSuccess() {
		return success;
	}
	public Integer getErrorCode() {
		return errorCode;
	}
	public LocationItem getObj() {
		return obj;
	}
}
