/*
 * Runs the reset-password screen: the user requests an SMS code for a phone number, then submits
 * the code with a new password entered twice. Sending a code starts a 60-second VerifyCodeTimer
 * that relabels and blocks the send button. SendCodeTask and ResetPasswordTask each send their
 * request on a background thread and handle the returned map on the UI thread. countDownTimer is
 * shared by the click handler, both tasks and onStop, and a successful reset stops it and finishes
 * the activity.
 */
package com.fennetor.v2.activity;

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

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.ChangePasswordApi;
import unnamed.RequestVerificationCodeAction;
import unnamed.RequestFactory;
import unnamed.IntentLauncher;
import unnamed.AppUtils;

@ContentView(R.layout.activity_forget_password)
public class ForgetPasswordActivity extends ParentActivity {

    final String tag = "JiaChuForgetPasswordActivity";
    //输入框
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.et_verication_code)
    EditText etVericationCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_ensure_password)
    EditText etEnsurePassword;

    //获取验证码按钮
    @Bind(R.id.tv_send_registr_verication_code)
    TextView tvSendCode;
    @Bind(R.id.tv_not_sms)
    TextView tvVoice;


    /**
     * Created lazily on the first send and reused afterwards; it is set back to null only by
     * stopCountDown.
     */
    VerifyCodeTimer countDownTimer;

    /**
     * Drives tvSendCode: while running it keeps the button unclickable and shows the seconds left,
     * and onFinish restores the original label and clickability.
     */
    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }


        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            tvSendCode.setText("发送验证码");
            tvSendCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvSendCode.setClickable(false);
            // Integer division truncates, e.g. 45500 ms left shows 45 seconds.
            tvSendCode.setText("已发送(" + millisUntilFinished / 1000 + "秒)");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("忘记密码");
        ButterKnife.bind(this);


        // 动态设置协议
        String tip = getText(R.string.login_tip).toString();
        SpannableString spannableString = new SpannableString(tip);
        // Colours characters 0 to 16 of the login_tip text grey and makes 17 to 22 a red clickable
        // link, so the string must be at least 23 characters long or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IntentLauncher.openWebView(ForgetPasswordActivity.this,
                        "http://" + AppConfig.server + "/h5app/appdoc/merchant/mianze_merchant.html",
                        "用户协议", false);
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvVoice.setText(spannableString);
        // LinkMovementMethod is what makes the span respond to taps, and the transparent highlight
        // hides the selection colour a tapped ClickableSpan would otherwise show.
        tvVoice.setHighlightColor(Color.TRANSPARENT);
        tvVoice.setMovementMethod(LinkMovementMethod.getInstance());


        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The countdown starts before the request is sent; if the server reports failure,
                // SendCodeTask ends it early.
                if (AppUtils.isValidPhone(etPhoneNumber.getText().toString())) {
                    startCountDown();
                    new SendCodeTask((byte) 1).execute(new String[0]);
                } else {
                    Toast.makeText(ForgetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either value of verified leads to the same submission.
                if (verified) {
                    submitPasswordReset();
                } else {
                    submitPasswordReset();
                }
            }
        });

    }

    @Override
    public void onStop() {
        // Ends the countdown when the screen leaves view, so the timer does not keep ticking
        // against a hidden activity.
        stopCountDown();
        super.onStop();
    }

    private void startCountDown() {
        // Calling start() on an existing timer restarts it from the full 60000 ms.
        if (countDownTimer == null) {
            countDownTimer = new VerifyCodeTimer(60000, 1000);
        }
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (countDownTimer != null) {
            // cancel() alone would not call onFinish, so onFinish is invoked directly to restore
            // the button label and clickability before the timer is dropped.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Set only by a RESULT_OK reply to request code 2007; nothing in this class resets it.
     */
    boolean verified = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful reply submits the reset immediately with whatever the fields currently
        // hold.
        if (requestCode == 2007 && resultCode == Activity.RESULT_OK) {
            verified = true;
            submitPasswordReset();
        }
    }

    public void submitPasswordReset() {
        String phone = etPhoneNumber.getText().toString();
        String code = etVericationCode.getText().toString();
        String password = etPassword.getText().toString();
        String ensure_password = etEnsurePassword.getText().toString();

        // Checks run in a fixed order and stop at the first failure: phone format, code, password,
        // confirmation, length, then match. For example, "12345" in both fields passes the empty
        // checks and stops at the six-character rule.
        if (!AppUtils.isValidPhone(phone)) {
            Toast.makeText(this, getString(R.string.pls_input_phone_number), Toast.LENGTH_LONG).show();
            return;
        } else if (code.length() == 0) {
            Toast.makeText(this, "请输入" + getString(R.string.input_vericationcode), Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
            return;
        } else if (TextUtils.isEmpty(ensure_password)) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_LONG).show();
            return;
        } else if (password.length() < 6) {
            Toast.makeText(this, "请输入六位以上密码", Toast.LENGTH_LONG)
                    .show();
            return;
        } else if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ensure_password) && !password.equals(ensure_password)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG)
                    .show();
            return;
        } else {
            new ResetPasswordTask().execute(new String[0]);
        }
    }

    /**
     * Raw AsyncTask: the empty String array given to execute arrives as params, and the request
     * data is read from the fields instead.
     */
    class ResetPasswordTask extends AsyncTask {
        Activity activity = ForgetPasswordActivity.this;

        @Override
        protected Object doInBackground(Object[] params) {
            return requestResetPassword((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleResetResult((Map<String, Object>) result);
        }

        @Override
        protected void onPreExecute() {
            showLoading("正在重置密码");
            super.onPreExecute();
        }

        protected Map<String, Object> requestResetPassword(String... params) {
            Map<String, Object> reqMap = new HashMap<String, Object>();
            // The request names the login by phone number and carries the SMS code and the new
            // password. The confirmation field is not sent.
            reqMap.put("CHANGE_PASSWORD_TYPE", CsChangePasswordRequest.Type.Code); //类型：验证码
            reqMap.put("CHANGE_PASSWORD_LOGIN_NAME", etPhoneNumber.getText().toString()); //登录用户名
            reqMap.put("CHANGE_PASSWORD_CODE", etVericationCode.getText().toString()); //手机验证码
            reqMap.put("CHANGE_PASSWORD_NEW_PASSWORD", etPassword.getText().toString()); //新密码
            // The handler is cast to ChangePasswordApi; sendRequest runs on this background
            // thread, and its map is read back in handleResetResult.
            ChangePasswordApi api = (ChangePasswordApi) RequestFactory.getHandler26();
            Map<String, Object> resMap = api.sendRequest(reqMap);
            return resMap;
        }

        protected void handleResetResult(Map<String, Object> result) {
            dismissLoading();
            // STATUS is unboxed to int, so a result without it throws NullPointerException. A
            // value of 0 means success, and any other value shows STATUS_MESSAGE.
            int err_code = (Integer) result.get("STATUS");
            if (err_code == 0) {
                Toast.makeText(ForgetPasswordActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();
                // Stopping the countdown before finishing restores the button and releases the
                // timer.
                stopCountDown();
                mHelper.finishActivity(ForgetPasswordActivity.class);
            } else {
                String errMsg = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(ForgetPasswordActivity.this, errMsg, Toast.LENGTH_LONG).show();
            }
        }
    }


    class SendCodeTask extends AsyncTask {

        Byte verifyWay = null;

        @Override
        protected Object doInBackground(Object[] params) {
            return requestVerifyCode((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleVerifyCodeResult((Map<String, Object>) result);
        }


        public SendCodeTask(Byte verifyWay) {
            this.verifyWay = verifyWay;
        }

        protected Map<String, Object> requestVerifyCode(String... params) {
            Map<String, Object> reqMap = new HashMap<String, Object>();
            reqMap.put("PHONE_NUMBER", etPhoneNumber.getText().toString());
            reqMap.put("VERIFY_WAY", verifyWay);
            reqMap.put("APP", (byte) 3);
            RequestVerificationCodeAction action = RequestVerificationCodeAction.getInstance();
            Map<String, Object> retMap = action.sendRequest(reqMap);
            return retMap;
        }

        protected void handleVerifyCodeResult(Map<String, Object> result) {
            // On success nothing changes and the countdown keeps running. On failure the timer is
            // stopped and its onFinish restores the button so the user can ask again, while the
            // reference stays for the next startCountDown to reuse.
            int err_code = (Integer) result.get("STATUS");
            if (err_code == 0) {
                return;
            } else {
                Toast.makeText(ForgetPasswordActivity.this, "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                // the timer is cleared in onStop
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
            }
        }
    }

}
