/*
 * Lists the three balance kinds, each with a short lowercase code and a display name. The setters
 * change the single shared enum constant, so a change is seen by every user of that constant.
 */
package com.easemob.easeui.bean.entity;

/**
 * 余额类型枚举类
 */
public enum MoneyEnum {
 
     RMB("rmb", "人民币"),

     REP("rep", "代金劵"),
    
     USD ("usd", "美元");


    MoneyEnum(String moneyType, String moneyTypeName) {
        this.moneyType = moneyType;
        this.moneyTypeName = moneyTypeName;
    }


    private String moneyType;
    private String moneyTypeName;

    public String getMoneyType() {
        return moneyType;
    }

    public String getMoneyTypeName() {
        return moneyTypeName;
    }

    public void setMoneyType(String moneyType) {
        this.moneyType = moneyType;
    }

    public void setMoneyTypeName(String moneyTypeName) {
        this.moneyTypeName = moneyTypeName;
    }
}
