// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.route;

import java.util.List;

/**
 * A planned route: start and end nodes, its steps in order, its length in metres and its time in
 * seconds. (A route overlay draws it from getStarting(), getTerminal() and each step's
 * getWayPoints().)
 */
public class RouteLine {
    RouteNode starting;
    RouteNode terminal;
    List<RouteStep> steps;
    int distance;
    int duration;

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    public List<RouteStep> getAllStep() {
        return steps;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
