package com.easemob.easeui.domain;

/**
 * Result of saving a call order; error says why it failed.
 */
public class SaveOrder {
    private boolean success;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public String getError() {
        return error;
    }
}
