/*
 * Looks up each view that the order screen needs by its resource id in the given source and stores
 * it in the matching field of the target activity, and unbind sets those same fields back to null.
 * Each lookup goes through findRequiredView, so a layout that lacks any one of these ids stops
 * binding with an error that names the field in the description string.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

/**
 * Works for DsMyOrderActivity and any subclass, because T only needs to extend it.
 */
public class DsMyOrderActivity$$ViewBinder<T extends DsMyOrderActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup that still needs a cast before it is assigned.
    View view;
    // findRequiredView throws rather than returning null when the id is absent, so the fields
    // below are never left null after bind.
    view = finder.findRequiredView(source, R.id.ds_my_order_doing_rl, "field 'mDoingtRl'");
    // castView converts the found view to the field's declared type (RelativeLayout here), failing
    // with the same field description if the view is of another type.
    target.mDoingtRl = finder.castView(view, R.id.ds_my_order_doing_rl, "field 'mDoingtRl'");
    view = finder.findRequiredView(source, R.id.ds_my_order_finished_rl, "field 'mFinishedRl'");
    target.mFinishedRl = finder.castView(view, R.id.ds_my_order_finished_rl, "field 'mFinishedRl'");
    view = finder.findRequiredView(source, R.id.ds_my_order_has_cancelled_rl, "field 'mCancelledRl'");
    target.mCancelledRl = finder.castView(view, R.id.ds_my_order_has_cancelled_rl, "field 'mCancelledRl'");
    view = finder.findRequiredView(source, R.id.ds_my_order_wait_pay_rl, "field 'mWaitPayRl'");
    target.mWaitPayRl = finder.castView(view, R.id.ds_my_order_wait_pay_rl, "field 'mWaitPayRl'");
    view = finder.findRequiredView(source, R.id.ds_my_order_doing_tv, "field 'mDoingTv'");
    target.mDoingTv = finder.castView(view, R.id.ds_my_order_doing_tv, "field 'mDoingTv'");
    view = finder.findRequiredView(source, R.id.ds_my_order_finished_tv, "field 'mFinishedTv'");
    target.mFinishedTv = finder.castView(view, R.id.ds_my_order_finished_tv, "field 'mFinishedTv'");
    view = finder.findRequiredView(source, R.id.ds_my_order_has_cancelled_tv, "field 'mCancelledTv'");
    target.mCancelledTv = finder.castView(view, R.id.ds_my_order_has_cancelled_tv, "field 'mCancelledTv'");
    view = finder.findRequiredView(source, R.id.ds_my_order_wait_pay_tv, "field 'mWaitPayTv'");
    target.mWaitPayTv = finder.castView(view, R.id.ds_my_order_wait_pay_tv, "field 'mWaitPayTv'");
    // The bottom indicator fields are declared as plain View, so the looked-up view is assigned
    // directly with no cast.
    target.mDoingBottomVw = finder.findRequiredView(source, R.id.ds_my_order_doing_bottom_vw, "field 'mDoingBottomVw'");
    target.mFinishedBottomVw = finder.findRequiredView(source, R.id.ds_my_order_finished_bottom_vw, "field 'mFinishedBottomVw'");
    target.mCancelledBottomVw = finder.findRequiredView(source, R.id.ds_my_order_has_cancelled_bottom_vw, "field 'mCancelledBottomVw'");
    // The pager is cast to ViewPager, since the activity sets an adapter and a page listener on
    // it.
    view = finder.findRequiredView(source, R.id.ds_my_order_vp, "field 'mMyOrderVp'");
    target.mMyOrderVp = finder.castView(view, R.id.ds_my_order_vp, "field 'mMyOrderVp'");
    target.mCoverVw = finder.findRequiredView(source, R.id.ds_my_orders_cover_vw, "field 'mCoverVw'");
    target.mWaitPayBottomVw = finder.findRequiredView(source, R.id.ds_my_order_wait_pay_bottom_vw, "field 'mWaitPayBottomVw'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is cleared here, so the activity stops holding views once it is
    // unbound.
    target.mDoingtRl = null;
    target.mFinishedRl = null;
    target.mCancelledRl = null;
    target.mWaitPayRl = null;
    target.mDoingTv = null;
    target.mFinishedTv = null;
    target.mCancelledTv = null;
    target.mWaitPayTv = null;
    target.mDoingBottomVw = null;
    target.mFinishedBottomVw = null;
    target.mCancelledBottomVw = null;
    target.mMyOrderVp = null;
    target.mCoverVw = null;
    target.mWaitPayBottomVw = null;
  }
}
