/*
 * Logs a merchant in from a phone number and password and routes them to the screen for their
 * login type. loginBtnOnClick checks that both fields are non-empty, shows a loading indicator and
 * hands a CsMerchant to mWebApi. The result arrives asynchronously through onResponse or onError,
 * and each of them dismisses the indicator. On a login reply the merchant is saved, push is bound,
 * the next screen is chosen, and both this activity and ChooseLoginActivity are finished.
 */
package com.fennetor.v2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.deliver.ui.activity.SelectTypeActivity;
import com.fennetor.huanxin.R;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.protocol.CsUserResponse;

import unnamed.SessionStore;
import unnamed.AppConfig;
import unnamed.AppUtils;

/**
 * 登录页面
 *
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends ParentActivity{

    @ViewInject(com.fennetor.merchant2.R.id.et_telephone)
    private EditText etTelephone; // 商户登录名
    @ViewInject(com.fennetor.merchant2.R.id.et_password)
    private EditText etPassword; // 密码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildView() {
        super.buildView();

        this.setAppBar("登录");
    }

    @Event(R.id.login_btn)
    private void loginBtnOnClick(View v) {
        // Only emptiness is checked here, not phone format, so whitespace-only input passes.
        if(TextUtils.isEmpty(etTelephone.getText().toString())) {
            mHelper.showToast("请输入手机号");
            return;
        }
        if(TextUtils.isEmpty(etPassword.getText().toString())) {
            mHelper.showToast("请输入密码");
            return;
        }

        CsMerchant merchant = new CsMerchant();
        merchant.setLoginName(etTelephone.getText().toString());
        merchant.setPassword(etPassword.getText().toString());
        showLoading("登录中");
        mWebApi.loginMerchant(merchant);

    }

    @Override
    public void onResponse(int apiType, Object response) {
        super.onResponse(apiType, response);
        dismissLoading();
        // Only apiType 2 is handled as a login reply; for any other type the parent's handling
        // runs and the indicator is dismissed.
        if(apiType == 2) {
            CsUserResponse userResponse = (CsUserResponse)response;
            CsMerchant merchant = userResponse.getMerchant();
            SessionStore.saveMerchant(merchant);

            // AppConfig's pushToken slot holds the protocol server host (ServerApi, ImageUploader).
            AppConfig.getInstance().setPushToken(AppConfig.dcServer);
            AppUtils.bindPushClient(this);

            // A null merchant starts no screen, but both login screens below are still finished.
            if(merchant != null) {
                if(merchant.getLoginType() != null) {
                    // A merchant with LOGIN_TYPE_DAISONG goes to DsMainActivity, and any other set
                    // type goes to HomeActivity.
                    if(merchant.getLoginType() == CsMerchant.LOGIN_TYPE_DAISONG) {
                        mHelper.startActivity(DsMainActivity.class);
                    } else {
                        mHelper.startActivity(HomeActivity.class);
                    }
                } else { // 没有确定loginType的用户跳转到选择登录类型页面
                    mHelper.startActivityWithParam(SelectTypeActivity.class, "fromLogin");
                }
            }
            mHelper.finishActivity(LoginActivity.class);
            mHelper.finishActivity(ChooseLoginActivity.class);
        }
    }

    @Override
    public void onError(int apiType, Object errCode) {
        // The parent handles the error; here only the loading indicator shown by loginBtnOnClick
        // is removed.
        super.onError(apiType, errCode);
        dismissLoading();
    }

    @Event(R.id.tv_forgetpassword)
    private void tvForgetPasswordOnClick(View v) {
        mHelper.startActivity(ForgetPasswordActivity.class);
    }


}
