/*
 * Connects RevenueActivity to its layout. bind looks up each required view in source and casts it
 * into the matching field of target. It also attaches debounced click listeners that call the
 * target's recharge and navigation methods. unbind clears only the seven TextView fields, so the
 * listeners stay on their views. Every lookup uses findRequiredView, so a layout missing one of
 * these ids makes bind throw instead of leaving a field null.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.fennetor.merchant2.R;

public class RevenueActivity$$ViewBinder<T extends RevenueActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field or method and appears in the error message if
    // the view is missing.
    view = finder.findRequiredView(source, R.id.tv_total_reward, "field 'tvTotalReward'");
    target.tvTotalReward = finder.castView(view, R.id.tv_total_reward, "field 'tvTotalReward'");
    view = finder.findRequiredView(source, R.id.tv_total_outcome, "field 'tvTotalOutcome'");
    target.tvTotalOutcome = finder.castView(view, R.id.tv_total_outcome, "field 'tvTotalOutcome'");
    view = finder.findRequiredView(source, R.id.tv_bank_account, "field 'tvBankAccount'");
    target.tvBankAccount = finder.castView(view, R.id.tv_bank_account, "field 'tvBankAccount'");
    view = finder.findRequiredView(source, R.id.tv_release_chong_zhi, "field 'tvReleaseChongZhi'");
    target.tvReleaseChongZhi = finder.castView(view, R.id.tv_release_chong_zhi, "field 'tvReleaseChongZhi'");
    view = finder.findRequiredView(source, R.id.tv_lei_ji_chong_zhi, "field 'tvLeiJiChongZhi'");
    target.tvLeiJiChongZhi = finder.castView(view, R.id.tv_lei_ji_chong_zhi, "field 'tvLeiJiChongZhi'");
    view = finder.findRequiredView(source, R.id.tv_lei_ji_zeng_song, "field 'tvLeiJiZengSong'");
    target.tvLeiJiZengSong = finder.castView(view, R.id.tv_lei_ji_zeng_song, "field 'tvLeiJiZengSong'");
    view = finder.findRequiredView(source, R.id.tv_lei_ji_zhi_chu, "field 'tvLeiJiZhiChu'");
    target.tvLeiJiZhiChu = finder.castView(view, R.id.tv_lei_ji_zhi_chu, "field 'tvLeiJiZhiChu'");
    view = finder.findRequiredView(source, R.id.tv_recharge, "method 'doRecharge'");
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap starts only one
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doRecharge();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_lei_ji_chong_zhi, "method 'goToLeiJiChongZhiListActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToLeiJiChongZhiListActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_lei_ji_zeng_song, "method 'goToLeiJiZengSongListActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToLeiJiZengSongListActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_lei_ji_zhi_chu, "method 'goToLeiJiZhiChuListActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToLeiJiZhiChuListActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_merchant_profile_bank_info, "method 'goToAccountSettingsActivity'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goToAccountSettingsActivity();
      }
    });
  }

  /**
   * Nulls the view fields so the target no longer holds the views; the listeners set in bind are
   * not removed.
   */
  @Override public void unbind(T target) {
    target.tvTotalReward = null;
    target.tvTotalOutcome = null;
    target.tvBankAccount = null;
    target.tvReleaseChongZhi = null;
    target.tvLeiJiChongZhi = null;
    target.tvLeiJiZengSong = null;
    target.tvLeiJiZhiChu = null;
  }
}
