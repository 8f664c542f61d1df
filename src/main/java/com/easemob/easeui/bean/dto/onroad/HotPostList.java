/*
 * Wraps a list of HotData entries with a message field that is a boolean rather than text, read
 * through getMessage.
 */
package com.easemob.easeui.bean.dto.onroad;

import java.util.List;

public class HotPostList {
	
	private List<HotData> data;
	private boolean message;
	
	public List<HotData> getData() {
		return data;
	}
	public boolean getMessage() {
		return message;
	}
	public void setData(List<HotData> data) {
		this.data = data;
	}
	public void setMessage(boolean message) {
		this.message = message;
	}
	
	
}
