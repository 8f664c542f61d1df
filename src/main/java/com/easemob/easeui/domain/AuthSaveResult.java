package com.easemob.easeui.domain;

/**
 * Result of saving the real-name authentication; callers read the flag both as getSuccess and as
 * isSuccess.
 */
public class AuthSaveResult {
    private boolean success;
    private String message;

    public boolean getSuccess() {
        return success;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
