/*
 * Holds a doctor list as a set of rows plus a total count, where each RowsEntity carries one
 * doctor's profile, position, status and specialty fields. Both the outer class and RowsEntity are
 * Serializable, so a whole list or a single row can go through Java serialization. Most String
 * getters in RowsEntity turn null into an empty string, so callers can display them without null
 * checks. Numeric fields get no such substitution and read 0 when absent.
 */
package cn.weltanor.linlitravel.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 医生列表信息
 */
public class DoclistInfo implements Serializable {


    /**
     * rows
     */

    private List<RowsEntity> rows;

    /**
     * total
     */

    private int                   total;

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<RowsEntity> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsEntity implements Serializable {

        private float apprNum;
        private String id;
        private String userName;
        private String userSex;
        private String birthday;
        private String photoId;
        private String hospital;
        private String workDates;
        private String department;
        private String prof;
        private String distOwnerid;
        private String doctorType;
        private String mainWorks;
        private String major;
        private String majorDesc;
        private String dutyType;
        /**
         * publicFlag and status are plain ints with no values checked here; both read 0 when
         * unset.
         */
        private int    publicFlag;
        /**
         * Creation time as a long, unlike the String birthday above; this class fixes no unit.
         */
        private long   createTime;
        private int    status;
        /**
         * Three coordinates with no validation. An unset one reads 0.0, which callers cannot tell
         * apart from a real zero.
         */
        private double posX;
        private double posY;
        private double posZ;
        private String approveMsg;

        private String wkExperience;

        private String spMedi;
        private String award;
        private String educational;
        private String researchFund;
        private String socialService;

        /**
         * Specialty fields folded into the doctor row; DoctorSpecialInfo carries fields with the
         * same names as a separate record.
         */
        private String spFreqMethod;
        private String spDesc;
        private String spName;
        private String spSecDesc;

        /**
         * Takes an int although the field is a float, and the value widens on assignment:
         * setApprNum(5) reads back as 5.0f, so no fraction can be set through this setter.
         */
        public void setApprNum(int apprNum) {
            this.apprNum = apprNum;
        }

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


        public void setDistOwnerid(String distOwnerid) {
            this.distOwnerid = distOwnerid;
        }

        public void setDoctorType(String doctorType) {
            this.doctorType = doctorType;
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

        public void setDutyType(String dutyType) {
            this.dutyType = dutyType;
        }

        public void setPublicFlag(int publicFlag) {
            this.publicFlag = publicFlag;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }


        public void setStatus(int status) {
            this.status = status;
        }

        public void setPosX(double posX) {
            this.posX = posX;
        }

        public void setPosY(double posY) {
            this.posY = posY;
        }

        public void setPosZ(double posZ) {
            this.posZ = posZ;
        }

        public void setApproveMsg(String approveMsg) {
            this.approveMsg = approveMsg;
        }



        public void setWkExperience(String wkExperience) {
            this.wkExperience = wkExperience;
        }


        public void setSpMedi(String spMedi) {
            this.spMedi = spMedi;
        }

        public void setAward(String award) {
            this.award = award;
        }

        public void setEducational(String educational) {
            this.educational = educational;
        }

        public void setResearchFund(String researchFund) {
            this.researchFund = researchFund;
        }

        public void setSocialService(String socialService) {
            this.socialService = socialService;
        }

        public void setSpFreqMethod(String spFreqMethod) {
            this.spFreqMethod = spFreqMethod;
        }

        public void setSpDesc(String spDesc) {
            this.spDesc = spDesc;
        }

        public void setSpName(String spName) {
            this.spName = spName;
        }

        public void setSpSecDesc(String spSecDesc) {
            this.spSecDesc = spSecDesc;
        }

        public float getApprNum() {
            return apprNum;
        }

        public String getId() {
            // Null becomes "", so callers cannot tell an unset id from an empty one.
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

        public String getPhotoId() {
            // Returns the raw field, so null comes back when no photo id was set; this is one of
            // three String getters here without the "" fallback.
            return photoId;
        }

        public String getHospital() {
            return hospital ==null?"":hospital;
        }

        public String getWorkDates() {
            return workDates ==null?"":workDates;
        }

        public String getDepartment() {
            return department ==null?"":department;
        }

        public String getProf() {
            return prof ==null?"":prof;
        }

        public String getMainWorks() {
            return mainWorks ==null?"":mainWorks;
        }

        public String getMajor() {
            return major==null?"":major;
        }

        public String getMajorDesc() {
            return majorDesc ==null?"":majorDesc;
        }

        public String getDutyType() {
            // No null fallback, unlike most getters in this class.
            return dutyType;
        }

        public long getCreateTime() {
            return createTime;
        }


        public int getStatus() {
            return status;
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

        public String getApproveMsg() {
            // May return null, like getPhotoId and getDutyType.
            return approveMsg;
        }


        public String getWkExperience() {
            return wkExperience ==null?"":wkExperience;
        }


        public String getSpMedi() {
            return spMedi ==null?"":spMedi;
        }

        public String getAward() {
            return award ==null?"":award;
        }

        public String getEducational() {
            return educational ==null?"":educational;
        }

        public String getResearchFund() {
            return researchFund ==null?"":researchFund;
        }

        public String getSocialService() {
            return socialService ==null?"":socialService;
        }

        public String getSpFreqMethod() {
            return spFreqMethod ==null?"":spFreqMethod;
        }

        public String getSpDesc() {
            return spDesc ==null?"":spDesc;
        }

        public String getSpName() {
            return spName ==null?"":spName;
        }

        public String getSpSecDesc() {
            return spSecDesc ==null?"":spSecDesc;
        }


        public String getDoctorType() {
            return doctorType ==null?"":doctorType;
        }

        public String getDistOwnerid() {
            return distOwnerid ==null?"":distOwnerid;
        }
    }
}
