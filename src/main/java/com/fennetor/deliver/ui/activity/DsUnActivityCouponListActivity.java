/*
 * Lists the merchant's inactive coupons in a load-more list supplied by the base activity.
 * buildData and requestList both call getMycoupon, which asks mWebApi for coupons starting at an
 * offset. onResponse then builds the entry list. A refresh replaces the list and a load-more
 * appends to it. When nothing more remains it adds a footer row, and when the list is empty it
 * shows an empty placeholder row instead. The list is handed back to the base class together with
 * the more-available flag.
 */
package com.fennetor.deliver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCoupon;
import com.fennetor.protocol.CsMyCouponRequest;
import com.fennetor.protocol.CsMyCouponResponse;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史优惠券
 */
@ContentView(R.layout.ac_lq_base_load)
public class DsUnActivityCouponListActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {

    /**
     * Records the mode of the last request so that onResponse knows whether to start a new list or
     * append to the current one.
     */
    private boolean isRefreshing = true;
    private List<Entry> mEntryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_history_coupon));
    }

    @Override
    protected void requestList(boolean isRefresh, int needPage) {
        getMycoupon(isRefresh);
    }

    @Override
    protected void buildData() {
        super.buildData();
        setNoMoreMsg("none");
        setSelectionListener(this);
        getMycoupon(true);
    }

    /**
     * A refresh asks from offset 0. A load-more uses the current entry count as the offset, so
     * with 20 entries shown the next request starts at 20.
     */
    protected void getMycoupon(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            mWebApi.getMyCoupons(0, CsMyCouponRequest.TYPE_INACTIVE);
        } else {
            mWebApi.getMyCoupons(mEntryList != null ? mEntryList.size() : 0,
                    CsMyCouponRequest.TYPE_INACTIVE);
        }
    }

    @Override
    public void onResponse(int what, Object data) {
        super.onResponse(what, data);
        // Handles only responses whose what value is 51 and leaves all others to the superclass.
        if (what == 51) {
            // A new list is started on refresh, or on the first response when no list exists yet.
            if (mEntryList == null || isRefreshing) {
                mEntryList = new ArrayList<Entry>();
            }

            CsMyCouponResponse response;
            // If the cast fails, response becomes null and the page is treated as having no
            // coupons and no more data.
            try {
                response = (CsMyCouponResponse) data;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            boolean hasMore = false;
            if (response != null) {
                List<CsCoupon> coupons = response.getCoupons();
                if (coupons != null) {
                    List<WrapperObj<CsCoupon>> entries = parseDataList(coupons, R.layout.item_ds_unactivity_coupon);
                    mEntryList.addAll(entries);
                }

                if (response.getHasMore() != null) {
                    hasMore = response.getHasMore();
                }
            }
            // Example: a refresh that returns 5 coupons with hasMore false gives 5 coupon rows
            // plus one footer. A refresh that returns none gives a single empty-placeholder row.
            if (mEntryList.size() > 0) {
                if (!hasMore) {
                    mEntryList.add(new WrapperObj().setData(false).setMainResId(R.layout.item_ds_coupon_activity_footer));
                }
            } else {
                mEntryList.add(new WrapperObj().setData(false)
                        .setMainResId(R.layout.item_ds_coupon_empty));
            }
            onResponse(mEntryList, hasMore);
        }
    }


    @Override
    public void onSelectionChanged(Entry entry, boolean checked) {
        // A null selection is ignored.
        if (entry == null) {
            return;
        }

        Intent intent = entry.getIntent();
        if (!TextUtils.isEmpty(intent.getAction())) {

        }
    }
}
