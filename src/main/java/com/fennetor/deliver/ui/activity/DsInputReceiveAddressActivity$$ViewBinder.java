/*
 * Copies six views from the address screen's layout into the activity's matching fields, and
 * clears those fields again in unbind. For each id, bind calls findRequiredView, which fails when
 * the view is missing, and then castView, which narrows the view to the field's declared type. The
 * quoted field names appear only in the messages for those failures.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.fennetor.merchant2.R;

public class DsInputReceiveAddressActivity$$ViewBinder<T extends com.fennetor.deliver.ui.activity.DsInputReceiveAddressActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The source is the object whose view tree is searched (the activity itself when bound from
   * onCreate). The fields must be filled before any of the activity's code reads them.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.ds_input_receive_address_map_mv, "field 'mPathMapView'");
    target.mPathMapView = (MapView) finder.castView(view, R.id.ds_input_receive_address_map_mv, "field 'mPathMapView'");
    view = (View) finder.findRequiredView(source, R.id.ds_input_receive_address_tv, "field 'mAddressTv'");
    target.mAddressTv = (TextView) finder.castView(view, R.id.ds_input_receive_address_tv, "field 'mAddressTv'");
    view = (View) finder.findRequiredView(source, R.id.ds_input_receive_address_doornum_edt, "field 'mDoorNumEdt'");
    target.mDoorNumEdt = (EditText) finder.castView(view, R.id.ds_input_receive_address_doornum_edt, "field 'mDoorNumEdt'");
    view = (View) finder.findRequiredView(source, R.id.ds_input_receive_address_phone_edt, "field 'mPhoneEdt'");
    target.mPhoneEdt = (EditText) finder.castView(view, R.id.ds_input_receive_address_phone_edt, "field 'mPhoneEdt'");
    view = (View) finder.findRequiredView(source, R.id.ds_input_receive_address_name_edt, "field 'mNameEdt'");
    target.mNameEdt = (EditText) finder.castView(view, R.id.ds_input_receive_address_name_edt, "field 'mNameEdt'");
    // The contact area is stored as a plain View, so no cast is needed.
    view = (View) finder.findRequiredView(source, R.id.ds_input_receive_address_contact_vw, "field 'mContactVw'");
    target.mContactVw = view;
  }

  /**
   * Drops every reference that bind set, so the activity no longer holds the views; any later
   * access to these fields finds null.
   */
  @Override public void unbind(T target) {
    target.mPathMapView = null;
    target.mAddressTv = null;
    target.mDoorNumEdt = null;
    target.mPhoneEdt = null;
    target.mNameEdt = null;
    target.mContactVw = null;
  }
}
