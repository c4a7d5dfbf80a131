/*
 * Connects JiaChuLoginFragment's annotated fields and click handlers to views in the inflated
 * layout. bind looks up each view by id, casts it into the fragment field and attaches listeners
 * that forward clicks to the fragment. unbind clears those fields when the fragment releases its
 * view.
 */
package com.welrotra.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class JiaChuLoginFragment$$ViewBinder<T extends JiaChuLoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from source, and the quoted text names the field
    // or method in that error, so a layout missing any of these ids fails at bind time.
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.tip, "field 'tip' and method 'tipOnClick'");
    target.tip = finder.castView(view, R.id.tip, "field 'tip'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one quick double tap runs the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.tipOnClick();
      }
    });
    view = finder.findRequiredView(source, R.id.forget_password, "field 'forgetPassword' and method 'forgetPasswordOnClick'");
    target.forgetPassword = finder.castView(view, R.id.forget_password, "field 'forgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.forgetPasswordOnClick();
      }
    });
    // The login button has no field, only a click listener, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.tv_login, "method 'onClickSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClickSubmit();
      }
    });
  }

  /**
   * Only the field references are cleared; listeners stay on the views, which are dropped together
   * with the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.etPhoneNumber = null;
    target.etPassword = null;
    target.tip = null;
    target.forgetPassword = null;
  }
}
