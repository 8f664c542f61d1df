/*
 * Carries one boolean, isFresh, set once in the constructor; no setter exists.
 */
package com.easemob.easeui.event;

public class FreshGetContactEvent {
    boolean isFresh = false;

    public FreshGetContactEvent(boolean isFresh) {
        this.isFresh = isFresh;
    }

    public boolean isFresh() {
        return isFresh;
    }
}
