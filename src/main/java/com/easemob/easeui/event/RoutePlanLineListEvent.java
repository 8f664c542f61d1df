/*
 * Carries a fresh flag and a mainTravelAddr string, both set in the constructor and both
 * replaceable through setters. The address is stored as given, so it may be null or empty.
 */
package com.easemob.easeui.event;

public class RoutePlanLineListEvent {
    boolean isFresh = false;
    String mainTravelAddr;

    public RoutePlanLineListEvent(boolean isFresh, String mainTravelAddr) {
        this.isFresh = isFresh;
        this.mainTravelAddr = mainTravelAddr;
    }

    public String getMainTravelAddr() {
        return mainTravelAddr;
    }

    public boolean isFresh() {
        return isFresh;
    }

    public void setFresh(boolean fresh) {
        isFresh = fresh;
    }

    public void setMainTravelAddr(String mainTravelAddr) {
        this.mainTravelAddr = mainTravelAddr;
    }
}
