/*
 * Wires TiXianActivity's views by looking up the bank-account text view and assigning it to the
 * activity's tvBankAccount field. It also makes taps on the bank-info row call
 * goToAccountSettingsActivity, with repeated quick taps dropped. bind must run after the layout is
 * set. unbind clears only the field and leaves the click listener in place.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class TiXianActivity$$ViewBinder<T extends TiXianActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bank_account, "field 'tvBankAccount'");
    target.tvBankAccount = finder.castView(view, R.id.tv_bank_account, "field 'tvBankAccount'");
    view = finder.findRequiredView(source, R.id.rl_merchant_profile_bank_info, "method 'goToAccountSettingsActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.goToAccountSettingsActivity();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvBankAccount = null;
  }
}
