/*
 * Binds the required empty-list tip view into AwardListActivity.tvEmptyListTip during
 * ButterKnife.bind, and clears it in unbind. findRequiredView throws if the layout lacks that id.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class AwardListActivity$$ViewBinder<T extends com.fennetor.merchant.activity.AwardListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvEmptyListTip = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_empty_list_tip, "field 'tvEmptyListTip'"), R.id.tv_empty_list_tip, "field 'tvEmptyListTip'");
    }

    @Override
    public void unbind(T target) {
        target.tvEmptyListTip = null;
    }
}
