/*
 * Holds one phone-book contact's fields together with a linked GenernalUser and two flags, isAdded
 * and isRegistered. All of them are set and read through plain accessors with no checks.
 */
package cn.weltanor.linlitravel.domain;

import com.easemob.easeui.domain.GenernalUser;

public class LocalContacts {
    private int ContactId;
    private String ContactName;
    private String ContatPhone;
    private String Avatar;
    private int AvatarId;
    /**
     * Stored as given; nothing here derives it from ContactName.
     */
    private String SortKey;
    /**
     * Null until setRowsEntity is called. The getter returns the same reference that was set.
     */
    private GenernalUser rowsEntity;
    private boolean isAdded;
    private boolean isRegistered;
    private String Nick;

    public String getAvatar() {
        return Avatar;
    }

    public int getAvatarId() {
        return AvatarId;
    }

    public int getContactId() {
        return ContactId;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getContatPhone() {
        return ContatPhone;
    }

    public String getHxid() {
        return hxid;
    }

    public String getNick() {
        return Nick;
    }

    public GenernalUser getRowsEntity() {
        return rowsEntity;
    }

    public String getSortKey() {
        return SortKey;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public boolean isRegistered() {
        return isRegistered;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setAvatarId(int avatarId) {
        AvatarId = avatarId;
    }

    public void setContactId(int contactId) {
        ContactId = contactId;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public void setContatPhone(String contatPhone) {
        ContatPhone = contatPhone;
    }

    public void setHxid(String hxid) {
        this.hxid = hxid;
    }

    /**
     * setIsRegistered and setRegistered both write the same isRegistered flag, so calling either
     * one gives the same result.
     */
    public void setIsRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setNick(String nick) {
        Nick = nick;
    }

    public void setRegistered(boolean registered) {
        isRegistered = registered;
    }

    public void setRowsEntity(GenernalUser rowsEntity) {
        this.rowsEntity = rowsEntity;
    }

    public void setSortKey(String sortKey) {
        SortKey = sortKey;
    }

    /**
     * Declared after the accessors that use it. The position of an instance field in the class
     * body does not matter, so getHxid and setHxid compile as written.
     */
    private String hxid;

}
