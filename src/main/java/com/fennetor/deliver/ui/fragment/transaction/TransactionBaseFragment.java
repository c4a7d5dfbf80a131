/*
 * Loads a paged list of merchant money-update log records of one type into the inherited recycler
 * list. buildData and requestList both go through getOrders, which asks the web API for records
 * starting at offset 0 on refresh, or at the number of entries already held otherwise. onResponse
 * then clears or appends to mAllDatas, records hasMore, and adds an empty-state entry when nothing
 * is loaded. The type comes from getLoadType, which subclasses override and which also picks the
 * empty-state text.
 */
package com.fennetor.deliver.ui.fragment.transaction;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.entry.EmptyEntry;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantMoneyUpdateLog;
import com.fennetor.protocol.CsMerchantMoneyUpdateLogRequest;
import com.fennetor.protocol.CsMerchantMoneyUpdateLogResponse;

import java.util.ArrayList;
import java.util.List;

import unnamed.RecyclerListFragment;

@ContentView(R.layout.lq_base_load)
public class TransactionBaseFragment extends RecyclerListFragment {
    /**
     * Entries gathered across pages; null until the first response for method 52, and its size is
     * the offset for the next page.
     */
    private List<Entry> mAllDatas;
    /**
     * Set by getOrders and read when the response arrives, so it holds the mode of the most recent
     * request.
     */
    protected boolean isRefreshing = false;
    private boolean hasMore = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return super.onCreateView(inflater, container, bundle);
    }

    @Override
    protected void requestList(boolean refresh, int page) {
        // The page number is ignored; paging comes from the entry count instead, so with 20
        // entries loaded the next request starts at 20.
        getOrders(refresh);
    }

    @Override
    protected void buildData() {
        super.buildData();
        getOrders(true);
    }

    /**
     * 获取交易记录列表，刷新时从头加载，否则从已加载条数处继续加载
     */
    protected void getOrders(boolean isRefresh) {
        isRefreshing = isRefresh;
        if (isRefreshing) {
            mWebApi.getMoneyUpdateLogs(0, getLoadType());
        } else {
            mWebApi.getMoneyUpdateLogs(mAllDatas != null ? mAllDatas.size() : 0, getLoadType());
        }
    }

    protected CsMerchantMoneyUpdateLogRequest.Type getLoadType() {
        return CsMerchantMoneyUpdateLogRequest.Type.TOTAL_PAY;
    }

    @Override
    public void onResponse(int method, Object data) {
        super.onResponse(method, data);
        if (method == 52) {
            // Also creates the list when a load-more response arrives before any earlier data
            // exists.
            if (isRefreshing || mAllDatas == null) {
                mAllDatas = new ArrayList<>();
            }
            CsMerchantMoneyUpdateLogResponse response = null;
            List<CsMerchantMoneyUpdateLog> transactions = null;
            // A failed cast, or null data causing an exception, leaves both values null, so
            // nothing is appended and hasMore becomes false.
            try {
                response = (CsMerchantMoneyUpdateLogResponse) data;
                transactions = response.getMerchantMoneyUpdateLogs();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (transactions != null) {
                mAllDatas.addAll(parseDataList(transactions, R.layout.item_ds_transaction));
            }
            // getHasMore is a boxed Boolean here, and a null value counts as no further pages.
            if (response != null && response.getHasMore() != null) {
                hasMore = response.getHasMore();
            } else {
                hasMore = false;
            }
            //列表为空时，添加一个空视图条目
            if (mAllDatas.size() == 0) {
                mAllDatas.add(getEmptyEntry().setMainResId(R.layout.item_ds_order_empty));
            }
            onResponse(mAllDatas, hasMore);
        }
    }

    @Override
    public void onError(int method, Object data) {
        super.onError(method, data);
        if (method == 52) {
            // On error, loaded entries are kept and hasMore is passed as false, so paging stops.
            if (mAllDatas == null) {
                mAllDatas = new ArrayList<>();
            }
            onResponse(mAllDatas, false);
        }
    }

    @Override
    protected void buildView() {
        super.buildView();
        setNoMoreMsg("none");
    }

    protected EmptyEntry getEmptyEntry() {
        EmptyEntry emptyEntry = new EmptyEntry();
        emptyEntry.setDrawableId(R.drawable.no_transaction_icon);
        // TOTAL_PAY fills the template with the spend label, and any other type fills it with the
        // recharge label.
        emptyEntry.setEmptyText(String.format(getString(R.string.cap_ds_no_transaction_history),
                getLoadType() == CsMerchantMoneyUpdateLogRequest.Type.TOTAL_PAY ?
                        getString(R.string.cap_ds_spend_history) : getString(R.string.cap_ds_recharge_history)));
        return emptyEntry;
    }
}
