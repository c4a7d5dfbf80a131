/*
 * Runs a keyword order search and shows the results in a load-more list. The search button stores
 * the typed keyword and starts a fresh search. requestList, the load-more hook, continues from the
 * start index saved from the previous response. onResponse replaces or extends the entry list
 * depending on the isRefreshing flag set by the latest request, and adds an empty-state row when
 * nothing came back. Tapping an order row opens its detail screen.
 */
package com.fennetor.deliver.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.EmptyEntry;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsOrder;
import com.fennetor.protocol.CsOrderSearchResponse;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于订单查询
 */
@ContentView(R.layout.ac_ds_order_search)
public class DsOrderSearchActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {
    @Bind(R.id.ds_order_search_edt)
    EditText mSearchEdt;
    private List<Entry> mEntryList;
    /**
     * Set by every searchOrders call and read in onResponse: true means the next response replaces
     * the list instead of appending to it.
     */
    private boolean isRefreshing = true;
    /**
     * Offset for the next page: null until the first response, and reset to 0 when the server
     * reports no more results.
     */
    private Integer startIndex;

    @Event(R.id.ds_order_search)
    private void searchOrder(View v) {
        mSearchKeyWordStr = mSearchEdt.getText().toString();
        // An empty keyword sends no request and shows no progress dialog.
        if (!TextUtils.isEmpty(mSearchKeyWordStr)) {
            showNewDialogProgress();
            searchOrders(true);
        }
    }

    private String mSearchKeyWordStr;//查询的关键字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_order_search));
    }

    @Override
    protected void buildData() {
        super.buildData();
        setNoMoreMsg("none");
        setSelectionListener(this);
    }

    @Override
    protected void requestList(boolean isFresh, int page) {
        searchOrders(isFresh);
    }

    @Override
    public boolean isNeedRefresh() {
        return false;
    }

    protected void searchOrders(boolean isFresh) {
        isRefreshing = isFresh;
        // A fresh search always starts at offset 0. A continuation uses the saved offset, or 0 if
        // none has been received yet.
        if (isFresh)
            mWebApi.searchCsOrders(0, mSearchKeyWordStr);
        else
            mWebApi.searchCsOrders(startIndex != null ? startIndex : 0, mSearchKeyWordStr);
    }

    @Override
    public void onResponse(int requestCode, Object data) {
        super.onResponse(requestCode, data);
        // Only request code 53 is handled here; other codes go only to the superclass handler.
        if (requestCode == 53) {
            hideNewDialogProgress();
            // Example: a fresh search returning 3 orders yields a 3-entry list, and a following
            // page of 2 appends to give 5.
            if (mEntryList == null || isRefreshing)
                mEntryList = new ArrayList<>();
            CsOrderSearchResponse response = null;
            try {
                // If data is not a CsOrderSearchResponse, the exception is printed and response
                // stays null, so nothing is added and hasMore stays false.
                response = (CsOrderSearchResponse) data;
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean hasMore = false;
            if (response != null) {
                List<CsOrder> orders = response.getOrders();
                if (orders != null)
                    mEntryList.addAll(parseDataList(orders, R.layout.item_ds_order));
                if (response.getHasMore() != null)
                    hasMore = response.getHasMore();
            }
            if (hasMore && response != null && response.getStartIndex() != null)
                this.startIndex = response.getStartIndex();
            else
                this.startIndex = 0;
            // An empty result becomes a single empty-state row, so the list is never handed over
            // empty.
            if (mEntryList.size() == 0)
                mEntryList.add(getEmptyEntry().setMainResId(R.layout.item_ds_order_empty));
            onResponse(mEntryList, hasMore);
        }
    }

    @Override
    public void onError(int requestCode, Object data) {
        super.onError(requestCode, data);
        hideNewDialogProgress();
    }

    protected EmptyEntry getEmptyEntry() {
        EmptyEntry entry = new EmptyEntry();
        entry.setEmptyText(getString(R.string.cap_ds_order_search_empty));
        return entry;
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean isNavigatable) {
        if (entry != null) {
            String action = entry.getIntent().getAction();
            // The order id is parsed from the entry's color string. A non-numeric value leaves id
            // at 0, and the detail screen still opens with it.
            if (!TextUtils.isEmpty(action) && "com.ds.order.item.click".equals(action)) {//点击订单item
                long id = 0;
                try {
                    id = Long.parseLong(entry.getColorStr());
                } catch (NumberFormatException e) {
                }
                IntentHelper.gotoDsOrderDetail(this, id);
            }
        }

    }

}
