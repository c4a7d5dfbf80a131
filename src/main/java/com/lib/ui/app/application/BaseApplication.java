/*
 * Application subclass whose onCreate runs the StorageKit, AppSetup and PageTracker init calls in
 * that order, then logs the app name.
 */
package com.lib.ui.app.application;

import android.app.Application;

import unnamed.AppInfoUtil;
import unnamed.AppSetup;
import unnamed.Logger;
import unnamed.PageTracker;
import unnamed.StorageKit;

public class BaseApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		StorageKit.init(getApplicationContext());
		AppSetup.init(this);
		PageTracker.init();
		
		Logger.logMessage(AppInfoUtil.getAppName(getApplicationContext()));
	}

}
