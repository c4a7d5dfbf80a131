/*
 * Stand-in for the Baidu search SDK, which is not served here: POI searches over the place table
 * (PlaceTable). A place matches when its name or address holds the keyword; a nearby search
 * keeps those within the radius of the point (nearest first when asked), a city search those in
 * the city. The page asked for is answered on the main looper to the listener set at that time;
 * an empty page answers RESULT_NOT_FOUND.
 */
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceTable;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void searchNearby(final PoiNearbySearchOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<PlaceTable.Place> found = new ArrayList<PlaceTable.Place>();
                for (PlaceTable.Place place : PlaceTable.load()) {
                    if (place.matches(option.keyword)
                            && DistanceUtil.getDistance(option.location, place.location) <= option.radius) {
                        found.add(place);
                    }
                }
                if (option.sortType == PoiSortType.distance_from_near_to_far) {
                    final LatLng centre = option.location;
                    Collections.sort(found, new Comparator<PlaceTable.Place>() {
                        @Override
                        public int compare(PlaceTable.Place a, PlaceTable.Place b) {
                            return Double.compare(DistanceUtil.getDistance(centre, a.location), DistanceUtil.getDistance(centre, b.location));
                        }
                    });
                }
                answer(found, option.pageNum, option.pageCapacity);
            }
        });
    }

    public void searchInCity(final PoiCitySearchOption option) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<PlaceTable.Place> found = new ArrayList<PlaceTable.Place>();
                for (PlaceTable.Place place : PlaceTable.load()) {
                    if (place.inCity(option.city) && place.matches(option.keyword)) {
                        found.add(place);
                    }
                }
                answer(found, option.pageNum, option.pageCapacity);
            }
        });
    }

    private void answer(List<PlaceTable.Place> found, int pageNum, int pageCapacity) {
        List<PoiInfo> page = new ArrayList<PoiInfo>();
        for (int i = pageNum * pageCapacity; i < found.size() && page.size() < pageCapacity; i++) {
            PlaceTable.Place place = found.get(i);
            PoiInfo info = new PoiInfo();
            info.name = place.name;
            info.address = place.localAddress();
            info.city = place.city;
            info.location = place.location;
            page.add(info);
        }
        PoiResult result = page.isEmpty()
                ? new PoiResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
                : new PoiResult(SearchResult.ERRORNO.NO_ERROR, page);
        if (listener != null) {
            listener.onGetPoiResult(result);
        }
    }
}
