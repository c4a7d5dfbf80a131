/*
 * Service that uploads a product photo for an order and then reports the order update to the
 * server, retrying on failure. onStartCommand reads the photo bytes, order id and photo name from
 * the intent extras and starts a PhotoUploadTask. The task uploads the bytes through OssUploader;
 * only if that succeeds does it send an order update with the deliverer's id, name and login name,
 * the photo name and any stored latitude and longitude. A null result or a non-zero STATUS
 * schedules a new task 30 seconds later, up to ten attempts in all; showMessage has an empty body,
 * so its progress messages have no visible effect.
 */
package com.welrotra.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppUtils;
import unnamed.CommerceOrderUpdateApi;
import unnamed.OssUploader;
import unnamed.Prefs;

public class UploadProductPhotoService extends Service {

	private String tag = UploadProductPhotoService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.d(tag, "onStartCommand");

		// getLong returns 0 when the order id key is missing, and that 0 is boxed into the Long.
		byte[] photoData = intent.getExtras().getByteArray(
				"INTENT_KEY_PRODUCT_PHOTO_DATA");
		Long orderId = intent.getExtras().getLong(
				"INTENT_KEY_PRODUCT_ORDER_ID");
		String photoName = intent.getExtras().getString(
				"INTENT_KEY_PRODUCT_PHOTO_NAME");
		startUpload(orderId, photoName, photoData, 0);

		// With START_NOT_STICKY the system does not recreate the service after it is killed, so
		// any pending retry dies with the process.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d(tag, "onDestroy");
	}

	public class PhotoUploadTask extends AsyncTask<Void, Void, Map<String, Object>> {

		PhotoUploadTask(Long orderId, String photoName, byte[] photoData,
				int retryCount) {

			this.orderId = orderId;
			this.photoName = photoName;
			this.photoData = photoData;
			this.retryCount = retryCount;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showMessage("正在上传商品图片", orderId);
		}

		@Override
		protected Map<String, Object> doInBackground(Void... params) {
			return doUpload(params);
		}

		@Override
		protected void onPostExecute(Map<String, Object> result) {
			onUploadResult(result);
		}

		protected Map<String, Object> doUpload(Void... params) {

			Map<String, Object> result = null;
			// Runs on the background thread. A false result leaves result null, which
			// onUploadResult treats as a failure and retries.
			boolean success = OssUploader.upload(photoData, photoName,
					"ORDER");
			if (success) {
				Map<String, Object> requestData = new HashMap<String, Object>();
				requestData.put("COMMERCE_ORDER_ID", orderId);
				requestData
						.put("COMMERCE_ORDER_OPERATION",
								(byte) 5);
				requestData.put("COMMERCE_DELIVER_ID",
						AppUtils.getCurrentDeliverUser().getId());
				requestData.put("COMMERCE_DELIVER_NAME",
						AppUtils.getCurrentDeliverUser().getName());
				requestData.put("COMMERCE_DELIVER_PHONE",
						AppUtils.getCurrentDeliverUser().getLoginName());
				requestData.put("ORDER_CODE", null);
				requestData.put("PHOTO", photoName);
				
				// Latitude and longitude are added only when Prefs returns a two-element array;
				// otherwise the update is sent without them.
				Double[] locationResult = Prefs.getLocation();
			       if(locationResult != null && locationResult.length == 2){
			    	   requestData.put("LATITUDE", locationResult[0]);
			    	   requestData.put("LONGITUDE", locationResult[1]);
			           }
			   
				result = CommerceOrderUpdateApi.getInstance().sendRequest(
						requestData);
			}
			return result;
		}

		protected void onUploadResult(Map<String, Object> result) {
			
			if (result == null) {
				// 上传失败，重试
				retryUpload(orderId, photoName, photoData, retryCount + 1);
			} else {
				int status = (Integer) result.get("STATUS");
				// Only status 0 counts as success; any other status is retried just like a failed
				// upload.
				if (status == 0) {
					// 成功
					notifySuccess(orderId);
				}else {
					// 其它异常，也重试
					retryUpload(orderId, photoName, photoData, retryCount + 1);
				}
			}
		}

		private Long orderId;
		private String photoName;
		private byte[] photoData;
		private int retryCount;
	}

	private void showMessage(String message, Long orderId) {
	}

	private void retryUpload(final Long orderId, final String photoName,
			final byte[] photoData, final int retryCount) {
		// retryCount counts the failures so far. The first run uses 0, so runs with counts 0 to 9
		// take place, and the tenth failure (count 10) gives up.
		if (retryCount >= 10) {
			// 最多重试10次
			showMessage("您的网络状态不稳定，商品图片未能成功上传！", orderId);
		} else {
			showMessage("商品图片上传失败，30秒后重试", orderId);
			// Posting through a main-looper Handler makes startUpload, and so AsyncTask.execute,
			// run on the main thread after 30000 ms.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					startUpload(orderId, photoName, photoData, retryCount);
				}
			}, 30000);
		}
	}

	private void startUpload(Long orderId, String photoName, byte[] photoData,
			int retryCount) {
		// Each attempt builds a new task, because an AsyncTask instance can only be executed once.
		new PhotoUploadTask(orderId, photoName, photoData, retryCount)
				.execute();
	}

	private void notifySuccess(Long orderId) {
		showMessage("商品图片上传成功", orderId);
	}
}
