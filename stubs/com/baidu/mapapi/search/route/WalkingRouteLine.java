/*
 * Stand-in for the Baidu search SDK, which is not served here: a planned walking route (see RouteLine).
 */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.List;

public class WalkingRouteLine extends RouteLine<Object> {
    WalkingRouteLine(List<LatLng> points) {
        super(points);
    }
}
