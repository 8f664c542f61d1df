package com.easemob.easeui.domain;

/**
 * Result of deleting a collected message.
 */
public class DeleteCollectResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
