package com.easemob.easeui.domain;

/**
 * Result of changing the login password.
 */
public class AppChangePwdResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
