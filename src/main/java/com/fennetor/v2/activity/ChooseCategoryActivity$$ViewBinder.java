/*
 * Connects ChooseCategoryActivity's category list and bottom button fields to their layout views
 * by id, failing with the quoted description when either is missing. unbind clears both fields
 * again.
 */
package com.fennetor.v2.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class ChooseCategoryActivity$$ViewBinder<T extends ChooseCategoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_choose_category, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv_choose_category, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.btn_bottom, "field 'btnBottom'");
    target.btnBottom = finder.castView(view, R.id.btn_bottom, "field 'btnBottom'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.btnBottom = null;
  }
}
