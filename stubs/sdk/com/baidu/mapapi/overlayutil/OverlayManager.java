/* Stand-in for the overlay helper of Baidu's map demo (demo source, never in the SDK, so not
 * served): puts a group of overlays on a BaiduMap and centres the map on them. Written from
 * the app's calls. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;

import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener {

    protected final BaiduMap baiduMap;

    public OverlayManager(BaiduMap baiduMap) {
        this.baiduMap = baiduMap;
    }

    /** The overlays of this group. */
    public abstract List<OverlayOptions> getOverlayOptions();

    public final void addToMap() {
        for (OverlayOptions options : getOverlayOptions()) {
            baiduMap.addOverlay(options);
        }
    }

    /** Centres the map on the middle of the group's markers. */
    public void zoomToSpan() {
        double south = 90, north = -90, west = 180, east = -180;
        boolean any = false;
        for (OverlayOptions options : getOverlayOptions()) {
            if (options instanceof MarkerOptions && ((MarkerOptions) options).getPosition() != null) {
                LatLng p = ((MarkerOptions) options).getPosition();
                south = Math.min(south, p.latitude);
                north = Math.max(north, p.latitude);
                west = Math.min(west, p.longitude);
                east = Math.max(east, p.longitude);
                any = true;
            }
        }
        if (any) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng((south + north) / 2, (west + east) / 2)));
        }
    }

    /** A tap on a marker is left to the map. */
    @Override
    public boolean onMarkerClick(MarkerOptions marker) {
        return false;
    }
}
