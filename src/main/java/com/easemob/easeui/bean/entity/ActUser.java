/*
 * Records one user's link to an activity, joining actId and userId with the details a participant
 * list shows: name, head photo path, sex code and status. All fields are reference types, so each
 * reads null until set, and the setters store values without trimming.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;
import java.util.Date;

public class ActUser  implements Serializable {
    private String id;

    private String actId;

    private String userId;

    private Date createTime;

    private String headPhoPath;

    private String usrName;

    /**
     * Integer rather than int, so an unknown sex stays null instead of reading as 0.
     */
    private Integer useSex;

    /**
     * Also nullable, so a missing status can be told apart from a status of 0.
     */
    private Integer itStatus;

    public String getActId() {
        return actId;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getHeadPhoPath() {
        return headPhoPath;
    }

    public String getId() {
        return id;
    }

    public Integer getItStatus() {
        return itStatus;
    }

    public Integer getUseSex() {
        return useSex;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setHeadPhoPath(String headPhoPath) {
        this.headPhoPath = headPhoPath;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItStatus(Integer itStatus) {
        this.itStatus = itStatus;
    }

    public void setUseSex(Integer useSex) {
        this.useSex = useSex;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
}
