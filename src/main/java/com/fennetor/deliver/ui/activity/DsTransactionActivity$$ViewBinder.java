/*
 * Binds eight views of the transaction screen into DsTransactionActivity's fields by their layout
 * ids, and clears those fields again on unbind. Six views are cast to the declared field types.
 * The two underline views are stored as plain View.
 */
package com.fennetor.deliver.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class DsTransactionActivity$$ViewBinder<T extends DsTransactionActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls looks up a view by id in source and then casts it to the field's type. The
   * quoted string names the field, and the finder uses it in the error it raises when an id is
   * missing or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ds_transaction_spend_rl, "field 'mSpendRl'");
    target.mSpendRl = finder.castView(view, R.id.ds_transaction_spend_rl, "field 'mSpendRl'");
    view = finder.findRequiredView(source, R.id.ds_transaction_recharge_rl, "field 'mRechargeRl'");
    target.mRechargeRl = finder.castView(view, R.id.ds_transaction_recharge_rl, "field 'mRechargeRl'");
    view = finder.findRequiredView(source, R.id.ds_transaction_spend_tv, "field 'mSpendTv'");
    target.mSpendTv = finder.castView(view, R.id.ds_transaction_spend_tv, "field 'mSpendTv'");
    view = finder.findRequiredView(source, R.id.ds_transaction_recharge_tv, "field 'mRechargeTv'");
    target.mRechargeTv = finder.castView(view, R.id.ds_transaction_recharge_tv, "field 'mRechargeTv'");
    view = finder.findRequiredView(source, R.id.ds_transaction_spend_bottom_vw, "field 'mSpendBottomVw'");
    // The field type is View, so the looked-up view is stored without a castView call.
    target.mSpendBottomVw = view;
    view = finder.findRequiredView(source, R.id.ds_transaction_recharge_bottom_vw, "field 'mRechargeBottomVw'");
    target.mRechargeBottomVw = view;
    view = finder.findRequiredView(source, R.id.ds_transaction_balance_tv, "field 'mBalanceTv'");
    target.mBalanceTv = finder.castView(view, R.id.ds_transaction_balance_tv, "field 'mBalanceTv'");
    view = finder.findRequiredView(source, R.id.ds_transaction_vp, "field 'mTransactionVp'");
    target.mTransactionVp = finder.castView(view, R.id.ds_transaction_vp, "field 'mTransactionVp'");
  }

  /**
   * Sets every field assigned in bind back to null, so the activity no longer holds these views
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mSpendRl = null;
    target.mRechargeRl = null;
    target.mSpendTv = null;
    target.mRechargeTv = null;
    target.mSpendBottomVw = null;
    target.mRechargeBottomVw = null;
    target.mBalanceTv = null;
    target.mTransactionVp = null;
  }
}
