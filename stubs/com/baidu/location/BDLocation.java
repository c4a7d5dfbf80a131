/*
 * Stand-in for the Baidu location SDK, which is not served here: one location fix as the
 * LocationClient stand-in reports it (coordinates, fix time and, when asked for, the address).
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final int locType;
    private final String time;
    private final String city;
    private final String street;
    private final String addrStr;

    BDLocation(double latitude, double longitude, int locType, String time, String city, String street, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
        this.time = time;
        this.city = city;
        this.street = street;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getTime() {
        return time;
    }

    public String getCity() {
        return city;
    }

    public String getStreet() {
        return street;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
