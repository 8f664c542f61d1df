/*
 * Holds a total count and a list of order rows. Both the holder and the row type are marked
 * Serializable, so a whole instance can go through Java object serialization. Serialization walks
 * into rows, so it succeeds only when the list implementation and every value held in the
 * Object-typed row fields are themselves serializable. The accessors store and return values
 * unchanged.
 */
package cn.weltanor.linlitravel.domain;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure. Adding or
 * changing a field changes that value, and older serialized forms then fail to read back with
 * InvalidClassException.
 */
public class OrderListInfo implements Serializable {

    private int total;
    /**
     * Null until setRows is called. total is kept separately and need not equal the list's size.
     */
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
     * Static nested, so it serializes without pulling in an OrderListInfo instance. A non-static
     * inner class would carry a hidden reference to its outer object.
     */
    public static class RowsEntity implements Serializable {
        /**
         * acceptFlag, orderAppraised, orderCallMin and status are ints that read 0 when never set,
         * so an unset value cannot be told from a stored zero.
         */
        private int acceptFlag;
        /**
         * createTime is a long with no unit applied in this class, while orderDate is an Object.
         */
        private long createTime;
        private String doctorId;
        private String doctorName;
        private String doctorSex;
        private String id;
        /**
         * needPayMony, orderDate, orderOff, psmTotal, usePocketMoney and useRepMoney are typed
         * Object and default to null. Any value stored in them must be serializable, or writing
         * this object throws NotSerializableException.
         */
        private Object needPayMony;
        private int orderAppraised;
        private int orderCallMin;
        private Object orderDate;
        private String orderMemo;
        /**
         * orderMoney is held as text while totalMoney is a double. orderMoney has to be parsed
         * before any arithmetic, and the two are not kept in step here.
         */
        private String orderMoney;
        private String orderName;
        private String orderNo;
        private Object orderOff;
        private String orderType;
        private Object psmTotal;
        private int status;
        private double totalMoney;
        private Object usePocketMoney;
        private Object useRepMoney;
        private String userId;
        private String userName;
        private String userSex;

        public int getAcceptFlag() {
            return acceptFlag;
        }

        public long getCreateTime() {
            return createTime;
        }

        public String getDoctorId() {
            return doctorId;
        }

        public String getDoctorName() {
            return doctorName;
        }

        public String getDoctorSex() {
            return doctorSex;
        }

        public String getId() {
            return id;
        }

        public Object getNeedPayMony() {
            return needPayMony;
        }

        public int getOrderAppraised() {
            return orderAppraised;
        }

        public int getOrderCallMin() {
            return orderCallMin;
        }

        public Object getOrderDate() {
            return orderDate;
        }

        public String getOrderMemo() {
            return orderMemo;
        }

        public String getOrderMoney() {
            return orderMoney;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public Object getOrderOff() {
            return orderOff;
        }

        public String getOrderType() {
            return orderType;
        }

        public Object getPsmTotal() {
            return psmTotal;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Returns the stored double unchanged. It is not summed from orderMoney or the other
         * amount fields.
         */
        public double getTotalMoney() {
            return totalMoney;
        }

        public Object getUsePocketMoney() {
            return usePocketMoney;
        }

        public Object getUseRepMoney() {
            return useRepMoney;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setAcceptFlag(int acceptFlag) {
            this.acceptFlag = acceptFlag;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setDoctorId(String doctorId) {
            this.doctorId = doctorId;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public void setDoctorSex(String doctorSex) {
            this.doctorSex = doctorSex;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setNeedPayMony(Object needPayMony) {
            this.needPayMony = needPayMony;
        }

        public void setOrderAppraised(int orderAppraised) {
            this.orderAppraised = orderAppraised;
        }

        public void setOrderCallMin(int orderCallMin) {
            this.orderCallMin = orderCallMin;
        }

        public void setOrderDate(Object orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderMemo(String orderMemo) {
            this.orderMemo = orderMemo;
        }

        public void setOrderMoney(String orderMoney) {
            this.orderMoney = orderMoney;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setOrderOff(Object orderOff) {
            this.orderOff = orderOff;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public void setPsmTotal(Object psmTotal) {
            this.psmTotal = psmTotal;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTotalMoney(double totalMoney) {
            this.totalMoney = totalMoney;
        }

        public void setUsePocketMoney(Object usePocketMoney) {
            this.usePocketMoney = usePocketMoney;
        }

        public void setUseRepMoney(Object useRepMoney) {
            this.useRepMoney = useRepMoney;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }
    }
}
