/*
 * Stand-in for the Baidu search SDK, which is not served here: geocoding from the place table
 * (PlaceTable). A geocode answers with the first place in the city whose name or address holds
 * the address text; a reverse geocode answers with the address of the place nearest to the point.
 * Answers are posted to the main looper and go to the listener set at that time; with no match
 * the answer's error is RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public void geocode(final GeoCodeOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GeoCodeResult result = new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
                for (PlaceTable.Place place : PlaceTable.load()) {
                    if (place.inCity(option.city) && place.matches(option.address)) {
                        result = new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.fullAddress(), place.location);
                        break;
                    }
                }
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }

    public void reverseGeoCode(final ReverseGeoCodeOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                PlaceTable.Place nearest = null;
                double nearestDistance = Double.MAX_VALUE;
                if (option.location != null) {
                    for (PlaceTable.Place place : PlaceTable.load()) {
                        double distance = DistanceUtil.getDistance(option.location, place.location);
                        if (distance < nearestDistance) {
                            nearest = place;
                            nearestDistance = distance;
                        }
                    }
                }
                ReverseGeoCodeResult result;
                if (nearest == null) {
                    result = new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, option.location);
                } else {
                    ReverseGeoCodeResult.AddressComponent detail = new ReverseGeoCodeResult.AddressComponent();
                    detail.street = nearest.street;
                    detail.streetNumber = nearest.number;
                    result = new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, nearest.fullAddress(), detail, option.location);
                }
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
    }
}
