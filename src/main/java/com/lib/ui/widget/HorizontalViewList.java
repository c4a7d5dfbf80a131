/*
 * LinearLayout that only stores an OnScrollListener passed to setOnScrollListener; nothing in this
 * class calls it.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HorizontalViewList extends LinearLayout {
	private OnScrollListener listener;
	
	public HorizontalViewList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HorizontalViewList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HorizontalViewList(Context context) {
		super(context);
	}
	
	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Declares no methods, so any implementation has nothing to provide.
	 */
	public interface OnScrollListener {
		
	}
}
