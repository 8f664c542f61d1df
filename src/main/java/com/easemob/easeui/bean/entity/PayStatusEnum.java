/*
 * Gives the three payment states the integer codes -1, 0 and 1, each with a display name;
 * STATUS_F1 carries the negative code. As with the other enums here, its setters change the single
 * shared constant.
 */
package com.easemob.easeui.bean.entity;

/**
 * 支付状态枚举类
 */
public enum PayStatusEnum {

    STATUS_F1 (-1, "支付失败"),
    STATUS_0 (0, "待支付"),
    STATUS_1 (1, "支付成功");


    private Integer payStatus;
    private String payStatusName;

    PayStatusEnum(Integer payStatus, String payStatusName) {
        this.payStatus = payStatus;
        this.payStatusName = payStatusName;
    }

    public Integer getPayStatus() {
        return payStatus;
    }

    public String getPayStatusName() {
        return payStatusName;
    }

    public void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayStatusName(String payStatusName) {
        this.payStatusName = payStatusName;
    }
}
