/*
 * Holds a user account's profile: identifiers, contact details, profile text, and several Integer
 * flags and counts, all read and written through plain getter and setter pairs. Unlike the doctor
 * classes, no getter substitutes an empty string for null, so every reference field returns null
 * until it is set. The class implements Serializable, and every field type it uses (String,
 * Integer, Date) is serializable.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户表-GenernalUser-普通用户和合作机构
 */
public class GenernalUser implements Serializable {
    private String id;
    private String pin;
    private String email;//用户邮箱
    private String valMobile;
    private String tag;//用户标签
    /**
     * Boxed Integer fields such as this one are null until set, and unboxing a null into an int
     * throws NullPointerException.
     */
    private Integer isAuth;//是否已通过实名认证
    /**
     * Protected rather than private, so subclasses and classes in this package can read and write
     * it without going through the accessors.
     */
    protected String initialLetter;
    private String status;
    private String signature;//签名
    private String region;//用户区域
    private String nickName;//昵称
    private String photoId;//用户头像Id
    private String thirdId;
    private String msgEnable;//是否可通过手机号接收系统信息
    private String travels;//出行方式
    /**
     * Date fields are stored and returned by reference, so calling a mutator such as setTime on
     * the returned Date also changes this object's value.
     */
    private Date createTime;//注册时间
    private String usrType;//用户类型
    private Date birthDay;//出生日期
    private String loginName;
    private Integer isCar;//是否有车
    private Integer useSex;//性别
    /**
     * Stored separately from birthDay, and nothing here computes one from the other, so the two
     * can disagree.
     */
    private Integer age;//年龄
    private Integer isDriving;//是否愿意带车出游
    /**
     * phoPath and photoId are separate fields, and no code here links them.
     */
    private String phoPath;
    private String usrName;//用户名
    private String mobile;//用户手机号码


    public Integer getAge() {
        return age;
    }

    /**
     * Returns the same Date instance held in the field, not a copy.
     */
    public Date getBirthDay() {
        return birthDay;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns null until set, and no code here derives it from nickName or usrName.
     */
    public String getInitialLetter() {
        return initialLetter;
    }

    public Integer getIsAuth() {
        return isAuth;
    }

    public Integer getIsCar() {
        return isCar;
    }

    public Integer getIsDriving() {
        return isDriving;
    }

    public String getLoginName() {
        return loginName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMsgEnable() {
        return msgEnable;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhoPath() {
        return phoPath;
    }

    public String getPhotoId() {
        return photoId;
    }

    public String getPin() {
        return pin;
    }

    public String getRegion() {
        return region;
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public String getTag() {
        return tag;
    }

    public String getThirdId() {
        return thirdId;
    }

    public String getTravels() {
        return travels;
    }

    public Integer getUseSex() {
        return useSex;
    }

    public String getUsrName() {
        return usrName;
    }

    public String getUsrType() {
        return usrType;
    }

    /**
     * valMobile and mobile are independent fields, so setting one leaves the other untouched.
     */
    public String getValMobile() {
        return valMobile;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    /**
     * Keeps the caller's Date instance, so later changes the caller makes to it also change this
     * user's birth date.
     */
    public void setBirthDay(Date birthDay) {
        this.birthDay = birthDay;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setIsAuth(Integer isAuth) {
        this.isAuth = isAuth;
    }

    public void setIsCar(Integer isCar) {
        this.isCar = isCar;
    }

    public void setIsDriving(Integer isDriving) {
        this.isDriving = isDriving;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMsgEnable(String msgEnable) {
        this.msgEnable = msgEnable;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoPath(String phoPath) {
        this.phoPath = phoPath;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setThirdId(String thirdId) {
        this.thirdId = thirdId;
    }

    public void setTravels(String travels) {
        this.travels = travels;
    }

    public void setUseSex(Integer useSex) {
        this.useSex = useSex;
    }

    public void setUsrName(String usrName) {
        this.usrName = usrName;
    }

    public void setUsrType(String usrType) {
        this.usrType = usrType;
    }

    public void setValMobile(String valMobile) {
        this.valMobile = valMobile;
    }

}
