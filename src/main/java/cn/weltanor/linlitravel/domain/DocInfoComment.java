/*
 * Carries one set of review results: a total count and a list of RowsEntity records, each
 * describing a single review with scores, memo, time and reviewer details. The outer class is
 * filled and read only through setters and getters. Only the row type implements Serializable, so
 * single rows can go through Java serialization but the outer object cannot.
 */
package cn.weltanor.linlitravel.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 获取评价
 */
public class DocInfoComment {
    /**
     * Count held apart from rows; nothing here keeps it equal to rows.size().
     */
    private int total;
    /**
     * Null until setRows is called. The same list reference is stored and returned, so changes the
     * caller makes to it show up here.
     */
    private List<RowsEntity> rows;
    public void setTotal(int total) {
        this.total = total;
    }
    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }
    public int getTotal() {
        return total;
    }
    public List<RowsEntity> getRows() {
        return rows;
    }
    /**
     * One review record. It is Serializable, and every field is a primitive or a String, so a row
     * can be serialized on its own.
     */
    public static class RowsEntity implements Serializable {
        private String id;
        private boolean anonFlag;
        private String answerId;
        private String doctorId;
        /**
         * Three numeric scores with no range enforced here; each reads 0.0 when never set.
         */
        private double appr401;
        private double appr402;
        private double appr403;
        private String apprMemo;
        /**
         * Review time as a long. This class fixes no unit, and it reads 0 when never set.
         */
        private long apprTime;
        private String title;
        private String userId;
        private String userName;
        private String userSex;
        /**
         * Birthday is held as a long here, whereas DoclistInfo and DoctorInfo keep birthday as a
         * String.
         */
        private long userBirthDay;
        private String userRegion;
        /**
         * Plain int counters with no bounds checked; both start at 0.
         */
        private int xzNum;
        private int jqNum;

		public String getAnswerId() {
            return answerId;
        }
        public double getAppr401() {
            return appr401;
        }
        public double getAppr402() {
            return appr402;
        }
        public double getAppr403() {
            return appr403;
        }

        public String getApprMemo() {
            return apprMemo;
        }
        public long getApprTime() {
            return apprTime;
        }


        public String getDoctorId() {
            return doctorId;
        }
        public String getId() {
            return id;
        }
        public int getJqNum() {
            return jqNum;
        }

        public String getTitle() {
            return title;
        }
        public long getUserBirthDay() {
            return userBirthDay;
        }
        public String getUserId() {
            return userId;
        }
        public String getUserName() {
            return userName;
        }
        public String getUserRegion() {
            return userRegion;
        }

        public String getUserSex() {
            return userSex;
        }
        public int getXzNum() {
            return xzNum;
        }




        /**
         * The boolean getter uses the is prefix, so bean-style tools expose the property as
         * anonFlag.
         */
        public boolean isAnonFlag() {
            return anonFlag;
        }



        public void setAnonFlag(boolean anonFlag) {
            this.anonFlag = anonFlag;
        }
        public void setAnswerId(String answerId) {
            this.answerId = answerId;
        }
        public void setAppr401(double appr401) {
            this.appr401 = appr401;
        }
        public void setAppr402(double appr402) {
            this.appr402 = appr402;
        }
        public void setAppr403(double appr403) {
            this.appr403 = appr403;
        }
        public void setApprMemo(String apprMemo) {
            this.apprMemo = apprMemo;
        }

        public void setApprTime(long apprTime) {
            this.apprTime = apprTime;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }
        public void setId(String id) {
            this.id = id;
        }

        public void setJqNum(int jqNum) {
            this.jqNum = jqNum;
        }
        public void setTitle(String title) {
            this.title = title;
        }
        public void setUserBirthDay(long userBirthDay) {
            this.userBirthDay = userBirthDay;
        }
        public void setUserId(String userId) {
            this.userId = userId;
        }
        public void setUserName(String userName) {
            this.userName = userName;
        }
        public void setUserRegion(String userRegion) {
            this.userRegion = userRegion;
        }
        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }
        public void setXzNum(int xzNum) {
            this.xzNum = xzNum;
        }
    }

}
