/*
 * Butter Knife binder that looks up the required radio group by its numeric id, casts it into
 * rgCategory on bind, and clears that field again on unbind.
 */
package com.fennetor.merchant.activity;

import android.view.View;

import butterknife.ButterKnife;

public class ChooseCategoryActivity$$ViewBinder<T extends com.fennetor.merchant.activity.ChooseCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131624230, "field 'rgCategory'");
    target.rgCategory = finder.castView(view, 2131624230, "field 'rgCategory'");
  }

  @Override public void unbind(T target) {
    target.rgCategory = null;
  }
}
