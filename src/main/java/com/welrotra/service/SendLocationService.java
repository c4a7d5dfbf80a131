/*
 * Background service that takes periodic location fixes from a shared LocationClient and reports
 * valid ones to a server. onCreate sets the client to high accuracy with bd09ll coordinates at the
 * session's GPS interval, or 20 seconds in debug mode, and starts it. onStartCommand records the
 * delivery user id and then either stops the service or takes a partial wake lock.
 * onReceiveLocation filters out stale or implausible fixes, saves an accepted fix in Prefs and
 * posts it through SendLocationTask, whose result is shown only as debug-mode toasts; onDestroy
 * unregisters and stops the client and releases the lock.
 */
package com.welrotra.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennetor.merchant2.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.SendLocationAction;
import unnamed.AppConfig;
import unnamed.Prefs;

public class SendLocationService extends Service implements BDLocationListener{

	private String tag = SendLocationService.class.getSimpleName();
	private LocationClient locationClient = null;
	private PowerManager.WakeLock wakeLock = null;
	/**
	 * Fix interval in milliseconds, passed to setScanSpan and also shown in the debug toast.
	 */
	int scanSpan;
	/**
	 * Read on each start command from the deliverUserId extra, defaulting to 0, and sent with
	 * every report. It stays 0 after a restart with a null intent.
	 */
	int deliverUserId;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void onCreate(){
		// The client comes from the app session rather than this service, which is why onDestroy
		// unregisters this listener from it.
		locationClient = AppUtils.getSession().getLocationClient();
		locationClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
		scanSpan = AppUtils.getSession().getGpsInterval();
		if (AppConfig.debugMode) {
			scanSpan = 20*1000;
		}
		option.setScanSpan(scanSpan);
		option.setIsNeedAddress(false);
		option.setOpenGps(true);
		option.setIgnoreKillProcess(true);
		locationClient.setLocOption(option);
		locationClient.start();
		// Asks for a fix right away, so the first report need not wait a full scan span.
		locationClient.requestLocation();
	}
	
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(tag, "onStartCommand");
		// A null intent, which START_STICKY restarts deliver, is handled like a normal start.
		if (intent != null) {
			boolean stopService = intent.getBooleanExtra("stopService", false);
			deliverUserId = intent.getIntExtra("deliverUserId", 0);
			Log.d(tag, "stopService:" +stopService);
			if(stopService){
				// Stopping leads to onDestroy, which stops the client and releases the wake lock.
				stopSelf();
			}else{
				acquireWakeLock();
			}
		}else{
			acquireWakeLock();
		}
		return START_STICKY;
	}
	
	@Override
	public void onDestroy(){
		Log.d(tag, "onDestroy");
		this.locationClient.unRegisterLocationListener(this);
		this.locationClient.stop();
		releaseWakeLock();
	}
	
	@Override
	public void onReceiveLocation(BDLocation location) {
		try{
			// On a null location the client is restarted and a new fix requested, as well as
			// showing the toast.
			if(location == null){
				Toast.makeText(this, getString(R.string.get_location_failed), Toast.LENGTH_LONG).show();
				locationClient.stop();
				locationClient.start();
				locationClient.requestLocation();
			}else {
				int gpsType = location.getLocType();
		        double longitude = location.getLongitude();
		        double latitude = location.getLatitude();
		        String timeString = location.getTime();
		        // The fix time string is parsed with AppUtils.dateTimePattern so it can be
		        // compared with the device clock.
		        long gpsTime = AppUtils.parseDateToMillis(timeString, AppUtils.dateTimePattern);
		        
		        if (AppConfig.debugMode) {
		        	String locationText = "gpsInterval=" + scanSpan + " " + latitude + "," + longitude + "," + gpsType + "time=" + timeString +
		        			"difference=" + (System.currentTimeMillis()-gpsTime)/1000;
		        	Toast.makeText(this, locationText, 20*1000).show();
		        }
		        
		        // Fixes stamped three minutes (180000 ms) or more before the device clock are
		        // dropped and the client restarted. For example, a fix from 200 seconds ago gives
		        // 200000 >= 180000, so nothing is saved or sent.
		        if(System.currentTimeMillis()-gpsTime >= 3*60*1000){
		        	locationClient.stop();
					locationClient.start();
					locationClient.requestLocation();
		        	return;
		        }
		        
		        // Only location types 61 and 161 go further; fixes of any other type are dropped
		        // without a message.
		        if(gpsType == 61 || gpsType == 161){
		        	// If either coordinate's absolute value is under 10, the fix counts as failed.
		        	// For example, latitude 0.0 shows the failure toast and nothing is saved or
		        	// sent.
		        	if(Math.abs(longitude) < 10 || Math.abs(latitude) < 10){
		        		Toast.makeText(this, getString(R.string.get_location_failed), Toast.LENGTH_LONG).show();
		        	}else{
			        	if (AppConfig.debugMode) {
							// In debug mode a faked position, when one is available, replaces the
							// fix, and its time becomes the current time.
							double[] locationResult = AppConfig.getFakedGps();
							if(locationResult != null){
								longitude = locationResult[0];
								latitude = locationResult[1];
								gpsTime = System.currentTimeMillis();
							}
						}
			        	// Saved before sending, so Prefs holds the latest accepted fix whether or
			        	// not the request succeeds.
			        	Prefs.saveLocation(latitude, longitude, gpsTime);
			        	
				        Map<String, Object> requestData = new HashMap<String, Object>();
				        requestData.put("DELIVER_USER_ID", deliverUserId);
			        	requestData.put("LATITUDE", latitude);
			        	requestData.put("LONGITUDE", longitude);
			        	requestData.put("GPS_TIME", gpsTime);
						new SendLocationTask().execute(requestData);
		        	}
		        }
			}

		}catch(Exception e){
			// Any exception in the handler is swallowed and printed only in debug mode, so the
			// client keeps delivering fixes.
			if (AppConfig.debugMode) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates and acquires at most one lock while the field is set, so repeated start commands
	 * leave an existing lock as it is.
	 */
	private void acquireWakeLock(){
		if (wakeLock == null) {
			PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wakeLock = pManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName()); 
            if (null != wakeLock) {
            	wakeLock.acquire();
            }
		}
	}
	
	/**
	 * Clearing the field lets a later acquireWakeLock create a new lock.
	 */
	private void releaseWakeLock() {
        if (null != wakeLock && wakeLock.isHeld()) {
        	wakeLock.release();
	        wakeLock = null;
	    }
	}
	
	class SendLocationTask extends AsyncTask<Map<String, Object>, Void, Map<String, Object>>{

		@Override
		protected Map<String, Object> doInBackground(Map<String, Object>... params) {
			return sendLocation(params);
		}
		
		@Override
		protected void onPostExecute(Map<String, Object> result) {
			showResult(result);
		}

		/**
		 * Runs on the background thread and returns null when no request map was passed.
		 */
		protected Map<String, Object> sendLocation(Map<String, Object>... data) {
			Map<String, Object> result = null;
			if (data != null && data.length != 0) {
				Map<String, Object> requestData = data[0];
				result = SendLocationAction.getInstance().sendRequest(requestData);
			}
			return result;
		}

		protected void showResult(Map<String, Object> result) {
			// Reads STATUS as an Integer; 0 means success and shows nothing.
			int status = (Integer) result.get("STATUS");
			if (status != 0) {
				if (status == 3) {
					// 网络错误
					if (AppConfig.debugMode) {
						Toast.makeText(SendLocationService.this, "网络出错了", 10*1000).show();
					}
				} else {
					// 服务器错误
					String error = (String) result.get("ERROR_MESSAGE");
					if (AppConfig.debugMode) {
						if (!AppUtils.isBlank(error)) {
							Toast.makeText(SendLocationService.this, error, 10*1000).show();
						} else {
							Toast.makeText(SendLocationService.this, "服务器出错了", 10*1000).show();
						}
					}
				}
			}
		}
		
	}
}
