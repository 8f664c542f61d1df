/*
 * Holds a fresh flag set once in the constructor and a LocationItem that setLocationItem can
 * replace; the item is kept by reference, so later changes to it are visible to every holder.
 */
package com.easemob.easeui.event;

import com.easemob.easeui.domain.LocationItem;

public class LocInMapPassByEvent {
    boolean isFresh = false;
    LocationItem locationItem;

    public LocInMapPassByEvent(boolean isFresh, LocationItem locationItem) {
        this.isFresh = isFresh;
        this.locationItem = locationItem;
    }

    public LocationItem getLocationItem() {
        return locationItem;
    }

    public boolean isFresh() {
        return isFresh;
    }

    public void setLocationItem(LocationItem locationItem) {
        this.locationItem = locationItem;
    }
}
