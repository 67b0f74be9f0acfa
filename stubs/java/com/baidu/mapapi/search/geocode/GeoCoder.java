// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalSearchServer;

/**
 * Geocoding over the local table (LocalSearchServer): address in a city to point, and point to
 * the places around it. Answers go to the listener set when they arrive, on the main thread.
 */
public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False (and no answer) without an address. */
    public boolean geocode(GeoCodeOption option) {
        if (destroyed || option == null || option.address == null) return false;
        final GeoCodeResult result = new GeoCodeResult();
        result.location = LocalSearchServer.geocode(option.city, option.address);
        if (result.location == null) LocalSearchServer.notFound(result);
        LocalSearchServer.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetGeoCodeResult(result);
            }
        });
        return true;
    }

    /** False (and no answer) without a point; a point with no place nearby gets an empty list. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) return false;
        LatLng point = option.location;
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.poiList = LocalSearchServer.nearby(point);
        LocalSearchServer.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
