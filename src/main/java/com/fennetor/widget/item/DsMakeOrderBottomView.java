/*
 * Drives a bottom price bar and the fee breakdown panel that expands above it. bindData shows
 * either the quoted total with distance and breakdown rows, or the minimum delivery amount when no
 * total is quoted. Tapping the bar toggles the panel only when a total exists, while tapping the
 * view above the panel or calling collapseTop folds it. setTopShowOrHidden flips the bar between
 * its collapsed and expanded layouts and records the state in topShown. bindData reapplies that
 * state, so a rebind keeps the panel as it was.
 */
package com.fennetor.widget.item;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantPrePurchaseDaisongResponse;

public class DsMakeOrderBottomView extends ItemLinearLayout<WrapperObj<CsMerchantPrePurchaseDaisongResponse>> {

    private View detailTopView;
    private TextView minDeliverFeeTv, deliverFeeUpTv, deliverFeeDownTv, moneyTv, yuanTv, distanceTv;
    private TextView deliverTv, nightTv, weightTv, premiumTv, tipTv, discountTv, totalTv;
    private LinearLayout deliverLl, nightLl, weightLl, premiumLl, tipLl, discountLl, detailLl;
    private LinearLayout containerLl;
    /**
     * Last bound quote; it is null until bindData receives one, and the bar's click handler checks
     * it.
     */
    private CsMerchantPrePurchaseDaisongResponse response;
    /**
     * Whether the breakdown panel is expanded; only setTopShowOrHidden and the bar's no-total
     * branch write it.
     */
    private boolean topShown = false;

    public DsMakeOrderBottomView(Context context) {
        super(context);
    }

    public DsMakeOrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DsMakeOrderBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        minDeliverFeeTv = (TextView) findChildView(R.id.make_order_bottom_min_deliver_fee_tv);
        deliverFeeUpTv = (TextView) findChildView(R.id.make_order_bottom_deliver_fee_up_tv);
        deliverFeeDownTv = (TextView) findChildView(R.id.make_order_bottom_deliver_fee_down_tv);
        moneyTv = (TextView) findChildView(R.id.make_order_bottom_money_tv);
        yuanTv = (TextView) findChildView(R.id.make_order_bottom_yuan_tv);
        distanceTv = (TextView) findChildView(R.id.make_order_bottom_distance_tv);

        deliverTv = (TextView) findChildView(R.id.ds_fee_detail_deliver_tv);
        nightTv = (TextView) findChildView(R.id.ds_fee_detail_night_tv);
        weightTv = (TextView) findChildView(R.id.ds_fee_detail_weight_tv);
        premiumTv = (TextView) findChildView(R.id.ds_fee_detail_premium_tv);
        tipTv = (TextView) findChildView(R.id.ds_fee_detail_tip_tv);
        discountTv = (TextView) findChildView(R.id.ds_fee_detail_discount_tv);
        totalTv = (TextView) findChildView(R.id.ds_fee_detail_total_tv);

        deliverLl = (LinearLayout) findChildView(R.id.ds_fee_detail_deliver_ll);
        nightLl = (LinearLayout) findChildView(R.id.ds_fee_detail_night_ll);
        weightLl = (LinearLayout) findChildView(R.id.ds_fee_detail_weight_ll);
        premiumLl = (LinearLayout) findChildView(R.id.ds_fee_detail_premium_ll);
        tipLl = (LinearLayout) findChildView(R.id.ds_fee_detail_tip_ll);
        discountLl = (LinearLayout) findChildView(R.id.ds_fee_detail_discount_ll);
        detailLl = (LinearLayout) findChildView(R.id.ds_fee_detail_ll);

        containerLl = (LinearLayout) findChildView(R.id.make_order_bottom_container_ll);
        detailTopView = findChildView(R.id.ds_fee_detail_top_vw);

        containerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a quoted total there is no breakdown to show, so the panel is forced
                // shut instead of toggled.
                if (response == null || response.getTotalMoney() == null) {
                    topShown = false;
                    detailLl.setVisibility(GONE);

                } else {
                    setTopShowOrHidden(!topShown);
                }
            }
        });
        // The view above the panel is visible only while the panel is expanded, and any tap on it
        // collapses the panel.
        detailTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopShowOrHidden(false);
            }
        });
    }

    @Override
    public void bindData(WrapperObj<CsMerchantPrePurchaseDaisongResponse> e) {
        if (e != null) {
            response = e.getData();
            if (response != null) {
                if (response.getTotalMoney() != null) {
                    // Reapplies the current expanded state, so rebinding a new quote keeps the
                    // panel open or shut as it was. The distance lines just after this call then
                    // override whatever distance visibility it chose.
                    setTopShowOrHidden(topShown);
                    minDeliverFeeTv.setVisibility(GONE);

                    moneyTv.setText("" + response.getTotalMoney());
                    // Distance appears only when present and greater than zero; for example, a
                    // distance of 0 hides the line.
                    if (response.getDistance() != null && response.getDistance() > 0) {
                        distanceTv.setVisibility(VISIBLE);
                        distanceTv.setText(String.format(getContext().getString(R.string.cap_ds_money_detail_distance),
                                "" + response.getDistance()));
                    } else {
                        distanceTv.setVisibility(GONE);
                    }
                    updateDetailVisibility();
                } else {
                    // The collapse call makes the upper fee label and the distance visible, so the
                    // lines below must run after it to hide them again for the minimum-fee layout.
                    setTopShowOrHidden(false);
                    minDeliverFeeTv.setVisibility(VISIBLE);
                    deliverFeeUpTv.setVisibility(GONE);
                    deliverFeeDownTv.setVisibility(GONE);
                    distanceTv.setVisibility(GONE);
                    moneyTv.setText("" + response.getMinDeliverMoney());
                }
            }
        }
    }

    /**
     * Collapsed shows the amount, its unit label, the upper fee label and the distance. Expanded
     * swaps in the panel, the lower fee label and the view above the panel, and hides the amount.
     * Both branches set the same seven views, so the last call fully decides the layout.
     */
    private void setTopShowOrHidden(boolean show) {
        topShown = show;
        if (!show) {
            detailLl.setVisibility(GONE);
            deliverFeeUpTv.setVisibility(VISIBLE);
            deliverFeeDownTv.setVisibility(GONE);
            moneyTv.setVisibility(VISIBLE);
            yuanTv.setVisibility(VISIBLE);
            detailTopView.setVisibility(GONE);
            distanceTv.setVisibility(VISIBLE);
        } else {
            detailLl.setVisibility(VISIBLE);
            deliverFeeUpTv.setVisibility(GONE);
            deliverFeeDownTv.setVisibility(VISIBLE);
            moneyTv.setVisibility(GONE);
            yuanTv.setVisibility(GONE);
            detailTopView.setVisibility(VISIBLE);
            distanceTv.setVisibility(GONE);
        }
    }

    /**
     * Lets outside code fold the panel, and does nothing when the panel is already collapsed.
     */
    public void collapseTop() {
        if (topShown) {
            setTopShowOrHidden(false);
        }
    }

    /**
     * Every row is hidden first, so a row from an earlier quote does not stay visible when the new
     * quote lacks that fee.
     */
    private void updateDetailVisibility() {
        deliverLl.setVisibility(GONE);
        nightLl.setVisibility(GONE);
        weightLl.setVisibility(GONE);
        premiumLl.setVisibility(GONE);
        tipLl.setVisibility(GONE);
        discountLl.setVisibility(GONE);

        if (response != null) {
            if (response.getTotalMoney() != null) {
                totalTv.setText("" + response.getTotalMoney());
            }
            // Each row appears only for a non-null, non-zero value; for example, a tip of 0 leaves
            // the tip row hidden while the total still shows.
            if (response.getDeliverMoney() != null && response.getDeliverMoney() != 0) {
                deliverTv.setText("" + response.getDeliverMoney());
                deliverLl.setVisibility(VISIBLE);
            }
            if (response.getNightExtraMoney() != null && response.getNightExtraMoney() != 0) {
                nightTv.setText("" + response.getNightExtraMoney());
                nightLl.setVisibility(VISIBLE);
            }
            if (response.getWeightMoney() != null && response.getWeightMoney() != 0) {
                weightTv.setText("" + response.getWeightMoney());
                weightLl.setVisibility(VISIBLE);
            }
            if (response.getPremium() != null && response.getPremium() != 0) {
                premiumTv.setText("" + response.getPremium());
                premiumLl.setVisibility(VISIBLE);
            }
            if (response.getTipMoney() != null && response.getTipMoney() != 0) {
                tipTv.setText("" + response.getTipMoney());
                tipLl.setVisibility(VISIBLE);
            }
            if (response.getCouponMoney() != null && response.getCouponMoney() != 0) {
                // The coupon amount is shown as a deduction, with a leading minus sign.
                discountTv.setText("- " + response.getCouponMoney());
                discountLl.setVisibility(VISIBLE);
            }
        }
    }
}
