/*
 * Carries a single public path string, stored exactly as passed to the constructor.
 */
package com.easemob.easeui.event;

public class ToEditVideoEvent {
    public String path;

    public ToEditVideoEvent(String path) {
        this.path = path;
    }
}
