package com.easemob.easeui.domain;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A place on a travel line: its address and coordinates. Lists of these travel between screens
 * inside a SerializableList, so the class is Serializable.
 */
public class LocationItem implements Serializable {
    private String address;
    private double lat;
    private double lng;

    public LocationItem(String address, double lat, double lng) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * For the BigDecimal coordinates of a TravelLine; a null coordinate reads as 0.
     */
    public LocationItem(String address, BigDecimal lat, BigDecimal lng) {
        this(address, lat == null ? 0 : lat.doubleValue(), lng == null ? 0 : lng.doubleValue());
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }
}
