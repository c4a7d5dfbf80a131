/*
 * Stand-in for the Baidu map SDK, which is not served here: converts between points and screen
 * pixels of the map view for the current map status (Web Mercator: the world is 256 pixels wide
 * at zoom 0 and doubles with each zoom level; the map centre is the centre of the view).
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    static final double TILE_SIZE = 256;

    private final MapStatus status;
    private final int width;
    private final int height;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
    }

    public Point toScreenLocation(LatLng point) {
        double scale = TILE_SIZE * Math.pow(2, status.zoom);
        double x = (mercatorX(point) - mercatorX(status.target)) * scale + width / 2.0;
        double y = (mercatorY(point) - mercatorY(status.target)) * scale + height / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        double scale = TILE_SIZE * Math.pow(2, status.zoom);
        double x = mercatorX(status.target) + (point.x - width / 2.0) / scale;
        double y = mercatorY(status.target) + (point.y - height / 2.0) / scale;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
        return new LatLng(latitude, x * 360 - 180);
    }

    /** The point's x across the world, from 0 (180 degrees west) to 1. */
    static double mercatorX(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    /** The point's y down the world, from 0 (north edge) to 1. */
    static double mercatorY(LatLng point) {
        double latitude = Math.toRadians(point.latitude);
        return (1 - Math.log(Math.tan(latitude) + 1 / Math.cos(latitude)) / Math.PI) / 2;
    }
}
