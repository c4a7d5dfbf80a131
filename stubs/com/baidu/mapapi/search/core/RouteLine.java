/*
 * Stand-in for the Baidu search SDK, which is not served here: a planned route. The stand-in plans a
 * straight route through its points (start, any pass-by points, end); its distance is the sum of
 * the great-circle distances between them, in metres. T names the kind of route step.
 */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine<T> {
    private final List<LatLng> points;
    private final int distance;

    protected RouteLine(List<LatLng> points) {
        this.points = Collections.unmodifiableList(new ArrayList<LatLng>(points));
        double metres = 0;
        for (int i = 1; i < points.size(); i++) {
            metres += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
        }
        this.distance = (int) Math.round(metres);
    }

    /** The points the route goes through, start first; route overlays draw them. */
    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistance() {
        return distance;
    }
}
