/*
 * Holds a WiFi name and password pair; unlike the result classes, both fields have setters, so
 * code can fill it.
 */
package com.easemob.easeui.domain;

/**
 * A WiFi name and password the user keeps.
 */
public class WiFiInfo {
    private String name;
    private String password;

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
