/*
 * Screen where a merchant changes the login password by entering the old password and the new one
 * twice. onCreate binds the views, builds a tappable agreement link and wires the submit button to
 * changePassword. changePassword checks the inputs in a fixed order and, when they pass, runs
 * ChangePasswordTask. The task sends the request off the UI thread with the login name from Prefs,
 * then on the UI thread either closes the screen on success or shows the server's message. A
 * send-code countdown, when one is held, is stopped and its button restored in onStop.
 */
package com.fennetor.merchant.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsChangePasswordRequest;
import com.fennetor.v2.activity.ParentActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.ChangePasswordApi;
import unnamed.IntentLauncher;
import unnamed.RequestFactory;
import unnamed.Prefs;

@ContentView(R.layout.modify_password)
public class ModifyPasswordActivity extends ParentActivity {
    final String logTag = "ModifyPasswordActivity";

    @Bind(R.id.tv_not_sms)
    TextView tvVoice;

    @Bind(R.id.tv_send_registr_verication_code)
    TextView tvSendCode;
    /**
     * Null when no countdown is held; cancelTimer checks for null before touching it.
     */
    SendCodeTimer sendCodeTimer;

    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;

    @Bind(R.id.et_password)
    EditText etPassword;

    @Bind(R.id.et_ensure_password)
    EditText etEnsurePassword;

    @Bind(R.id.et_verication_code)
    EditText etOldPassword;

    /**
     * Set by a successful result for request code 2007; the submit button calls changePassword
     * whichever value it holds.
     */
    boolean verified = false;

    class SendCodeTimer extends CountDownTimer {
        ModifyPasswordActivity activity;

        protected SendCodeTimer() {
            super(0, 0);
        }

        @Override
        @SuppressLint("NewApi")
        public void onFinish() {
            // Restores the send button to its clickable state and default background, both when
            // the countdown ends and when cancelTimer cuts it short.
            activity.tvSendCode.setText("发送验证码");
            activity.tvSendCode.setClickable(true);
            activity.tvSendCode.setBackground(activity.getResources().getDrawable(R.drawable.main_button_background));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            activity.tvSendCode.setClickable(false);
            activity.tvSendCode.setBackgroundColor(Color.parseColor("#d5d4d2"));
            // Shows whole seconds left, truncated, so 59999 ms left shows as 59.
            activity.tvSendCode.setText("已发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       setAppBar("修改密码");

        ButterKnife.bind(this);

        String setPassword = getText(R.string.login_tip).toString();
        SpannableString ss = new SpannableString(setPassword);
        // The span indices assume login_tip has at least 23 characters, since setSpan rejects
        // ranges past the end. The first 17 characters are gray, and characters 17 to 22 form the
        // red, tappable agreement link.
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                IntentLauncher.openWebView(ModifyPasswordActivity.this, "http://" + AppConfig.server + "/h5app/appdoc/merchant/mianze_merchant.html", "用户协议", false);
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVoice.setText(ss);
        // LinkMovementMethod is what lets the ClickableSpan receive taps; the transparent
        // highlight hides the press background on the link.
        tvVoice.setHighlightColor(Color.TRANSPARENT);
        tvVoice.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (verified) {
                 changePassword();
                } else
                    changePassword();
            }
        });
    }

    @Override
    public void onStop() {
        cancelTimer();
        super.onStop();
    }

    private void cancelTimer() {
        if (sendCodeTimer != null) {
            // onFinish is called by hand first so the button is reset, because
            // CountDownTimer.cancel does not call it.
            sendCodeTimer.onFinish();
            sendCodeTimer.cancel();
            sendCodeTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 2007 with RESULT_OK counts; the flag is set and the change is retried
        // with whatever the fields now hold.
        if (requestCode == 2007 && resultCode == Activity.RESULT_OK) {
            verified = true;
            changePassword();
        }
    }



    public void changePassword(){
        String verifyCode = etOldPassword.getText().toString();
        String password = etPassword.getText().toString();
        String rePassordSe = etEnsurePassword.getText().toString();
        // Checks run in this order and stop at the first failure: old password empty, new empty,
        // confirmation empty, new shorter than 6, then a mismatch. For example old "a" with new
        // and confirm both "abc12" stops at the length check, and no request is sent.
        if (verifyCode.length() == 0) {
            Toast.makeText(this, "请输入旧密码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入新密码", Toast.LENGTH_LONG).show();
        }  else if (TextUtils.isEmpty(rePassordSe)) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_LONG).show();
        }
        else if (password.length()<6){
            Toast.makeText(this, "请输入六位以上密码", Toast.LENGTH_LONG).show();
        }else if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(rePassordSe)) {
            if (!password.equals(rePassordSe))
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
            else {
                // Only reached when every check passes; the task is given no arguments, so args in
                // requestChange is empty.
                new ChangePasswordTask().execute();
            }
        }


    }

    class ChangePasswordTask extends AsyncTask<String, Void, Map<String, Object>> {

        Activity activity = ModifyPasswordActivity.this;

        private ChangePasswordTask() {}

        protected Map<String, Object> doInBackground(String... args) {
            return requestChange(args);
        }

        protected void onPostExecute(Map<String, Object> map) {
            handleResult(map);
        }

        @Override
        protected void onPreExecute() {
         // The loading indicator shown here is dismissed first thing in handleResult.
         showLoading("修改密码中");
            super.onPreExecute();
        }

        /**
         * The fields are read again here instead of reusing the values checked in changePassword.
         * The login name comes from Prefs.
         */
        protected Map<String, Object> requestChange(String... args) {
            Map<String, Object> param = new HashMap<>();
            param.put("CHANGE_PASSWORD_TYPE", CsChangePasswordRequest.Type.Password);
            param.put("CHANGE_PASSWORD_LOGIN_NAME", Prefs.getString("MERCHANT_LOGIN_NAME"));
            param.put("CHANGE_PASSWORD_OLD_PASSWORD",etOldPassword.getText().toString());
            param.put("CHANGE_PASSWORD_NEW_PASSWORD",etPassword.getText().toString());
            // Runs on the background thread; the returned map goes unchanged to onPostExecute.
            Map<String, Object> map = ((ChangePasswordApi) RequestFactory.getHandler26()).sendRequest(param);

            return map;
        }

        protected void handleResult(Map<String, Object> result) {
            dismissLoading();
            // STATUS must be present as an Integer, because the cast unboxes it. 0 means success
            // and closes the screen; any other value shows STATUS_MESSAGE and leaves the form open
            // for another try.
            int status0 = (int) result.get("STATUS");
            if (status0 == 0) {
                Toast.makeText(ModifyPasswordActivity.this, "修改密码成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                String message = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(ModifyPasswordActivity.this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

}
