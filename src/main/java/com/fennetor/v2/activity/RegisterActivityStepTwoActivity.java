/*
 * Second registration step: takes the verification code, a password and an optional invite code,
 * and builds a CsMerchant that is passed as JSON to SelectTypeActivity. Phone and county come from
 * the intent params. Resending a code is limited by the send time stored in SessionStore. A
 * Handler ticks countdown down once per second on the label, and buildView resumes it from the
 * time elapsed since the last send.
 */
package com.fennetor.v2.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.ui.activity.SelectTypeActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;

import unnamed.SessionStore;

@ContentView(R.layout.activity_register_step_two)
public class RegisterActivityStepTwoActivity extends ParentActivity {

    @ViewInject(R.id.et_verify_code)
    private EditText verifyCodeInput;       //验证码输入
    @ViewInject(R.id.et_password)
    private EditText passwordInput;         //密码输入
    @ViewInject(R.id.et_invite_code)
    private EditText inviteCodeInput;       //邀请码输入
    @ViewInject(R.id.rl_del_text)
    private View clearButton;               //清除按钮
    @ViewInject(R.id.tv_get_verify_code)
    private TextView getCodeText;          //获取验证码按钮
    @ViewInject(R.id.btn_next)
    private Button nextButton;

    private String phone;
    private String county;

    /**
     * Seconds left before another code may be requested; it resets to 60 when it reaches zero.
     */
    private int countdown = 60;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void buildView() {
        super.buildView();

        setAppBar("注册");
        // Seconds since the last send; e.g. 20 s elapsed gives countdown 40, and the label shows
        // "40s".
        Long clickInterval = (System.currentTimeMillis() - SessionStore.getRegisterClickTime()) / 1000;
        if (clickInterval < 60) {
            countdown = (int) (countdown - clickInterval);
            getCodeText.setText(countdown + "s");
            startCountdown();
        }

        phone = mHelper.getParam1(getIntent());
        county = mHelper.getParam2(getIntent());

        // One watcher serves both fields, since the button colour depends on both.
        verifyCodeInput.addTextChangedListener(inputWatcher);
        passwordInput.addTextChangedListener(inputWatcher);


    }

    //清除验证码按钮
    @Event(R.id.rl_del_text)
    private void delTextRlOnClick(View view) {
        verifyCodeInput.setText("");
    }

    //显示/隐藏密码
    @Event(R.id.rl_show_hide_password)
    private void showHidePasswordRlOnClick(View view) {

        // The view's tag holds the current state; any tag other than "close", including none,
        // leads to the hidden-password branch.
        if ("close".equals(view.getTag())) {
            view.setTag("open");
            ((ImageView) view.findViewById(R.id.iv_show_hide_password)).setImageResource(R.drawable.switch_eye_open);
            passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the cursor, so it is put back at the end of the
            // text.
            passwordInput.setSelection(passwordInput.getText().length());
        } else {
            view.setTag("close");
            ((ImageView) view.findViewById(R.id.iv_show_hide_password)).setImageResource(R.drawable.switch_eye_close);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordInput.setSelection(passwordInput.getText().length());
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (!TextUtils.isEmpty(verifyCodeInput.getText())) {
                clearButton.setVisibility(View.VISIBLE);
            } else {
                clearButton.setVisibility(View.INVISIBLE);
            }

            // Only the background changes; clicks are still checked in nextBtnOnClick.
            if (!TextUtils.isEmpty(verifyCodeInput.getText()) && !TextUtils.isEmpty(passwordInput.getText())) {
                nextButton.setBackgroundResource(R.drawable.shape_circle_f5554a_bg);
            } else  {
                nextButton.setBackgroundResource(R.drawable.shape_circle_d8d8d8_bg);
            }
        }
    };

    //下一步按钮
    @Event(R.id.btn_next)
    private void nextBtnOnClick(View view) {
        if (TextUtils.isEmpty(verifyCodeInput.getText()) || TextUtils.isEmpty(passwordInput.getText())) {
            mHelper.showToast("请将信息填写完整");
            return;
        }

        // The length is counted in characters; e.g. 5 or 11 are rejected, and 6 through 10 pass.
        if (passwordInput.getText().length() < 6 || passwordInput.getText().length() > 10) {
            mHelper.showToast("请输入6-10位密码");
            return;
        }

        CsMerchant merchant = new CsMerchant();
        merchant.setLoginName(phone);
        merchant.setPassword(passwordInput.getText().toString());
        merchant.setCode(verifyCodeInput.getText().toString());
        merchant.setType((short) 2);
        merchant.setCity(SessionStore.getCity());
        merchant.setCounty(county);

        // The invite code may be empty and is passed as the second parameter.
        mHelper.startActivityWithParams(SelectTypeActivity.class, new Gson().toJson(merchant), inviteCodeInput.getText().toString());
    }


    @Override
    public void onResponse(int type, Object data) {
        super.onResponse(type, data);
        // Type 0 is the code-send response; the countdown continues from its current value.
        if (type == 0) {
            startCountdown();
        }
    }

    @Override
    public void onError(int type, Object data) {
        super.onError(type, data);

        if (type == 0) {
            mHelper.showToast("获取验证码失败，请稍后再试");
        }
    }

    @Event(R.id.tv_get_verify_code)
    private void getVerifyCodeOnClick(View view) {

        if (TextUtils.isEmpty(phone)) {
            mHelper.showToast("请输入手机号码");
            return;
        }

        // Uses the same stored time and 60-second window as buildView, so a send from step one
        // also blocks here.
        Long sendInterval = (System.currentTimeMillis() - SessionStore.getRegisterClickTime()) / 1000;
        if (sendInterval < 60) {
            mHelper.showToast("每次发送间隔不能小于一分钟，请稍候");
            return;
        }

        SessionStore.setRegisterClickTime(System.currentTimeMillis());
        mWebApi.sendRegisterCode(phone);
    }

    private void startCountdown() {
        // Removing pending messages first keeps one tick queued at most, so repeated calls don't
        // speed up the countdown.
        countdownHandler.removeMessages(0);
        countdownHandler.sendEmptyMessageDelayed(0, 1000);
    }

    private void stopCountdown() {
        countdownHandler.removeMessages(0);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pending ticks are dropped while the screen is stopped; countdown keeps its value.
        stopCountdown();
    }

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each tick lowers the count and queues the next; at zero the label returns to the
            // request text and countdown resets to 60.
            if (countdown > 0) {
                countdown--;

                getCodeText.setText(countdown + "s");
                startCountdown();
            } else {
                countdown = 60;

                getCodeText.setText("获取验证");
                stopCountdown();
            }
        }
    };
}
