package com.easemob.easeui.domain;

/**
 * Result of uploading a car or driving licence photo: the stored image name in obj.
 */
public class DriverPic {
    private String obj;

    public String getObj() {
        return obj;
    }
}
