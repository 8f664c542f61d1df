/*
 * Carries a keyword, a total count and a list of RowsEntity rows, where each row holds one
 * doctor's profile text, position values and status numbers. Both classes are plain holders that
 * are filled through setters and read through getters, with no logic beyond defaults. Most String
 * getters in RowsEntity turn a null field into an empty string, so display code can use them
 * directly, while a few return the field unchanged. Both classes implement Serializable, so a
 * filled result can be passed around as one object.
 */
package com.easemob.easeui.domain;

import java.io.Serializable;
import java.util.List;

public class DoclistInfo implements Serializable{
    /**
     * Holds the keyword as given, and getKeyWord returns null until it is set, unlike the row
     * getters, which substitute an empty string.
     */
    private String keyWord;
    /**
     * Stored on its own: nothing here sets it from rows, so it need not equal rows.size(); for
     * example, total can be 40 while rows holds 10 entries.
     */
    private int total;
    /**
     * Null until setRows is called, and getRows returns this same list reference, so changes made
     * through it show up here; serializing the outer object also needs the list and each of its
     * elements to be serializable.
     */
    private List<RowsEntity> rows;
    public String getKeyWord() {
        return keyWord;
    }
    public List<RowsEntity> getRows() {
        return rows;
    }
    public int getTotal() {
        return total;
    }
    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }
    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Holds one row's fields: ints, longs, floats and doubles read 0 when never set and Strings
     * read null, which most getters below hide behind an empty string.
     */
    public static class RowsEntity implements Serializable {
        private String wkExperience;
        private String department;
        private String award;
        private String socialService;
        private String userSex;
        private String id;
        private String spDesc;
        private String userName;
        private String spSecDesc;
        private String doctorType;
        private double posX;
        private String distOwnerid;
        private String photoId;
        private String prof;
        private String educational;
        private String birthday;
        private String spName;
        private int status;
        private String approveMsg;
        private String mainWorks;
        private String major;
        private float apprNum;
        private double posZ;
        private String spMedi;
        private String dutyType;
        private String researchFund;
        private String spFreqMethod;
        private String majorDesc;
        private int publicFlag;
        private String workDates;
        private String hospital;
        private long createTime;
        private double posY;

        public float getApprNum() {
            return apprNum;
        }

        /**
         * Unlike most String getters here, this returns the field as stored, so callers may get
         * null.
         */
        public String getApproveMsg() {
            return approveMsg;
        }

        public String getAward() {
            // Returns an empty string instead of null, the same rule most String getters below
            // follow, so a field that was never set and one set to "" read the same.
            return award==null?"":award;
        }

        public String getBirthday() {
            return birthday==null?"":birthday;
        }

        /**
         * A primitive long, so it reads 0 when never set rather than null.
         */
        public long getCreateTime() {
            return createTime;
        }

        public String getDepartment() {
            return department==null?"":department;
        }

        public String getDistOwnerid() {
            return distOwnerid==null?"":distOwnerid;
        }

        public String getDoctorType() {
            return doctorType==null?"":doctorType;
        }

        /**
         * Returns the field as stored, so it can be null, like getApproveMsg.
         */
        public String getDutyType() {
            return dutyType;
        }

        public String getEducational() {
            return educational==null?"":educational;
        }

        public String getHospital() {
            return hospital==null?"":hospital;
        }

        public String getId() {
            return id==null?"":id;
        }

        public String getMainWorks() {
            return mainWorks==null?"":mainWorks;
        }

        public String getMajor() {
            return major==null?"":major;
        }

        public String getMajorDesc() {
            return majorDesc==null?"":majorDesc;
        }

        /**
         * Has no empty-string fallback, so it can return null; DoctorInfo's getPhotoId differs
         * here.
         */
        public String getPhotoId() {
            return photoId;
        }

        public double getPosX() {
            return posX;
        }

        public double getPosY() {
            return posY;
        }

        public double getPosZ() {
            return posZ;
        }

        public String getProf() {
            return prof==null?"":prof;
        }

        /**
         * A primitive int, so unset and an explicit 0 look the same to callers.
         */
        public int getPublicFlag() {
            return publicFlag;
        }

        public String getResearchFund() {
            return researchFund==null?"":researchFund;
        }

        public String getSocialService() {
            return socialService==null?"":socialService;
        }

        public String getSpDesc() {
            return spDesc==null?"":spDesc;
        }

        public String getSpFreqMethod() {
            return spFreqMethod==null?"":spFreqMethod;
        }

        public String getSpMedi() {
            return spMedi==null?"":spMedi;
        }

        public String getSpName() {
            return spName==null?"":spName;
        }

        public String getSpSecDesc() {
            return spSecDesc==null?"":spSecDesc;
        }

        /**
         * Reads 0 when never set, because the field is a primitive int.
         */
        public int getStatus() {
            return status;
        }

        public String getUserName() {
            return userName==null?"":userName;
        }

        public String getUserSex() {
            return userSex==null?"":userSex;
        }

        public String getWkExperience() {
            return wkExperience==null?"":wkExperience;
        }

        public String getWorkDates() {
            return workDates==null?"":workDates;
        }

        /**
         * Takes an int and widens it into the float field; for example, setApprNum(5) makes
         * getApprNum() return 5.0f, and fractional values can't be set through this method.
         */
        public void setApprNum(int apprNum) {
            this.apprNum = apprNum;
        }

        public void setApproveMsg(String approveMsg) {
            this.approveMsg = approveMsg;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDepartment(String department) {
            this.department = department;
        }

        public void setDistOwnerid(String distOwnerid) {
            this.distOwnerid = distOwnerid;
        }

        public void setDoctorType(String doctorType) {
            this.doctorType = doctorType;
        }

        public void setDutyType(String dutyType) {
            this.dutyType = dutyType;
        }

        public void setEducational(String educational) {
            this.educational = educational;
        }

        public void setHospital(String hospital) {
            this.hospital = hospital;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMainWorks(String mainWorks) {
            this.mainWorks = mainWorks;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public void setMajorDesc(String majorDesc) {
            this.majorDesc = majorDesc;
        }

        public void setPhotoId(String photoId) {
            this.photoId = photoId;
        }

        /**
         * The int argument is widened to double; for example, setPosX(12) makes getPosX() return
         * 12.0, so values set this way are always whole numbers, and setPosY and setPosZ below
         * work the same way.
         */
        public void setPosX(int posX) {
            this.posX = posX;
        }

        public void setPosY(int posY) {
            this.posY = posY;
        }

        public void setPosZ(int posZ) {
            this.posZ = posZ;
        }

        public void setProf(String prof) {
            this.prof = prof;
        }

        public void setPublicFlag(int publicFlag) {
            this.publicFlag = publicFlag;
        }

        public void setResearchFund(String researchFund) {
            this.researchFund = researchFund;
        }

        public void setSocialService(String socialService) {
            this.socialService = socialService;
        }

        public void setSpDesc(String spDesc) {
            this.spDesc = spDesc;
        }

        public void setSpFreqMethod(String spFreqMethod) {
            this.spFreqMethod = spFreqMethod;
        }

        public void setSpMedi(String spMedi) {
            this.spMedi = spMedi;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }

        public void setSpSecDesc(String spSecDesc) {
            this.spSecDesc = spSecDesc;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public void setWkExperience(String wkExperience) {
            this.wkExperience = wkExperience;
        }

        public void setWorkDates(String workDates) {
            this.workDates = workDates;
        }
    }
}
