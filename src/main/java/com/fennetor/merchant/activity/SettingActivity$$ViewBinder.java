/*
 * Binds SettingActivity's views for ButterKnife. bind finds the password row and the version text
 * and stores both in the target's fields. It routes debounced clicks on the row to
 * goToModifyPassword. unbind clears the two fields again.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView takes a description that names the field and method, for the error when the
    // view is absent.
    view = finder.findRequiredView(source, R.id.rl_modify_password, "field 'rlModifyPassword' and method 'goToModifyPassword'");
    target.rlModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToModifyPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.version, "field 'tvVersion'");
  }

  @Override public void unbind(T target) {
    target.rlModifyPassword = null;
    target.tvVersion = null;
  }
}
