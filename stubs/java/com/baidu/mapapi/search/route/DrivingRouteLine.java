// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.route;

/** One driving route: its nodes, its steps and their way points (see RouteLine). */
public class DrivingRouteLine extends RouteLine {
}
