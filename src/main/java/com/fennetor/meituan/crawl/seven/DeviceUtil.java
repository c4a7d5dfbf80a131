/*
 * Reads the phone's device identifier through TelephonyManager, either for a given SIM slot or for
 * the default one. It returns an empty string, without calling the telephony API, when
 * READ_PHONE_STATE has not been granted.
 */
package com.fennetor.meituan.crawl.seven;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

public class DeviceUtil {

	@SuppressLint("NewApi")
	public static String getDeviceId(Context context,int slotIdx){
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (ContextCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED){
			deviceId = tm.getDeviceId(slotIdx);
		}
		return deviceId;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "";
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			deviceId = tm.getDeviceId();
		}

		return deviceId;
	}
}
