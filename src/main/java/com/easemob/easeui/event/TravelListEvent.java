/*
 * Bundles a fresh flag with a list of LocationItem and a TravelDetails object. All three are set
 * in the constructor; the list and details can be replaced later, but the flag cannot. The list is
 * kept by reference, not copied.
 */
package com.easemob.easeui.event;

import com.easemob.easeui.bean.entity.TravelDetails;
import com.easemob.easeui.domain.LocationItem;

import java.util.List;

public class TravelListEvent {
    boolean isFresh = false;
    TravelDetails travelDetails;
    List<LocationItem> locationItems;

    /**
     * The parameter order (flag, list, details) differs from the field declaration order, so
     * callers must pass the list before the details.
     */
    public TravelListEvent(boolean isFresh, List<LocationItem> locationItems, TravelDetails travelDetails) {
        this.isFresh = isFresh;
        this.locationItems = locationItems;
        this.travelDetails = travelDetails;
    }

    public List<LocationItem> getLocationItems() {
        return locationItems;
    }

    public TravelDetails getTravelDetails() {
        return travelDetails;
    }

    public boolean isFresh() {
        return isFresh;
    }

    public void setLocationItems(List<LocationItem> locationItems) {
        this.locationItems = locationItems;
    }

    public void setTravelDetails(TravelDetails travelDetails) {
        this.travelDetails = travelDetails;
    }
}
