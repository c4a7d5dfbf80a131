/*
 * Binds the six view fields of the forgot-password activity to views found in a source by resource
 * id, and clears them again on unbind. bind looks up each view as required and then casts it to
 * the field's declared type. Each step passes a field description, which ButterKnife puts into the
 * error it raises when a view is missing or has the wrong type.
 */
package com.fennetor.merchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fennetor.merchant2.R;

public class JiaChuForgetPasswordActivity$$ViewBinder<T extends com.fennetor.merchant.activity.JiaChuForgetPasswordActivity>
        implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber'");
        target.etPhoneNumber = finder.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'");
        view = finder.findRequiredView(source, R.id.et_verication_code, "field 'etVericationCode'");
        target.etVericationCode = finder.castView(view, R.id.et_verication_code, "field 'etVericationCode'");
        view = finder.findRequiredView(source, R.id.et_password, "field 'etPassword'");
        target.etPassword = finder.castView(view, R.id.et_password, "field 'etPassword'");
        view = finder.findRequiredView(source, R.id.et_ensure_password, "field 'etEnsurePassword'");
        target.etEnsurePassword = finder.castView(view, R.id.et_ensure_password, "field 'etEnsurePassword'");
        view = finder.findRequiredView(source, R.id.tv_send_registr_verication_code, "field 'tvSendCode'");
        target.tvSendCode = finder.castView(view, R.id.tv_send_registr_verication_code, "field 'tvSendCode'");
        // The field tvVoice is bound to the tv_not_sms view, so the field name and the id do not
        // match.
        view = finder.findRequiredView(source, R.id.tv_not_sms, "field 'tvVoice'");
        target.tvVoice = finder.castView(view, R.id.tv_not_sms, "field 'tvVoice'");
    }

    @Override
    public void unbind(T target) {
        target.etPhoneNumber = null;
        target.etVericationCode = null;
        target.etPassword = null;
        target.etEnsurePassword = null;
        target.tvSendCode = null;
        target.tvVoice = null;
    }
}
