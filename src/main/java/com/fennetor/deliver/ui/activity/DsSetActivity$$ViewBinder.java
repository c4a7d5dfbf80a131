/*
 * Connects seven views of the DsSetActivity layout to its package-private fields, and clears them
 * again. bind looks each view up by id in the given source and casts it to the field's type;
 * unbind nulls the same fields so the activity no longer holds the views.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class DsSetActivity$$ViewBinder<T extends DsSetActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the field when the id is absent, so the
        // layout must contain all seven ids.
        view = finder.findRequiredView(source, R.id.ds_set_version_tv, "field 'versionTv'");
        target.versionTv = finder.castView(view, R.id.ds_set_version_tv, "field 'versionTv'");
        view = finder.findRequiredView(source, R.id.tv_cancel, "field 'mCancelTv'");
        target.mCancelTv = finder.castView(view, R.id.tv_cancel, "field 'mCancelTv'");
        view = finder.findRequiredView(source, R.id.tv_accept, "field 'mAcceptTv'");
        target.mAcceptTv = finder.castView(view, R.id.tv_accept, "field 'mAcceptTv'");
        view = finder.findRequiredView(source, R.id.tv_pick_up, "field 'mPickUpTv'");
        target.mPickUpTv = finder.castView(view, R.id.tv_pick_up, "field 'mPickUpTv'");
        view = finder.findRequiredView(source, R.id.tv_done, "field 'mDoneTv'");
        target.mDoneTv = finder.castView(view, R.id.tv_done, "field 'mDoneTv'");
        view = finder.findRequiredView(source, R.id.balance_notify_amount_tv, "field 'mBalanceNotifyTv'");
        target.mBalanceNotifyTv = finder.castView(view, R.id.balance_notify_amount_tv, "field 'mBalanceNotifyTv'");
        view = finder.findRequiredView(source, R.id.balance_notify_switch_btn, "field 'mBalanceNotifySwitchBtn'");
        target.mBalanceNotifySwitchBtn = finder.castView(view, R.id.balance_notify_switch_btn, "field 'mBalanceNotifySwitchBtn'");
    }

    @Override
    public void unbind(T target) {
        // Must clear exactly the fields assigned in bind, or a view reference outlives unbind.
        target.versionTv = null;
        target.mCancelTv = null;
        target.mAcceptTv = null;
        target.mPickUpTv = null;
        target.mDoneTv = null;
        target.mBalanceNotifyTv = null;
        target.mBalanceNotifySwitchBtn = null;
    }
}
