/*
 * Holds a single doctor's profile as a Serializable bean, with name, hospital, department,
 * specialty text, experience, status and flag fields. Fields are written through setters and read
 * through getters. Every String getter except getNickName turns null into an empty string, so
 * callers can display those values directly. The fields overlap with DoclistInfo.RowsEntity, but
 * the two are separate types, so values pass between them only by copying each field.
 */
package cn.weltanor.linlitravel.domain;

import java.io.Serializable;

public class DoctorInfo implements Serializable{
    private String id;
    private String userName;
    private String userSex;
    private String birthday;
    private String photoId;
    private String hospital;
    private String workDates;
    private String department;
    private String prof;
    private String apprentice;
    private String major;
    private String majorDesc;
    private String nickName;
    private String dutyType;
    private String doctorType;
    /**
     * Boxed Long, so it stays null until setCreateTime runs.
     */
    private Long   createTime;
    /**
     * updateTime is a String while createTime is a Long, so the two cannot be compared without
     * converting one of them.
     */
    private String updateTime;
    /**
     * status and publicFlag are plain ints that read 0 when unset, with no values checked here.
     */
    private int    status;
    private String distOwnerid;

    private String wkExperience;
    private String workYear;
    private String gdSchool;
    private String researchFund;
    private String mainWorks;
    private String approveMsg;
    private int    publicFlag;
    private String award;
    private String socialService;
    private String educational;


    public void setId(String id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setWorkDates(String workDates) {
        this.workDates = workDates;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public void setProf(String prof) {
        this.prof = prof;
    }

    public void setApprentice(String apprentice) {
        this.apprentice = apprentice;
    }

    public void setMajor(String major) {
        this.major = major;
    }

    public void setMajorDesc(String majorDesc) {
        this.majorDesc = majorDesc;
    }

    public void setDutyType(String dutyType) {
        this.dutyType = dutyType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDistOwnerid(String distOwnerid) {
        this.distOwnerid = distOwnerid;
    }


    public void setWkExperience(String wkExperience) {
        this.wkExperience = wkExperience;
    }

    public void setWorkYear(String workYear) {
        this.workYear = workYear;
    }


    public void setGdSchool(String gdSchool) {
        this.gdSchool = gdSchool;
    }

    public void setResearchFund(String researchFund) {
        this.researchFund = researchFund;
    }

    public void setMainWorks(String mainWorks) {
        this.mainWorks = mainWorks;
    }

    public void setApproveMsg(String approveMsg) {
        this.approveMsg = approveMsg;
    }

    public void setPublicFlag(int publicFlag) {
        this.publicFlag = publicFlag;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setSocialService(String socialService) {
        this.socialService = socialService;
    }

    public void setEducational(String educational) {
        this.educational = educational;
    }

    /**
     * Stores the value as given. getNickName has no empty-string fallback, so a null set here
     * comes back as null.
     */
    public void setNickName(String nickName) {

        this.nickName = nickName;
    }




    /**
     * Null becomes "", so callers cannot tell an unset id from an empty one.
     */
    public String getId() {
        return id==null?"":id;
    }

    public String getUserName() {
        return userName ==null?"":userName;
    }

    public String getUserSex() {
        return userSex ==null?"":userSex;
    }

    public String getBirthday() {
        return birthday ==null?"":birthday;
    }

    /**
     * Unlike DoclistInfo.RowsEntity.getPhotoId, this getter turns null into "".
     */
    public String getPhotoId() {
        return photoId==null?"":photoId;
    }

    public String getHospital() {
        return hospital==null?"":hospital;
    }

    public String getWorkDates() {
        return  workDates==null?"": workDates;
    }

    public String getDepartment() {
        return department ==null?"":department;
    }

    public String getProf() {

        return prof ==null?"":prof;
    }

    public String getApprentice() {
        return apprentice ==null?"":apprentice;
    }

    public String getMajor() {
        return major ==null?"":major;
    }

    public String getMajorDesc() {
        return majorDesc ==null?"":majorDesc;
    }

    public String getDutyType() {
        return dutyType ==null?"":dutyType;
    }

    public String getDoctorType() {
        return doctorType ==null?"":doctorType;
    }

    /**
     * Returns the boxed value, so assigning it to a long while it is unset throws
     * NullPointerException.
     */
    public Long getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime ==null?"":updateTime;
    }

    public int getStatus() {
        return status;
    }

    public String getDistOwnerid() {
        return distOwnerid ==null?"":distOwnerid;
    }

    public String getWkExperience() {
        return wkExperience ==null?"":wkExperience;
    }

    public String getWorkYear() {
        return workYear ==null?"":workYear;
    }


    public String getGdSchool() {
        return gdSchool ==null?"":gdSchool;
    }

    public String getResearchFund() {
        return researchFund ==null?"":researchFund;
    }

    public String getMainWorks() {
        return mainWorks ==null?"":mainWorks;
    }

    public String getApproveMsg() {
        return approveMsg ==null?"":approveMsg;
    }

    public int getPublicFlag() {
        return publicFlag;
    }

    public String getAward() {
        return award ==null?"":award;
    }

    public String getSocialService() {
        return socialService ==null?"":socialService;
    }

    public String getEducational() {
        return educational ==null?"":educational;
    }

    /**
     * Returns the raw field, so null is possible here, unlike every other String getter in this
     * class.
     */
    public String getNickName() {
        return nickName;
    }
}
