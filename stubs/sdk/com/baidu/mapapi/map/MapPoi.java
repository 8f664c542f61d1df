/* Stand-in for the Baidu map SDK 3.x (not served by any registry): a labelled place on the
 * map that was tapped. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {

    private final LatLng position;

    public MapPoi(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }
}
