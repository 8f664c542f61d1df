/*
 * Holds one picture for a post: its name, storage path, URL, size as a Long, creation time, and
 * the UsrBbs it belongs to. The setters for id, name, path and URL trim whitespace and keep null;
 * size, time and owner are stored as given. It does not implement Serializable.
 */
package com.easemob.easeui.bean.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.util.Date;

/**
 * 图片实体
 */
public class PhotosBbs {

    private String id;

    private String phoName;

    private String phoPath;

    private String phoUrl;

    private Long phoSize;

	/**
	 * Jackson writes createTime as "yyyy-MM-dd HH:mm:ss" text in GMT+8, so an instant at 16:30:00
	 * UTC is printed as 00:30:00 on the following day.
	 */
	@JsonFormat(pattern="yyyy-MM-dd HH:mm:ss",timezone="GMT+8")
    private Date createTime;

    /**
     * Holds the owning UsrBbs as a full object reference, not just an id.
     */
    private UsrBbs usrBbs;

    public Date getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public String getPhoName() {
        return phoName;
    }

    public String getPhoPath() {
        return phoPath;
    }

    public Long getPhoSize() {
        return phoSize;
    }

    public String getPhoUrl() {
        return phoUrl;
    }

    public UsrBbs getUsrBbs() {
        return usrBbs;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public void setPhoName(String phoName) {
        this.phoName = phoName == null ? null : phoName.trim();
    }

    public void setPhoPath(String phoPath) {
        this.phoPath = phoPath == null ? null : phoPath.trim();
    }

    public void setPhoSize(Long phoSize) {
        this.phoSize = phoSize;
    }

    public void setPhoUrl(String phoUrl) {
        this.phoUrl = phoUrl == null ? null : phoUrl.trim();
    }

    public void setUsrBbs(UsrBbs usrBbs) {
        this.usrBbs = usrBbs;
    }
}
