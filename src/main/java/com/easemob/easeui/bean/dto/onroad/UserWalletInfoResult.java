/*
 * Wraps one UserWalletInfo in obj with a success flag; obj stays null until set.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.domain.UserWalletInfo;

public class UserWalletInfoResult {

	private boolean success;
	private UserWalletInfo obj;
	
	public boolean isSuccess() {
		return success;
	}
	public UserWalletInfo getObj() {
		return obj;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setObj(UserWalletInfo obj) {
		this.obj = obj;
	}
	
	
}
