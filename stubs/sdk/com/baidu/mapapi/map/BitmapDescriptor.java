/* Stand-in for the Baidu map SDK 3.x (not served by any registry): a marker image, kept as its
 * drawable resource id. */
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
