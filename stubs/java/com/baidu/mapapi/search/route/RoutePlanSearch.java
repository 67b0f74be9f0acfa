// Stand-in for the Baidu Map SDK (not served by Maven): the members this app calls.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.LocalSearchServer;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Local route planner: with no street map it plans along a street grid, first east-west along the
 * start's latitude, then north-south along the end's longitude. Lengths are great-circle metres of
 * those two stretches, times come from an urban speed per mode. Answers go to the listener set
 * when they arrive, on the main thread.
 */
public class RoutePlanSearch {
    /** Average urban speeds in metres per second: driving 30 km/h, bicycle 12 km/h, e-bike 20 km/h. */
    private static final double DRIVING_SPEED = 30 / 3.6;
    private static final double BIKING_SPEED = 12 / 3.6;
    private static final double EBIKE_SPEED = 20 / 3.6;
    /** A biking route longer than this (metres) is not planned. */
    private static final double BIKING_MAX_DISTANCE = 50000;

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        final DrivingRouteResult result = new DrivingRouteResult();
        DrivingRouteLine line = new DrivingRouteLine();
        // This answer holds at most one route line, whereas the Baidu planner can offer several
        // alternative routes in getRouteLines().
        if (plan(line, option.from, option.to, DRIVING_SPEED, Double.MAX_VALUE)) {
            result.routeLines = Collections.singletonList(line);
        } else {
            LocalSearchServer.notFound(result);
        }
        LocalSearchServer.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean bikingSearch(BikingRoutePlanOption option) {
        if (destroyed || option == null) return false;
        final BikingRouteResult result = new BikingRouteResult();
        BikingRouteLine line = new BikingRouteLine();
        if (plan(line, option.from, option.to, option.ridingType == 1 ? EBIKE_SPEED : BIKING_SPEED, BIKING_MAX_DISTANCE)) {
            result.routeLines = Collections.singletonList(line);
        } else {
            LocalSearchServer.notFound(result);
        }
        LocalSearchServer.deliver(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) listener.onGetBikingRouteResult(result);
            }
        });
        return true;
    }

    /** Fills the line; false when a node has no point, a point is (0, 0), or it is too long. */
    private static boolean plan(RouteLine line, PlanNode from, PlanNode to, double speed, double maxDistance) {
        if (from == null || to == null || from.getLocation() == null || to.getLocation() == null) return false;
        LatLng start = from.getLocation();
        LatLng end = to.getLocation();
        if (start.latitude == 0 && start.longitude == 0 || end.latitude == 0 && end.longitude == 0) return false;
        LatLng corner = new LatLng(start.latitude, end.longitude);
        List<LatLng[]> legs = new ArrayList<>();
        if (!start.equals(corner)) legs.add(new LatLng[]{start, corner});
        if (!corner.equals(end)) legs.add(new LatLng[]{corner, end});
        if (legs.isEmpty()) legs.add(new LatLng[]{start, end});
        List<RouteStep> steps = new ArrayList<>();
        for (LatLng[] leg : legs) {
            RouteStep step = new RouteStep();
            step.entrance = new RouteNode(leg[0]);
            step.exit = new RouteNode(leg[1]);
            step.wayPoints = Arrays.asList(leg[0], leg[1]);
            step.distance = (int) Math.round(DistanceUtil.getDistance(leg[0], leg[1]));
            step.duration = (int) Math.round(step.distance / speed);
            steps.add(step);
            line.distance += step.distance;
            line.duration += step.duration;
        }
        if (line.distance > maxDistance) return false;
        line.starting = new RouteNode(start);
        line.terminal = new RouteNode(end);
        line.steps = steps;
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
