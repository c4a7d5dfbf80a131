/*
 * Handles route plan results from the Baidu map search, but only walking results. On success it
 * draws the first route line on the overlay it was given and then marks the activity's route as
 * planned. Transit, driving and biking results are left unhandled.
 */
package unnamed;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.fennetor.merchant.activity.OrderMapActivity;

/**
 * Draws the first walking route of a leg planned by the order map on that leg's overlay. Results
 * arriving after the map is destroyed, or without a route, are ignored.
 */
public class RoutePlanResultListener implements OnGetRoutePlanResultListener {
    private final OrderMapActivity activity;
    private final OrderWalkingRouteOverlay overlay;

    public RoutePlanResultListener(OrderMapActivity activity, OrderWalkingRouteOverlay overlay) {
        this.activity = activity;
        this.overlay = overlay;
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        // The destroyed check comes first, so nothing is drawn onto a map that is gone.
        if (OrderMapActivity.isMapDestroyed(activity) || result == null) {
            return;
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR
                && result.getRouteLines() != null && result.getRouteLines().size() > 0) {
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            // Set only after the overlay is on the map, and only on success. A failed search
            // leaves the flag as it was.
            OrderMapActivity.setRoutePlanned(activity, true);
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult result) {
    }
}
