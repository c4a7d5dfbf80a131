/*
 * Lists delivery orders for a two-day window and is shared by the tab subclasses, which differ
 * only in the load type passed to searchDeals. getOrders sends the request, and onResponse or
 * onError handles request code 33. Each reply either replaces or extends mAllDatas, which is then
 * handed to the list. isRefreshing and startIndex carry state from a request to its reply, so each
 * reply is read with the flag set by the latest getOrders call. The list reloads on every resume
 * and on each DsOrderChangeEvent.
 */
package com.fennetor.deliver.ui.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.DateUtil;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.EmptyEntry;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.Event;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantDealSearchRequest;
import com.fennetor.protocol.CsMerchantDealSearchResponse;
import com.fennetor.protocol.CsOrder;
import com.welrotra.FenneTorApp;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppUtils;
import unnamed.RecyclerListFragment;

/**
 * 配送员
 * 
 * 订单base fragment
 */
@ContentView(R.layout.lq_base_load)
public class DsMainOrderBaseFragment extends RecyclerListFragment implements SelectionListener<Entry> {


	/**
	 * Set by getOrders and read when the reply arrives: true makes onResponse drop the old list
	 * instead of appending to it.
	 */
	protected boolean isRefreshing = false;

	private List<Entry> mAllDatas;
	private boolean hasMore = false;

	/**
	 * Paging cursor taken from the last reply. It is used only for load-more requests and is reset
	 * to 0 when the server reports no more pages.
	 */
	protected int startIndex = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void requestList(boolean boRefresh, int page) {
		// The page argument is not passed on; paging relies on startIndex instead.
		getOrders(boRefresh);
	}

	@Override
	public void onResume() {
		super.onResume();
		onResumeRefresh();
	}

	protected void onResumeRefresh(){
		getOrders(true);
	}

	protected void getOrders(boolean isRefreshing){
		this.isRefreshing = isRefreshing;
		long curTime = System.currentTimeMillis();
		String endDay = DateUtil.longToString("yyyy-MM-dd",curTime);
		// The window runs from 24 hours before now through the current day, both formatted as
		// yyyy-MM-dd, so two calendar days are searched.
		String startDay =DateUtil.longToString("yyyy-MM-dd", curTime-24*60*60*1000L);

		if (isRefreshing) {
			// A refresh always restarts at index 0, whatever cursor is stored.
			mWebApi.searchDeals(startDay,endDay, getLoadType(), CsMerchantDealSearchRequest.Type.Daisong, 0);
		}else{
			mWebApi.searchDeals(startDay,endDay, getLoadType(), CsMerchantDealSearchRequest.Type.Daisong, startIndex);
		}
	}
	protected byte getLoadType(){
		return 3;
	}

	protected EmptyEntry getEmptyEntry() {
		EmptyEntry empty = new EmptyEntry();
		empty.setEmptyText(String.format(FenneTorApp.getInstance().getString(R.string.cap_order_empty),
				AppUtils.getOrderStatusText(getLoadType())));
		return empty;
	}

	@Override
	public void onResponse(int requestCode, Object data) {
		super.onResponse(requestCode, data);
		// 33: 配送订单列表请求
		if(requestCode == 33){
			// A refresh or the first load starts a new list; otherwise the new page is appended to
			// the rows already shown.
			if(isRefreshing ||mAllDatas == null){
				mAllDatas = new ArrayList<>();
			}
			CsMerchantDealSearchResponse response = null;
			List<CsOrder> orderEntrys = null;
			// If data is not a search response, the cast throws and the exception is only printed,
			// so the reply counts as empty with no more pages.
			try {
				response = (CsMerchantDealSearchResponse) data;
				orderEntrys = response.getOrders();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (orderEntrys != null) {
				mAllDatas.addAll(parseDataList(orderEntrys, R.layout.item_ds_order));
			}
			if (response != null && response.getHasMore() != null) {
				hasMore = response.getHasMore();
			} else {
				hasMore = false;
			}
			// The cursor is kept only while more pages exist; a missing hasMore or startIndex
			// resets it to 0.
			if (hasMore && response != null && response.getStartIndex() != null) {
				startIndex = response.getStartIndex();
			} else {
				startIndex = 0;
			}
			// An empty result becomes a single placeholder row from getEmptyEntry, and load-more
			// is turned off.
			if (mAllDatas.size() == 0) {
				EmptyEntry empty = getEmptyEntry();
				empty.setMainResId(R.layout.item_ds_order_empty);
				mAllDatas.add(empty);
				onResponse(mAllDatas, false);
			} else {
				onResponse(mAllDatas, hasMore);
			}
		}
			
	}

	@Override
	public void onError(int requestCode, Object data) {
		super.onError(requestCode, data);
		// An error keeps whatever was already loaded and adds the placeholder only when nothing is
		// shown; load-more is always turned off.
		if(requestCode == 33){
			if(mAllDatas == null){
				mAllDatas = new ArrayList<>();
			}
			if (mAllDatas.size() == 0) {
				EmptyEntry empty = getEmptyEntry();
				empty.setMainResId(R.layout.item_ds_order_empty);
				mAllDatas.add(empty);
			}
			onResponse(mAllDatas, false);
		}
	}


	@Override
	protected void buildView() {
		super.buildView();
		setNoMoreMsg("none");
		// Routes item clicks from the list to onSelectionChanged.
		setSelectionListener(this);
	}

	@Override
	public void onSelectionChanged(Entry entry, boolean clicked) {
		if (entry != null) {
			Intent intent = entry.getIntent();
			String action = intent.getAction();
			if (!TextUtils.isEmpty(action)) {
				// Only entries whose intent carries this action open the detail screen.
				if ("com.ds.order.item.click".equals(action)) {
					long orderId = 0;
					try {
						// The order id is carried in the entry's color string. A missing or
						// non-numeric value leaves orderId at 0, and the detail screen still opens
						// with 0.
						String orderIdStr = entry.getColorStr();
						orderId = Long.parseLong(orderIdStr);
					}catch (NumberFormatException e){

					}
					IntentHelper.gotoDsOrderDetail(getActivity(), orderId);
				}
			}
		}
	}

	/**
	 * 订单变化 EventBus回调，刷新列表
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(Event.DsOrderChangeEvent evt) {
		// Delivered on the main thread; any order change reloads the list from the first page.
		if (evt != null) {
			this.getOrders(true);
		}
	}

}
