/*
 * Base list adapter over a list of string-keyed maps. getView hands every row to the subclass's
 * preInflateItemView together with the whole list; this class never calls inflateItemView or
 * inflateEmptyView itself. A null or empty data source is replaced by a single placeholder map and
 * isEmpty stays true, so the list still shows one row.
 */
package com.framework.core.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.framework.core.log.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @category listview的基础adapter
 *
 */
public abstract class BaseListAdapter extends BaseAdapter implements ResponseHandler{

	
	protected Context mContext;
	
	protected ArrayList<Map<String,Object>> mContentList;
	
	protected LayoutInflater mInflater;
	
	protected MyLogger logger = MyLogger.getLogger();
	
	protected boolean isEmpty = true;
	
	/**
	 * Leaves mContentList null, so getCount returns 0 and getItem returns null until a subclass
	 * sets the list.
	 */
	public BaseListAdapter() {
		super();
	}
	
	public BaseListAdapter(Context context,ArrayList<Map<String,Object>> dataSource) {
		this.mContext = context;
		// A non-empty list is kept by reference, so later changes the caller makes to it show
		// through the adapter.
		if (null != dataSource && !dataSource.isEmpty()) {
			this.mContentList = dataSource;
			this.isEmpty = false;
		} else {
			// Example: a null or empty source yields a list of size 1 holding an empty map, so
			// getCount returns 1.
			this.mContentList = new ArrayList<Map<String, Object>>();
			Map<String, Object> map = new HashMap<String, Object>();
			this.mContentList.add(map);
		}
		this.mInflater = LayoutInflater.from(context);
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
		// Every row reports id 0.
		return 0;
	}

	/**
	 * 填充数据的方法
	 * @param index  索引
	 * @param convertView  
	 * @param item 需要填充的对象值
	 * @return
	 */
	protected abstract View inflateItemView(int index,View convertView,Map<String, Object> item);
	
	protected abstract View preInflateItemView(int index,View convertView,ArrayList<Map<String,Object>> dataSource);
	
	protected abstract View inflateEmptyView(int index,View convertView);
	
	
	/**
	 * {@inheritDoc}
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// In debug mode, exceptions from the subclass propagate. Otherwise they are printed, and
		// the incoming convertView, possibly null, is returned unchanged.
		if (ConstantStore.getInstance().isDebugMode()) {
			convertView = preInflateItemView(position, convertView,
					mContentList);
		} else {
			try {
				convertView = preInflateItemView(position, convertView,
						mContentList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	

	protected final String STRING_PARAM = "string_param";
	protected final String STRING_WPARAM = "string_wparam";
	protected final String STRING_DWPARAM = "string_dwparam";

}
