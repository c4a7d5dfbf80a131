/*
 * Stand-in for the Baidu map SDK, which is not served here: a change of the map status, made by
 * MapStatusUpdateFactory and applied by BaiduMap.setMapStatus.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public class MapStatusUpdate {
    private static final float MIN_ZOOM = 3f;
    private static final float MAX_ZOOM = 21f;

    private final MapStatus status;
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;

    MapStatusUpdate(MapStatus status, LatLng target, Float zoom, LatLngBounds bounds) {
        this.status = status;
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }

    /**
     * Bounds centre the map on the box and take the largest zoom at which the box fits the view
     * (the zoom is kept while the view has no size). A box built from no point changes nothing.
     */
    MapStatus apply(MapStatus current, int width, int height) {
        if (status != null) {
            return status;
        }
        if (bounds != null) {
            if (bounds.northeast == null) {
                return current;
            }
            LatLng centre = new LatLng((bounds.northeast.latitude + bounds.southwest.latitude) / 2,
                    (bounds.northeast.longitude + bounds.southwest.longitude) / 2);
            if (width <= 0 || height <= 0) {
                return new MapStatus(centre, current.zoom);
            }
            double spanX = Projection.mercatorX(bounds.northeast) - Projection.mercatorX(bounds.southwest);
            double spanY = Projection.mercatorY(bounds.southwest) - Projection.mercatorY(bounds.northeast);
            double fit = Math.min(log2(width / (Projection.TILE_SIZE * spanX)), log2(height / (Projection.TILE_SIZE * spanY)));
            return new MapStatus(centre, (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, fit)));
        }
        return new MapStatus(target, zoom != null ? zoom : current.zoom);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
