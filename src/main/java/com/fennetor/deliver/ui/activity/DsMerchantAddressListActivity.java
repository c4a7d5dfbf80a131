/*
 * Lists the user's saved addresses in a pull-to-refresh list with load-more, and hands the tapped
 * one back to the caller as JSON. A refresh requests from offset 0. A load-more passes the number
 * of addresses already held as the offset. The isRefreshing field carries that mode from request
 * to reply, so a reply under code 42 either replaces the list or is appended to it.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsGetUserAddressResponse;
import com.fennetor.protocol.CsUserAddress;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.ac_lq_base_load)
public class DsMerchantAddressListActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {
    private List<WrapperObj<CsUserAddress>> mAddressList;

    /**
     * Starts true so the first reply builds a fresh list.
     */
    private boolean isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setAppBar(getString(R.string.cap_ds_my_address));
    }

    @Override
    protected void requestList(boolean isRefreshing, int pageNum) {
        // pageNum is not used; the offset is worked out from the list size in getAddresses.
        getAddresses(isRefreshing);
    }

    @Override
    protected void buildData() {
        super.buildData();
        setNoMoreMsg("none");
        setSelectionListener(this);

        // buildData triggers the first load as a refresh.
        getAddresses(true);
    }

    protected void getAddresses(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            mWebApi.getUserAddressList(0);
        } else {
            // With 20 addresses already held, the next page is requested from offset 20.
            mWebApi.getUserAddressList(mAddressList != null ? mAddressList.size() : 0);
        }
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        switch (requestCode) {
            case 42:
                // A refresh or a first reply starts a new list; a load-more reply is appended to
                // the existing one.
                if (mAddressList == null || isRefreshing) {
                    mAddressList = new ArrayList<>();
                }
                CsGetUserAddressResponse resp = null;
                try {
                    resp = (CsGetUserAddressResponse) response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stays false when the reply is missing or its flag is null, which tells the base
                // list there are no more pages.
                boolean hasMore = false;
                if (resp != null) {
                    List<CsUserAddress> addresses = resp.getAddresses();
                    if (addresses != null) {
                        mAddressList.addAll(parseDataList(addresses, R.layout.item_ds_merchant_address));
                    }
                    if (resp.getHasMore() != null) {
                        hasMore = resp.getHasMore();
                    }
                }
                // Hands the merged list and the paging flag to the base class overload that
                // updates the list.
                onResponse(mAddressList, hasMore);
                break;
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean selected) {
        if (entry != null) {
            //item点击事件
            String action = entry.getIntent().getAction();
            // Only an item-click action on a wrapped entry returns a result; other taps are
            // ignored.
            if (!TextUtils.isEmpty(action) && "com.ds.address.item.click".equals(action) && entry instanceof WrapperObj) {
                CsUserAddress address = null;
                try {
                    address = ((WrapperObj<CsUserAddress>) entry).getData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                // The extra is an empty string when no address could be read from the entry.
                intent.putExtra("address",address == null ? "" : new Gson().toJson(address));
                // The caller receives RESULT_OK with the address extra, and this screen closes.
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
