/*
 * Holds a post as a bean with the author's id and name, message text, place, BigDecimal
 * coordinates, praise and comment counters, media info, a creation time, a type code, a status
 * code and a list of PhotosBbs pictures. Unlike Post, it does not implement Serializable, starts
 * with an empty photo list instead of null, and keeps itStatus as a primitive int. Methods are
 * plain accessors, and several setters trim strings.
 */
package com.easemob.easeui.bean.entity;

import com.fasterxml.jackson.annotation.JsonFormat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *  描述: 帖子
 */
public class UsrBbs {

    /**
     * Starts as an empty ArrayList, so getPhotosBbsList() can be iterated or added to without a
     * null check; setPhotosBbsList replaces it with whatever is passed, including null.
     */
    private List<PhotosBbs> photosBbsList = new ArrayList<>();

    private String id;

    private String usrId;

    private String usrName;

    private String usrMsg;

    // 创建位置
    private String currAddr;

    private String currUsrPraiseBbsId;

    // x坐标
    private BigDecimal currXpos;

    //y坐标
    private BigDecimal currYpos;

    //点赞次数
    private Integer praiseTotal;

    //评论次数
    private Integer commentsTotal;

    // 媒体信息
    private BbsMediaInfo mediaInfo;

    /**
     * Jackson renders createTime with this pattern in GMT+8, so an instant at 12:00 UTC is written
     * with the hour 20.
     */
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+8")
    private Date createTime;

    /**
     * Starts at 0, the value Post names TYPE_TXT_IMAGE, written here as a bare literal; setBbsType
     * accepts any Integer, including null.
     */
    private Integer bbsType = 0;

    /**
     * A primitive int, so it reads 0 when never set, and setItStatus cannot store null.
     */
    private int itStatus;

    public Integer getBbsType() {
        return bbsType;
    }

    public Integer getCommentsTotal() {
        return commentsTotal;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getCurrAddr() {
        return currAddr;
    }

    public String getCurrUsrPraiseBbsId() {
        return currUsrPraiseBbsId;
    }

    public BigDecimal getCurrXpos() {
        return currXpos;
    }

    public BigDecimal getCurrYpos() {
        return currYpos;
    }

    public String getId() {
        return id;
    }

    public int getItStatus() {
        return itStatus;
    }

    public BbsMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public List<PhotosBbs> getPhotosBbsList() {
        return photosBbsList;
    }

    public Integer getPraiseTotal() {
        return praiseTotal;
    }

    public String getUsrId() {
        return usrId;
    }

    public String getUsrMsg() {
        return usrMsg;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setBbsType(Integer bbsType) {
        this.bbsType = bbsType;
    }

    public void setCommentsTotal(Integer commentsTotal) {
        this.commentsTotal = commentsTotal;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    /**
     * currAddr, id, usrId and usrMsg are trimmed on set with null kept as null; usrName and
     * currUsrPraiseBbsId are stored as given, so spaces around a name survive.
     */
    public void setCurrAddr(String currAddr) {
        this.currAddr = currAddr == null ? null : currAddr.trim();
    }

    public void setCurrUsrPraiseBbsId(String currUsrPraiseBbsId) {
        this.currUsrPraiseBbsId = currUsrPraiseBbsId;
    }

    public void setCurrXpos(BigDecimal currXpos) {
        this.currXpos = currXpos;
    }

    public void setCurrYpos(BigDecimal currYpos) {
        this.currYpos = currYpos;
    }

    public void setId(String id) {
        this.id = id == null ? null : id.trim();
    }

    public void setItStatus(int itStatus) {
        this.itStatus = itStatus;
    }

    public void setMediaInfo(BbsMediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public void setPhotosBbsList(List<PhotosBbs> photosBbsList) {
        this.photosBbsList = photosBbsList;
    }

    public void setPraiseTotal(Integer praiseTotal) {
        this.praiseTotal = praiseTotal;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId == null ? null : usrId.trim();
    }

    public void setUsrMsg(String usrMsg) {
        this.usrMsg = usrMsg == null ? null : usrMsg.trim();
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
}
