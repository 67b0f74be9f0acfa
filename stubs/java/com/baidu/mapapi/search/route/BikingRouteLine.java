// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.route;

/** One biking route: its nodes, its steps and their way points (see RouteLine). */
public class BikingRouteLine extends RouteLine {
}
