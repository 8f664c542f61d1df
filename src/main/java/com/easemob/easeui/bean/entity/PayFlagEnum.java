/*
 * Names the three payment channels, with integer codes 0, 1 and 2 and a display name for each.
 * Codes are Integer objects, so compare them with equals. The setters change the shared constant
 * for every caller.
 */
package com.easemob.easeui.bean.entity;

/**
 * 支付方式类型
 */
public enum  PayFlagEnum {

    QB_FLAG(0,"钱包支付"),
    ALI_FLAG(1,"支付宝支付"),
    WX_FLAG(2,"微信支付");

    PayFlagEnum(Integer payFlag, String payFlagName) {
        this.payFlag = payFlag;
        this.payFlagName = payFlagName;
    }

    private Integer payFlag;
    private String payFlagName;

    public Integer getPayFlag() {
        return payFlag;
    }

    public String getPayFlagName() {
        return payFlagName;
    }

    public void setPayFlag(Integer payFlag) {
        this.payFlag = payFlag;
    }

    public void setPayFlagName(String payFlagName) {
        this.payFlagName = payFlagName;
    }
}
