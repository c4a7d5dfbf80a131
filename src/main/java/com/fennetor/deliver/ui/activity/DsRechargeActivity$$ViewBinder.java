/*
 * Copies the activity's six bound views from the inflated layout into its fields, and clears them
 * again. bind looks up each view by resource id as a required view, so a layout without one of
 * these ids fails at bind time and names the field. Five views are cast to their field types,
 * while the cover view stays a plain View.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.fennetor.merchant2.R;
import com.fennetor.widget.NoScrollGridView;

public class DsRechargeActivity$$ViewBinder<T extends com.fennetor.deliver.ui.activity.DsRechargeActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    target.mBannerSdv = (SimpleDraweeView) finder.castView((View) finder.findRequiredView(source, R.id.ds_recharge_banner_sdv, "field 'mBannerSdv'"), R.id.ds_recharge_banner_sdv, "field 'mBannerSdv'");
    target.mRechargeNsgv = (NoScrollGridView) finder.castView((View) finder.findRequiredView(source, R.id.ds_recharge_select_nsgv, "field 'mRechargeNsgv'"), R.id.ds_recharge_select_nsgv, "field 'mRechargeNsgv'");
    target.moneyTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_recharge_money_tv, "field 'moneyTv'"), R.id.ds_recharge_money_tv, "field 'moneyTv'");
    target.inputMoneyEdt = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.ds_recharge_input_money_edt, "field 'inputMoneyEdt'"), R.id.ds_recharge_input_money_edt, "field 'inputMoneyEdt'");
    target.inputMoneyCoverVw = (View) finder.findRequiredView(source, R.id.ds_recharge_input_cover_vw, "field 'inputMoneyCoverVw'");
    target.activityTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_recharge_activity_tv, "field 'activityTv'"), R.id.ds_recharge_activity_tv, "field 'activityTv'");
  }

  /**
   * Clears every field that bind set, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.mBannerSdv = null;
    target.mRechargeNsgv = null;
    target.moneyTv = null;
    target.inputMoneyEdt = null;
    target.inputMoneyCoverVw = null;
    target.activityTv = null;
  }
}
