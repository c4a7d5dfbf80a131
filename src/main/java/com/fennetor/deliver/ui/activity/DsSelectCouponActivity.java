/*
 * Shows a fixed list of coupons passed as a JSON array in the launching intent, and returns the
 * one the user taps. onCreate parses the array, wraps each coupon with its row layout and hands
 * the whole list to the load-more base class in one call, so requestList has nothing to fetch. A
 * tap reaches onSelectionChanged through the listener registered in buildData, which sends the
 * coupon back as JSON and closes the screen.
 */
package com.fennetor.deliver.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsCoupon;
import com.fennetor.widget.pulltorefresh.BaseLoadMoreActivity;

import java.util.List;

@ContentView(R.layout.ac_lq_select_coupon)
public class DsSelectCouponActivity extends BaseLoadMoreActivity implements SelectionListener<Entry> {
    /**
     * Stays null when the intent carries no text or the JSON fails to parse, and in both cases no
     * entries are shown.
     */
    protected List<CsCoupon> mCouponList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_select_my_coupon));

        try {
            String couponStr = mHelper.getParam1(getIntent());
            if (!TextUtils.isEmpty(couponStr)) {
                mCouponList = (List<CsCoupon>) new Gson().fromJson(couponStr, new TypeToken<List<CsCoupon>>() {
                }.getType());
            }

            if (mCouponList != null) {
                // Each coupon is wrapped with item_ds_coupon as its row layout before the base
                // class displays the list.
                List<WrapperObj<CsCoupon>> entries = parseDataList(mCouponList, R.layout.item_ds_coupon);
                onResponse(entries, false);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty because every coupon arrives with the intent, so a refresh or load-more request
     * fetches nothing.
     */
    @Override
    protected void requestList(boolean refresh, int startIndex) {
    }


    @Override
    protected void buildData() {
        super.buildData();
        setNoMoreMsg("none");
        // Registers this activity so item clicks come back to onSelectionChanged.
        setSelectionListener(this);
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean select) {
        if (entry != null) {
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("com.ds.coupon.item.click".equals(action)) {
                    if (entry instanceof WrapperObj) {
                        CsCoupon csCoupon = null;
                        try {
                            // A payload that is not a CsCoupon throws ClassCastException here,
                            // which is caught and leaves csCoupon null, so the tap is ignored.
                            csCoupon = (CsCoupon) ((WrapperObj) entry).getData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (csCoupon != null) {
                            Intent intent = new Intent();
                            // The caller gets the coupon serialized again to JSON under the
                            // "coupon" extra, not as a parcel.
                            intent.putExtra("coupon", new Gson().toJson(csCoupon));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                }
            }
        }
    }
}
