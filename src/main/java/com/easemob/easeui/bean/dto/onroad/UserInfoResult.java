package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.domain.GenernalUser;

/**
 * A user found by third-party id, in obj.
 */
public class UserInfoResult {
	private boolean success;
	private GenernalUser obj;
	public boolean isSuccess() {
		return success;
	}
	public GenernalUser getObj() {
		return obj;
	}
}
