package com.easemob.easeui.domain;

/**
 * Result of binding or changing the phone number.
 */
public class BindingPhone {
    private boolean success;
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
