/*
 * Shows the merchant's active coupon collections as one unpaged list. Every load, whether refresh
 * or load-more, sends the same collectCoupon request with no offset. A reply under code 59 fills
 * the list, adds a footer row (or an empty-state row when nothing came back) and reports that
 * there are no more pages. Taps either open the inactive coupon list or forward the tapped entry's
 * own intent to DsMyCouponDetailListActivity.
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
import com.fennetor.protocol.CsCouponCollection;
import com.fennetor.protocol.CsCouponCollectionResponse;
import com.fennetor.protocol.CsMyCouponRequest;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */

@ContentView(R.layout.ac_lq_base_load)
public class DsMyCouponListActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {

    private List<Entry> mEntryList;

    /**
     * Starts true so the first reply builds a fresh list.
     */
    private boolean isRefreshing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setAppBar(getString(R.string.cap_ds_my_coupon));
    }

    @Override
    protected void requestList(boolean isRefreshing, int pageNum) {
        // pageNum is not used; the request asks for the whole collection each time.
        getMyCoupon(isRefreshing);
    }

    @Override
    protected void buildData() {
        super.buildData();
        setNoMoreMsg("none");
        setSelectionListener(this);

        getMyCoupon(true);
    }

    protected void getMyCoupon(boolean isRefreshing) {
        this.isRefreshing = isRefreshing;

        mWebApi.collectCoupon(CsMyCouponRequest.TYPE_ACTIVE);
    }

    @Override
    public void onResponse(int requestCode, Object response) {
        super.onResponse(requestCode, response);
        switch (requestCode) {
            case 59:
                // A refresh or a first reply rebuilds the list from scratch.
                if (mEntryList == null || isRefreshing) {
                    mEntryList = new ArrayList<>();
                }
                CsCouponCollectionResponse resp = null;
                try {
                    resp = (CsCouponCollectionResponse) response;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (resp != null) {
                    List<CsCouponCollection> coupons = resp.getCsCouponCollection();
                    if (coupons != null) {
                        mEntryList.addAll(parseDataList(coupons, R.layout.item_ds_coupon_collections));
                    }
                }

                // Since this screen never pages, a non-empty list always gets the footer: three
                // collections give four entries.
                if (mEntryList.size() > 0) {
                    Entry fEntry = new WrapperObj<Boolean>()
                            .setData(true)
                            .setMainResId(R.layout.item_ds_coupon_activity_footer);
                    mEntryList.add(fEntry);
                } else {
                    Entry eEntry = new WrapperObj<Boolean>()
                            .setData(true)
                            .setMainResId(R.layout.item_ds_coupon_empty);
                    mEntryList.add(eEntry);
                }
                // Passing false tells the base list there are no further pages to load.
                onResponse(mEntryList, false);
                break;
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean selected) {
        if (entry != null) {
            //item点击事件
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.ds.coupon.goto.unactivity".equals(action)) {
                    mHelper.startActivity(DsUnActivityCouponListActivity.class);
                } else if ("com.ds.coupon.item.click".equals(action)) {
                    // The entry's own intent object is reused, so whatever extras it carries reach
                    // the detail screen, which reads "RequiredPrice" and "Price".
                    Intent intent = entry.getIntent();
                    // setClass retargets that intent in place so it opens the detail list.
                    intent.setClass(this,DsMyCouponDetailListActivity.class);
                    startActivity(intent);
                }
            }
        }
    }
}
