/*
 * Holds one row pairing a user's id, name and mobile with a second party's id, name and mobile,
 * plus its own id, in a serializable bean whose methods each get or set one String.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;

/**
 *  描述: 用户推荐关系表
 */
public class RefeInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms readable across builds while the field
     * layout stays compatible; changing it makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String usrId;
    private String usrName;
    private String usrMobile;
    private String refeId;
    private String refeName;
    private String refeMobile;


    public String getId() {
        return id;
    }

    public String getRefeId() {
        return refeId;
    }

    public String getRefeMobile() {
        return refeMobile;
    }

    public String getRefeName() {
        return refeName;
    }

    public String getUsrId() {
        return usrId;
    }

    public String getUsrMobile() {
        return usrMobile;
    }

    public String getUsrName() {
        return usrName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRefeId(String refeId) {
        this.refeId = refeId;
    }

    public void setRefeMobile(String refeMobile) {
        this.refeMobile = refeMobile;
    }

    public void setRefeName(String refeName) {
        this.refeName = refeName;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setUsrMobile(String usrMobile) {
        this.usrMobile = usrMobile;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }
}
