/*
 * Holds the outcome of adding a contact as a success flag and a message.
 */
package com.easemob.easeui.domain;

/**
 * 添加联系人返回结果的封装类
 */
public class InviteContactResult {
    private boolean success;//是否成功
    private String message;//结果信息

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Exposes message as the property msg, and success stays false until it is set.
     */
    public String getMsg() {
        return message;
    }

    public void setMsg(String message) {
        this.message = message;
    }
}
