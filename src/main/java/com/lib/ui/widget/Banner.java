/*
 * Carousel view: a LinearLayout that inflates a layout holding a ViewPager and a row of dot
 * indicators, fills the pager from a ViewProvider and can advance pages on a timer. setAdapter
 * collects the provider's views into a BannerPagerAdapter, rebuilds the dots and, if asked, posts
 * AutoScrollTask on the view's Handler. The page-change listener repaints the dots so the selected
 * index shows the focused drawable. The autoPlaying flag lets onAttachedToWindow restart the timer
 * after onDetachedFromWindow cancelled it, while stopAutoScroll clears the flag until the next
 * setAdapter with auto-play.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lib.ui.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerPagerAdapter;
import unnamed.DensityUtil;
import unnamed.Logger;
import unnamed.ViewProvider;

public class Banner extends LinearLayout {
	protected LayoutInflater inflater;
	private View bannerView;
	
	private ViewPager viewPager;
	private LinearLayout pointIndexContainer;
	private ViewProvider adapter;
	
	/**
	 * Delay in milliseconds before the first automatic advance and between later ones.
	 */
	private final Long interval = 5000L;
	private Handler handler = new Handler();
	
	private AutoScrollTask autoScrollTask;
	private boolean autoPlaying;
	
	/** page切换监听 */
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// With one dot or none there is nothing to switch; otherwise child i gets the focused
			// drawable only when i equals the selected page.
			if (pointIndexContainer == null || pointIndexContainer.getChildCount() == 0
					|| pointIndexContainer.getChildCount() <= 1) {
				return;
			} else {
				for (int i = 0; i < pointIndexContainer.getChildCount(); i++) {
					ImageView imgv = (ImageView) pointIndexContainer.getChildAt(i);
					if (i == position) {
						imgv.setBackgroundResource(R.drawable.widget_banner_point_f);
					} else {
						imgv.setBackgroundResource(R.drawable.widget_banner_point_n);
					}
				}
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	public Banner(Context context) {
		super(context);
		initView(context);
	}
	
	public Banner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		bannerView = inflater.inflate(R.layout.widget_banner, null);
		viewPager = (ViewPager) bannerView.findViewById(R.id.vp_banner);
		pointIndexContainer = (LinearLayout) bannerView.findViewById(R.id.ll_point_index_bg);
		
		viewPager.setOnPageChangeListener(pageChangeListener);
		
		this.addView(bannerView);
	}
	
	public void setAdapter(ViewProvider adapter, boolean autoPlay) {
		setAdapter(adapter, autoPlay, true);
	}
	
	public void setAdapter(ViewProvider adapter, boolean autoPlay, boolean showPointContainer) {
		// Cancels any pending tick first, so repeated setAdapter calls do not stack posts of the
		// shared task.
		stopAutoScroll();
		this.adapter = adapter;
		// An empty provider returns early: the previous pager adapter and dots stay, and auto-play
		// stays off because of the stop above.
		if (adapter.getCount() <= 0) {
			Logger.logFormat("BannerAdapter count < 0 ???");
			return;
		}
		
		List<View> adapters = new ArrayList<View>();
		for (int i = 0, len = adapter.getCount(); i < len; i++) {
			View view = adapter.getView(i);
			// Null views from the provider are left out of the pager's page list.
			if (null != view) {
				adapters.add(view);
			}
		}
		if (showPointContainer) {
			addPointViews(adapter.getCount());
		}
		BannerPagerAdapter ipa = new BannerPagerAdapter(adapters);
		viewPager.setAdapter(ipa);
		if (autoPlay) {
			// The task is created once and reused, so the removeCallbacks calls in stopAutoScroll
			// and the window callbacks can find its pending post.
			if (autoScrollTask == null) {
				autoScrollTask = new AutoScrollTask();
			}
			autoPlaying = true;
			handler.postDelayed(autoScrollTask, interval);
		}
	}
	
	public void stopAutoScroll() {
		autoPlaying = false;
		if (autoScrollTask != null) {
			handler.removeCallbacks(autoScrollTask);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-arms the timer only while auto-play is on; removing first keeps a single post
		// pending.
		if (autoPlaying && autoScrollTask != null) {
			handler.removeCallbacks(autoScrollTask);
			handler.postDelayed(autoScrollTask, interval);
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		if (autoScrollTask != null) {
			handler.removeCallbacks(autoScrollTask);
		}
		super.onDetachedFromWindow();
	}
	
	/**
	 * Advances one page without animation and reschedules itself; with 3 items and current page 2,
	 * (2 + 1) % 3 wraps to page 0. With no provider or only one item it does not reschedule, which
	 * ends the loop.
	 */
	class AutoScrollTask implements Runnable {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 1) {
				int itemSize = adapter.getCount();
				int curIndex = viewPager.getCurrentItem() + 1;
				viewPager.setCurrentItem(curIndex % itemSize, false);
				handler.postDelayed(autoScrollTask, interval);
			}
		}
	}
	
	/**
	 * 根据数据数量设置圆点容器
	 * @param count  圆点数量
	 */
	private void addPointViews(int count) {
		// Old dots are cleared first so a new adapter rebuilds the row rather than appending to
		// it.
		pointIndexContainer.removeAllViews();
		/** 当只有一张图片时，不添加圆点 */
		if (count > 1) {
			// Each dot is sized from DensityUtil.dp2px with 6.0f and gets a left margin from dp2px
			// with 5.0f; the first dot starts with the focused drawable to match page 0.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(getContext(), 6.0f), DensityUtil.dp2px(getContext(), 6.0f));
			params.setMargins(DensityUtil.dp2px(getContext(), 5.0f), 0, 0, 0);
			for (int i = 0; i < count; i++) {
				ImageView iv = new ImageView(getContext());
				if (i == 0) {
					iv.setBackgroundResource(R.drawable.widget_banner_point_f);
				} else {
					iv.setBackgroundResource(R.drawable.widget_banner_point_n);
				}
				pointIndexContainer.addView(iv, params);
			}
		}
	}
}
