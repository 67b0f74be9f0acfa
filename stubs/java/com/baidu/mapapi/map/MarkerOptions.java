// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions extraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    /** A marker needs its position and its icon. */
    @Override
    Overlay createOverlay() {
        if (position == null) throw new IllegalArgumentException("a marker must have a position");
        if (icon == null) throw new IllegalArgumentException("a marker must have an icon");
        Marker marker = new Marker(position, icon);
        marker.extraInfo = extraInfo;
        marker.zIndex = zIndex;
        return marker;
    }
}
