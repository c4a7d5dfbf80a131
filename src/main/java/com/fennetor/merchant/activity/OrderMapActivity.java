/*
 * Shows an order on a Baidu map: the device location, the customer and each distinct merchant of
 * the order's items get markers, and walking routes are requested between them. Location updates
 * from a LocationClient started in onCreate drive everything. Each onReceiveLocation clears the
 * map, destroys earlier route searches, rebuilds markers and bounds, zooms to fit and plans new
 * routes. Listener and overlay classes outside this class read and set state through the static
 * accessors. onDestroy sets destroyed first, so callbacks arriving after teardown do nothing.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.fennetor.merchant.R;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.commerce.Order;
import com.welrotra.datatype.commerce.OrderItem;
import com.welrotra.datatype.commerce.Product;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppUtils;
import unnamed.MerchantMarkerClickListener;
import unnamed.OrderWalkingRouteOverlay;
import unnamed.RoutePlanResultListener;
import unnamed.StoreInfoWindowClickListener;

public class OrderMapActivity extends BaseActionBarActivity implements BDLocationListener {

    MapView mapView = null;
    public BaiduMap baiduMap = null;
    public Order order = null;
    /**
     * Maps each merchant marker to its merchant. It is rebuilt on every location update, while the
     * customer and location markers are held in their own fields.
     */
    private HashMap<Marker, Merchant> markerMerchantMap;
    private Marker locationMarker;
    private Marker customerMarker;
    private LocationClient locationClient = null;
    /**
     * Collects every point placed on the map in the current update. It is recreated per update so
     * the zoom fits only the current markers.
     */
    private LatLngBounds.Builder boundsBuilder;
    /**
     * Ordered as current location, then each distinct merchant, then the customer; planRoutes
     * depends on this order.
     */
    private List<LatLng> routePoints;
    private boolean routePlanned = false;
    /**
     * Every search started, kept so each can be destroyed before the next update and on destroy.
     */
    private List<RoutePlanSearch> routePlanSearches = new ArrayList<RoutePlanSearch>();
    /**
     * Set at the start of onDestroy and checked by the location callback, the marker adders and
     * isMapDestroyed.
     */
    private boolean destroyed = false;

    // Accessors used by the listener and overlay classes
    public static Marker getLocationMarker(OrderMapActivity activity) {
        return activity.locationMarker;
    }

    public static void openInfoWindow(OrderMapActivity activity, String title, LatLng latLng) {
        activity.showInfoWindow(title, latLng);
    }

    /**
     * Returns the value passed in so callers can use the assignment as an expression.
     */
    public static boolean setRoutePlanned(OrderMapActivity activity, boolean routePlanned) {
        activity.routePlanned = routePlanned;
        return routePlanned;
    }

    public static Marker getCustomerMarker(OrderMapActivity activity) {
        return activity.customerMarker;
    }

    public static HashMap getMarkerMerchantMap(OrderMapActivity activity) {
        return activity.markerMerchantMap;
    }

    public static boolean isMapDestroyed(OrderMapActivity activity) {
        return activity.destroyed;
    }

    public static boolean isRoutePlanned(OrderMapActivity activity) {
        return activity.routePlanned;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleText("地图");
        markerMerchantMap = new HashMap<Marker, Merchant>();
        Intent intent = getIntent();
        order = (Order) intent.getSerializableExtra("ORDER");
        setContentView(R.layout.activity_order_map);
        mapView = (MapView) findViewById(R.id.map_view);
        baiduMap = mapView.getMap();
        baiduMap.setOnMarkerClickListener(new MerchantMarkerClickListener(this));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(false);
        // This activity is the location listener, so each fix arrives in onReceiveLocation.
        locationClient = AppUtils.createLocationClient((BDLocationListener) this);
        locationClient.start();
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A fix that arrives after onDestroy, or before the map view exists, is ignored.
        if (location == null || mapView == null || destroyed) {
            return;
        }

        // Everything from the previous update is removed first, so markers and routes do not pile
        // up across fixes.
        baiduMap.clear();
        markerMerchantMap.clear();
        destroyRouteSearches();

        List<Merchant> merchantList = new ArrayList<Merchant>();
        boundsBuilder = new LatLngBounds.Builder();

        routePoints = new ArrayList<LatLng>();
        routePoints.add(new LatLng(location.getLatitude(), location.getLongitude()));

        // Without customer coordinates, only the device location is included in the bounds. No
        // route is planned, because routePoints then holds one point.
        if (order.getLatitude() != null && order.getLongitude() != null) {
        	addCustomerMarker(order);
        	addLocationMarker(location);
        	for (OrderItem orderItem : order.getOrderItems()) {
        		Product product = orderItem.getProduct();
        		// A Merchant is built from each product's merchant fields. contains relies on
        		// Merchant equality, so two items from an equal merchant give one marker and one
        		// route point.
        		Merchant merchant = new Merchant();
        		merchant.setId(product.getMerchantId());
        		merchant.setName(product.getMerchantName());
        		merchant.setLatitude(product.getMerchantLatitude());
        		merchant.setLongitude(product.getMerchantLongitude());
        		if (!merchantList.contains(merchant)) {
            		routePoints.add(new LatLng(merchant.getLatitude(), merchant.getLongitude()));
        			merchantList.add(merchant);
        			addMerchantMarker(merchant);
        		}
        	}
            // The customer goes last; for example, location L, merchants A and B and customer C
            // give [L, A, B, C].
            routePoints.add(new LatLng(order.getLatitude(), order.getLongitude()));
        } else {
            boundsBuilder.include(routePoints.get(0));
        }
        // Zooms to fit every point included in this update.
        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngBounds(boundsBuilder.build());
        baiduMap.animateMapStatus(msu);
        planRoutes(routePoints);
    }

    private void planRoutes(List<LatLng> routePoints) {

        if (routePoints == null) {
            return;
        }

        // Fewer than three points means there is no merchant between the location and the
        // customer, so nothing is planned.
        if (routePoints.size() < 3) {
            return;
        }

        // Only two legs are requested: location to the first merchant, then first merchant to the
        // last point. With [L, A, B, C] that is L to A and A to C, and B lies on neither leg.
        planWalkingRoute(routePoints.get(0), routePoints.get(1));
        planWalkingRoute(routePoints.get(1), routePoints.get(routePoints.size() - 1));
    }

    private void planWalkingRoute(LatLng location, LatLng destination) {
        // Each leg gets its own search object, tracked in routePlanSearches so that
        // destroyRouteSearches can release it.
        RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearches.add(routePlanSearch);
        PlanNode startNode = PlanNode.withLocation(location);
        PlanNode endNode = PlanNode.withLocation(destination);
        WalkingRoutePlanOption routePlanOption = new WalkingRoutePlanOption();
        routePlanOption.from(startNode).to(endNode);
        routePlanSearch.walkingSearch(routePlanOption);
        // The overlay draws on baiduMap and is handed to the result listener, which receives the
        // walking route asynchronously.
        final OrderWalkingRouteOverlay walkingRouteOverlay = new OrderWalkingRouteOverlay(OrderMapActivity.this, baiduMap);

        routePlanSearch.setOnGetRoutePlanResultListener(new RoutePlanResultListener(this, walkingRouteOverlay));
    }

    private void destroyRouteSearches() {
        for (RoutePlanSearch search : routePlanSearches) {
            search.destroy();
        }
        // Clearing the list after destroying each search keeps a search from being destroyed a
        // second time on the next call.
        routePlanSearches.clear();
    }

    private void showInfoWindow(String title, LatLng latLng) {

        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View infoView = layoutInflater.inflate(R.layout.layout_info_window, null);
        TextView textView = (TextView) infoView.findViewById(R.id.tv_store);
        textView.setText(title);

        BitmapDescriptor mInfoWindowBitmapDestination = BitmapDescriptorFactory.fromBitmap(createMarkerBitmap(infoView));
        InfoWindow.OnInfoWindowClickListener listener = new StoreInfoWindowClickListener(this);
        // The info window shows the rendered view as a bitmap at latLng with no vertical offset,
        // and StoreInfoWindowClickListener handles taps on it.
        InfoWindow mInfoWindow = new InfoWindow(mInfoWindowBitmapDestination, latLng, 0, listener);

        baiduMap.showInfoWindow(mInfoWindow);
    }

    private Bitmap createMarkerBitmap(View pickUpInfoView) {
        pickUpInfoView.setDrawingCacheEnabled(true);
        // The view is never attached to a window, so it is measured with UNSPECIFIED specs to take
        // its natural size. It is then laid out at that size so the drawing cache can hold its
        // pixels.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        pickUpInfoView.measure(widthSpec, heightSpec);
        pickUpInfoView.layout(0, 0, pickUpInfoView.getMeasuredWidth(), pickUpInfoView.getMeasuredHeight());
        pickUpInfoView.buildDrawingCache();
        return Bitmap.createBitmap(pickUpInfoView.getDrawingCache());
    }


    private void addMerchantMarker(Merchant merchant) {
    	// Each marker adder does nothing once destroyed and extends boundsBuilder, so the zoom
    	// includes its point.
    	if (!destroyed) {
            LatLng point = new LatLng(merchant.getLatitude(), merchant.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_green);
            MarkerOptions options = new MarkerOptions().position(point).icon(bitmap);
            Marker marker = (Marker) baiduMap.addOverlay(options);
            markerMerchantMap.put(marker, merchant);
            boundsBuilder.include(point);
    	}
    }
    
    private void addCustomerMarker(Order order) {
        if (!destroyed) {
            LatLng point = new LatLng(order.getLatitude(), order.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_red);
            
            MarkerOptions options = new MarkerOptions().position(point).icon(bitmap);
            Log.i("linqu-debug", " addCustomerMarker  for order ");
            customerMarker = (Marker) baiduMap.addOverlay(options);
            boundsBuilder.include(point);
        }
    }

    private void addLocationMarker(BDLocation location) {
        if (!destroyed) {
            LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_yellow);
            MarkerOptions options = new MarkerOptions().position(point).icon(bitmap);
            locationMarker = (Marker) baiduMap.addOverlay(options);
            boundsBuilder.include(point);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // The map view's lifecycle is forwarded so the map pauses and resumes together with the
        // activity.
        mapView.onPause();
        super.onPause();
        MobclickAgent.onPageEnd("OrderMapActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        mapView.onResume();
        super.onResume();
        MobclickAgent.onPageStart("OrderMapActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Set before anything is torn down, so callbacks arriving during teardown return early.
        destroyed = true;
        if (locationClient != null) {
            // Stopping and unregistering ends location callbacks into this activity.
            locationClient.stop();
            locationClient.unRegisterLocationListener(this);
        }
        destroyRouteSearches();
        // Route searches are released before the map view they draw into is destroyed.
        mapView.onDestroy();
        super.onDestroy();
    }
}
