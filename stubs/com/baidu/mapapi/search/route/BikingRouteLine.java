/*
 * Stand-in for the Baidu search SDK, which is not served here: a planned riding route (see RouteLine).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class BikingRouteLine extends RouteLine<BikingRouteLine.BikingStep> {
    /** A step of a riding route; the app only names the type. */
    public static class BikingStep {
    }

    BikingRouteLine(List<LatLng> points) {
        super(points);
    }
}
