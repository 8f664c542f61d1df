/*
 * Records one user's membership in a chat group: the group id and a third-party id, the user's id,
 * an alias shown in that group, and a role code. It is a plain serializable bean with no checks in
 * its setters.
 */
package com.easemob.easeui.bean.entity;

import java.io.Serializable;

public class GroupDetail implements Serializable {
	
	private static final long serialVersionUID = 1L;

	private String id;
	
    private String groupId;

    private String thirdId;
    
    private String usrId;

    private String usrAlias;

    /**
     * Primitive int, so the role reads 0 until set.
     */
    private int usrRole;

    public String getGroupId() {
        return groupId;
    }

    public String getId() {
        return id;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getUsrAlias() {
        return usrAlias;
    }

    public String getUsrId() {
        return usrId;
    }

    public int getUsrRole() {
        return usrRole;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setUsrAlias(String usrAlias) {
        this.usrAlias = usrAlias;
    }

    public void setUsrId(String usrId) {
        this.usrId = usrId;
    }

    public void setUsrRole(int usrRole) {
        this.usrRole = usrRole;
    }
}
