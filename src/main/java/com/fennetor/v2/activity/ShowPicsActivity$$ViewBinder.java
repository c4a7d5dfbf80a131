/*
 * Fills ShowPicsActivity's pager and position-label fields. bind looks up each required view by
 * id, casts it into its field, and fails with the field name when the view is absent. unbind
 * clears both fields.
 */
package com.fennetor.v2.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class ShowPicsActivity$$ViewBinder<T extends ShowPicsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.show_pics_vp, "field 'mPicVp'");
    target.mPicVp = (ViewPager) finder.castView(view, R.id.show_pics_vp, "field 'mPicVp'");
    view = finder.findRequiredView(source, R.id.show_pics_position_tv, "field 'mPositionTv'");
    target.mPositionTv = (TextView) finder.castView(view, R.id.show_pics_position_tv, "field 'mPositionTv'");
  }

  @Override public void unbind(T target) {
    target.mPicVp = null;
    target.mPositionTv = null;
  }
}
