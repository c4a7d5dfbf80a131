/*
 * Fills the view fields of DsMainActivity from its inflated layout, and clears them again when the
 * screen is torn down. bind looks up each of the twenty-two ids with findRequiredView and then
 * checks the found view against the field's declared type with castView. unbind sets the same
 * fields back to null. Both methods must list the same fields, and bind must run before anything
 * in the activity reads them.
 */
package com.fennetor.deliver.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class DsMainActivity$$ViewBinder<T extends com.fennetor.deliver.ui.activity.DsMainActivity> implements butterknife.ButterKnife.ViewBinder<T> {

    /**
     * Each lookup passes a "field 'name'" description, which Butter Knife uses in the exception it
     * throws when a required id is missing from the layout. A layout without any one of these ids
     * therefore fails here, before the activity can use a half-bound screen.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // castView checks the found view against RelativeLayout, so a layout that gives this id to
        // another widget type fails here with the field description instead of a bare
        // ClassCastException later.
        target.mWaitPayRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_wait_pay_rl, "field 'mWaitPayRl'"), R.id.ds_main_wait_pay_rl, "field 'mWaitPayRl'");
        target.mCancelledRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_has_cancelled_rl, "field 'mCancelledRl'"), R.id.ds_main_has_cancelled_rl, "field 'mCancelledRl'");
        target.mWaitAcceptRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_wait_accept_rl, "field 'mWaitAcceptRl'"), R.id.ds_main_wait_accept_rl, "field 'mWaitAcceptRl'");
        target.mWaitPickRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_wait_pick_rl, "field 'mWaitPickRl'"), R.id.ds_main_wait_pick_rl, "field 'mWaitPickRl'");
        target.mSendingRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_sending_rl, "field 'mSendingRl'"), R.id.ds_main_sending_rl, "field 'mSendingRl'");
        target.mWaitPayTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_wait_pay_tv, "field 'mWaitPayTv'"), R.id.ds_main_wait_pay_tv, "field 'mWaitPayTv'");
        target.mCancelledTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_has_cancelled_tv, "field 'mCancelledTv'"), R.id.ds_main_has_cancelled_tv, "field 'mCancelledTv'");
        target.mWaitAcceptTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_wait_accept_tv, "field 'mWaitAcceptTv'"), R.id.ds_main_wait_accept_tv, "field 'mWaitAcceptTv'");
        target.mWaitPickTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_wait_pick_tv, "field 'mWaitPickTv'"), R.id.ds_main_wait_pick_tv, "field 'mWaitPickTv'");
        target.mSendingTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_sending_tv, "field 'mSendingTv'"), R.id.ds_main_sending_tv, "field 'mSendingTv'");
        // The indicator and icon views are declared as plain View, so they need only
        // findRequiredView and skip the typed castView step.
        target.mWaitPayBottomVw = (View) finder.findRequiredView(source, R.id.ds_main_wait_pay_bottom_vw, "field 'mWaitPayBottomVw'");
        target.mCancelledBottomVw = (View) finder.findRequiredView(source, R.id.ds_main_has_cancelled_bottom_vw, "field 'mCancelledBottomVw'");
        target.mWaitAcceptBottomVw = (View) finder.findRequiredView(source, R.id.ds_main_wait_accept_bottom_vw, "field 'mWaitAcceptBottomVw'");
        target.mWaitPickBottomVw = (View) finder.findRequiredView(source, R.id.ds_main_wait_pick_bottom_vw, "field 'mWaitPickBottomVw'");
        target.mSendingBottomVw = (View) finder.findRequiredView(source, R.id.ds_main_sending_bottom_vw, "field 'mSendingBottomVw'");
        target.mWaitPayTopVw = (View) finder.findRequiredView(source, R.id.ds_main_wait_pay_top_vw, "field 'mWaitPayTopVw'");
        target.mCancelledTopVw = (View) finder.findRequiredView(source, R.id.ds_main_has_cancelled_top_vw, "field 'mCancelledTopVw'");
        target.mWaitAcceptTopVw = (View) finder.findRequiredView(source, R.id.ds_main_wait_accept_top_vw, "field 'mWaitAcceptTopVw'");
        target.mWaitPickTopVw = (View) finder.findRequiredView(source, R.id.ds_main_wait_pick_top_vw, "field 'mWaitPickTopVw'");
        target.mSendingTopVw = (View) finder.findRequiredView(source, R.id.ds_main_sending_top_vw, "field 'mSendingTopVw'");
        // The pager and the add-order text are bound last, but order does not matter here: every
        // lookup is independent and reads only the source view.
        target.mMainVp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_vp, "field 'mMainVp'"), R.id.ds_main_vp, "field 'mMainVp'");
        target.mAddOrderTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.ds_main_add_order_tv, "field 'mAddOrderTv'"), R.id.ds_main_add_order_tv, "field 'mAddOrderTv'");
    }

    /**
     * Called with the same target that was bound; it only drops the references and does not touch
     * the views themselves.
     */
    @Override
    public void unbind(T target) {
        // Nulling every field lets the activity stop holding its view hierarchy. Any field added
        // to bind needs a matching line here.
        target.mWaitPayRl = null;
        target.mCancelledRl = null;
        target.mWaitAcceptRl = null;
        target.mWaitPickRl = null;
        target.mSendingRl = null;
        target.mWaitPayTv = null;
        target.mCancelledTv = null;
        target.mWaitAcceptTv = null;
        target.mWaitPickTv = null;
        target.mSendingTv = null;
        target.mWaitPayBottomVw = null;
        target.mCancelledBottomVw = null;
        target.mWaitAcceptBottomVw = null;
        target.mWaitPickBottomVw = null;
        target.mSendingBottomVw = null;
        target.mWaitPayTopVw = null;
        target.mCancelledTopVw = null;
        target.mWaitAcceptTopVw = null;
        target.mWaitPickTopVw = null;
        target.mSendingTopVw = null;
        target.mMainVp = null;
        target.mAddOrderTv = null;
    }
}
