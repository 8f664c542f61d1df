/*
 * Holds one praise record as a serializable bean: the record id, the praising user's id, name and
 * avatar path, the praised post's id and a creation time.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;

/**
 * 描述: 赞表
 */
public class PraiseBbs implements Serializable {

    private String id;

    private String usrName;

    private String usrId;

    private String bbsId;

    private Long createTime;

    private String headPhoPath;

    public String getBbsId() {
        return bbsId;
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

    public String getUsrId() {
        return usrId;
    }

    public String getUsrName() {
        return usrName;
    }

    /**
     * The setters for bbsId, id and usrId trim surrounding whitespace and keep null as null, so "
     * a1 " is stored as "a1"; usrName and headPhoPath are stored exactly as given.
     */
    public void setBbsId(String bbsId) {
        this.bbsId = bbsId == null ? null : bbsId.trim();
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

    public void setUsrId(String usrId) {
        this.usrId = usrId == null ? null : usrId.trim();
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
}
