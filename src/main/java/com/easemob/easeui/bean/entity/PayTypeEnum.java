/*
 * Splits money movement into two directions, OUT with number 0 and IN with number 1, each also
 * carrying a string code and a display name. The constructor takes the number, then the code, then
 * the name, in that order. The setters modify the shared constant for all callers.
 */
package com.easemob.easeui.bean.entity;

/**
 * 收支标识
 */
public enum  PayTypeEnum {

     OUT(0,"out","支出"),

     IN(1,"int","收入");

    PayTypeEnum(Integer payType, String payCode,String payTypeName) {
        this.payType = payType;
        this.payCode = payCode;
        this.payTypeName = payTypeName;
    }


    private Integer payType;
    private String payTypeName;
    private String payCode;

    public String getPayCode() {
        return payCode;
    }

    public Integer getPayType() {
        return payType;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayCode(String payCode) {
        this.payCode = payCode;
    }

    public void setPayType(Integer payType) {
        this.payType = payType;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }
}
