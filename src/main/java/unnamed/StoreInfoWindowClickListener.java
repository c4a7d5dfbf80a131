/*
 * Click listener for a map info window: it keeps the order map activity and, on a tap, hides the
 * window through that activity's baiduMap field.
 */
package unnamed;

import com.baidu.mapapi.map.InfoWindow;
import com.fennetor.merchant.activity.OrderMapActivity;

/**
 * A tap on the info window of the order map closes it.
 */
public class StoreInfoWindowClickListener implements InfoWindow.OnInfoWindowClickListener {
    private final OrderMapActivity activity;

    public StoreInfoWindowClickListener(OrderMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInfoWindowClick() {
        activity.baiduMap.hideInfoWindow();
    }
}
