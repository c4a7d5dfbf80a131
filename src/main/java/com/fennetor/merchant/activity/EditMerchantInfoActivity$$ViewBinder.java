/*
 * Binds six views of the merchant edit layout into the activity's fields and wires taps on the
 * available-time and notice rows to its click methods. bind looks each view up by id in the source
 * and casts it to the field's type; the quoted field or method names are what the error message
 * shows when a view is missing. unbind clears only the six field references.
 */
package com.fennetor.merchant.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class EditMerchantInfoActivity$$ViewBinder<T extends com.fennetor.merchant.activity.EditMerchantInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * EditMerchantInfoActivity calls ButterKnife.bind(this) in onCreate, so the activity is both the
   * target and the source searched for views.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_available_time_tip, "field 'tvAvailableTimeTip'");
    target.tvAvailableTimeTip = finder.castView(view, R.id.tv_available_time_tip, "field 'tvAvailableTimeTip'");
    view = finder.findRequiredView(source, R.id.tv_merchant_notice_tip, "field 'tvMerchantNoticeTip'");
    target.tvMerchantNoticeTip = finder.castView(view, R.id.tv_merchant_notice_tip, "field 'tvMerchantNoticeTip'");
    view = finder.findRequiredView(source, R.id.tv_merchant_tel, "field 'tvMerchantTel'");
    target.tvMerchantTel = finder.castView(view, R.id.tv_merchant_tel, "field 'tvMerchantTel'");
    view = finder.findRequiredView(source, R.id.tv_account_label, "field 'tvAccountLabel'");
    target.tvAccountLabel = finder.castView(view, R.id.tv_account_label, "field 'tvAccountLabel'");
    view = finder.findRequiredView(source, R.id.rl_merchant_rate, "field 'rlMerchantRate'");
    // rlMerchantRate is declared as a plain View, so the found view is assigned without a cast.
    target.rlMerchantRate = view;
    view = finder.findRequiredView(source, R.id.tv_merchant_rate, "field 'tvMerchantRate'");
    target.tvMerchantRate = finder.castView(view, R.id.tv_merchant_rate, "field 'tvMerchantRate'");
    view = finder.findRequiredView(source, R.id.rl_available_time, "method 'availableTimeOnClick'");
    // DebouncingOnClickListener ignores taps that arrive before its previous click has been
    // handled, so one burst of taps opens the editor only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.availableTimeOnClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_merchant_notice, "method 'merchantNoticeOnClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.merchantNoticeOnClick();
        }
      });
  }

  /**
   * Only the field references are cleared; the click listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvAvailableTimeTip = null;
    target.tvMerchantNoticeTip = null;
    target.tvMerchantTel = null;
    target.tvAccountLabel = null;
    target.rlMerchantRate = null;
    target.tvMerchantRate = null;
  }
}
