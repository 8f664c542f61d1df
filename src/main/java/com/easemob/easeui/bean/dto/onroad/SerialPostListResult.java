/*
 * Holds a list of Post rows with a success flag and an int days value; it is built empty and then
 * filled through setters.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Post;

import java.util.List;

/**
 * 系列帖子列表返回结果
 */
public class SerialPostListResult {
    private boolean success;
	/**
	 * days is a plain int, so it reads 0 when never set.
	 */
	private int days;
	private List<Post> rows;
	
	public SerialPostListResult() {
	}
	
	public int getDays() {
		return days;
	}
	public List<Post> getRows() {
		return rows;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setDays(int days) {
		this.days = days;
	}
	
	public void setRows(List<Post> rows) {
		this.rows = rows;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
}
