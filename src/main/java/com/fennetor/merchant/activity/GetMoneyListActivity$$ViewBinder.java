/*
 * Butter Knife binder for GetMoneyListActivity. bind looks up the required empty-list tip view by
 * id and casts it into the target's tvEmptyListTip field, reporting the field name if the view is
 * absent; unbind clears that field.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class GetMoneyListActivity$$ViewBinder<T extends com.fennetor.merchant.activity.GetMoneyListActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
    target.tvEmptyListTip = (TextView) finder.castView(view, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
  }

  @Override
  public void unbind(T target) {
    target.tvEmptyListTip = null;
  }
}
