/*
 * SwipeRefreshLayout that lets horizontal drags pass to its children, such as a ViewPager, instead
 * of taking them as pull-to-refresh.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout {
	private final int touchSlop;
	/** 手指落下位置 */
	private float downY, downX;
	/** 是否是水平滑动 */
	private boolean horizontalDrag;
	
	public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getScaledTouchSlop();
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				downX = ev.getX();
				horizontalDrag = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!horizontalDrag) {
					float tmpMoveY = ev.getY();
					float tmpMoveX = ev.getX();
					float dltX = Math.abs(tmpMoveX - downX);
					float dltY = Math.abs(tmpMoveY - downY);
					// A move counts as horizontal once the x distance exceeds both the touch slop
					// and the y distance; with slop 8, dx 20 and dy 5 it does. From then until up
					// or cancel, every move returns false without asking the base class.
					if (dltX > touchSlop && dltX > dltY) {
						horizontalDrag = true;
						return false;
					}
					break;
				}
				return false;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				horizontalDrag = false;
				break;
		}
		intercept = super.onInterceptTouchEvent(ev);
		return intercept;
	}
}
