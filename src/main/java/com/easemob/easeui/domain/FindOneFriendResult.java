package com.easemob.easeui.domain;

/**
 * A friend found by third-party id, in obj.
 */
public class FindOneFriendResult {
    private GenernalUser obj;

    public GenernalUser getObj() {
        return obj;
    }
}
