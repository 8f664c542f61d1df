/*
 * One entry in a hot post list: the Post, its pictures, a like count, and the two flags concern
 * and zan. Unlike DetailData, it carries a zancount number instead of a list of likes.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.bean.entity.PostPicture;

import java.util.List;

public class HotData {
	
	private boolean concern;
    private boolean zan;
    /**
     * zancount is a plain int, so it reads 0 until set, the same as a real count of zero.
     */
    private int zancount;
    private List<PostPicture> postpictures;
    private Post post;
    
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
	public int getZancount() {
		return zancount;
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
	public void setZancount(int zancount) {
		this.zancount = zancount;
	}
	
    

}
