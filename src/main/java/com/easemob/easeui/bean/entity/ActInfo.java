/*
 * Carries one activity as a single bean: its title, message, organiser name and id, head photo
 * path, address, coordinates, entry fee, capacity counters and status, plus the group and
 * third-party ids it is linked to. Its image and participant lists hold ActImg and ActUser
 * records, so one ActInfo can carry the whole activity with its pictures and members. None of its
 * setters trim or check input; every value is stored as passed.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class ActInfo implements Serializable {

    private String id;
    private String title;
    private String usrName;
    private String userId;
    private String headPhoPath;
    private String msg;
    private String ThirdId;
    private String groupId;
    private String addr;
    private Date createTime;
    /**
     * BigDecimal keeps the fee exact, so a value such as 9.90 is not rounded the way a double
     * would be.
     */
    private BigDecimal entryFee;
    /**
     * Latitude and longitude as BigDecimal keep the coordinate digits exactly as received.
     */
    private BigDecimal latitude;
    private BigDecimal longitude;
    /**
     * Primitive int, so an activity whose status was never set reads as 0 rather than null.
     */
    private int itStatus;
    /**
     * Starts at 0 rather than null, so getTotal returns 0 for an activity whose count was never
     * set, unlike noLimit and maxTotal, which stay null.
     */
    private Integer total = 0;
    private Integer noLimit;
    private Integer maxTotal;
    /**
     * Both lists are stored and returned by reference without copying, and both stay null until
     * set.
     */
    private List<ActImg> actImgList;
    private List<ActUser> actUserList;

    public List<ActImg> getActImgList() {
        return actImgList;
    }

    public List<ActUser> getActUserList() {
        return actUserList;
    }

    public String getAddr() {
        return addr;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public BigDecimal getEntryFee() {
        return entryFee;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getHeadPhoPath() {
        return headPhoPath;
    }

    public String getId() {
        return id;
    }

    public int getItStatus() {
        return itStatus;
    }

    public BigDecimal getLatitude() {
        return latitude;
    }

    public BigDecimal getLongitude() {
        return longitude;
    }

    public Integer getMaxTotal() {
        return maxTotal;
    }

    public String getMsg() {
        return msg;
    }

    public Integer getNoLimit() {
        return noLimit;
    }

    public String getThirdId() {
        return ThirdId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getTotal() {
        return total;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setActImgList(List<ActImg> actImgList) {
        this.actImgList = actImgList;
    }

    public void setActUserList(List<ActUser> actUserList) {
        this.actUserList = actUserList;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEntryFee(BigDecimal entryFee) {
        this.entryFee = entryFee;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setHeadPhoPath(String headPhoPath) {
        this.headPhoPath = headPhoPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItStatus(int itStatus) {
        this.itStatus = itStatus;
    }

    public void setLatitude(BigDecimal latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(BigDecimal longitude) {
        this.longitude = longitude;
    }

    public void setMaxTotal(Integer maxTotal) {
        this.maxTotal = maxTotal;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNoLimit(Integer noLimit) {
        this.noLimit = noLimit;
    }

    public void setThirdId(String thirdId) {
        ThirdId = thirdId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
}
