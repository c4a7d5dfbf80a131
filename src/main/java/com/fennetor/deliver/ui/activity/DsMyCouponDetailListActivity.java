/*
 * Lists active coupons usable for a price, in a list with load-more. The two prices come from the
 * launching intent's RequiredPrice and Price extras. Refresh and load-more follow the same offset
 * scheme, with replies arriving under request code 60. After each reply a footer row is added when
 * nothing more is to come, or a single empty-state row when there are no coupons. Tapping an entry
 * whose action is the go-to-unactivity action opens the inactive coupon list.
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

@ContentView(R.layout.ac_lq_base_load)
public class DsMyCouponDetailListActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {

    /**
     * Both prices default to 0 and are sent unchanged with every coupon request.
     */
    private double mRequiredPrice;
    private double mPrice;

    private List<Entry> mEntryList;

    private boolean isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setAppBar(getString(R.string.cap_ds_my_coupon_detail));

    }

    @Override
    protected void requestList(boolean isRefreshing, int pageNum) {
        getMyCoupon(isRefreshing);
    }

    @Override
    protected void buildData() {
        super.buildData();

        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            // Read only when the intent has extras; otherwise both stay 0.
            mRequiredPrice = intent.getDoubleExtra("RequiredPrice",0);
            mPrice = intent.getDoubleExtra("Price",0);
        }

        setNoMoreMsg("none");
        setSelectionListener(this);

        // Must come after the prices are read, because the request sends them.
        getMyCoupon(true);
    }

    protected void getMyCoupon(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;
        if (isRefreshing) {
            mWebApi.getMyCouponsByPrice(mRequiredPrice,mPrice,0, CsMyCouponRequest.TYPE_ACTIVE);
        } else {
            // The offset is the number of entries held, so with 10 entries the next page is
            // requested from 10.
            mWebApi.getMyCouponsByPrice(mRequiredPrice,mPrice,mEntryList != null ? mEntryList.size() : 0, CsMyCouponRequest.TYPE_ACTIVE);
        }
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        switch (requestCode) {
            case 60:
                // A refresh or a first reply starts a new list; a load-more reply is appended.
                if (mEntryList == null || isRefreshing) {
                    mEntryList = new ArrayList<>();
                }
                CsMyCouponResponse resp = null;
                try {
                    resp = (CsMyCouponResponse) response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                boolean hasMore = false;
                if (resp != null) {
                    List<CsCoupon> coupons = resp.getCoupons();
                    if (coupons != null) {
                        mEntryList.addAll(parseDataList(coupons, R.layout.item_ds_coupon));
                    }
                    if (resp.getHasMore() != null) {
                        hasMore = resp.getHasMore();
                    }
                }

                // No coupons gives one empty-state row. Five coupons with no more to come gives
                // six entries, the last being the footer. With more to come, no footer is added.
                if (mEntryList.size() > 0) {
                    if (!hasMore) {
                        Entry fEntry = new WrapperObj<Boolean>()
                                .setData(true)
                                .setMainResId(R.layout.item_ds_coupon_activity_footer);
                        mEntryList.add(fEntry);
                    }
                } else {
                    Entry eEntry = new WrapperObj<Boolean>()
                            .setData(true)
                            .setMainResId(R.layout.item_ds_coupon_empty);
                    mEntryList.add(eEntry);
                }
                // The list, including any footer or empty row, goes to the base class along with
                // the paging flag.
                onResponse(mEntryList, hasMore);
                break;
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean selected) {
        if (entry != null) {
            //item点击事件
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                // This is the only action handled here; other entry actions do nothing.
                if ("com.ds.coupon.goto.unactivity".equals(action)) {
                    mHelper.startActivity(DsUnActivityCouponListActivity.class);
                }
            }
        }
    }
}
