/*
 * Binds the search EditText from the activity's layout into its mSearchEdt field and clears that
 * reference on unbind.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class DsOrderSearchActivity$$ViewBinder<T extends com.fennetor.deliver.ui.activity.DsOrderSearchActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this field description if the layout has no such id.
    view = finder.findRequiredView(source, R.id.ds_order_search_edt, "field 'mSearchEdt'");
    target.mSearchEdt = (EditText) finder.castView(view, R.id.ds_order_search_edt, "field 'mSearchEdt'");
  }

  @Override
  public void unbind(T target) {
    target.mSearchEdt = null;
  }
}
