package com.easemob.easeui.domain;

/**
 * Result of editing the text of a collected message.
 */
public class ChangeCollceTextResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
