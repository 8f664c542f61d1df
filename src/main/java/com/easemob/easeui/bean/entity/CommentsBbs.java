/*
 * Models one comment on a post (bbsId) written by a user, with the author's name, sex code, head
 * photo and creation time. A comment can point to another comment both by id (pId) and by a full
 * CommentsBbs object in parent, so a reply can carry the comment it answers. The setters for
 * bbsId, id and usrId trim surrounding whitespace; the others store values as given.
 */
package com.easemob.easeui.bean.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;

public class CommentsBbs implements Serializable{

    private String id;

    /**
     * pId and parent are set separately; nothing in this class keeps pId equal to parent's id.
     */
    private String pId;

    private String commentsMsg;

    private String usrId;

    private String bbsId;

    private String usrName;

    /**
     * Primitive int, so the sex code reads 0 until set.
     */
    private int useSex;

    @JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    private Long createTime;

    private String headPhoPath;

    /**
     * Holds a whole CommentsBbs, so a chain of replies nests one object inside the next.
     */
    private CommentsBbs parent;
    
    
    

    public CommentsBbs getParent() {
		return parent;
	}

	public void setParent(CommentsBbs parent) {
		this.parent = parent;
	}

	public String getBbsId() {
        return bbsId;
    }

    public String getCommentsMsg() {
        return commentsMsg;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public String getHeadPhoPath() {
        return headPhoPath;
    }

    public String getId() {
        return id;
    }

    public int getUseSex() {
        return useSex;
    }

    public String getUsrId() {
        return usrId;
    }

    public String getUsrName() {
        return usrName;
    }

    public String getpId() {
        return pId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId == null ? null : bbsId.trim();
    }

    public void setCommentsMsg(String commentsMsg) {
        this.commentsMsg = commentsMsg;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setHeadPhoPath(String headPhoPath) {
        this.headPhoPath = headPhoPath;
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public void setUseSex(int useSex) {
        this.useSex = useSex;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId == null ? null : usrId.trim();
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }
}
