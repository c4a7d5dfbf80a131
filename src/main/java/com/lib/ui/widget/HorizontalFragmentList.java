/*
 * LinearLayout that hosts a swipeable row of fragments. setFragments stores the list, inflates a
 * layout holding a ViewPager, backs the pager with a FragmentPagerAdapter over that list and adds
 * the layout as a child. Scroll progress goes to an optional OnPageScrollListener as a page index.
 * setFragments must run before setCurPage, because the pager field is only set inside it.
 */
package com.lib.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lib.ui.R;

import java.util.List;

public class HorizontalFragmentList extends LinearLayout {
	protected LayoutInflater inflater;
	private View contentView;
	private ViewPager viewPager;
	
	private List<Fragment> fragments;
	private OnPageScrollListener scrollListener;
	
	public HorizontalFragmentList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public HorizontalFragmentList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public HorizontalFragmentList(Context context) {
		super(context);
	}
	
	public void setOnScrollListener(OnPageScrollListener listener) {
		this.scrollListener = listener;
	}
	
	public void setFragments(List<Fragment> fragments, FragmentManager fragmentManager) {
		this.fragments = fragments;
		initView(getContext(), fragmentManager);
	}

	private void initView(Context context, FragmentManager fragmentManager) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.widget_view_list, null);
		viewPager = (ViewPager) contentView.findViewById(R.id.vp);
		
		FragmentAdapter adapter = new FragmentAdapter(fragmentManager, fragments);
		viewPager.setAdapter(adapter);
		// Limit equals the fragment count, so with n fragments up to n pages stay on each side of
		// the current one and off-screen pages are kept rather than destroyed.
		viewPager.setOffscreenPageLimit(fragments.size());
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Only the page index is passed on; the offset and pixel values are dropped, and
				// with no listener set nothing is called.
				if (scrollListener != null) {
					scrollListener.onScrolled(arg0);
				}
			}
			
			@Override
			public void onPageSelected(int arg0) {
			}
		});
		
		addView(contentView);
	}
	
	public void setCurPage(int i) {
		viewPager.setCurrentItem(i);
	}
	
	/**
	 * Reads pages straight from the list it was given, so getCount and getItem follow that list's
	 * size and order.
	 */
	class FragmentAdapter extends FragmentPagerAdapter {
		private List<Fragment> fragments;
		
		public FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			this.fragments = fragments;
		}
		
		@Override
		public int getCount() {
			return fragments.size();
		}
		
		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			System.out.println("position Destory" + position);
			super.destroyItem(container, position, object);
		}
	}
	
	public interface OnPageScrollListener {
		public void onScrolled(int position);
	}
}
