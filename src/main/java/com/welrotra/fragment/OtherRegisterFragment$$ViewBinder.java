/*
 * Attaches the register fragment's six fields and the password-eye click handler to views in an
 * inflated layout, and nulls those fields on unbind. Any missing id makes bind fail with the
 * quoted description. The fragment looks up other views itself with findViewById, such as the
 * send-code and register buttons, and those are not handled here.
 */
package com.welrotra.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class OtherRegisterFragment$$ViewBinder<T extends OtherRegisterFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, R.id.et_verication_code, "field 'etVericationCode'");
    target.etVericationCode = finder.castView(view, R.id.et_verication_code, "field 'etVericationCode'");
    view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.et_invite_code, "field 'etInviteCode'");
    target.etInviteCode = finder.castView(view, R.id.et_invite_code, "field 'etInviteCode'");
    view = finder.findRequiredView(source, R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, R.id.tv_refresh_location, "field 'tvRefreshLocation'");
    target.tvRefreshLocation = finder.castView(view, R.id.tv_refresh_location, "field 'tvRefreshLocation'");
    // The handler receives the clicked view, which passEyeOnClick casts to ImageView and uses to
    // keep its open or closed tag.
    view = finder.findRequiredView(source, R.id.passEye, "method 'passEyeOnClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.passEyeOnClick(v);
      }
    });
  }

  /**
   * Only the fields are cleared; the eye listener stays set on its view.
   */
  @Override public void unbind(T target) {
    target.etPhoneNumber = null;
    target.etVericationCode = null;
    target.etPassword = null;
    target.etInviteCode = null;
    target.tvCity = null;
    target.tvRefreshLocation = null;
  }
}
