/*
 * Pairs a nickname with a success flag, both fixed at construction; getNickname returns nickName
 * unchanged, including null.
 */
package com.easemob.easeui.event;

public class FreshNameEvent {
    boolean success = false;
    String nickName;

    public FreshNameEvent(String nickName, boolean success) {
        this.nickName = nickName;
        this.success = success;
    }

    public String getNickname() {
        return nickName;
    }
    public boolean isSuccess() {
        return success;
    }
}
