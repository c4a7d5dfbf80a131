/*
 * Stand-in for the Baidu map SDK, which is not served here: a point in degrees. It holds only
 * these two fields, because the app writes and reads it as JSON with Gson.
 */
package com.baidu.mapapi.model;

public class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String toString() {
        return "latitude: " + latitude + ", longitude: " + longitude;
    }
}
