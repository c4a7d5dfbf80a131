/*
 * ViewPager whose touch interception catches two exception types and declines the gesture instead
 * of letting the exception propagate.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

/**
 * ViewPager that swallows the pointer index exceptions thrown while
 * intercepting touch events.
 */
public class HackyViewPager extends ViewPager {
	public HackyViewPager(Context context) {
		super(context);
	}
	
	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// On IllegalArgumentException or ArrayIndexOutOfBoundsException it logs and returns false,
		// so the event goes on to the children as if not intercepted.
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException i) {
			Log.e("HackyViewPager", "hacky viewpager error1");
			return false;
		} catch (ArrayIndexOutOfBoundsException e) {
			Log.e("HackyViewPager", "hacky viewpager error2");
			return false;
		}
	}
}
