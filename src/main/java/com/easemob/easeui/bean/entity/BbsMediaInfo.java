/*
 * Describes one media item attached to a post identified by bbsId: its URL and size, a creation
 * time held as a number, and a front image with its own URL, size and pixel dimensions. It is a
 * plain bean whose values go in and out unchanged. Every field is a wrapper type, so an unset
 * value is null rather than 0.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;

public class BbsMediaInfo  implements Serializable{

	/**
	 * A fixed serialVersionUID lets Java serialization read stored objects back as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

    private String bbsId;

    private String id;

    private String mediaUrl;

    private Long mediaSize;

    /**
     * Kept as a Long number, not a Date, so callers convert it themselves; the unit is not fixed
     * by this class.
     */
    private Long createTime;

    private String frontImgurl;

    private Long frontImgsize;

    private Integer frontImgwidth;

    private Integer frontImgheight;

    public String getBbsId() {
        return bbsId;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public Integer getFrontImgheight() {
        return frontImgheight;
    }

    public Long getFrontImgsize() {
        return frontImgsize;
    }

    public String getFrontImgurl() {
        return frontImgurl;
    }

    public Integer getFrontImgwidth() {
        return frontImgwidth;
    }

    public String getId() {
        return id;
    }

    public Long getMediaSize() {
        return mediaSize;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setFrontImgheight(Integer frontImgheight) {
        this.frontImgheight = frontImgheight;
    }

    public void setFrontImgsize(Long frontImgsize) {
        this.frontImgsize = frontImgsize;
    }

    public void setFrontImgurl(String frontImgurl) {
        this.frontImgurl = frontImgurl;
    }

    public void setFrontImgwidth(Integer frontImgwidth) {
        this.frontImgwidth = frontImgwidth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMediaSize(Long mediaSize) {
        this.mediaSize = mediaSize;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }
}
