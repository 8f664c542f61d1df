/*
 * Holds one row linking a user id to an external thirdId, with a thirdType code, a thirdPwd string
 * and a status code, as a serializable bean of plain getters and setters.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;

/**
 *  描述: 第三方登录表
 */
public class ThirdGather implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String usrId;
    private String thirdId;
    /**
     * thirdType and status are primitive ints, so they read 0 when never set, and a stored 0
     * cannot be told apart from an unset value.
     */
    private int thirdType;
    private String thirdPwd;
    private int status;

    public String getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getThirdPwd() {
        return thirdPwd;
    }

    public int getThirdType() {
        return thirdType;
    }

    public String getUsrId() {
        return usrId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setThirdPwd(String thirdPwd) {
        this.thirdPwd = thirdPwd;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }
}
