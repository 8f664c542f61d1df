/*
 * Groups two independent lists of records in one holder: one of SbRowsEntity rows and one of
 * UaaRowsEntity rows. Nothing links the two lists. Their entries share id-like String fields such
 * as doctorId and answerId, which callers can match themselves. Both lists are null until their
 * setters run, and each setter keeps the list reference passed in rather than a copy.
 */
package cn.weltanor.linlitravel.domain;

import java.util.List;

public class JX_Comment  {

    /**
     * Null until setSbRows is called. getSbRows returns the same list object, so changes made
     * through it are seen by every holder of this instance.
     */
    private List<SbRowsEntity> sbRows;
    private List<UaaRowsEntity> uaaRows;

    public List<SbRowsEntity> getSbRows() {
        return sbRows;
    }

    public List<UaaRowsEntity> getUaaRows() {
        return uaaRows;
    }

    public void setSbRows(List<SbRowsEntity> sbRows) {
        this.sbRows = sbRows;
    }

    public void setUaaRows(List<UaaRowsEntity> uaaRows) {
        this.uaaRows = uaaRows;
    }

    /**
     * Each field is stored and returned unchanged. apprNum is a double, so a whole count reads
     * back with a fractional part, for example 4 as 4.0. apprTime is a long and reads 0 when never
     * set.
     */
    public static class UaaRowsEntity {
        private String answerId;
        /**
         * apprLevel and apprMemo are typed Object and default to null, so their values must be
         * type-checked before a cast.
         */
        private Object apprLevel;
        private Object apprMemo;
        private double apprNum;
        private long apprTime;
        private String apprTypeCode;
        private String apprTypeName;
        private String doctorId;
        private String id;
        private String userId;

        public String getAnswerId() {
            return answerId;
        }

        public Object getApprLevel() {
            return apprLevel;
        }

        public Object getApprMemo() {
            return apprMemo;
        }

        public double getApprNum() {
            return apprNum;
        }

        /**
         * Returns the raw long. No unit or time zone is applied here, so any conversion to a date
         * is left to the caller.
         */
        public long getApprTime() {
            return apprTime;
        }

        public String getApprTypeCode() {
            return apprTypeCode;
        }

        public String getApprTypeName() {
            return apprTypeName;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getId() {
            return id;
        }

        public String getUserId() {
            return userId;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }

        public void setApprLevel(Object apprLevel) {
            this.apprLevel = apprLevel;
        }

        public void setApprMemo(Object apprMemo) {
            this.apprMemo = apprMemo;
        }

        public void setApprNum(double apprNum) {
            this.apprNum = apprNum;
        }

        public void setApprTime(long apprTime) {
            this.apprTime = apprTime;
        }

        public void setApprTypeCode(String apprTypeCode) {
            this.apprTypeCode = apprTypeCode;
        }

        public void setApprTypeName(String apprTypeName) {
            this.apprTypeName = apprTypeName;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * Carries the same field names as JXNum.RowsEntity but with concrete types: createTime is a
     * long, perPrice and totalMoney are doubles, and orderNo and sbName are Strings, while
     * doctorName and userName stay Object.
     */
    public static class SbRowsEntity {
        private String answerId;
        private long createTime;
        private String doctorId;
        private Object doctorName;
        private String id;
        private String orderNo;
        private double perPrice;
        private String sbName;
        /**
         * sbNum and status are ints and read 0 when never set, so a missing value cannot be told
         * apart from zero.
         */
        private int sbNum;
        private String sbType;
        private int status;
        private double totalMoney;
        private String userId;
        private Object userName;

        public String getAnswerId() {
            return answerId;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public Object getDoctorName() {
            return doctorName;
        }

        public String getId() {
            return id;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public double getPerPrice() {
            return perPrice;
        }

        public String getSbName() {
            return sbName;
        }

        public int getSbNum() {
            return sbNum;
        }

        public String getSbType() {
            return sbType;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returns the stored total as given. It is not computed from perPrice and sbNum, so
         * perPrice 2.5 with sbNum 4 need not give 10.0 here.
         */
        public double getTotalMoney() {
            return totalMoney;
        }

        public String getUserId() {
            return userId;
        }

        public Object getUserName() {
            return userName;
        }

        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setDoctorName(Object doctorName) {
            this.doctorName = doctorName;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setPerPrice(double perPrice) {
            this.perPrice = perPrice;
        }

        public void setSbName(String sbName) {
            this.sbName = sbName;
        }

        public void setSbNum(int sbNum) {
            this.sbNum = sbNum;
        }

        public void setSbType(String sbType) {
            this.sbType = sbType;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }
    }
}
