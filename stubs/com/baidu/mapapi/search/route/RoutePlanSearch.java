/*
 * Stand-in for the Baidu search SDK, which is not served here: route planning. The route planned is
 * straight from the start through any pass-by points to the end (see RouteLine). The answer is
 * posted to the main looper and goes to the listener set at that time (the app sets it after
 * asking); a node without a point answers RESULT_NOT_FOUND. destroy() drops answers not given yet.
 */
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void walkingSearch(WalkingRoutePlanOption option) {
        final List<LatLng> points = points(option.from, Collections.<PlanNode>emptyList(), option.to);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                WalkingRouteResult result = points == null
                        ? new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                        : new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(new WalkingRouteLine(points)));
                if (listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        final List<LatLng> points = points(option.from, option.passBy, option.to);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                DrivingRouteResult result = points == null
                        ? new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                        : new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(new DrivingRouteLine(points)));
                if (listener != null) {
                    listener.onGetDrivingRouteResult(result);
                }
            }
        });
    }

    public void bikingSearch(BikingRoutePlanOption option) {
        final List<LatLng> points = points(option.from, Collections.<PlanNode>emptyList(), option.to);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                BikingRouteResult result = points == null
                        ? new BikingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                        : new BikingRouteResult(SearchResult.ERRORNO.NO_ERROR, Collections.singletonList(new BikingRouteLine(points)));
                if (listener != null) {
                    listener.onGetBikingRouteResult(result);
                }
            }
        });
    }

    /** Drops the answers not given yet; none is given afterwards. */
    public void destroy() {
        mainHandler.removeCallbacksAndMessages(null);
        listener = null;
    }

    /** The route's points in order, or null when a node is missing or has no point. */
    private static List<LatLng> points(PlanNode from, List<PlanNode> passBy, PlanNode to) {
        List<PlanNode> nodes = new ArrayList<PlanNode>();
        nodes.add(from);
        nodes.addAll(passBy);
        nodes.add(to);
        List<LatLng> points = new ArrayList<LatLng>();
        for (PlanNode node : nodes) {
            if (node == null || node.location == null) {
                return null;
            }
            points.add(node.location);
        }
        return points;
    }
}
