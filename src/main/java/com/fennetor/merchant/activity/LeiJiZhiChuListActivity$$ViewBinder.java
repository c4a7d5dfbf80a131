/*
 * Binds the activity's tvEmptyListTip field to the view with id tv_empty_list_tip, which bind
 * finds as a required view in source and casts to TextView. unbind sets that field back to null.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class LeiJiZhiChuListActivity$$ViewBinder<T extends com.fennetor.merchant.activity.LeiJiZhiChuListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
    target.tvEmptyListTip = finder.castView(view, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
  }

  @Override public void unbind(T target) {
    target.tvEmptyListTip = null;
  }
}
