/*
 * Looks up seven views of the merchant profile screen in the given source by resource id and
 * stores each in the matching field of the target activity. Six of them are cast to their field
 * type on the way. Unbind clears the same seven fields, so bind has to run before the activity
 * touches any of them.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennetor.merchant2.R;

public class DsMerchantActivity$$ViewBinder<T extends DsMerchantActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails if the id is absent from the layout, and the description string
        // names the field in that failure.
        view = finder.findRequiredView(source, R.id.ds_merchant_head_sdv, "field 'mHeadSdv'");
        target.mHeadSdv = finder.castView(view, R.id.ds_merchant_head_sdv, "field 'mHeadSdv'");
        // mRightVw is declared as a plain View, so it is stored without the cast used for the
        // other fields.
        view = finder.findRequiredView(source, R.id.ds_merchant_right_vw, "field 'mRightVw'");
        target.mRightVw = view;
        view = finder.findRequiredView(source, R.id.ds_merchant_name_tv, "field 'mNameTv'");
        target.mNameTv = finder.castView(view, R.id.ds_merchant_name_tv, "field 'mNameTv'");
        view = finder.findRequiredView(source, R.id.ds_merchant_phone_tv, "field 'mPhoneTv'");
        target.mPhoneTv = finder.castView(view, R.id.ds_merchant_phone_tv, "field 'mPhoneTv'");
        view = finder.findRequiredView(source, R.id.ds_merchant_coupon_num_tv, "field 'mCouponNumTv'");
        target.mCouponNumTv = finder.castView(view, R.id.ds_merchant_coupon_num_tv, "field 'mCouponNumTv'");
        view = finder.findRequiredView(source, R.id.ds_merchant_money_tv, "field 'mMoneyTv'");
        target.mMoneyTv = finder.castView(view, R.id.ds_merchant_money_tv, "field 'mMoneyTv'");
        view = finder.findRequiredView(source, R.id.ds_merchant_my_history_order_tv, "field 'mHistoryOrderTv'");
        target.mHistoryOrderTv = finder.castView(view, R.id.ds_merchant_my_history_order_tv, "field 'mHistoryOrderTv'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every bound field stops the activity from holding on to the views after
        // unbinding.
        target.mHeadSdv = null;
        target.mRightVw = null;
        target.mNameTv = null;
        target.mPhoneTv = null;
        target.mCouponNumTv = null;
        target.mMoneyTv = null;
        target.mHistoryOrderTv = null;
    }
}
