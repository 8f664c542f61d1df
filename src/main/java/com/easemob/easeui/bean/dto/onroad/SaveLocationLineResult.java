package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.TravelLine;

/**
 * Result of saving a travel line: obj carries its sn.
 */
public class SaveLocationLineResult {
	private TravelLine obj;
	public TravelLine getObj() {
		return obj;
	}
}
