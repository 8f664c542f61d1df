/*
 * Holds a count and a list of row records, each a flat set of fields read and written through
 * plain getters and setters with no checks or derived values. total is stored apart from rows, so
 * nothing keeps it equal to the list's size. rows stays null until setRows is called.
 */
package cn.weltanor.linlitravel.domain;

import java.util.List;

public class JXNum {


    private int total;
    private List<RowsEntity> rows;

    public List<RowsEntity> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public void setRows(List<RowsEntity> rows) {
        this.rows = rows;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Most fields are typed Object, so they accept any value and default to null, and callers must
     * check the runtime type before casting. The int fields sbNum and status default to 0, so an
     * unset value cannot be told from a stored zero.
     */
    public static class RowsEntity {
        private Object answerId;
        private Object createTime;
        /**
         * doctorId and sbType are the only String fields, so their getters need no cast, unlike
         * the Object-typed getters.
         */
        private String doctorId;
        private Object doctorName;
        private Object id;
        private Object orderNo;
        private Object perPrice;
        private Object sbName;
        private int sbNum;
        private String sbType;
        private int status;
        private Object totalMoney;
        private Object userId;
        private Object userName;

        /**
         * Returns the stored reference as it is. Every other getter here does the same, so a
         * mutable value passed to a setter is shared, not copied.
         */
        public Object getAnswerId() {
            return answerId;
        }

        public Object getCreateTime() {
            return createTime;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public Object getDoctorName() {
            return doctorName;
        }

        public Object getId() {
            return id;
        }

        public Object getOrderNo() {
            return orderNo;
        }

        public Object getPerPrice() {
            return perPrice;
        }

        public Object getSbName() {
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

        public Object getTotalMoney() {
            return totalMoney;
        }

        public Object getUserId() {
            return userId;
        }

        public Object getUserName() {
            return userName;
        }

        public void setAnswerId(Object answerId) {
            this.answerId = answerId;
        }

        public void setCreateTime(Object createTime) {
            this.createTime = createTime;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setDoctorName(Object doctorName) {
            this.doctorName = doctorName;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public void setOrderNo(Object orderNo) {
            this.orderNo = orderNo;
        }

        public void setPerPrice(Object perPrice) {
            this.perPrice = perPrice;
        }

        public void setSbName(Object sbName) {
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

        public void setTotalMoney(Object totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }
    }
}
