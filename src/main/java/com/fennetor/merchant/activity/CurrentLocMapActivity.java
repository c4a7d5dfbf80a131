/*
 * Shows the merchant's last stored position on a Baidu map. It recenters at zoom 18 with a single
 * marker whenever Prefs reports a change, or when the location client delivers a usable fix. When
 * no stored position exists, onCreate shows the locating text and starts the parent's phone-status
 * check. readPhoneStatusOver then calls getLocationInParent, and onLocOver starts
 * SendLocationService if initialisation succeeded. The destroyed flag and the Prefs listener are
 * both cleared or set in onDestroy, so callbacks that arrive afterwards do nothing.
 */
package com.fennetor.merchant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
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
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.welrotra.service.SendLocationService;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.Prefs;

/**
 * Shows the merchant's position on a Baidu map. It follows Prefs location updates until
 * destroyed, and also takes one fix from the location client.
 */
@ContentView(R.layout.current_loc_mapview)
public class CurrentLocMapActivity extends ParentActivity implements Prefs.LocationListener {

	MapView mapView = null;
	BaiduMap baiduMap = null;
	BitmapDescriptor markerIcon = null;
	boolean autoCenter = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		destroyed = false;
		// The layout with the MapView is inflated in super.onCreate (@ContentView); the Baidu SDK
		// it needs is already initialised by the application.
		SDKInitializer.initialize(getApplicationContext());
		setAppBar("我的位置");
		readPhoneStatusInParent();
		locatingText = (TextView) findViewById(R.id.tv_locating);
		mapView = (MapView) findViewById(com.fennetor.huanxin.R.id.bmapView);
		mapView.showZoomControls(true);
		baiduMap = mapView.getMap();
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		Double[] lastLocation = Prefs.getLocation();
		// The stored location must hold exactly two values, [latitude, longitude]. Anything else
		// falls through to the locating state.
		if (lastLocation != null && lastLocation.length == 2) {
			LatLng latLng = new LatLng(lastLocation[0], lastLocation[1]);
			MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(
					new MapStatus.Builder().target(latLng).zoom(18).build());
			baiduMap.setMapStatus(update);
			if (markerIcon == null) {
				markerIcon = BitmapDescriptorFactory
						.fromResource(R.drawable.current_loc);
			}
			MarkerOptions options = new MarkerOptions().position(latLng)
					.icon(markerIcon);
			if (baiduMap != null) {
				baiduMap.addOverlay(options);
			}
			autoCenter = false;
		} else {
			readPhoneStatusInParent();
			locatingText.setVisibility(View.VISIBLE);
		}
		// This registration is undone in onDestroy, so Prefs does not keep calling back into a
		// finished activity.
		Prefs.setLocationListener(this);
		findViewById(R.id.current_loc_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Double[] lastLocation = Prefs.getLocation();
						// Unlike onCreate, this checks only for null before reading indexes 0 and
						// 1.
						if (lastLocation != null) {
							onLocationChanged(lastLocation[0], lastLocation[1]);
						} else {
							readPhoneStatusInParent();
							locatingText.setVisibility(View.VISIBLE);
						}
					}
				});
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
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		// The MapView gets the activity's pause, resume and destroy calls forwarded, as the Baidu
		// map view expects.
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	/**
	 * Set in onDestroy and checked first in onLocationChanged, so late updates do not touch a
	 * destroyed map.
	 */
	private boolean destroyed = false;

	@Override
	protected void onDestroy() {
		// The listener is detached before the map is destroyed, so no update can reach the map
		// during teardown.
		Prefs.setLocationListener(null);
		destroyed = true;
		mapView.onDestroy();
		super.onDestroy();
	}

	TextView locatingText;

	/**
	 * Sends two commands to SendLocationService in order: first one with stopService=true, then
	 * one carrying the merchant id as deliverUserId.
	 */
	private void startLocationService() {
		Intent i = new Intent(this, SendLocationService.class);
		i.putExtra("stopService", true);
		startService(i);
		Intent j = new Intent(this, SendLocationService.class);
		j.putExtra("deliverUserId", AppUtils.getMerchantId());
		startService(j);
	}

	@Override
	public void onLocationChanged(double latitude, double longitude) {
		// Any update that arrives after onDestroy is ignored.
		if (destroyed)
			return;
		LatLng latLng = new LatLng(latitude, longitude);
		MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(18.0f).build());
        baiduMap.setMapStatus(update);

		if (markerIcon == null) {
			markerIcon = BitmapDescriptorFactory
					.fromResource(R.drawable.current_loc);
		}
		MarkerOptions options = new MarkerOptions().position(latLng).icon(
				markerIcon);
		if (baiduMap != null) {
			// clear() removes every overlay, so only the newest marker remains. The marker added
			// in onCreate is also removed here.
			baiduMap.clear();
			baiduMap.addOverlay(options);
		}
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (bdLocation == null) {
			locatingText.setText(R.string.locating_failed_check_gps);
			return;
		}
		double latitude = bdLocation.getLatitude();
		double longitude = bdLocation.getLongitude();
		// Rejects a fix when either coordinate is within 10 degrees of zero. For example, a (0.0,
		// 0.0) result shows the failure text instead of moving the map.
		if (Math.abs(longitude) < 10 || Math.abs(latitude) < 10) {
			locatingText.setText(R.string.locating_failed_check_gps);
			return;
		}
		if (AppConfig.debugMode) {
			// The faked array is read as [longitude, latitude], the reverse of the Prefs order.
			double gps[] = AppConfig.getFakedGps();
			if (gps != null) {
				longitude = gps[0];
				latitude = gps[1];
			}
		}
		onLocationChanged(latitude, longitude);
		locatingText.setVisibility(View.GONE);
		// The client is unregistered and stopped after the first accepted fix, so only one fix is
		// taken here. Later moves come through Prefs.
		if (mLocationClient != null) {
			mLocationClient.unRegisterLocationListener(this);
			mLocationClient.stop();
		}
	}

	@Override
	public void readPhoneStatusOver(boolean locRequestGranted) {
		super.readPhoneStatusOver(locRequestGranted);
		// Location is requested only once the phone-status check finishes, whatever its outcome.
		getLocationInParent();
	}

	@Override
	public void onLocOver(boolean initSucceed) {
		super.onLocOver(initSucceed);
		// The location service is started only when location initialisation succeeded.
		if (initSucceed) {
			startLocationService();
		}
	}
}
