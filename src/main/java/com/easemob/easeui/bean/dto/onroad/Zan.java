/*
 * One like record: an id, a GenernalUser, the Post, creation and update times, and a read marker
 * stored as a Byte. The nested IsRead enum names the two byte codes, 1 for yes and 0 for no, and
 * its id() method gives the code to compare with isRead.
 */
package com.easemob.easeui.bean.dto.onroad;

import com.easemob.easeui.bean.entity.Post;
import com.easemob.easeui.domain.GenernalUser;

import java.util.Date;

public class Zan {
	 private Long id;
     private GenernalUser userInfo;
     private Date createTime;
     private Date updateTime;
     /**
      * isRead is a boxed Byte, so it is null when never set; the codes it is meant to match come
      * from IsRead.yes.id() and IsRead.no.id().
      */
     private Byte isRead;
     private Post  post;
     
     
     public enum IsRead {
		 /**
		  * The int literals are cast to byte and then autoboxed into the Byte that the constructor
		  * takes.
		  */
		 yes((byte) 1), no((byte) 0);

		 private final Byte id;

		 IsRead(Byte id) {
			 this.id = id;
		 }

		 public Byte id() {
			 return id;
		 }
	 }
     
	
	public Date getCreateTime() {
		return createTime;
	}
	public Long getId() {
		return id;
	}
	public Byte getIsRead() {
		return isRead;
	}
	public Post getPost() {
		return post;
	}
	public Date getUpdateTime() {
		return updateTime;
	}
	public GenernalUser getUserInfo() {
		return userInfo;
	}
	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setIsRead(Byte isRead) {
		this.isRead = isRead;
	}
	public void setPost(Post post) {
		this.post = post;
	}
	public void setUpdateTime(Date updateTime) {
		this.updateTime = updateTime;
	}
	public void setUserInfo(GenernalUser userInfo) {
		this.userInfo = userInfo;
	}
	
    
}
