/*
 * Describes one meal package by code, name, two prices and three state strings, and lists the
 * known package codes in TYPE_CODE.
 */
package cn.weltanor.linlitravel.domain;

public class Ticket {

    private String mealCode; // 套餐代码, 取值见 TYPE_CODE
    private String name;
    /**
     * Boxed Double, so both prices may be null, and unboxing them into double arithmetic would
     * then throw.
     */
    private Double moneyOriginal; // 原价
    private Double moneyNow; // 现价
    /**
     * state, useState and seekState are free strings with no checked set of values in this class.
     */
    private String state;
    private String useState;
    private String seekState;

    /**
     * Each constant holds a fixed code string; for example TYPE_CODE.month.getId() yields "1001",
     * which is the form mealCode stores, since mealCode is a plain String rather than the enum.
     */
    public enum TYPE_CODE {
        single("1000"), // 单次
        month("1001"), // 包月
        halfYear("1002"), // 半年
        continueMonth("2001"), // 续约包月
        continueHalfYear("2002"); // 续约半年

        private String id;

        private TYPE_CODE(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public String getMealCode() {
        return mealCode;
    }

    public Double getMoneyNow() {
        return moneyNow;
    }

    public Double getMoneyOriginal() {
        return moneyOriginal;
    }

    public String getName() {
        return name;
    }

    public String getSeekState() {
        return seekState;
    }

    public String getState() {
        return state;
    }

    public String getUseState() {
        return useState;
    }

    public void setMealCode(String mealCode) {
        this.mealCode = mealCode;
    }

    public void setMoneyNow(Double moneyNow) {
        this.moneyNow = moneyNow;
    }

    public void setMoneyOriginal(Double moneyOriginal) {
        this.moneyOriginal = moneyOriginal;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeekState(String seekState) {
        this.seekState = seekState;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setUseState(String useState) {
        this.useState = useState;
    }
}
