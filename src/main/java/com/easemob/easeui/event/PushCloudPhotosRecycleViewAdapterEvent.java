/*
 * Wraps a single mutable boolean, isPushAdapter, which the constructor sets and which its getter
 * and setter can read or replace afterwards.
 */
package com.easemob.easeui.event;

public class PushCloudPhotosRecycleViewAdapterEvent {
    private boolean isPushAdapter;

    public PushCloudPhotosRecycleViewAdapterEvent(boolean isPushAdapter) {
        this.isPushAdapter = isPushAdapter;
    }

    public boolean isPushAdapter() {
        return isPushAdapter;
    }

    public void setPushAdapter(boolean pushAdapter) {
        isPushAdapter = pushAdapter;
    }
}
