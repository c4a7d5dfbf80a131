/*
 * Binds six views of the update-info screen into DsUpdateInfoActivity's fields by layout id, and
 * sets those fields back to null on unbind.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class DsUpdateInfoActivity$$ViewBinder<T extends DsUpdateInfoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each field, findRequiredView looks up the id in source and castView converts the view to
   * the field's type. The quoted field name is used in the error reported when the id is missing
   * or the cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ds_update_info_address_tv, "field 'mAddressTv'");
    target.mAddressTv = finder.castView(view, R.id.ds_update_info_address_tv, "field 'mAddressTv'");
    view = finder.findRequiredView(source, R.id.ds_update_info_merchant_name_edt, "field 'mMerchantNameEdt'");
    target.mMerchantNameEdt = finder.castView(view, R.id.ds_update_info_merchant_name_edt, "field 'mMerchantNameEdt'");
    view = finder.findRequiredView(source, R.id.ds_update_info_detail_address_edt, "field 'mMerchantDetailAddressEdt'");
    target.mMerchantDetailAddressEdt = finder.castView(view, R.id.ds_update_info_detail_address_edt, "field 'mMerchantDetailAddressEdt'");
    view = finder.findRequiredView(source, R.id.ds_update_info_person_name_edt, "field 'mPersonNameEdt'");
    target.mPersonNameEdt = finder.castView(view, R.id.ds_update_info_person_name_edt, "field 'mPersonNameEdt'");
    view = finder.findRequiredView(source, R.id.ds_update_info_person_phone_edt, "field 'mPersonPhoneEdt'");
    target.mPersonPhoneEdt = finder.castView(view, R.id.ds_update_info_person_phone_edt, "field 'mPersonPhoneEdt'");
    view = finder.findRequiredView(source, R.id.ds_update_info_contact_vw, "field 'mContactVw'");
    // The contact-picker trigger is declared as a plain View, so no cast is made.
    target.mContactVw = view;
  }

  /**
   * Releases every view reference set in bind, so the activity no longer holds these views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mAddressTv = null;
    target.mMerchantNameEdt = null;
    target.mMerchantDetailAddressEdt = null;
    target.mPersonNameEdt = null;
    target.mPersonPhoneEdt = null;
    target.mContactVw = null;
  }
}
