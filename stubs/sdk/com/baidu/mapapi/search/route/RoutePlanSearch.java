/* Stand-in for the Baidu search SDK 3.x (not served by any registry; the real route planner
 * runs on Baidu's servers over its road data): plans one driving route straight from point to
 * point through the pass-by points, measuring each leg on the great circle and timing it at an
 * even speed. As with the real service, the result arrives later on the main thread. */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.RouteNode;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RoutePlanSearch {

    /** Metres a second: 50 km/h. */
    private static final double DRIVING_SPEED = 50000 / 3600.0;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** Drops the listener, so pending results go nowhere. */
    public void destroy() {
        listener = null;
    }

    /** A route needs a start, an end and every pass-by point to have a location. */
    public boolean drivingSearch(DrivingRoutePlanOption option) {
        final DrivingRouteResult result = new DrivingRouteResult();
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        if (option.passBy != null) nodes.addAll(option.passBy);
        nodes.add(option.to);
        List<LatLng> points = new ArrayList<>();
        for (PlanNode node : nodes) {
            if (node == null || node.location == null) {
                points = null;
                break;
            }
            points.add(node.location);
        }
        if (points != null) {
            List<RouteNode> wayPoints = new ArrayList<>();
            for (LatLng point : points.subList(1, points.size() - 1)) {
                wayPoints.add(new RouteNode(point));
            }
            List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
            double distance = 0;
            for (int i = 1; i < points.size(); i++) {
                steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(points.get(i - 1), points.get(i))));
                distance += PlaceTable.distance(points.get(i - 1), points.get(i));
            }
            result.routeLines.add(new DrivingRouteLine(new RouteNode(points.get(0)),
                    new RouteNode(points.get(points.size() - 1)), wayPoints, steps,
                    (int) Math.round(distance), (int) Math.round(distance / DRIVING_SPEED)));
            result.error = SearchResult.ERRORNO.NO_ERROR;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }
}
