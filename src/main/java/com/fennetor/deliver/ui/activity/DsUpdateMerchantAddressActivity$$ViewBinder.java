/*
 * Butter Knife view binder for DsUpdateMerchantAddressActivity. bind looks up each required view
 * by id in the source, casts it to the field's declared type and stores it in the activity's
 * package-visible field. unbind sets the same six fields back to null so the activity keeps no
 * view references afterwards. bind has to run before the activity reads any of these fields.
 */
package com.fennetor.deliver.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class DsUpdateMerchantAddressActivity$$ViewBinder<T extends DsUpdateMerchantAddressActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the quoted field description if the layout lacks this id,
        // and castView then casts the view to TextView, the field's type.
        target.mAddressTv = finder.castView((View) finder.findRequiredView(source, R.id.ds_update_info_address_tv, "field 'mAddressTv'"), R.id.ds_update_info_address_tv, "field 'mAddressTv'");
        target.mMerchantNameEdt = finder.castView((View) finder.findRequiredView(source, R.id.ds_update_info_merchant_name_edt, "field 'mMerchantNameEdt'"), R.id.ds_update_info_merchant_name_edt, "field 'mMerchantNameEdt'");
        target.mMerchantDetailAddressEdt = finder.castView((View) finder.findRequiredView(source, R.id.ds_update_info_detail_address_edt, "field 'mMerchantDetailAddressEdt'"), R.id.ds_update_info_detail_address_edt, "field 'mMerchantDetailAddressEdt'");
        target.mPersonNameEdt = finder.castView((View) finder.findRequiredView(source, R.id.ds_update_info_person_name_edt, "field 'mPersonNameEdt'"), R.id.ds_update_info_person_name_edt, "field 'mPersonNameEdt'");
        target.mPersonPhoneEdt = finder.castView((View) finder.findRequiredView(source, R.id.ds_update_info_person_phone_edt, "field 'mPersonPhoneEdt'"), R.id.ds_update_info_person_phone_edt, "field 'mPersonPhoneEdt'");
        // mContactVw is declared as a plain View, so it is assigned without a cast.
        target.mContactVw = finder.findRequiredView(source, R.id.ds_update_info_contact_vw, "field 'mContactVw'");
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields that bind set, in the same order.
        target.mAddressTv = null;
        target.mMerchantNameEdt = null;
        target.mMerchantDetailAddressEdt = null;
        target.mPersonNameEdt = null;
        target.mPersonPhoneEdt = null;
        target.mContactVw = null;
    }
}
