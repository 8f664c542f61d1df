/*
 * Holds one picture record of a post as a serializable bean: ids, file name, path, URL, type,
 * pixel width and height, byte size and a creation time; every method reads or writes one field
 * with no checks.
 */
package com.easemob.easeui.bean.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.io.Serializable;

/**
 *  描述: 帖子照片表
 */
public class PostPicture implements Serializable {

    private String id;

    private String usrId;

    private String usrBbs;

    private String phoName;

    private String phoPath;

    private Integer width;

    private Integer height;

    /**
     * phoSize is a primitive long, so it reads 0 when never set, while the boxed width and height
     * start null.
     */
    private long phoSize;

    private String phoUrl;

    private String bbsId;

    private String phoType;

    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Long createTime;

    public String getBbsId() {
        return bbsId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getHeight() {
        return height;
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

    /**
     * Returns the primitive directly, so a picture whose size was never set cannot be told apart
     * from one of 0 bytes.
     */
    public long getPhoSize() {
        return phoSize;
    }

    public String getPhoType() {
        return phoType;
    }

    public String getPhoUrl() {
        return phoUrl;
    }

    public String getUsrBbs() {
        return usrBbs;
    }

    public String getUsrId() {
        return usrId;
    }

    /**
     * Like getHeight, this returns null until set, so unboxing it into an int on a fresh object
     * throws NullPointerException.
     */
    public Integer getWidth() {
        return width;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPhoName(String phoName) {
        this.phoName = phoName;
    }

    public void setPhoPath(String phoPath) {
        this.phoPath = phoPath;
    }

    public void setPhoSize(long phoSize) {
        this.phoSize = phoSize;
    }

    public void setPhoType(String phoType) {
        this.phoType = phoType;
    }

    public void setPhoUrl(String phoUrl) {
        this.phoUrl = phoUrl;
    }

    public void setUsrBbs(String usrBbs) {
        this.usrBbs = usrBbs;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
