/*
 * Carries one boolean, isFresh, fixed in the constructor, with no setter.
 */
package com.easemob.easeui.event;

public class FreshContactEvent {
    boolean isFresh = false;

    public FreshContactEvent(boolean isFresh) {
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}
