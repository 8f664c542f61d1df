package com.easemob.easeui.bean.entity;

/**
 * Result of uploading an ID card photo: the stored image name in obj.
 */
public class AuthPic {
	private String obj;
	public String getObj() {
		return obj;
	}
}
