/* Stand-in for the Baidu map SDK 3.x (not served by any registry): a change of the map status,
 * made by MapStatusUpdateFactory. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {

    /** The zoom levels the map knows. */
    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;

    private final LatLng target;
    private final float zoomBy;

    MapStatusUpdate(LatLng target, float zoomBy) {
        this.target = target;
        this.zoomBy = zoomBy;
    }

    MapStatus applyTo(MapStatus status) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, status.zoom + zoomBy));
        return new MapStatus(target != null ? target : status.target, zoom, status.rotate, status.overlook);
    }
}
