package com.easemob.easeui.domain;

/**
 * A user by id, in obj.
 */
public class UsrInfo {
    private boolean success;
    private GenernalUser obj;

    public boolean isSuccess() {
        return success;
    }

    public GenernalUser getObj() {
        return obj;
    }
}
