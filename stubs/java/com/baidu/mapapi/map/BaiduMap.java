// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.map;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalSearchServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The map of one MapView: its status, overlays, settings and listeners. Status changes made by
 * the code are reported to the status listener on the main thread after the call returns; the
 * loaded callback runs once, after the view's first layout; touches, taps and drags on the view
 * reach the touch, marker, POI and click listeners (see MapView).
 */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    static final float MIN_ZOOM = 3;
    static final float MAX_ZOOM = 21;
    /** The zoom level at which one pixel is one metre; each level up halves the metres. */
    static final float METRE_ZOOM = 18;
    private static final int REASON_GESTURE = 1;
    private static final int REASON_DEVELOPER = 3;
    /** Size used to fit bounds before the view has been laid out. */
    private static final int DEFAULT_SIZE = 720;
    /** Metres per degree of latitude. */
    private static final double METRES_PER_DEGREE = 111195;

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        /** reason: 1 a gesture, 3 a change made by the code. */
        default void onMapStatusChangeStart(MapStatus status, int reason) {
        }

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Overlay> overlays = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean mapPoiShown = true;
    /** Baidu's default view: Beijing at city zoom. */
    private MapStatus mapStatus = new MapStatus(new LatLng(39.915119, 116.403963), 12);
    private boolean loaded;
    private boolean destroyed;

    private OnMapTouchListener touchListener;
    private OnMapLoadedCallback loadedCallback;
    private OnMapStatusChangeListener statusListener;
    private OnMapClickListener clickListener;
    private OnMarkerClickListener markerClickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
        view.redraw();
    }

    public boolean isTrafficEnabled() {
        return trafficEnabled;
    }

    public void setTrafficEnabled(boolean enabled) {
        // Only remembered here; no traffic layer is ever drawn, unlike the real map.
        trafficEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        // stable: equal zIndex keeps the order of adding
        Collections.sort(overlays, new Comparator<Overlay>() {
            @Override
            public int compare(Overlay a, Overlay b) {
                return Integer.compare(a.zIndex, b.zIndex);
            }
        });
        view.redraw();
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions option : options) added.add(addOverlay(option));
        return added;
    }

    /** Removes every overlay. */
    public void clear() {
        for (Overlay overlay : overlays) overlay.map = null;
        overlays.clear();
        view.redraw();
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        int w = view.getWidth() > 0 ? view.getWidth() : DEFAULT_SIZE;
        int h = view.getHeight() > 0 ? view.getHeight() : DEFAULT_SIZE;
        MapStatus next = update.apply(mapStatus, w, h);
        mapStatus = new MapStatus(next.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)));
        view.redraw();
        final MapStatus status = mapStatus;
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnMapStatusChangeListener listener = statusListener;
                if (destroyed || listener == null) return;
                listener.onMapStatusChangeStart(status);
                listener.onMapStatusChangeStart(status, REASON_DEVELOPER);
                listener.onMapStatusChange(status);
                listener.onMapStatusChangeFinish(status);
            }
        });
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    /** Whether the base map shows (and lets one tap) the places of the local table. */
    public void showMapPoi(boolean show) {
        mapPoiShown = show;
        view.redraw();
    }

    // ---- used by the view and the overlays ----

    List<Overlay> overlays() {
        return overlays;
    }

    boolean isMapPoiShown() {
        return mapPoiShown;
    }

    void removeOverlay(Overlay overlay) {
        if (overlays.remove(overlay)) view.redraw();
    }

    double metresPerPixel() {
        return Math.pow(2, METRE_ZOOM - mapStatus.zoom);
    }

    PointF toScreen(LatLng point) {
        double mpp = metresPerPixel();
        LatLng c = mapStatus.target;
        // A flat projection, with longitude scaled by the cosine of the centre's latitude, stands
        // in for the real map's Mercator projection, so points far from the centre land elsewhere
        // than on the real map.
        double x = (point.longitude - c.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(c.latitude)) / mpp;
        double y = (point.latitude - c.latitude) * METRES_PER_DEGREE / mpp;
        return new PointF((float) (view.getWidth() / 2.0 + x), (float) (view.getHeight() / 2.0 - y));
    }

    LatLng fromScreen(float x, float y) {
        double mpp = metresPerPixel();
        LatLng c = mapStatus.target;
        double lat = c.latitude + (view.getHeight() / 2.0 - y) * mpp / METRES_PER_DEGREE;
        double lon = c.longitude + (x - view.getWidth() / 2.0) * mpp / (METRES_PER_DEGREE * Math.cos(Math.toRadians(c.latitude)));
        return new LatLng(lat, lon);
    }

    void onLaidOut() {
        if (loaded) return;
        loaded = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && loadedCallback != null) loadedCallback.onMapLoaded();
            }
        });
    }

    void onTouch(MotionEvent event) {
        if (touchListener != null) touchListener.onTouch(event);
    }

    void onGestureStart() {
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(mapStatus);
            statusListener.onMapStatusChangeStart(mapStatus, REASON_GESTURE);
        }
    }

    /** A drag by (dx, dy) pixels moves the map with the finger. */
    void onGestureMove(float dx, float dy) {
        // Only panning is modelled; the real map's pinch zoom, rotation and tilt gestures have no
        // counterpart here.
        mapStatus = new MapStatus(fromScreen(view.getWidth() / 2f - dx, view.getHeight() / 2f - dy), mapStatus.zoom);
        view.redraw();
        if (statusListener != null) statusListener.onMapStatusChange(mapStatus);
    }

    void onGestureFinish() {
        if (statusListener != null) statusListener.onMapStatusChangeFinish(mapStatus);
    }

    /** A tap: the top marker under it, else a base-map place near it, else the map point. */
    void onTap(float x, float y, float poiRadius) {
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay overlay = overlays.get(i);
            if (overlay instanceof Marker && ((Marker) overlay).hit(x, y)) {
                if (markerClickListener != null) markerClickListener.onMarkerClick((Marker) overlay);
                return;
            }
        }
        if (clickListener == null) return;
        if (mapPoiShown) {
            for (LocalSearchServer.Place place : LocalSearchServer.places()) {
                PointF p = toScreen(place.location);
                if (Math.hypot(p.x - x, p.y - y) <= poiRadius) {
                    clickListener.onMapPoiClick(new MapPoi(place.name, place.location));
                    return;
                }
            }
        }
        clickListener.onMapClick(fromScreen(x, y));
    }

    void destroy() {
        destroyed = true;
        clear();
        touchListener = null;
        loadedCallback = null;
        statusListener = null;
        clickListener = null;
        markerClickListener = null;
    }
}
