/*
 * Holds one doctor's profile as a flat set of fields read and written through getter and setter
 * pairs, with no logic beyond null handling. Most String getters return an empty string in place
 * of null so the values can go straight to display, while getNickName and getAskPhotoId pass null
 * through. status and createTime are boxed Integer and Long values and can be null, unlike the
 * primitive publicFlag, which defaults to 0. Field declarations are split between the top and the
 * bottom of the class, and Java treats them the same wherever they sit.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type must be serializable too, and String, Integer and
 * Long all are.
 */
public class DoctorInfo implements Serializable {

    private String apprentice;//带过徒弟
    private String userName;//姓名
    private String approveMsg;//咨询医生时列表显示
    private String award;//获得奖项
    private String mainWorks;//主要作品
    private String userSex;//性别
    private String id;
    //医生类别
    private String doctorType;

    /**
     * Maps null to an empty string, as most getters here do; gdSchool itself is declared just
     * below these accessors.
     */
    public String getGdSchool() {
        return gdSchool==null?"":gdSchool;
    }

    public void setGdSchool(String gdSchool) {
        this.gdSchool = gdSchool;
    }

    private String gdSchool;//毕业学校

    public String getUserName() {
        return userName==null?"":userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getApproveMsg() {
        return approveMsg==null?"":approveMsg;
    }

    public void setApproveMsg(String approveMsg) {
        this.approveMsg = approveMsg;
    }

    public String getAward() {
        return award==null?"":award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public String getMainWorks() {
        return mainWorks==null?"":mainWorks;
    }

    public void setMainWorks(String mainWorks) {
        this.mainWorks = mainWorks;
    }

    public String getUserSex() {
        return userSex==null?"":userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getId() {
        return id==null?"":id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDoctorType() {
        return doctorType==null?"":doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getDistOwnerid() {
        return distOwnerid==null?"":distOwnerid;
    }

    public void setDistOwnerid(String distOwnerid) {
        this.distOwnerid = distOwnerid;
    }

    public String getBirthday() {
        return birthday==null?"":birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProf() {
        return prof==null?"":prof;
    }

    public void setProf(String prof) {
        this.prof = prof;
    }

    public String getDepartment() {
        return department==null?"":department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    /**
     * Returns the boxed value, which is null when never set, and assigning that null to an int
     * unboxes it and throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMajor() {
        return major==null?"":major;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    /**
     * A primitive, so it reads 0 when never set and can't tell an unset value from an explicit 0.
     */
    public int getPublicFlag() {
        return publicFlag;
    }

    public void setPublicFlag(int publicFlag) {
        this.publicFlag = publicFlag;
    }

    /**
     * Unlike RowsEntity in DoclistInfo, this photoId getter maps null to an empty string.
     */
    public String getPhotoId() {
        return photoId==null?"":photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getResearchFund() {
        return researchFund==null?"":researchFund;
    }

    public void setResearchFund(String researchFund) {
        this.researchFund = researchFund;
    }

    public String getWkExperience() {
        return wkExperience==null?"":wkExperience;
    }

    public void setWkExperience(String wkExperience) {
        this.wkExperience = wkExperience;
    }

    public String getSocialService() {
        return socialService==null?"":socialService;
    }

    public void setSocialService(String socialService) {
        this.socialService = socialService;
    }

    public String getEducational() {
        return educational==null?"":educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    /**
     * updateTime is kept as a String while createTime is a Long, so the two can't be compared
     * without parsing.
     */
    public String getUpdateTime() {
        return updateTime==null?"":updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getDutyType() {
        return dutyType==null?"":dutyType;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public String getMajorDesc() {
        return majorDesc==null?"":majorDesc;
    }

    public void setMajorDesc(String majorDesc) {
        this.majorDesc = majorDesc;
    }

    public String getHospital() {
        return hospital==null?"":hospital;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    /**
     * Follows the same unboxing rule as getStatus: the value is null until set, and unboxing a
     * null Long throws.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the field as stored, so it is null when never set, unlike the String getters above.
     */
    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getApprentice() {
        return apprentice==null?"":apprentice;
    }

    public void setApprentice(String apprentice) {
        this.apprentice = apprentice;
    }

    public String getWorkDates() {
        return workDates==null?"":workDates;
    }

    public void setWorkDates(String workDates) {
        this.workDates = workDates;
    }

    /**
     * workYear and workDates are independent strings; nothing here derives one from the other.
     */
    public String getWorkYear() {
        return workYear==null?"":workYear;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }

    private String distOwnerid;
    private String birthday;
    private String prof;
    private String department;
    private Integer status;
    private String major;
    private int publicFlag;//是否上传信息数据
    private String photoId;
    private String researchFund;
    private String wkExperience;//主要经历，主要经验
    private String socialService;//社会奖赏，等级
    private String educational;//学历
    private String updateTime;//修改时间
    private String dutyType;
    private String majorDesc;//特长
    private String hospital;//医院
    private Long createTime;
    private String nickName;
    private String askPhotoId;//咨询医生头像
    private String workDates;
    private String workYear;

    /**
     * Returns null when never set and has no empty-string fallback, unlike getPhotoId.
     */
    public String getAskPhotoId() {
        return askPhotoId;
    }

    public void setAskPhotoId(String askPhotoId) {
        this.askPhotoId = askPhotoId;
    }

}
