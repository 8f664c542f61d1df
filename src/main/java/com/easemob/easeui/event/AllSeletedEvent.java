/*
 * Wraps one mutable boolean, isAllSeleted, which the constructor sets and the accessor pair can
 * read or replace later.
 */
package com.easemob.easeui.event;

public class AllSeletedEvent {
    boolean isAllSeleted;

    public AllSeletedEvent(boolean isAllSeleted) {
        this.isAllSeleted = isAllSeleted;
    }

    public boolean isAllSeleted() {
        return isAllSeleted;
    }

    public void setAllSeleted(boolean allSeleted) {
        isAllSeleted = allSeleted;
    }
}
