package com.easemob.easeui.domain;

/**
 * Result of registering with phone, password and SMS code; the flag is read through getSuccess.
 */
public class RegisterResult {
    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
