/*
 * Post reply with a success flag, the Post in obj, and two plain strings, currUsrPraiseBbsId and
 * usrName, returned exactly as stored.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Post;

/**
 * 返回帖子详情
 *
 */
public class PostDetailResult {
	private boolean success;
	private Post obj;
	/**
	 * currUsrPraiseBbsId is held as a String id, not a flag, and nothing here compares it with the
	 * post in obj.
	 */
	private String currUsrPraiseBbsId;
	private String usrName;
	public boolean isSuccess() {
		return success;
	}
	public Post getObj() {
		return obj;
	}
	public String getCurrUsrPraiseBbsId() {
		return currUsrPraiseBbsId;
	}
	public String getUsrName() {
		return usrName;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setObj(Post obj) {
		this.obj = obj;
	}
	public void setCurrUsrPraiseBbsId(String currUsrPraiseBbsId) {
		this.currUsrPraiseBbsId = currUsrPraiseBbsId;
	}
	public void setUsrName(String usrName) {
		this.usrName = usrName;
	}
	
	
	
}
