// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;

/** A change of map status, applied by BaiduMap.setMapStatus against the current status. */
public final class MapStatusUpdate {
    private final MapStatus status;
    private final LatLngBounds bounds;
    private final float zoomBy;

    MapStatusUpdate(MapStatus status, LatLngBounds bounds, float zoomBy) {
        this.status = status;
        this.bounds = bounds;
        this.zoomBy = zoomBy;
    }

    /** The status after this update, for a map of width x height pixels. */
    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) {
            return new MapStatus(status.target != null ? status.target : current.target,
                    Float.isNaN(status.zoom) ? current.zoom : status.zoom);
        }
        if (bounds != null) {
            LatLng centre = bounds.getCenter();
            double spanX = DistanceUtil.getDistance(new LatLng(centre.latitude, bounds.southwest.longitude),
                    new LatLng(centre.latitude, bounds.northeast.longitude));
            double spanY = DistanceUtil.getDistance(new LatLng(bounds.southwest.latitude, centre.longitude),
                    new LatLng(bounds.northeast.latitude, centre.longitude));
            double metresPerPixel = Math.max(spanX / width, spanY / height);
            float zoom = metresPerPixel <= 0 ? BaiduMap.MAX_ZOOM
                    : (float) (BaiduMap.METRE_ZOOM - Math.log(metresPerPixel) / Math.log(2));
            return new MapStatus(centre, zoom);
        }
        return new MapStatus(current.target, current.zoom + zoomBy);
    }
}
