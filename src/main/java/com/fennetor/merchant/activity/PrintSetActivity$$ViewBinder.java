/*
 * Butter Knife binder: bind finds the required feie_printer_ll view and stores it in
 * PrintSetActivity.printersLl, and unbind clears that field.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

// Generated code from Butter Knife. Do not modify!
public class PrintSetActivity$$ViewBinder<T extends PrintSetActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming printersLl if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.feie_printer_ll, "field 'printersLl'");
    target.printersLl = finder.castView(view, R.id.feie_printer_ll, "field 'printersLl'");
  }

  @Override public void unbind(T target) {
    target.printersLl = null;
  }
}
