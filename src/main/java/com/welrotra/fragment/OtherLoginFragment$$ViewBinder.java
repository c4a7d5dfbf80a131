/*
 * Attaches the login fragment's fields and click handlers to views in an inflated layout, and
 * clears the fields again on unbind. bind must run before the fragment touches etPhoneNumber,
 * etPassword or tip.
 */
package com.welrotra.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class OtherLoginFragment$$ViewBinder<T extends OtherLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is missing from the layout,
    // so every id bound here must exist in it.
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip' and method 'tipOnClick'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tipOnClick();
      }
    });
    // The login button gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onClickSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSubmit();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etPhoneNumber = null;
    target.etPassword = null;
    target.tip = null;
  }
}
