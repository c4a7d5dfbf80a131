/*
 * Connects BLTPairActivity's six annotated view fields to the views in its layout and routes taps
 * on the device list to the activity's onItemClick. bind looks up each required view by id through
 * the finder, which fails with the quoted field description when the view is absent, and casts it
 * into the field. unbind sets the same fields back to null so the activity no longer holds its
 * views.
 */
package com.fennetor.v2.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class BLTPairActivity$$ViewBinder<T extends BLTPairActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status_now, "field 'tvStatusNow'");
    target.tvStatusNow = finder.castView(view, R.id.tv_status_now, "field 'tvStatusNow'");
    view = finder.findRequiredView(source, R.id.sw_open_bl, "field 'swOpenBl'");
    target.swOpenBl = finder.castView(view, R.id.sw_open_bl, "field 'swOpenBl'");
    view = finder.findRequiredView(source, R.id.tv_device_name, "field 'tvDeviceName'");
    target.tvDeviceName = finder.castView(view, R.id.tv_device_name, "field 'tvDeviceName'");
    view = finder.findRequiredView(source, R.id.lv_device_list, "field 'lvDeviceList' and method 'onItemClick'");
    // The item listener below is attached while view still refers to the list, and the next lookup
    // reassigns view, so it has to stay directly after the list's lookup.
    target.lvDeviceList = finder.castView(view, R.id.lv_device_list, "field 'lvDeviceList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(
          AdapterView<?> parent,
          View itemView,
          int position,
          long id
        ) {
          target.onItemClick(parent, itemView, position, id);
        }
      });
    view = finder.findRequiredView(source, R.id.sw_twice_bl, "field 'swTwiceBl'");
    target.swTwiceBl = finder.castView(view, R.id.sw_twice_bl, "field 'swTwiceBl'");
    view = finder.findRequiredView(source, R.id.blt_enable_bl, "field 'swBltEnable'");
    target.swBltEnable = finder.castView(view, R.id.blt_enable_bl, "field 'swBltEnable'");
  }

  @Override public void unbind(T target) {
    target.tvStatusNow = null;
    target.swOpenBl = null;
    target.tvDeviceName = null;
    target.lvDeviceList = null;
    target.swTwiceBl = null;
    target.swBltEnable = null;
  }
}
