/*
 * Butter Knife binder for the login-choice screen. It finds the two required text views by numeric
 * id, stores them in tvJiaChu and tvOther, and attaches to each a click listener that holds the
 * target; unbind nulls both fields.
 */
package com.fennetor.merchant.activity;

import android.view.View;

import butterknife.ButterKnife;

import unnamed.JiaChuLoginClickListener;
import unnamed.OtherLoginClickListener;

public class ChooseLoginActivity$$ViewBinder<T extends com.fennetor.merchant.activity.ChooseLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624236, "field 'tvJiaChu' and method 'jiaChuOnClick'");
    target.tvJiaChu = finder.castView(view, 2131624236, "field 'tvJiaChu'");
    view.setOnClickListener(new JiaChuLoginClickListener(this, target));
    view = finder.findRequiredView(source, 2131624237, "field 'tvOther' and method 'otherOnClick'");
    target.tvOther = finder.castView(view, 2131624237, "field 'tvOther'");
    view.setOnClickListener(new OtherLoginClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.tvJiaChu = null;
    target.tvOther = null;
  }
}
