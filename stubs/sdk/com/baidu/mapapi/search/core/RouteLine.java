/* Stand-in for the Baidu search SDK 3.x (not served by any registry): one route found by a
 * route search. */
package com.baidu.mapapi.search.core;

public class RouteLine {

    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;

    protected RouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** Length in metres. */
    public int getDistance() {
        return distance;
    }

    /** Travel time in seconds. */
    public int getDuration() {
        return duration;
    }
}
