/*
 * Copies view references from a layout into a ModifyPasswordActivity's fields and clears them
 * again. bind looks up each id and casts it to the field's type, and unbind nulls the same six
 * fields so the views can be released.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class ModifyPasswordActivity$$ViewBinder<T extends ModifyPasswordActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails if its id is missing from the source, so one absent view
     * stops the whole bind.
     */
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
        target.etPhoneNumber = (EditText) finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
        // The et_verication_code view is stored in etOldPassword, so here the layout id and the
        // field name differ.
        view = finder.findRequiredView(source, R.id.et_verication_code, "field 'etOldPassword'");
        target.etOldPassword = (EditText) finder.castView(view, R.id.et_verication_code, "field 'etOldPassword'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = (EditText) finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.et_ensure_password, "field 'etEnsurePassword'");
        target.etEnsurePassword = (EditText) finder.castView(view, R.id.et_ensure_password, "field 'etEnsurePassword'");
        view = finder.findRequiredView(source, R.id.tv_send_registr_verication_code, "field 'tvSendCode'");
        target.tvSendCode = (TextView) finder.castView(view, R.id.tv_send_registr_verication_code, "field 'tvSendCode'");
        view = finder.findRequiredView(source, R.id.tv_not_sms, "field 'tvVoice'");
        target.tvVoice = (TextView) finder.castView(view, R.id.tv_not_sms, "field 'tvVoice'");
    }

    /**
     * Sets every field that bind filled back to null; after this the activity must not touch those
     * views.
     */
    @Override public void unbind(T target) {
        target.etPhoneNumber = null;
        target.etOldPassword = null;
        target.etPassword = null;
        target.etEnsurePassword = null;
        target.tvSendCode = null;
        target.tvVoice = null;
    }
}
