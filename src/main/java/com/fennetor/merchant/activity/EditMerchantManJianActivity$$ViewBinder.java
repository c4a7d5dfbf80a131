/*
 * Binds EditMerchantManJianActivity: ll_manjian_bg is cast into llManJianBg, and a tap on
 * tv_add_manjian calls addManJianItem. unbind clears only the field; the click listener stays on
 * the view.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class EditMerchantManJianActivity$$ViewBinder<T extends EditMerchantManJianActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_manjian_bg, "field 'llManJianBg'");
    target.llManJianBg = finder.castView(view, R.id.ll_manjian_bg, "field 'llManJianBg'");
    view = finder.findRequiredView(source, R.id.tv_add_manjian, "method 'addManJianItem'");
    // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not add
    // two rows at once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View clicked
        ) {
          target.addManJianItem();
        }
      });
  }

  public void unbind(T target) {
    target.llManJianBg = null;
  }
}
