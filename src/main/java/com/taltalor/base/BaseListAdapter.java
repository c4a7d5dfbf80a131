/*
 * Base list adapter over a list of string-keyed maps, with one map per row. A null or empty source
 * list is replaced by a list holding one empty map and isEmpty stays true, so the list still shows
 * exactly one row that subclasses can render as a placeholder. getView hands every row to
 * preInflateItemView along with the whole list. Outside debug mode any exception from that call is
 * caught and printed, while in debug mode it propagates.
 */
package com.taltalor.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.framework.core.base.ConstantStore;

import unnamed.AppLogger;

public abstract class BaseListAdapter extends BaseAdapter {

	protected ArrayList<Map<String, Object>> mContentList;

	protected LayoutInflater mInflater;

	protected Context mContext;

	protected AppLogger logger = AppLogger.getInstance();

	protected final String STRING_PARAM = "string_param";

	protected final String STRING_WPARAM = "string_wparam";

	protected final String STRING_DWPARAM = "string_dwparam";

	/**
	 * Becomes false only when the constructor receives a non-empty list; the no-argument
	 * constructor leaves it true with mContentList null.
	 */
	protected boolean isEmpty = true;

	/**
	 * Leaves every field null, so getCount reports 0 and getItem returns null.
	 */
	public BaseListAdapter() {

	}

	public BaseListAdapter(Context context,
			ArrayList<Map<String, Object>> contentList) {
		mContext = context;
		// Example: passing an empty list gives getCount() == 1 with the single empty map as its
		// row, and isEmpty stays true.
		if (contentList != null && !contentList.isEmpty()) {
			// The caller's list is kept by reference, so later changes the caller makes to it show
			// up in this adapter.
			mContentList = contentList;
			isEmpty = false;
		} else {
			mContentList = new ArrayList<Map<String, Object>>();
			mContentList.add(new HashMap<String, Object>());
		}
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mContentList != null ? mContentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mContentList != null ? mContentList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// When the exception is swallowed, convertView still holds the recycled view passed in, or
		// null, and that is what gets returned.
		if (!ConstantStore.getInstance().isDebugMode()) {
			try {
				convertView = preInflateItemView(position, convertView,
						mContentList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {

			convertView = preInflateItemView(position, convertView,
					mContentList);
		}
		return convertView;
	}

	/**
	 * getView uses only preInflateItemView; the two hooks here are left for subclasses to call
	 * from it.
	 */
	protected abstract View inflateEmptyView(int position, View convertView);

	protected abstract View inflateItemView(int position, View convertView,
			Map<String, Object> content);

	protected abstract View preInflateItemView(int position,
			View convertView, ArrayList<Map<String, Object>> contentList);

}
