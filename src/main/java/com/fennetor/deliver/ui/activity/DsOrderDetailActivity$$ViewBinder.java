/*
 * Holds and releases the activity's map view: bind looks up the view by its ID and stores it in
 * mOrederMapView, and unbind sets that field back to null.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class DsOrderDetailActivity$$ViewBinder<T extends com.fennetor.deliver.ui.activity.DsOrderDetailActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, using the given field description, when the layout has no view with
    // this ID.
    view = finder.findRequiredView(source, R.id.ds_order_detail_map_mv, "field 'mOrederMapView'");
    target.mOrederMapView = finder.castView(view, R.id.ds_order_detail_map_mv, "field 'mOrederMapView'");
  }

  @Override public void unbind(final T target) {
    target.mOrederMapView = null;
  }
}
