// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/** A stretch of a route along one street: where it begins and ends, its points, length (m) and time (s). */
public class RouteStep {
    RouteNode entrance;
    RouteNode exit;
    List<LatLng> wayPoints;
    int distance;
    int duration;

    public RouteNode getEntrance() {
        return entrance;
    }

    public RouteNode getExit() {
        return exit;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
