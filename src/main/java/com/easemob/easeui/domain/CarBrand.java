package com.easemob.easeui.domain;

/**
 * A car brand of the brand list; bfirstletter is the letter the list is indexed by.
 */
public class CarBrand {
    private String id;
    private String name;
    private String bfirstletter;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBfirstletter() {
        return bfirstletter;
    }
}
