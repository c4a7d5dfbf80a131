/*
 * Picks a title by comparing the tapped marker by identity with the screen's location and customer
 * markers, and otherwise by looking it up in the marker-to-merchant map. It then opens the info
 * window at the marker's position.
 */
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.fennetor.merchant.activity.OrderMapActivity;
import com.welrotra.datatype.Merchant;

/**
 * A tapped marker of the order map opens an info window: "我的位置" for the current location, the
 * delivery address for the customer, and the merchant name for a merchant.
 */
public class MerchantMarkerClickListener implements BaiduMap.OnMarkerClickListener {
    private final OrderMapActivity activity;

    public MerchantMarkerClickListener(OrderMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String title;
        if (marker == OrderMapActivity.getLocationMarker(activity)) {
            title = "我的位置";
        } else if (marker == OrderMapActivity.getCustomerMarker(activity)) {
            title = activity.order.getCustomerAddress();
        } else {
            Merchant merchant = (Merchant) OrderMapActivity.getMarkerMerchantMap(activity).get(marker);
            if (merchant == null) {
                // A marker found in none of these places is not consumed; returning false leaves
                // the map to its default handling.
                return false;
            }
            title = merchant.getName();
        }
        OrderMapActivity.openInfoWindow(activity, title, marker.getPosition());
        // Returning true tells the map that this click has been handled.
        return true;
    }
}
