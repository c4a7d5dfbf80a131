/*
 * ScrollView that forwards each scroll-position change to one optional ScrollViewListener, passing
 * itself plus the new and old x and y.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import unnamed.ScrollViewListener;

public class ObservableScrollView extends ScrollView {
	private ScrollViewListener scrollViewListener = null;
	
	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ObservableScrollView(Context context) {
		super(context);
	}
	
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The base ScrollView handles the change first, then the listener gets the offsets; with
		// no listener set it behaves as a plain ScrollView.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}
}
