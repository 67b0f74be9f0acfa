// Stand-in for the Baidu Location SDK (not served by Maven): the members this app calls.
//
// The device's position is a setting: the Java system property "hzy.location", read at each fix, as
//   "lat,lon"                                   e.g. "31.8581,117.2685"
//   "lat,lon,province,city,district[,street[,describe]]"
//   e.g. "31.8581,117.2685,安徽省,合肥市,蜀山区,长江西路,在稻香村小区附近"
// in BD09LL. With only "lat,lon", the address and description come from the local place table
// (com.baidu.mapapi.search.core.LocalSearchServer) when the point lies in one of its cities.
// Without the property (or with one that does not parse) every fix fails: locType 62 and zero
// coordinates, as on a device that cannot locate itself, so the app's own retry path runs.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalSearchServer;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * start() makes a first fix, and while started a scanSpan of 1000 ms or more repeats it every
 * scanSpan ms; requestLocation() asks for one more fix. Fixes reach the registered listeners on
 * the main thread LOCATE_DELAY_MS after they were asked for, like a real locating round; a request
 * made while another request is pending joins it.
 */
public final class LocationClient {
    public static final String LOCATION_PROPERTY = "hzy.location";
    /** Time one locating round takes. */
    public static final long LOCATE_DELAY_MS = 1000;
    private static final int MIN_SCAN_SPAN = 1000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private boolean requestPending;

    private final Runnable requestRound = new Runnable() {
        @Override
        public void run() {
            requestPending = false;
            report();
        }
    };

    private final Runnable scanRound = new Runnable() {
        @Override
        public void run() {
            report();
            if (started && option.getScanSpan() >= MIN_SCAN_SPAN) handler.postDelayed(this, option.getScanSpan());
        }
    };

    public LocationClient(Context context) {
        // The context is only kept and never read here; the real client needs it to bind its
        // locating service.
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.postDelayed(scanRound, LOCATE_DELAY_MS);
    }

    /**
     * Answers nothing here; the real requestLocation returns a status code, such as one for a
     * client that is not started or for requests made too often.
     */
    public void requestLocation() {
        if (!started || requestPending) return;
        requestPending = true;
        handler.postDelayed(requestRound, LOCATE_DELAY_MS);
    }

    private void report() {
        if (!started) return;
        BDLocation location = locate();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(location);
    }

    /** The fix the setting gives, or a failed one. */
    private BDLocation locate() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(LOCATION_PROPERTY, "");
        String[] parts = setting.split(",");
        double lat, lon;
        try {
            lat = Double.parseDouble(parts[0].trim());
            lon = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            location.locType = BDLocation.TypeCriteriaException;
            location.locTypeDescription = "无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位。";
            return location;
        }
        location.locType = BDLocation.TypeNetWorkLocation;
        location.locTypeDescription = "NetWork location successful!";
        location.latitude = lat;
        location.longitude = lon;
        LatLng point = new LatLng(lat, lon);

        String province = part(parts, 2), city = part(parts, 3), district = part(parts, 4);
        String street = part(parts, 5), describe = part(parts, 6);
        if (province == null) {
            LocalSearchServer.District nearest = LocalSearchServer.nearestDistrict(point);
            if (nearest != null) {
                province = nearest.province;
                city = nearest.city;
                district = nearest.district;
            }
        }
        List<PoiInfo> nearby = LocalSearchServer.nearby(point);
        if (describe == null && !nearby.isEmpty()) describe = "在" + nearby.get(0).name + "附近";
        if (option.isNeedAddress()) {
            location.address = new Address(province, city, district, street);
            location.addrStr = (province == null ? "" : "中国" + province + city + district + (street == null ? "" : street));
        }
        if (option.isNeedLocationDescribe()) location.locationDescribe = describe;
        return location;
    }

    private static String part(String[] parts, int index) {
        if (parts.length <= index) return null;
        String value = parts[index].trim();
        return value.isEmpty() ? null : value;
    }
}
