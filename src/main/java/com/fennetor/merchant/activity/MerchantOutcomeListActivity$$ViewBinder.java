/*
 * Binds MerchantOutcomeListActivity's empty-list tip TextView into its field when ButterKnife
 * binds the activity, and clears the field on unbind.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

/**
 * MerchantOutcomeListActivity View Binder
 */
public class MerchantOutcomeListActivity$$ViewBinder<T extends MerchantOutcomeListActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the given field, if the layout lacks tv_empty_list_tip,
        // so the activity's layout must contain that view.
        target.tvEmptyListTip = (TextView) finder.castView((View) finder.findRequiredView(
                source, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'"), R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
    }

    @Override
    public void unbind(final T target) {
        target.tvEmptyListTip = null;
    }
}
