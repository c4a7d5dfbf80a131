/*
 * Shows one order's courier on a Baidu map. The order and its destination coordinates arrive as
 * intent extras, and the map first centres on that destination. While the screen is resumed, a
 * daemon Timer starts a LoadDeliverTask after 1 s and then every 60 s; the refresh button also
 * starts one. Each result clears the map, redraws the destination, the waypoints and the courier
 * marker, and asks for a driving route, which an asynchronous callback draws. New chat-message
 * broadcasts re-run onResume, which restarts the timer. The destroyed flag keeps late callbacks
 * off the map, and onDestroy recycles the shared icons.
 */
package com.fennetor.merchant.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.easemob.chat.EMChatManager;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.DeliverUser;
import com.welrotra.datatype.commerce.DaisongOrderItem;
import com.welrotra.datatype.commerce.Order;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppUtils;
import unnamed.GetLocationAction;

/**
 * The layout must contain bmapView, iv_refresh, iv_portrait and tv_message_count_deliver, because
 * onCreate looks each one up by id.
 */
@ContentView(R.layout.order_track_map)
public class OrderTrackMapActivity extends ParentActivity {

	// 地图View
    MapView mapView = null;
    //地图
    BaiduMap baiduMap = null;
    
    //定时刷新地图 
    Timer refreshTimer = null;
    //获取配送员位置任务
    LoadDeliverTask loadTask = null;
    // 收货地址
    BitmapDescriptor receiveAddressIcon = null;
    // 配送员的位置
    BitmapDescriptor courierIcon = null;
    // 商家位置
    BitmapDescriptor merchantIcon = null;
    // 取货地址
    BitmapDescriptor pickupIcon = null;
    
    // 显示临时加入的图标，页面关闭时需要回收
    ArrayList<BitmapDescriptor> tempIcons = new ArrayList<BitmapDescriptor>();
    
    //当前正在配送的订单信息
    Order order = null;
    // 配送员
    DeliverUser deliverUser = null;
    // 用户地址
    Double latitude = null;
    /**
     * Holds the order's own point: with the pickup icon for type 2 orders, otherwise with the
     * receive icon. It is also the route end or pass-by point.
     */
    Double longitude = null;
    
    ImageView portraitImage;
	//未读消息
	TextView messageCountView;
	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	MessageReceiver messageReceiver;
	
    //日志标识
    String logTag = "OrderTrackMapActivity";
    /**
     * Set at the very start of onDestroy. The task's onPostExecute and the route callback test it,
     * so results that arrive after teardown never touch a destroyed map.
     */
    boolean destroyed = false;
    
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        mapView = (MapView) findViewById(com.fennetor.huanxin.R.id.bmapView);
        baiduMap = mapView.getMap();

        findViewById(R.id.iv_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LoadDeliverTask().execute();
            }
        });

        //获取订单信息
        order = (Order) getIntent().getSerializableExtra("ORDER");
        // getDoubleExtra falls back to 0.0 when an extra is absent, so latitude and longitude are
        // never null after these lines.
        latitude = getIntent().getDoubleExtra("LATITUDE",0.0D);
        longitude = getIntent().getDoubleExtra("LONGITUDE",0.0D);
        // The ORDER extra is required: a missing order throws here on the first dereference.
        deliverUser = order.getDeliverUser();

        // 在使用SDK各组件之前初始化context信息
        SDKInitializer.initialize(getApplicationContext());
        // These four descriptors are created once and reused for every redraw; onDestroy recycles
        // each of them.
        courierIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_xlg);
        merchantIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_merchant);
        receiveAddressIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_shdz);
        pickupIcon = BitmapDescriptorFactory
        		.fromResource(R.drawable.ic_quhuodizhi);

        portraitImage = (ImageView)findViewById(R.id.iv_portrait);
        // The portrait loads only when both the deliverer and the photo URL are present; otherwise
        // the layout's default image stays.
        if (deliverUser != null && deliverUser.getSmallPhotoUrl() != null) {
        	AppUtils.displayImage2(deliverUser.getSmallPhotoUrl(), portraitImage);
        }

        messageCountView = (TextView)findViewById(R.id.tv_message_count_deliver);
        order.getId().longValue();
        messageReceiver = new MessageReceiver();
        // The receiver listens for the chat SDK's new-message broadcast action.
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        registerReceiver(messageReceiver,intentFilter);

        //初次显示时，设置地图显示中心为订单位置
        if (latitude != null && longitude != null) {
            LatLng orderPoint = new LatLng(latitude,longitude);
            // Zoom 18 centred on the order point is only the first view. Each later location
            // result refits the view to the drawn markers and the route.
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(orderPoint)
                    .zoom(18)
                    .build());
    		baiduMap.setMapStatus(mapStatusUpdate);       	
        }	
        setAppBar("订单跟踪");
    }

    private void refreshTrack() {
    }

	@Event(R.id.llAppBarBack)
	private void llAppBarBackOnClick(View view) {
		finish();
	}
    @Override
    protected void onDestroy() {
    	// Set before super.onDestroy and before the icons are recycled, so a callback that runs
    	// later sees it and returns early.
    	destroyed = true;
        super.onDestroy();
        mapView.onDestroy();

        if (receiveAddressIcon != null) {
        	receiveAddressIcon.recycle();
            receiveAddressIcon = null;
        }
        if (courierIcon != null) {
        	courierIcon.recycle();
            courierIcon = null;
        }
        if (merchantIcon != null) {
        	merchantIcon.recycle();
            merchantIcon = null;
        }
        if (pickupIcon != null) {
        	pickupIcon.recycle();
            pickupIcon = null;
        }
        if (tempIcons != null) {
        	for (BitmapDescriptor icon : tempIcons) {
        		icon.recycle();
        	}
        	tempIcons.clear();
        }
        try {
        	// unregisterReceiver throws IllegalArgumentException when the receiver is not
        	// registered; the try keeps that from breaking teardown.
        	unregisterReceiver(messageReceiver);
        	messageReceiver = null;
        } catch (Exception e) {
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on chat messages while visible, so the old timer is cancelled first to avoid
        // stacking timers.
        if (refreshTimer != null) {
        	refreshTimer.cancel();
        }
		// The daemon timer (true) does not keep the process alive. The first tick fires after 1000
		// ms, then one every 60000 ms.
		refreshTimer = new Timer(true);
		refreshTimer.schedule(new LocationRefreshTask(), 1000, 60*1000);        	
        mapView.onResume();
    	refreshTrack();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Nulling the timer marks the screen as paused; MessageReceiver checks for null before it
        // restarts polling.
        if (refreshTimer != null) {
        	refreshTimer.cancel();
        	refreshTimer = null;
        }
        mapView.onPause();
    }
    /**
     * 获取订单配送员位置
     *
     */
    class LoadDeliverTask extends AsyncTask<Void, Integer, Map<String, Object>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        /**
         * Runs the location request off the main thread; onPostExecute then hands the map to
         * showLocationResult on the main thread.
         */
        @Override
        protected Map<String, Object> doInBackground(Void... arg0) {
            return requestDeliverLocation(arg0);
        }

        @Override
        protected void onPostExecute(Map<String, Object> result) {
        	showLocationResult(result);
        }
        /**
         * Sends the deliverer id and the order id. The returned map must carry STATUS, and may
         * carry LATITUDE, LONGITUDE and MERCHANTS, which showLocationResult reads.
         */
        protected Map<String, Object> requestDeliverLocation(Void... arg0) {
            Map<String, Object> params = new HashMap<String, Object>();
            GetLocationAction getLocationAction = GetLocationAction.getInstance();
            params.put("DELIVER_USER_ID", order.getDeliverId());
            params.put("ORDER_ID", order.getId());
            return getLocationAction.sendRequest(params);
        }
        protected void showLocationResult(Map<String, Object> map) {
        	if (destroyed) return;
        	
        	//清空已有信息
            if (mapView != null && mapView.getMap() != null) {
            	// Every overlay is cleared first, so each poll redraws from scratch instead of
            	// stacking duplicate markers and routes.
            	mapView.getMap().clear();
            }
            
        	Toast.makeText(OrderTrackMapActivity.this, "正在获取配送员位置...", Toast.LENGTH_SHORT).show();
    		// STATUS must be a non-null Integer or the unboxing throws. Any value other than 0
    		// leaves the map empty after the clear.
    		int status = (Integer)map.get("STATUS");
    		if (status ==  0) {
    			// boundBuilder collects every marker point, so each refit covers everything drawn
    			// so far.
    			LatLngBounds.Builder boundBuilder = new LatLngBounds.Builder();
        		List<LatLng> points = new ArrayList<LatLng>();

        		LatLng endPoint = null;
        		//显示收货地址
        		if (latitude != null && longitude != null) {
        			endPoint = new LatLng(latitude,longitude);
        			points.add(endPoint);
        			boundBuilder.include(endPoint);

        			// 添加取货地址或收货地址图标
	    			if (order.getType().byteValue() == 2) {
		        		MarkerOptions option = new MarkerOptions()
		        			.position(endPoint)
		        			.icon(pickupIcon);
			    		if (baiduMap != null) {
				    		baiduMap.addOverlay(option);
			    		}
	    			
	    			} else {
		        		MarkerOptions option = new MarkerOptions()
		        			.position(endPoint)
		        			.icon(receiveAddressIcon);
			    		if (baiduMap != null) {
				    		baiduMap.addOverlay(option);
			    		}
	    			}
        		}
        		
        		//显示配送的地址列表
        		List<PlanNode> arrivePoints = new ArrayList<PlanNode>();
        		// For type 2, the waypoints are the order's own item destinations. Otherwise they
        		// are the MERCHANTS from the response, which must be a List of CsMerchant. Either
        		// way, arrivePoints keeps them in order as route nodes.
        		if (order.getType().byteValue() == 2) {
        			for (DaisongOrderItem daisongOrderItem : order.getDaisongOrderItems()) {
    					LatLng arrivePoint = new LatLng(daisongOrderItem.getDestLatitude(),daisongOrderItem.getDestLongitude());
    					points.add(arrivePoint);
    					boundBuilder.include(arrivePoint);
    					arrivePoints.add(PlanNode.withLocation(arrivePoint));
    	        		// 添加收货地址图标
    	        		if (baiduMap != null) {
    		        		MarkerOptions option = new MarkerOptions()
    		        			.position(arrivePoint)
    		        			.icon(receiveAddressIcon);
    			    		baiduMap.addOverlay(option);
    			    		
    	        			// 缩放地图，使所有点都显示在合适的视野内
    	        			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build());
    	        			baiduMap.setMapStatus(u);
    	        		}
    				}
        		} else {
        			for (CsMerchant merchant : (List<CsMerchant>)map.get("MERCHANTS")) {
	        			LatLng merchantPoint = new LatLng(merchant.getLatitude(),merchant.getLongitude());
	    				points.add(merchantPoint);
	    				boundBuilder.include(merchantPoint);
	    				arrivePoints.add(PlanNode.withLocation(merchantPoint));
	    				//添加商家位置图标
	    		      	if (baiduMap != null) {
		        	        MarkerOptions option = new MarkerOptions()
		        	            .position(merchantPoint)
		        	            .icon(merchantIcon);
							baiduMap.addOverlay(option);
							
				        	// 缩放地图，使所有点都显示在合适的视野内
				        	MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build());
				        	baiduMap.setMapStatus(u);
	    		      	}
            		}
        		}
        		
        		// If either courier coordinate is missing, no courier marker is drawn and no route
        		// is requested.
        		Double deliverLatitude = (Double)map.get("LATITUDE");
        		Double deliverLongitude = (Double)map.get("LONGITUDE");
        		LatLng lastPoint = null;
        		if (deliverLatitude != null && deliverLongitude != null) {
        			lastPoint = new LatLng(deliverLatitude,deliverLongitude);
        			points.add(lastPoint);
        			boundBuilder.include(lastPoint);
        			
	        		// 添加配送员位置图标
	        		if (baiduMap != null) {
	    	        	MarkerOptions option = new MarkerOptions()
	    	            .position(lastPoint)
	    	            .icon(courierIcon);
	    	        	baiduMap.addOverlay(option);
	    	        
	        			// 缩放地图，使所有点都显示在合适的视野内
	        			MapStatusUpdate u = MapStatusUpdateFactory.newLatLngBounds(boundBuilder.build());
	        			baiduMap.setMapStatus(u);
	        		}
    	            
    			mapView = (MapView) findViewById(com.fennetor.huanxin.R.id.bmapView);
    			RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
                PlanNode stNode = PlanNode.withLocation(lastPoint);
                PlanNode enNode = PlanNode.withLocation(endPoint);

                Log.d(logTag, "lastPoint ="+lastPoint.toString()+";endPoint="+endPoint.toString());
                // Route choice. With status 5, the route goes from the courier straight to the
                // first destination (type 2) or to the order point. Otherwise it passes through
                // the order point on the way to the first destination (type 2), or through every
                // merchant on the way to the order point. Example: a non-type-2 order with two
                // merchants, not at status 5, gives courier, then merchant 1, then merchant 2,
                // then the order point.
                if (order.getStatus().byteValue() == 5) {
                	//快送订单已取货
                    if (order.getType().byteValue() == 2) {
    					// arrivePoints.get(0) needs at least one item destination; an empty list
    					// throws IndexOutOfBoundsException.
    					routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(arrivePoints.get(0)));
                    } else {
						routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
                    }
                } else {
                	//外卖订单尚未到店或取货订单尚未取货
                    if (order.getType().byteValue() == 2) {
                    	List<PlanNode> passedPoints = new ArrayList<PlanNode>();
                    	passedPoints.add(enNode);
    					routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).passBy(passedPoints).to(arrivePoints.get(0)));
                    } else {
						routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).passBy(arrivePoints).to(enNode));
                    }
                }

                // 注册路线规划结果监听
    			routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {

                    @Override
                    public void onGetWalkingRouteResult(
                            WalkingRouteResult walkingRouteResult) {
                    }

					@Override
					public void onGetDrivingRouteResult(
							DrivingRouteResult drivingRouteResult) {
				        // A null result or a destroyed activity ends the callback before any map
				        // call.
				        if (destroyed || drivingRouteResult == null) return;
				        
						if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
							Log.d(logTag, "routeplan is ok");
					        if (baiduMap != null) {
					        	// DriverRouteOverlay hides the route's own start and end markers
					        	// so the icons added above stay visible. The overlay also becomes
					        	// the map's marker click listener.
					        	DrivingRouteOverlay drivingOverlay = new DriverRouteOverlay(baiduMap);
					        	baiduMap.setOnMarkerClickListener(drivingOverlay);
					        	if (drivingRouteResult.getRouteLines() != null && drivingRouteResult.getRouteLines().size() > 0) {
							        // Only the first route line is drawn. zoomToSpan then replaces
							        // the bounds fit with one framed on the route.
							        drivingOverlay.setData(drivingRouteResult.getRouteLines().get(0));
							        drivingOverlay.addToMap();
							        drivingOverlay.zoomToSpan();
					        	}
					        }
						}
					}

                    @Override
                    public void onGetTransitRouteResult(
                            TransitRouteResult transitRouteResult) {
                    }

                    @Override
                    public void onGetBikingRouteResult(
                            BikingRouteResult bikingRouteResult) {
                    }
                });
        		}
    		}
    	}
    }
	/**
	 * Each new chat message while the screen is visible calls onResume, which restarts the polling timer, so a reload follows
	 * about 1 s later.
	 */
	class MessageReceiver extends BroadcastReceiver {
		
		/**
		 * The private constructor is still reachable from onCreate, because the outer class may
		 * call it.
		 */
		private MessageReceiver() {
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// refreshTimer is null while paused, so hidden screens stay paused.
			if (refreshTimer != null) {
				onResume();
			}
		}
	}

    /**
     * 对DrivingRouteOverlay进行修改，使其在显示路线时，不覆盖起点和终点的图标
     */
    public class DriverRouteOverlay extends DrivingRouteOverlay {
        public DriverRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // Returns a fresh transparent descriptor on each call, so the overlay's start marker
            // draws nothing.
            return BitmapDescriptorFactory.fromResource(R.drawable.transparent);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.transparent);
        }
    }

    /**
     * 隔一段时间获取位置信息
     *
     */
    class LocationRefreshTask extends TimerTask {
        @Override
		public void run() {
    	    // Runs on the Timer's background thread, not the main thread.
    	    Log.i(logTag, "run MyTimerTask");
    	    // A load that is still running is cancelled before a new one starts. Cancelling stops
    	    // its onPostExecute, so only the newest polled result is drawn.
    	    if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
    	        	 loadTask.cancel(true);
    	    }
    	    // Only timer-started tasks are tracked here; loads started by the refresh button are
    	    // not stored in loadTask.
    	    loadTask = new LoadDeliverTask();
    	    loadTask.execute();
        }
    }
}
