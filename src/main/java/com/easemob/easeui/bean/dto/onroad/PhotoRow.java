package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Post;

import java.util.List;

/**
 * The posts of one day in the user's photo list.
 */
public class PhotoRow {
	private String date_time;
	private List<Post> data;
	public String getDate_time() {
		return date_time;
	}
	public List<Post> getData() {
		return data;
	}
}
