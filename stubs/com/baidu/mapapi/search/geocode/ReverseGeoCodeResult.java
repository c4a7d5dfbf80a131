/*
 * Stand-in for the Baidu search SDK, which is not served here: the answer of a reverse geocode, the
 * address of the place nearest to the point asked about, and that point.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    public static class AddressComponent {
        public String street;
        public String streetNumber;
    }

    private final String address;
    private final AddressComponent addressDetail;
    private final LatLng location;

    ReverseGeoCodeResult(ERRORNO error, String address, AddressComponent addressDetail, LatLng location) {
        super(error);
        this.address = address;
        this.addressDetail = addressDetail;
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public LatLng getLocation() {
        return location;
    }
}
