package com.easemob.easeui.bean.dto.onroad;

/**
 * Result of user/showDetails: the profile bundle in mode.
 */
public class UserDetailsResult {
	private UserDetailsMode mode;
	public UserDetailsMode getMode() {
		return mode;
	}
}
