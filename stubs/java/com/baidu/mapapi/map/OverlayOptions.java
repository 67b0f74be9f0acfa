// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

/** What to add to a map; BaiduMap.addOverlay turns it into an Overlay. */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}
