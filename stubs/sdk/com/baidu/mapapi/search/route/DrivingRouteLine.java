/* Stand-in for the Baidu search SDK 3.x (not served by any registry): a driving route, one
 * step for each leg between two of its points. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteNode;

import java.util.List;

public class DrivingRouteLine extends RouteLine {

    public static class DrivingStep {
        private final List<LatLng> wayPoints;

        DrivingStep(List<LatLng> wayPoints) {
            this.wayPoints = wayPoints;
        }

        /** The points the step drives through, from its start to its end. */
        public List<LatLng> getWayPoints() {
            return wayPoints;
        }
    }

    private final List<RouteNode> wayPoints;
    private final List<DrivingStep> steps;

    DrivingRouteLine(RouteNode starting, RouteNode terminal, List<RouteNode> wayPoints,
                     List<DrivingStep> steps, int distance, int duration) {
        super(starting, terminal, distance, duration);
        this.wayPoints = wayPoints;
        this.steps = steps;
    }

    /** The pass-by points, in order. */
    public List<RouteNode> getWayPoints() {
        return wayPoints;
    }

    public List<DrivingStep> getAllStep() {
        return steps;
    }
}
