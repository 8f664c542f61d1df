/*
 * Carries one public boolean, isShow, which holders read and may overwrite directly.
 */
package com.easemob.easeui.event;

public class MyShowCaseEvent {
    public boolean isShow;

    public MyShowCaseEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
