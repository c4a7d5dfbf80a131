/*
 * Sets the order tab view field from the layout when bind runs; unbind clears it.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;
import com.fennetor.widget.OrderTabView;

public class DsMakeOrderActivity$$ViewBinder<T extends com.fennetor.deliver.ui.activity.DsMakeOrderActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Fails if the make_order_tab_vw view is missing or is not an OrderTabView.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.make_order_tab_vw, "field 'mTabView'");
    target.mTabView = (OrderTabView) finder.castView(view, R.id.make_order_tab_vw, "field 'mTabView'");
  }

  @Override public void unbind(T target) {
    target.mTabView = null;
  }
}
