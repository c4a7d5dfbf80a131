/*
 * Installs a finished APK download: when the download ID in the broadcast matches the one saved
 * under "fennetor_merchant", it asks the system to open the downloaded file as an Android package.
 */
package com.fennetor.push;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {
	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("TAG", "");
		
		// A missing extra gives -1 and a missing saved ID gives 0, so the two defaults can never
		// match each other.
		long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
		long id = context.getSharedPreferences("downloadlinjia_merchant", 0).getLong("fennetor_merchant", 0);
		if(id == downloadId) {
			DownloadManager dManager=(DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(dManager.getUriForDownloadedFile(downloadId),"application/vnd.android.package-archive");
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// Failures such as having no installer activity are printed, not rethrown, so the
			// receiver does not crash.
			try {
				context.startActivity(i);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
