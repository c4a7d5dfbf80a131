/*
 * Finds the tab layout and the view pager by id, casts them and stores them in the activity's
 * fields; unbind clears both.
 */
package com.fennetor.deliver.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class DsMyDeliversActivity$$ViewBinder<T extends DsMyDeliversActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the field, if the layout lacks this id.
        view = finder.findRequiredView(source, R.id.tab_layout, "field 'mTabLayout'");
        target.mTabLayout = finder.castView(view, R.id.tab_layout, "field 'mTabLayout'");
        view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
        target.mViewPager = finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    }

    @Override
    public void unbind(T target) {
        // Clearing both fields drops the activity's references to the views.
        target.mTabLayout = null;
        target.mViewPager = null;
    }
}
