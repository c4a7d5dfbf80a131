/*
 * ScrollView that pins a descendant whose tag text contains "sticky" to its top edge once it
 * scrolls past, drawing a shadow below it. Each changed layout rebuilds the list of tagged views
 * by walking the first child's tree, and every layout and scroll picks the pinned view and the
 * offset by which the next tagged view pushes it up. dispatchDraw paints the pinned view over the
 * content, and the touch overrides shift events inside its area so they reach the real view. A
 * posted Runnable invalidates the pinned area every 16 ms while a view is pinned.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.lib.ui.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 不透明，悬浮式的流式布局
 */
public class StickyScrollView extends ScrollView {
	/** 阴影高度,dp单位 */
	private int shadowHeight = 10;
	private List<View> stickyViews;
	private View stickyView;
	private int stickyOffset;
	private float density;
	private Drawable shadowDrawable;
	private boolean touchingSticky;
	
	/**
	 * Repaints the pinned region and reposts itself every 16 ms; the removeCallbacks in
	 * updateStickyView is what stops the loop.
	 */
	private Runnable stickyUpdater = new Runnable() {
		@Override
		public void run() {
			// 移动间距
			if (stickyView != null) {
				int left = stickyView.getLeft();
				int top = stickyView.getTop();
				int right = stickyView.getRight();
				// 高+移动=下边
				int bottom = getScrollY() + (stickyView.getHeight() + stickyOffset);
				// 刷新
				StickyScrollView.this.invalidate(left, top, right, bottom);
			}
			StickyScrollView.this.postDelayed(this, 16);
		}
	};
	
	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		shadowDrawable = context.getResources().getDrawable(R.drawable.widget_sticky_shadow_default);
		stickyViews = new LinkedList<View>();
		density = context.getResources().getDisplayMetrics().density;
	}
	
	public StickyScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	/**
	 * Depth-first walk: a tagged ViewGroup is added and its children are searched too. An untagged
	 * view gives "null" from String.valueOf, which does not match.
	 */
	private void findStickyViews(ViewGroup post) {
		int count = post.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = post.getChildAt(i);
			String tag = getStickyTag(child);
			if (tag.contains("sticky")) {
				stickyViews.add(child);
			}
			if (child instanceof ViewGroup) {
				findStickyViews((ViewGroup) child);
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		//发生界面发生变化，重新添加
		if (changed) {
			stickyViews.clear();
			// Requires the scroll view's single child to be a ViewGroup, as the cast here needs.
			findStickyViews((ViewGroup) getChildAt(0));
		}
		// 先设置值
		updateStickyView();
	}
	
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		updateStickyView();
	}
	
	private void updateStickyView() {
		View curStickyView = null;
		View nextStickyView = null;
		for (View candidate : stickyViews) {
			/* getScrollY():顶部移动值 */
			int top = candidate.getTop() - getScrollY();
			if (top <= 0) {
				if (curStickyView == null || top > (curStickyView.getTop() - getScrollY())) {
					curStickyView = candidate;
				}
			} else {
				if (nextStickyView == null || top < (nextStickyView.getTop() - getScrollY())) {
					nextStickyView = candidate;
				}
			}
		}
		if (curStickyView != null) {
			// Negative once the next view reaches the pinned one's bottom: with pinned height 40
			// and the next view 30 px below the top, the offset is min(0, 30 - 40) = -10, sliding
			// the pinned view up 10 px.
			stickyOffset = nextStickyView == null ? 0 : Math.min(0, nextStickyView
					.getTop()
					- getScrollY() - curStickyView.getHeight());
			stickyView = curStickyView;
			post(stickyUpdater);
		} else {
			stickyView = null;
			removeCallbacks(stickyUpdater);
		}
	}
	
	private String getStickyTag(View view) {
		return String.valueOf(view.getTag());
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (stickyView != null) {
			canvas.save();
			// 移动高度
			canvas.translate(0, getScrollY() + stickyOffset);
			
			if (shadowDrawable != null) {
				int top = stickyView.getHeight() + stickyOffset;
				int right =  stickyView.getWidth();
				// Shadow height is 10 dp converted to pixels and rounded; at density 2.0 that is
				// (int) 20.5 = 20 px, placed just below the pinned view's visible bottom.
				int bottom = (int) (density * shadowHeight + 0.5f) + top;
				shadowDrawable.setBounds(0, top, right, bottom);
				shadowDrawable.draw(canvas);
			}
			
			//裁剪单元大小
			canvas.clipRect(0, stickyOffset, stickyView.getWidth(), stickyView.getHeight());
			stickyView.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A down starts a sticky touch only if it lands within the pinned view's visible height
		// and horizontal span; later events keep the flag while they stay inside that area, and
		// once it is false it stays false until the next down.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchingSticky = true;
		}
		if (touchingSticky) {
			touchingSticky = stickyView != null;
			if (touchingSticky) {
				touchingSticky = ev.getY() <= (stickyView.getHeight() + stickyOffset)
						&& ev.getX() >= stickyView.getLeft()
						&& ev.getX() <= stickyView.getRight();
			}
		}
		if (touchingSticky) {
			//x方向没有移动, y方向移动
			ev.offsetLocation(0, ((getScrollY() + stickyOffset) - stickyView.getTop()) * -1);
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean downPending = true;
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchingSticky) {
			ev.offsetLocation(0, getScrollY() + stickyOffset - stickyView.getTop());
		}
		// 未收到按下事件时，先补发一个按下事件
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downPending = false;
		}
		// The synthetic down is a copy of the current event with its action changed; an up or
		// cancel below re-arms the flag for the next gesture.
		if (downPending) {
			MotionEvent down = MotionEvent.obtain(ev);
			down.setAction(MotionEvent.ACTION_DOWN);
			super.onTouchEvent(down);
			downPending = false;
		}
		if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			downPending = true;
		}
		return super.onTouchEvent(ev);
	}
}
