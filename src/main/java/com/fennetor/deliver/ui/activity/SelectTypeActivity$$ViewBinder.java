/*
 * Butter Knife view binder for SelectTypeActivity. bind fetches the two type tiles and the next
 * button by id, casts each one to its field type and fails if an id is missing from the layout.
 * unbind sets the three fields back to null.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class SelectTypeActivity$$ViewBinder<T extends SelectTypeActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mDsTv = finder.castView((View) finder.findRequiredView(source, R.id.select_type_ds_tv, "field 'mDsTv'"), R.id.select_type_ds_tv, "field 'mDsTv'");
        target.mWmTv = finder.castView((View) finder.findRequiredView(source, R.id.select_type_wm_tv, "field 'mWmTv'"), R.id.select_type_wm_tv, "field 'mWmTv'");
        target.mNextBtn = finder.castView((View) finder.findRequiredView(source, R.id.select_type_next_btn, "field 'mNextBtn'"), R.id.select_type_next_btn, "field 'mNextBtn'");
    }

    @Override
    public void unbind(T target) {
        // Clears the same three fields that bind assigned.
        target.mDsTv = null;
        target.mWmTv = null;
        target.mNextBtn = null;
    }
}
