package com.easemob.easeui.domain;

/**
 * Result of a friend request.
 */
public class ApplyFriendResult {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
