/*
 * Binds the list screen's empty-state TextView by resource id and nulls it on unbind; a missing or
 * wrong-typed view makes ButterKnife raise an error that names tvEmptyListTip.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class LeiJiChongZhiListActivity$$ViewBinder<T extends com.fennetor.merchant.activity.LeiJiChongZhiListActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
        target.tvEmptyListTip = finder.castView(view, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
    }

    @Override
    public void unbind(T target) {
        target.tvEmptyListTip = null;
    }
}
