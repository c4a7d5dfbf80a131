/*
 * Login screen for a merchant account. The submit click checks the phone and password, then
 * LoginTask sends a merchant login request off the main thread. On success it records the merchant
 * in the session and preferences, then replaces this screen with HomeActivity. Other clicks open
 * password recovery or call a support number after the CALL_PHONE runtime permission is granted
 * through the generated permission helper. ButterKnife binds the views in onCreateView and unbinds
 * them in onDestroyView, and analytics page timing starts in onResume and ends in onPause.
 */
package com.welrotra.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.JiaChuForgetPasswordActivity;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.converter.UserDataConverter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import unnamed.AppUtils;
import unnamed.IntentLauncher;
import unnamed.JiaChuLoginFragmentPermissions;
import unnamed.RequestFactory;
import unnamed.Prefs;
import unnamed.SessionStore;
import unnamed.UserProtocol;

/**
 * 登陆页面
 */
@RuntimePermissions
public class JiaChuLoginFragment extends Fragment {

    /**
     * Used both as the log tag and as the analytics page name, so the start and end events pair up
     * under the same key.
     */
    final String logTag = "JiaChuLoginFragment";
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;

    @Bind(R.id.et_password)
    EditText etPassword;

    @Bind(R.id.tip)
    TextView tip;

    @OnClick(R.id.tv_login)
    public void onClickSubmit() {
        String phone = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();
        // The phone number is checked first, so an invalid phone shows only the phone prompt even
        // when the password is also empty.
        if (!AppUtils.isValidPhone(phone)) {
            Toast.makeText(getActivity(), getString(R.string.pls_input_phone_number), Toast.LENGTH_LONG).show();
        } else if (password.length() == 0) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_LONG).show();
        } else {
            // On the raw AsyncTask this String[] is passed straight through as the varargs array,
            // so the String[] cast in doInBackground succeeds. login ignores the array anyway.
            new LoginTask().execute(new String[0]);
        }
    }

    @OnClick(R.id.tip)
    public void tipOnClick() {
        //联系客服
        String phone = Prefs.getString("MERCHANT_PHONE");
        // Uses the saved merchant phone when present; when it is null or empty, it falls back to a
        // fixed default number.
        dialPhone(TextUtils.isEmpty(phone) ? "02100000000" : phone);
    }

    @Bind(R.id.forget_password)
    TextView forgetPassword;

    @OnClick(R.id.forget_password)
    public void forgetPasswordOnClick() {
        startActivity(new Intent(getActivity(), JiaChuForgetPasswordActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(logTag, "onCreateView:" + savedInstanceState);
        View view = inflater.inflate(R.layout.jiachu_login, container, false);
        ButterKnife.bind(this, view);
        // The label is set as HTML so it renders in red.
        tip.setText(Html.fromHtml("<font color=red>联系客服</font>"));
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment does not keep the destroyed views after
        // this point.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(logTag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(logTag);
    }

    class LoginTask extends AsyncTask {
        /**
         * Captured when the task is built in onClickSubmit. Every later loading, toast and
         * navigation call goes through this one activity instance.
         */
        ParentActivity activity = (ParentActivity) getActivity();
        String loginName;

        @Override
        protected Object doInBackground(Object[] params) {
            return login((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            onLoginResult((Map<String, Object>) o);
        }

        @Override
        protected void onPreExecute() {
            // Read on the main thread before the request starts. This value is what gets saved as
            // the login name on success.
            loginName = etPhoneNumber.getText().toString();
            activity.showLoading("登录中");
            super.onPreExecute();
        }

        protected Map<String, Object> login(String... strings) {
            Map<String, Object> body = new HashMap<>();
            Merchant jiachu = new Merchant();
            jiachu.setLoginName(etPhoneNumber.getText().toString());
            jiachu.setPassword(etPassword.getText().toString());
            // The merchant type is fixed at 13 for every login sent from this screen.
            jiachu.setType((short) 13);
            body.put("MERCHANT", jiachu);
            body.put("USER_ACTION", UserProtocol.ACTION_MERCHANT_LOGIN);
            body.put("CLIENT_ID", AppUtils.getSession().getClientId());
            return ((UserProtocol) RequestFactory.getHandler25()).sendRequest(body);
        }

        protected void onLoginResult(Map<String, Object> result) {
            activity.dismissLoading();
            // STATUS must be in the result map. Unboxing a missing value throws
            // NullPointerException, and only 0 takes the success path.
            int status = (Integer) result.get("STATUS");
            if (status == 0) {
                Merchant jiachu = (Merchant) result.get("MERCHANT");
                if (jiachu != null) {
                    // The session and preferences are filled before HomeActivity starts, so the
                    // next screen can read the merchant ID, type, name, photo and chat
                    // credentials.
                    AppUtils.getSession().setMerchantId(jiachu.getId());
                    SessionStore.saveMerchant(UserDataConverter.convert(jiachu));
                    Prefs.saveLong("MERCHANT_ID", jiachu.getId());
                    Prefs.saveInt("MERCHANT_TYPE", jiachu.getType());
                    Prefs.saveString("MERCHANT_LOGIN_NAME", loginName);
                    Prefs.saveString("MERCHANT_NAME", jiachu.getName());
                    Prefs.saveString("KEY_MERCHANT_SMALL_PHOTO_URL", jiachu.getSmallPhotoUrl());
                    Prefs.saveString("KEY_MERCHANT_PHONE_NUMBER", jiachu.getPhoneNumber());
                    Prefs.saveString("KEY_MERCHANT_HX_USER_ID", jiachu.getHxUserId());
                    Prefs.saveString("KEY_MERCHANT_HX_PASSWORD", jiachu.getHxPassword());
                    Intent goHomeView = new Intent(activity, HomeActivity.class);
                    activity.startActivity(goHomeView);
                    // Finishing the host activity removes the login screen from the back stack.
                    activity.finish();
                } else {
                    Toast.makeText(activity, "登录失败，请重试", Toast.LENGTH_SHORT).show();
                }
            } else {
                // On any non-zero status the server's message is shown as is.
                String message = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Holds the number between dialPhone and the later permission callback, because callPhone
     * takes no argument.
     */
    protected String phoneNumber = "";

    public void dialPhone(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        // 打电话
        JiaChuLoginFragmentPermissions.requestCallPhone(JiaChuLoginFragment.this);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callPhone() {
        IntentLauncher.dialPhone(getContext(), phoneNumber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //需要调用新生成的  yourActvity...PermissionsDispatcher  + onRequestPermissionsResult方法
        JiaChuLoginFragmentPermissions.onCallPhonePermissionResult(JiaChuLoginFragment.this, requestCode, grantResults);
    }

}
