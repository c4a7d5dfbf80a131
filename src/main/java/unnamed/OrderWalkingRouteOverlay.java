/*
 * Baidu's WalkingRouteOverlay asks these two methods for the icons at the route's first and last
 * points. Both answer with the transparent drawable, so no icon is drawn over the screen's own
 * markers.
 */
package unnamed;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.fennetor.merchant.activity.OrderMapActivity;
import com.fennetor.merchant2.R;

/**
 * Walking route overlay of the order map whose start and end icons are transparent, so the
 * location, merchant and customer markers of the map stay visible.
 */
public class OrderWalkingRouteOverlay extends WalkingRouteOverlay {

    public OrderWalkingRouteOverlay(OrderMapActivity activity, BaiduMap baiduMap) {
        super(baiduMap);
    }

    @Override
    public BitmapDescriptor getStartMarker() {
        // A new descriptor is created from the resource on every call rather than cached.
        return BitmapDescriptorFactory.fromResource(R.drawable.transparent);
    }

    @Override
    public BitmapDescriptor getTerminalMarker() {
        return BitmapDescriptorFactory.fromResource(R.drawable.transparent);
    }
}
