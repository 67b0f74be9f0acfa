// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** A type the listener names; the local search never produces one. */
public class PoiDetailSearchResult extends SearchResult {
}
