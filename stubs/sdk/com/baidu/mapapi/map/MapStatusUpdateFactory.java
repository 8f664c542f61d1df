/* Stand-in for the Baidu map SDK 3.x (not served by any registry). */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

    /** Centres the map on latLng, keeping the zoom. */
    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng, 0);
    }

    /** Adds amount to the current zoom level. */
    public static MapStatusUpdate zoomBy(float amount) {
        return new MapStatusUpdate(null, amount);
    }
}
