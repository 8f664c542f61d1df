/*
 * Holds one image record tied to an activity through actId: where the picture is (URL, name,
 * path), its size and pixel dimensions, its position and status, and a local-upload flag. It is a
 * plain bean read and written only through its getters and setters. The string setters for id,
 * name, path and URL trim surrounding whitespace and pass null through. actId and the numeric
 * fields are stored exactly as given.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.util.Date;

public class ActImg implements Serializable {
    private String id;

    private String actId;

    private Date createTime;

    private String phoUrl;

    private String phoName;

    private String phoPath;

    private Integer phoSize;

    private Integer width;

    private Integer height;

    private Integer idx;

    private Integer itStatus;

    /**
     * Defaults to false until setLocal is called; it is exposed as getLocal/setLocal rather than
     * isLocal.
     */
    private boolean isLocal=false;//本地图片上传到服务区标识

    public String getActId() {
        return actId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public Integer getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public Integer getIdx() {
        return idx;
    }

    public Integer getItStatus() {
        return itStatus;
    }

    public boolean getLocal() {
        return isLocal;
    }

    public String getPhoName() {
        return phoName;
    }

    public String getPhoPath() {
        return phoPath;
    }

    public Integer getPhoSize() {
        return phoSize;
    }

    public String getPhoUrl() {
        return phoUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setId(String id) {
        // Trimming means " a1 " is stored as "a1", so later comparisons see the trimmed value;
        // null stays null instead of throwing.
        this.id = id == null ? null : id.trim();
    }

    public void setIdx(Integer idx) {
        this.idx = idx;
    }

    public void setItStatus(Integer itStatus) {
        this.itStatus = itStatus;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    public void setPhoName(String phoName) {
        this.phoName = phoName == null ? null : phoName.trim();
    }

    public void setPhoPath(String phoPath) {
        this.phoPath = phoPath == null ? null : phoPath.trim();
    }

    public void setPhoSize(Integer phoSize) {
        this.phoSize = phoSize;
    }

    public void setPhoUrl(String phoUrl) {
        this.phoUrl = phoUrl == null ? null : phoUrl.trim();
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
