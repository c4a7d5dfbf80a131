/*
 * A login screen that checks the phone number and password fields, sends them to the server on a
 * background task, and on success stores the returned merchant in the session and preferences
 * before opening HomeActivity. A failed login shows a toast with the server's status message.
 * Tapping the tip text looks up a saved merchant phone and dials it once CALL_PHONE is granted.
 * The number travels through the phoneNumber field because the permission helper calls callPhone
 * later with no arguments. Views are bound in onCreateView and released in onDestroyView, and page
 * start and end are reported for analytics on resume and pause.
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
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.converter.UserDataConverter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

import unnamed.OtherLoginPermissions;
import unnamed.RequestFactory;
import unnamed.UserProtocol;
import unnamed.IntentLauncher;
import unnamed.Prefs;
import unnamed.SessionStore;
import unnamed.AppUtils;

/**
 * Permission handling is generated from these annotations: callPhone runs only once CALL_PHONE is
 * granted, through OtherLoginPermissions.
 */
@RuntimePermissions
public class OtherLoginFragment extends Fragment {
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tip)
    TextView tip;

    /**
     * The same string tags log lines and names the page in the analytics start and end calls, so
     * both calls see one value and pair up.
     */
    final String pageName = "OtherLoginFragment";
    @OnClick(R.id.tv_login)
    public void onClickSubmit() {
       
        String phoneNumber = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();
        // An empty phone number stops here with a toast; the password check only tests for length
        // zero, so a password of spaces passes.
        if (TextUtils.isEmpty(phoneNumber)) {
            Toast.makeText(getActivity(), "请输入用户名", Toast.LENGTH_LONG).show();
            return;
        }
        if (password.length() == 0) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        // execute() with no arguments passes an empty array to doInBackground; the task reads the
        // field values itself.
        new LoginTask().execute();
    }
    @OnClick(R.id.tip)
    public void tipOnClick(){
        // When MERCHANT_PHONE is missing or empty, a fixed fallback number is dialled instead.
        String merchantPhone = Prefs.getString("MERCHANT_PHONE");
        if(TextUtils.isEmpty(merchantPhone)){
            merchantPhone = "02100000000";
        }
        prepareCall(merchantPhone);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(pageName, "onCreateView:" + savedInstanceState);
        View contentView = inflater.inflate(R.layout.other_login, container, false);
        // Binding must come before tip is used on the next line, otherwise tip is still null.
        ButterKnife.bind(this, contentView);
        tip.setText(Html.fromHtml("忘记密码请<font color=red>联系客服</font>"));
        return contentView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A LoginTask can still finish after this; its result
        // handler reads no bound views and checks getActivity for null before toasts and
        // navigation.
        ButterKnife.unbind(this);
    }

    public void onResume() {
        super.onResume();
        //MobclickAgent
        MobclickAgent.onPageStart(pageName);
    }

    public void onPause() {
        super.onPause();
        //MobclickAgent
        MobclickAgent.onPageEnd(pageName);
    }

    /**
     * 登录
     */
    class LoginTask extends AsyncTask {

        /**
         * Cast once when the task is created on the UI thread, and reused for showLoading and
         * dismissLoading; the host activity must be a ParentActivity or this throws
         * ClassCastException.
         */
        ParentActivity activity = (ParentActivity) getActivity();

        // The field values are also read here, on the UI thread, while the views are bound.
        String loginName = etPhoneNumber.getText().toString();
        String password = etPassword.getText().toString();

        @Override
        protected Object doInBackground(Object[] params) {
            // The copy stores each argument into a String array, so a non-String argument would
            // throw ArrayStoreException; with execute() the array is empty and requestLogin
            // ignores it.
            String[] array = new String[params.length];
            System.arraycopy(params, 0, array, 0, array.length);
            return requestLogin(array);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleLoginResult((Map<String, Object>) result);
        }

        @Override
        protected void onPreExecute() {
            //显示loading
            activity.showLoading("登录中");
            super.onPreExecute();
        }

        /**
         * Builds the request map from a Merchant with the entered credentials and type 1, the
         * login action and the session's client id. It sends the map synchronously through the
         * handler on this background thread and returns the reply map.
         */
        protected Map<String, Object> requestLogin(String... params) {
            Map<String, Object> args = new HashMap<String, Object>();
            //添加商户信息
            Merchant m = new Merchant();
            m.setLoginName(loginName);
            m.setPassword(password);
            m.setType((short) 1);
            
            args.put("MERCHANT", m);
            //添加执行动作
            args.put("USER_ACTION", UserProtocol.ACTION_MERCHANT_LOGIN);
            //添加clientId
            args.put("CLIENT_ID", AppUtils.getSession().getClientId());
            return ((UserProtocol) RequestFactory.getHandler25()).sendRequest(args);
        }

        protected void handleLoginResult(Map<String, Object> data) {
            activity.dismissLoading();
            // STATUS is unboxed directly, so a reply without it throws NullPointerException; 0
            // means success and any other value shows STATUS_MESSAGE.
            int status = (int) data.get("STATUS");
            if (status == 0) {
                Merchant m = (Merchant) data.get("MERCHANT");
                if (m == null) {
                    if (getActivity() != null)
                        Toast.makeText(getActivity(), "登录失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    // The session id, stored merchant and preferences are written before the
                    // activity check below, so they are saved even if the fragment has been
                    // detached.
                    AppUtils.getSession().setMerchantId(m.getId());
                    SessionStore.saveMerchant(UserDataConverter.convert(m));
                    //将商户信息写入本地保存
                    Prefs.saveLong("MERCHANT_ID", m.getId());
                    Prefs.saveInt("MERCHANT_TYPE", m.getType());
                    Prefs.saveString("MERCHANT_LOGIN_NAME", loginName);
                    Prefs.saveString("MERCHANT_NAME", m.getName());
                    Prefs.saveString("KEY_MERCHANT_SMALL_PHOTO_URL", m.getSmallPhotoUrl());
                    Prefs.saveString("KEY_MERCHANT_PHONE_NUMBER", m.getPhoneNumber());
                    Prefs.saveString("KEY_MERCHANT_HX_USER_ID", m.getHxUserId());
                    Prefs.saveString("KEY_MERCHANT_HX_PASSWORD", m.getHxPassword());
                    //登录成功，进入主页
                    if (getActivity() == null) return;
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    getActivity().startActivity(intent);
                    // Finishing the hosting activity closes the login screen once HomeActivity has
                    // been started.
                    getActivity().finish();
                }
            } else {
                String errorMessage = (String) data.get("STATUS_MESSAGE");
                if (getActivity() != null)
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
    protected  String phoneNumber = "";
    public void prepareCall( String phoneNumber){
        // Stored first because callPhone runs later, possibly after a permission dialog, and reads
        // this field.
        this.phoneNumber = phoneNumber;
        OtherLoginPermissions.requestCallPhonePermission(OtherLoginFragment.this);
    }
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callPhone() {
        
        IntentLauncher.dialPhone(getContext(),phoneNumber);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to the generated helper, which calls callPhone when CALL_PHONE was
        // granted.
        OtherLoginPermissions.onPermissionResult(OtherLoginFragment.this, requestCode, grantResults);
    }
}
