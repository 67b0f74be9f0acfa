// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

/** A point of a route (its start, its end, or a step's entrance or exit). */
public class RouteNode {
    private final LatLng location;

    RouteNode(LatLng location) {
        this.location = location;
    }

    public LatLng getLocation() {
        return location;
    }
}
