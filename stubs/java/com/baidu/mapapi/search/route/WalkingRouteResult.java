// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

/** A type the listener names; the local planner only plans driving and biking routes. */
public class WalkingRouteResult extends SearchResult {
}
