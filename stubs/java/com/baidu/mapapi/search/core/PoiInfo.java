// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** One place; distance is in metres from the search centre when a search knows one, else 0. */
public class PoiInfo {
    public String name;
    public String address;
    public String province;
    public String city;
    public String area;
    public LatLng location;
    public int distance;

    @Override
    public String toString() {
        return "PoiInfo{" + name + ", " + address + ", " + location + "}";
    }
}
