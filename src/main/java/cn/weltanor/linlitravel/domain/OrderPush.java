/*
 * Holds one order's fields as a flat record with plain accessors. The amounts are doubles, apart
 * from orderMoney, which is a String, and both time fields are longs. No value is computed from
 * another here, so needPayMony, totalMoney, usePocketMoney, useRepMoney and psmTotal hold whatever
 * was last set.
 */
package cn.weltanor.linlitravel.domain;

public class OrderPush {

    /**
     * Primitive fields default to 0, so a time that was never set reads 0 and an amount that was
     * never set reads 0.0. Only the String fields can be null.
     */
    private long createTime;
    private String doctorId;
    private String id;
    private int orderAppraised;
    private double needPayMony;
    /**
     * orderMoney is the one amount kept as a String, so it must be parsed before it can be
     * compared with totalMoney.
     */
    private String orderMoney;
    private String orderName;
    private String orderNo;
    private String orderType;
    private int status;
    private double totalMoney;
    private double usePocketMoney;
    private double useRepMoney;
    private String userId;
    /**
     * acceptFlag, orderAppraised and status are ints stored and returned unchanged. Their codes
     * are not interpreted in this class.
     */
    private int acceptFlag;
    private long orderDate;
    private double psmTotal;

    public int getAcceptFlag() {
        return acceptFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getId() {
        return id;
    }

    public double getNeedPayMony() {
        return needPayMony;
    }

    public int getOrderAppraised() {
        return orderAppraised;
    }

    public long getOrderDate() {
        return orderDate;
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

    public String getOrderType() {
        return orderType;
    }

    public double getPsmTotal() {
        return psmTotal;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored double as it is. It is not checked against needPayMony, usePocketMoney
     * and useRepMoney, so 10.0 may sit beside parts that add up to 8.0.
     */
    public double getTotalMoney() {
        return totalMoney;
    }

    public double getUsePocketMoney() {
        return usePocketMoney;
    }

    public double getUseRepMoney() {
        return useRepMoney;
    }

    public String getUserId() {
        return userId;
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

    public void setId(String id) {
        this.id = id;
    }

    public void setNeedPayMony(double needPayMony) {
        this.needPayMony = needPayMony;
    }

    public void setOrderAppraised(int orderAppraised) {
        this.orderAppraised = orderAppraised;
    }

    public void setOrderDate(long orderDate) {
        this.orderDate = orderDate;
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

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setPsmTotal(double psmTotal) {
        this.psmTotal = psmTotal;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public void setUsePocketMoney(double usePocketMoney) {
        this.usePocketMoney = usePocketMoney;
    }

    public void setUseRepMoney(double useRepMoney) {
        this.useRepMoney = useRepMoney;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
