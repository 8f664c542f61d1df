/* Stand-in for the driving-route overlay of Baidu's map demo (demo source, never in the SDK, so
 * not served): marks the start, the end and the pass-by points of a driving route. Written from
 * the app's calls; subclasses choose the start and end icons. */
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteOverlay extends OverlayManager {

    private DrivingRouteLine routeLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine routeLine) {
        this.routeLine = routeLine;
    }

    /** The start icon; none by default. */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /** The end icon; none by default. */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        if (routeLine == null) {
            return options;
        }
        options.add(new MarkerOptions().position(routeLine.getStarting().getLocation()).icon(getStartMarker()));
        for (RouteNode node : routeLine.getWayPoints()) {
            options.add(new MarkerOptions().position(node.getLocation()));
        }
        options.add(new MarkerOptions().position(routeLine.getTerminal().getLocation()).icon(getTerminalMarker()));
        return options;
    }
}
