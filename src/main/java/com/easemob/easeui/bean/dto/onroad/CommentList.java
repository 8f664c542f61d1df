/*
 * Pairs one CommentsBbs comment with one GenernalUser record; DetailData keeps a list of these
 * pairs.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.CommentsBbs;
import com.easemob.easeui.domain.GenernalUser;

public class CommentList {
     private CommentsBbs postComment;
     /**
      * Both fields stay null until set, and nothing here links the user to the comment beyond
      * their sitting in the same object.
      */
     private GenernalUser userInfo;
     
	/**
	 *获取评论信息
	 */
	public CommentsBbs getPostComment() {
		return postComment;
	}

	/**
	 * 设置评论信息
	 */
	public void setPostComment(CommentsBbs postComment) {
		this.postComment = postComment;
	}

	
	/**
	 *获取用户信息
	 */
	public GenernalUser getUserInfo() {
		return userInfo;
	}

	/**
	 * 设置用户信息
	 */
	public void setUserInfo(GenernalUser userInfo) {
		this.userInfo = userInfo;
	}
     
     
     
}
