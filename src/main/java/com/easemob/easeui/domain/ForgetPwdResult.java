package com.easemob.easeui.domain;

/**
 * Result of resetting or changing the login password; the flag is read through getSuccess.
 */
public class ForgetPwdResult {
    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
