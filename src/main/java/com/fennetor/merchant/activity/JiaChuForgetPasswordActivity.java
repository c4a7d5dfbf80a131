/*
 * Resets a merchant password with an SMS verification code. The screen collects a phone number, a
 * code and the new password twice. Tapping the send view checks the phone number, starts a
 * 60-second SendCodeTimer that disables that view, and runs SendCodeTask; a failed send stops the
 * timer. A tap on the register view, or a result with request code 2007, calls resetPassword,
 * which checks the fields and then runs ResetPasswordTask; on success it opens
 * LoginRegisterActivity and finishes. The click handler, SendCodeTask, onStop and the success path
 * all share countDownTimer.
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

import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsChangePasswordRequest;
import com.fennetor.v2.activity.ParentActivity;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.ChangePasswordApi;
import unnamed.IntentLauncher;
import unnamed.RequestFactory;
import unnamed.RequestVerificationCodeAction;

@ContentView(R.layout.jiachu_forget_password)
public class JiaChuForgetPasswordActivity extends ParentActivity {
    final String tag = "JiaChuForgetPasswordActivity";
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.et_verication_code)
    EditText etVericationCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_ensure_password)
    EditText etEnsurePassword;
    @Bind(R.id.tv_send_registr_verication_code)
    TextView tvSendCode;
    @Bind(R.id.tv_not_sms)
    TextView tvVoice;
    /**
     * Created lazily by startCountDown and set back to null by stopCountDown; the failure path in
     * SendCodeTask cancels it but leaves it assigned.
     */
    SendCodeTimer countDownTimer;
    /**
     * Set only in onActivityResult; the register click calls resetPassword whatever this holds.
     */
    boolean resultOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("忘记密码");
        // Binding must come before the listeners and span setup below, because tvVoice and
        // tvSendCode stay null until bound.
        ButterKnife.bind(this);
        String html = getText(R.string.login_tip).toString();
        SpannableString ss = new SpannableString(html);
        // The login_tip text is styled by character index: indices 0–16 are gray, and 17–22 are
        // red and clickable and open the agreement page in a web view. The string needs at least
        // 23 characters, or setSpan throws.
        ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                IntentLauncher.openWebView(JiaChuForgetPasswordActivity.this, "http://" + AppConfig.server + "/h5app/appdoc/merchant/mianze_merchant.html", "用户协议", false);
            }
        }, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.RED), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvVoice.setText(ss);
        // A transparent highlight hides the tint that would otherwise show while the clickable
        // span is pressed.
        tvVoice.setHighlightColor(0x00000000);
        // LinkMovementMethod sends touches on the text to the ClickableSpan; without it the span
        // does not react.
        tvVoice.setMovementMethod(LinkMovementMethod.getInstance());
        tvSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = JiaChuForgetPasswordActivity.this.etPhoneNumber.getText().toString();
                boolean valid = AppUtils.isValidPhone(phoneNumber);
                // The countdown starts before the request is sent, so the button is disabled at
                // once, even while the request is still in flight.
                if (valid) {
                    startCountDown();
                    new SendCodeTask((byte) 1).execute();
                } else {
                    Toast.makeText(JiaChuForgetPasswordActivity.this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (resultOk) {
                    resetPassword();
                } else {
                    resetPassword();
                }

            }
        });
    }


    @Override
    public void onStop() {

        // Resets the send button and drops the timer before the activity stops, so the next
        // startCountDown builds a new one.
        stopCountDown();
        super.onStop();

    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // 60 000 ms in total with a tick every 1 000 ms, so the label counts down in whole
            // seconds; an existing timer is reused, not created again.
            countDownTimer = new SendCodeTimer(60 * 1000, 1 * 1000);
        }
        countDownTimer.start();
    }

    private void stopCountDown() {
        if (null != countDownTimer) {
            // onFinish is called by hand because CountDownTimer.cancel does not call it; this puts
            // the button text, clickability and background back at once.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 2007 with RESULT_OK marks resultOk and retries the reset with whatever the
        // fields hold now.
        if (requestCode == 2007 && resultCode == RESULT_OK) {
            resultOk = true;
            resetPassword();
        }
    }

    /**
     * Drives the send button: each tick keeps it disabled and grey with the seconds left, and
     * onFinish makes it clickable again with its normal background.
     */
    class SendCodeTimer extends CountDownTimer {

        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            tvSendCode.setText("发送验证码");
            tvSendCode.setClickable(true);
            tvSendCode.setBackground(getResources().getDrawable(R.drawable.main_button_background));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Each tick disables the button again. Integer division gives whole seconds, so
            // millisUntilFinished 59 400 shows 59.
            tvSendCode.setClickable(false);
            tvSendCode.setBackgroundColor(Color.parseColor("#d5d4d2"));
            tvSendCode.setText("已发送(" + millisUntilFinished / 1000 + "秒)");
        }
    }

    /**
     * Checks the fields in a fixed order and shows a toast for the first failure only: phone
     * format, a non-empty code, a non-empty password, a non-empty confirmation, a length of at
     * least 6, then equality. For example, a 5-character password with a matching confirmation
     * stops at the length check.
     */
    public void resetPassword() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String vericationCode = etVericationCode.getText().toString();
        String password = etPassword.getText().toString();
        String passwordCheck = etEnsurePassword.getText().toString();
        if (!AppUtils.isValidPhone(phoneNumber)) {
            Toast.makeText(this, getString(R.string.pls_input_phone_number), Toast.LENGTH_LONG).show();
        } else if (vericationCode.length() == 0) {
            Toast.makeText(this, "请输入" + getString(R.string.input_vericationcode), Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_LONG).show();
        } else if (TextUtils.isEmpty(passwordCheck)) {
            Toast.makeText(this, "请确认密码", Toast.LENGTH_LONG).show();
        } else if (password.length() <6) {
            Toast.makeText(this, "请输入六位以上密码", Toast.LENGTH_LONG).show();
        } else if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(passwordCheck) && !password.equals(passwordCheck)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_LONG).show();
        } else {
            new ResetPasswordTask().execute();
        }

    }

    /**
     * Sends the code-based reset off the UI thread and handles the answer back on it, wrapped by
     * the loading indicator.
     */
    class ResetPasswordTask extends AsyncTask<String, Integer, Object> {
        Activity activity = JiaChuForgetPasswordActivity.this;

        private ResetPasswordTask() {}

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background work, so the loading indicator shows
            // while the request is pending.
            showLoading("正在重置密码");
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(String... params) {
            return requestReset(params);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleReset((Map<String, Object>) result);
        }

        /**
         * Runs on the background thread and reads the EditText contents directly; the phone number
         * is sent as the login name, with the code-based change type.
         */
        protected Map<String, Object> requestReset(String... params) {
            Map<String, Object> req = new HashMap<String, Object>();
            req.put("CHANGE_PASSWORD_TYPE", CsChangePasswordRequest.Type.Code);
            req.put("CHANGE_PASSWORD_LOGIN_NAME", etPhoneNumber.getText().toString());
            req.put("CHANGE_PASSWORD_CODE", etVericationCode.getText().toString());
            req.put("CHANGE_PASSWORD_NEW_PASSWORD", etPassword.getText().toString());
            return ((ChangePasswordApi) RequestFactory.getHandler26()).sendRequest(req);
        }

        /**
         * Runs on the UI thread and closes the loading indicator first, so it closes on both
         * outcomes. STATUS is unboxed to an int, so a response without it throws here.
         */
        protected void handleReset(Map<String, Object> resp) {

            dismissLoading();
            int status = (Integer) resp.get("STATUS");
            if (status == 0) {
                Toast.makeText(JiaChuForgetPasswordActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();
                // Stops the timer before leaving so no further ticks update this screen's button.
                stopCountDown();

                Intent intent = new Intent(JiaChuForgetPasswordActivity.this, LoginRegisterActivity.class);
                intent.putExtra("JIACHU_LOGIN", "isJiaChu");
                JiaChuForgetPasswordActivity.this.startActivity(intent);
                // Closes this screen after starting the login screen with the JIACHU_LOGIN extra.
                finish();
            } else {
                String message = (String) resp.get("STATUS_MESSAGE");
                Toast.makeText(JiaChuForgetPasswordActivity.this, message, Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Sends the phone number, the verify way set in the constructor and an app code of 3 to
     * request a verification code.
     */
    class SendCodeTask extends AsyncTask<String, Integer, Object> {
        Byte verifyWay = null;

        @Override
        protected Object doInBackground(String... params) {
            return requestCode(params);

        }

        @Override
        protected void onPostExecute(Object result) {
            handleCodeResult((Map<String, Object>) result);
        }

        public SendCodeTask(Byte verifyWay) {

            this.verifyWay = verifyWay;
        }

        protected Map<String, Object> requestCode(String... params) {
            Map<String, Object> req = new HashMap<String, Object>();
            req.put("PHONE_NUMBER", etPhoneNumber.getText().toString());
            req.put("VERIFY_WAY", verifyWay);
            req.put("APP", (byte) 3);
            return RequestVerificationCodeAction.getInstance().sendRequest(
                    req
            );
        }

        /**
         * Only failure is handled here; on success the countdown keeps running. On failure,
         * onFinish resets the button at once and cancel stops further ticks.
         */
        protected void handleCodeResult(Map<String, Object> resp) {
            int status = (Integer) resp.get("STATUS");
            if (status != 0) {
                Toast.makeText(JiaChuForgetPasswordActivity.this, "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                // the timer is cleared when the activity stops
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
            }

        }
    }


}
