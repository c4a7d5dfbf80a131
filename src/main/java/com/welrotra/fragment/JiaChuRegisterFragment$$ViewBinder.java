/*
 * Binds the six registration-form views from an inflated layout into the fragment's fields, and
 * clears them again. bind finds each id with findRequiredView, which fails with the quoted field
 * description if the layout lacks that view. castView then converts the view to the field's
 * declared type. unbind nulls the same six fields, so the fragment keeps no view references after
 * its view is destroyed.
 */
package com.welrotra.fragment;

import android.view.View;

import butterknife.ButterKnife;

public class JiaChuRegisterFragment$$ViewBinder<T extends JiaChuRegisterFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view given to ButterKnife.bind; the quoted field names only appear in error
   * messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.fennetor.merchant2.R.id.et_phone_number, "field 'etPhoneNumber'");
    target.etPhoneNumber = finder.castView(view, com.fennetor.merchant2.R.id.et_phone_number, "field 'etPhoneNumber'");
    view = finder.findRequiredView(source, com.fennetor.merchant2.R.id.et_verication_code, "field 'etVericationCode'");
    target.etVericationCode = finder.castView(view, com.fennetor.merchant2.R.id.et_verication_code, "field 'etVericationCode'");
    view = finder.findRequiredView(source, com.fennetor.merchant2.R.id.et_password, "field 'etPassword'");
    target.etPassword = finder.castView(view, com.fennetor.merchant2.R.id.et_password, "field 'etPassword'");
    view = finder.findRequiredView(source, com.fennetor.merchant2.R.id.et_ensure_password, "field 'etEnsurePassword'");
    target.etEnsurePassword = finder.castView(view, com.fennetor.merchant2.R.id.et_ensure_password, "field 'etEnsurePassword'");
    view = finder.findRequiredView(source, com.fennetor.merchant2.R.id.tv_city, "field 'tvCity'");
    target.tvCity = finder.castView(view, com.fennetor.merchant2.R.id.tv_city, "field 'tvCity'");
    view = finder.findRequiredView(source, com.fennetor.merchant2.R.id.tv_refresh_location, "field 'tvRefreshLocation'");
    target.tvRefreshLocation = finder.castView(view, com.fennetor.merchant2.R.id.tv_refresh_location, "field 'tvRefreshLocation'");
  }

  /**
   * Reached through ButterKnife.unbind in the fragment's onDestroyView; it has to null every field
   * that bind assigns.
   */
  @Override public void unbind(final T target) {
    target.etPhoneNumber = null;
    target.etVericationCode = null;
    target.etPassword = null;
    target.etEnsurePassword = null;
    target.tvCity = null;
    target.tvRefreshLocation = null;
  }
}
