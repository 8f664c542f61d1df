/*
 * Pairs a boolean message flag with one DetailData payload held in data.
 */
package com.easemob.easeui.bean.dto.onroad;

/**
 * 返回帖子详情
 *
 */
public class PostDetail {
	
	/**
	 * message is a boolean here, read through getMessage, not a text string.
	 */
	private boolean message;
	private DetailData data;
	
	public DetailData getData() {
		return data;
	}
	public boolean getMessage() {
		return message;
	}
	public void setData(DetailData data) {
		this.data = data;
	}
	public void setMessage(boolean message) {
		this.message = message;
	}
	
}
