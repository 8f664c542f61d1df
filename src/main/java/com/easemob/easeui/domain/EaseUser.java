package com.easemob.easeui.domain;

import com.easemob.chat.EMContact;

/**
 * A chat contact. The username is the chat (third-party) id; userID is the app's user id. nick
 * is the user's own name and nickName the name the current user shows for them. The initial
 * letter that sorts the contact lists is set from outside (EaseCommonUtils.setInitialLetter or
 * the database), not computed here.
 */
public class EaseUser extends EMContact {
    private String nick;
    private String nickName;
    private String avatar;
    private String sex;
    private String userType;
    private String userID;
    private Long birthday;
    private String initialLetter;

    public EaseUser(String username) {
        super(username);
    }

    /**
     * A contact from a user the server sent: named by its thirdId, with the photo id as avatar.
     */
    public EaseUser(GenernalUser user) {
        this(user.getThirdId());
        nick = user.getUsrName();
        nickName = user.getNickName();
        avatar = user.getPhotoId();
        sex = user.getUseSex() == null ? null : String.valueOf(user.getUseSex());
        userType = user.getUsrType();
        userID = user.getId();
        birthday = user.getBirthDay() == null ? null : user.getBirthDay().getTime();
    }

    public String getNick() {
        return nick;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSex() {
        return sex;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserID() {
        return userID;
    }

    public Long getBirthday() {
        return birthday;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }
}
