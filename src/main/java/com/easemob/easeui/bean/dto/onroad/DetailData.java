/*
 * Bundles what a post detail needs: the Post, its pictures, its comments as CommentList pairs, its
 * likes as ZanList wrappers, and the two flags concern and zan. PostDetail carries one of these in
 * its data field.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;

import java.util.List;

public class DetailData {
	
	/**
	 * The boolean getters in this class are named getConcern and getZan instead of using an is
	 * prefix, so any code that reads them by name must use those exact names.
	 */
	private boolean concern;
	/**
	 * The lists are stored by reference and stay null until set, so an absent list reads as null
	 * rather than as empty.
	 */
	private List<CommentList> commentList;
    private boolean zan;
    private List<ZanList> zanList;
    private List<PostPicture> postpictures;
    private Post post;
    
	public List<CommentList> getCommentList() {
		return commentList;
	}
	public boolean getConcern() {
		return concern;
	}
	public Post getPost() {
		return post;
	}
	public List<PostPicture> getPostpictures() {
		return postpictures;
	}
	public boolean getZan() {
		return zan;
	}
	public List<ZanList> getZanList() {
		return zanList;
	}
	public void setCommentList(List<CommentList> commentList) {
		this.commentList = commentList;
	}
	public void setConcern(boolean concern) {
		this.concern = concern;
	}
	public void setPost(Post post) {
		this.post = post;
	}
	public void setPostpictures(List<PostPicture> postpictures) {
		this.postpictures = postpictures;
	}
	public void setZan(boolean zan) {
		this.zan = zan;
	}
	public void setZanList(List<ZanList> zanList) {
		this.zanList = zanList;
	}
	
	
    
}
