/*
 * Process-wide holder for the current activity, a list of tracked activity contexts and a shared
 * content map, reached through the lazily created singleton from getInstance. Callers register
 * contexts by adding them to the list returned by getCxtList. The finish helpers cast each
 * non-null entry to Activity and finish it, matching either by identity or by exact class.
 * clearActivityStack finishes them all, drops the singleton and kills the process; other methods
 * toggle debug and log-writing flags or check whether the app's process is in the foreground.
 */
package com.taltalor.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.framework.core.base.BaseActivity;
import com.framework.core.base.ConstantStore;

import unnamed.AppLogger;

public class Controller {

	protected static AppLogger logger = AppLogger.getInstance();

	private ArrayList<Context> cxtList = new ArrayList<Context>();

	private BaseActivity activity = null;

	private Map<String, Object> curContent;

	private Controller() {

	}

	private static Controller _controller = null;

	public static Controller getInstance() {
		if (_controller == null) {
			_controller = new Controller();
		}
		return _controller;
	}

	public void setCurrentActivity(Context ctx) {

		// Contexts that are not a BaseActivity are ignored, and the previous current activity
		// stays in place.
		if (ctx instanceof BaseActivity)
			activity = (BaseActivity) ctx;
	}

	public BaseActivity getCurrentActivity() {
		return activity;
	}

	/**
	 * Returns the live list itself, so callers add and remove entries directly.
	 */
	public ArrayList<Context> getCxtList() {
		return cxtList;
	}

	public void launcherBack() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_HOME);
		// Needs setCurrentActivity to have been given a BaseActivity first; otherwise activity is
		// still null here.
		activity.startActivity(intent);
	}

	public void clearActivityStack() {
		for (Context cxt : cxtList) {
			if (cxt != null) {
				((Activity) cxt).finish();
			}
		}
		cxtList.clear();
		activity = null;
		// With the reference dropped, any getInstance call made before the process dies builds a
		// new, empty Controller.
		_controller = null;
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void clearOtherActivity(Context cxt) {
		for (Context temp : cxtList) {
			if (temp != null && temp != cxt) {
				((Activity) temp).finish();
			}
		}
		// The whole list is emptied, including the kept context cxt.
		cxtList.clear();
	}

	public void finishActivity(Class<?> cxt) {
		for (Context temp : cxtList) {
			// Matches only the exact runtime class, so instances of subclasses are left alone;
			// finished entries also stay in the list.
			if (temp != null && temp.getClass() == cxt) {
				((Activity) temp).finish();
			}
		}
	}

	public boolean isActivityAlive(Class<?> cxt) {
		boolean flag = false;
		for (Context temp : cxtList) {
			if (temp != null && temp.getClass() == cxt) {
				flag = true;
				break;
			}
		}
		// True as soon as one non-null entry has exactly the given class.
		return flag;
	}

	public void exitAppDalvik() {
		System.exit(0);
	}

	public Map<String, Object> getCurContent() {
		return curContent;
	}

	public void setCurContent(Map<String, Object> curContent) {
		this.curContent = curContent;
	}

	public void closeDebugMode() {
		ConstantStore.getInstance().setDebugMode(false);
		AppLogger.debugEnabled = false;
	}

	public void writeDebugLogs(boolean debug) {
		AppLogger.writeLogs = debug;
	}
	
	/*
	 * 当前应用是否在前台运行
	 * 
	 * @param context
	 *            上下文
	 * @return true 在前台 false 不在前台
	 */
	public boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device

		ActivityManager activityManager = (ActivityManager) context
				.getApplicationContext().getSystemService(
						Context.ACTIVITY_SERVICE);
		String packageName = context.getApplicationContext().getPackageName();

		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses == null)
			return false;

		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}
}
