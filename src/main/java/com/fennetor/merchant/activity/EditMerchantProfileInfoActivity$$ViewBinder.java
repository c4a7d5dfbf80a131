/*
 * Binds three views of the edit-profile layout into the activity's annotated fields. bind looks
 * each one up by id as a required view, casts it to the field's widget type and assigns it to the
 * target. unbind later clears the same fields.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class EditMerchantProfileInfoActivity$$ViewBinder<T extends EditMerchantProfileInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The description string names the target field, so a failed lookup or cast can report
        // which binding broke.
        view = (View) finder.findRequiredView(source, R.id.et_merchant_tel, "field 'etMerchantTel'");
        target.etMerchantTel = (EditText) finder.castView(view, R.id.et_merchant_tel, "field 'etMerchantTel'");
        view = (View) finder.findRequiredView(source, R.id.tv_merchant_profile_credit, "field 'tvMerchantProfileCredit'");
        target.tvMerchantProfileCredit = (TextView) finder.castView(view, R.id.tv_merchant_profile_credit, "field 'tvMerchantProfileCredit'");
        view = (View) finder.findRequiredView(source, R.id.tv_merchant_profile_health, "field 'tvMerchantProfileHealth'");
        target.tvMerchantProfileHealth = (TextView) finder.castView(view, R.id.tv_merchant_profile_health, "field 'tvMerchantProfileHealth'");
    }
    @Override
    public void unbind(T target) {
        // Nulling every bound field releases the activity's view references after unbinding.
        target.etMerchantTel = null;
        target.tvMerchantProfileCredit = null;
        target.tvMerchantProfileHealth = null;
    }
}
