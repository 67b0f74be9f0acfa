// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/** A line for a route overlay: at least two points, a colour (ARGB) and a width in pixels. */
public final class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int color = 0xFF3385FF;
    private int width = 10;

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions width(int width) {
        this.width = width;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (points == null || points.size() < 2) throw new IllegalArgumentException("a polyline needs at least two points");
        return new Polyline(new ArrayList<>(points), color, width);
    }
}
