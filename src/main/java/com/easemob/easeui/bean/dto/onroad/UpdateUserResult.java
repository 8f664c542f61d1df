package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.domain.GenernalUser;

/**
 * Result of user/updateUser: the updated user in obj.
 */
public class UpdateUserResult {
	private GenernalUser obj;
	public GenernalUser getObj() {
		return obj;
	}
}
