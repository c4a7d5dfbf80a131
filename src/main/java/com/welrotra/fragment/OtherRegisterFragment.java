/*
 * A registration screen that first locates the user's city and lets the user request an SMS code
 * for a valid phone number. It then sends the phone, code, password, invite code and city to the
 * server, and on success saves the merchant the same way login does and opens HomeActivity. The
 * city comes only from onReceiveLocation, and the send-code button refuses to act while the city
 * is empty. Requesting a code starts a 60-second countdown on the button, which is reset when the
 * request fails, when registration succeeds or when the fragment stops.
 */
package com.welrotra.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.converter.UserDataConverter;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import unnamed.AppConfig;
import unnamed.RequestVerificationCodeAction;
import unnamed.RequestFactory;
import unnamed.UserProtocol;
import unnamed.IntentLauncher;
import unnamed.Prefs;
import unnamed.SessionStore;
import unnamed.AppUtils;

public class OtherRegisterFragment extends Fragment implements BDLocationListener {
    @Bind(R.id.et_phone_number)
    EditText etPhoneNumber;
    @Bind(R.id.et_verication_code)
    EditText etVericationCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_invite_code)
    EditText etInviteCode;

    TextView notSmsText;
    TextView sendCodeButton;

    @Bind(R.id.tv_city)
    TextView tvCity;
    @Bind(R.id.tv_refresh_location)
    TextView tvRefreshLocation;

    final String pageName = "JiaChuRegisterFragment";

    /**
     * Null until the first code request; cancelCountDown sets it back to null so the next request
     * builds a fresh timer.
     */
    SmsCountDownTimer countDownTimer;

    @OnClick(R.id.passEye)
    public void passEyeOnClick(View view) {

        // The tag "close" switches to visible text. Any other tag, including none, switches back
        // to masked input and sets the tag to "close", so the first tap on an untagged view masks
        // the password.
        if ("close".equals(view.getTag())) {
            view.setTag("open");
            ((ImageView) view).setImageResource(R.drawable.switch_eye_open);
            etPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the caret, so it is put back at the end of the
            // text.
            etPassword.setSelection(etPassword.getText().length());
        } else {
            view.setTag("close");
            ((ImageView) view).setImageResource(R.drawable.switch_eye_close);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setSelection(etPassword.getText().length());
        }
    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d(pageName, "onCreateView:" + savedInstanceState);
        View contentView = inflater.inflate(R.layout.other_register, container, false);
        ButterKnife.bind(this, contentView);
        String notSms = getText(R.string.login_tip).toString();

        notSmsText = (TextView) contentView.findViewById(R.id.tv_not_sms);
        SpannableString spannableString = new SpannableString(notSms);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.GRAY);
        // The offsets 0–17 (grey) and 17–23 (red and clickable) assume the login_tip string has at
        // least 23 characters; a shorter string makes setSpan throw IndexOutOfBoundsException.
        spannableString.setSpan(foregroundColorSpan, 0, 17, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens a page on AppConfig.server in an in-app web view.
                IntentLauncher.openWebView(OtherRegisterFragment.this, "http://" + AppConfig.server + "/h5app/appdoc/merchant/mianze_merchant.html", "用户协议", false);
            }
        };
        spannableString.setSpan(clickableSpan, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
        spannableString.setSpan(colorSpan, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        notSmsText.setText(spannableString);
        // The transparent highlight hides the press colour on the link, and LinkMovementMethod is
        // what lets the ClickableSpan receive taps.
        notSmsText.setHighlightColor(Color.TRANSPARENT);
        notSmsText.setMovementMethod(LinkMovementMethod.getInstance());

        etPhoneNumber = (EditText) contentView.findViewById(R.id.et_phone_number);

        sendCodeButton = (TextView) contentView.findViewById(R.id.tv_send_registr_verication_code);
        //获取验证码
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // city stays empty until a location callback supplies one, so a code can only be
                // requested after a successful fix.
                if (TextUtils.isEmpty(city)) {
                    Toast.makeText(getActivity(), "未能定位到您的城市，请确定是否打开权限已经是否打开GPS", Toast.LENGTH_SHORT).show();
                } else {
                    if (AppUtils.isValidPhone(etPhoneNumber.getText().toString())) {
                        // The countdown starts before the request is sent, so the button locks
                        // right away; SendCodeTask resets it if the server reports failure.
                        startCountDown();
                        SendCodeTask sendCodeTask = new SendCodeTask((byte) 1);
                        sendCodeTask.execute();
                    } else {
                        Toast.makeText(getActivity(), "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        contentView.findViewById(R.id.tv_register).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both branches call submitRegister, so verified does not change what a tap does
                // here.
                if (verified) {
                    submitRegister();
                } else {
                    submitRegister();
                }
            }
        });
        
        //获取定位
        tvRefreshLocation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvRefreshLocation.getPaint().setAntiAlias(true);
        tvRefreshLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
        startLocation();
        return contentView;
    }

    //开启定位
    private void startLocation() {
        tvCity.setText("正在定位您的城市...");
        // Each call replaces locationClient with a new client registered to this fragment, so
        // stopLocation acts on the most recent one.
        locationClient = AppUtils.createLocationClient(this);
        LocationClientOption option = new LocationClientOption();
        // Address details are requested so the location carries a city name for onReceiveLocation.
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.start();
        if (locationClient != null) {
            locationClient.requestLocation();
        }
    }

    public void onDestroyView() {
        super.onDestroyView();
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

    public void onStop() {
        // Resets the send-code button and drops the timer so no tick touches the view while the
        // fragment is stopped, then stops location updates.
        cancelCountDown();
        stopLocation();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        stopLocation();
        super.onDestroy();
    }
    private void stopLocation() {
        // Any exception from unregistering or stopping is swallowed so the lifecycle callback
        // continues; this also covers stopLocation running from both onStop and onDestroy.
        try {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(this);
                locationClient.stop();
            }
        } catch (Exception e) {
        }
    }

    private void startCountDown() {
        if (countDownTimer == null) {
            // 60000 ms in total with a tick every 1000 ms, so the button shows the remaining
            // seconds; for example, 45000 ms left displays 45.
            countDownTimer = new SmsCountDownTimer(60000, 1000);
        }
        countDownTimer.start();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            // onFinish is called directly to restore the button's text, clickability and
            // background before the timer is cancelled.
            countDownTimer.onFinish();
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Set only by onActivityResult; the register button's click handler does not depend on it.
     */
    boolean verified = false;

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result with request code 2007 and RESULT_OK marks the user as verified and
        // submits again, going through the same checks.
        if (requestCode == 2007 && resultCode == Activity.RESULT_OK) {
            verified = true;
            submitRegister();
        }
    }

    public void submitRegister() {
        String phoneNumber = etPhoneNumber.getText().toString();
        String verificationCode = etVericationCode.getText().toString();
        String password = etPassword.getText().toString();
        // The checks run in order: valid phone, non-empty code, non-empty password, then a length
        // of at least 6. The first failure shows a toast and stops; for example, the password
        // "abc12" fails only the last check.
        if (!AppUtils.isValidPhone(phoneNumber)) {
            Toast.makeText(getActivity(), getString(R.string.pls_input_phone_number), Toast.LENGTH_LONG).show();
            return;
        }
        if (verificationCode.length() == 0) {
            Toast.makeText(getActivity(), "请输入" + getString(R.string.input_vericationcode), Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_LONG).show();
            return;
        }
        if (password.length() < 6) {
            Toast.makeText(getActivity(), "请输入六位以上密码", Toast.LENGTH_LONG).show();
            return;
        }
        //开始请求服务器注册，请求服务器注册后自动登录
        new RegisterTask().execute();
    }



    //注册
    class RegisterTask extends AsyncTask {

        final ParentActivity activity = (ParentActivity) getActivity();

        @Override
        protected Object doInBackground(Object[] objs) {
            String[] array = new String[objs.length];
            System.arraycopy(objs, 0, array, 0, array.length);
            return requestRegister(array);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleRegisterResult((Map<String, Object>) result);
        }

        @Override
        protected void onPreExecute() {
            //显示loading
            activity.showLoading("注册中");
            super.onPreExecute();
        }

        /**
         * Reads the phone, password, code and invite code views when doInBackground runs, adds
         * type 1 and the located city, and sends the register action synchronously.
         */
        protected Map<String, Object> requestRegister(String... args) {
            Map<String, Object> params = new HashMap<String, Object>();
            Merchant m = new Merchant();
            m.setLoginName(etPhoneNumber.getText().toString());
            m.setPassword(etPassword.getText().toString());
            m.setCode(etVericationCode.getText().toString());
            m.setType((short) 1);
            m.setCity(city);
            params.put("INVITED_CODE", etInviteCode.getText().toString());
            params.put("MERCHANT", m);
            //添加执行动作
            params.put("USER_ACTION", UserProtocol.ACTION_MERCHANT_REGISTER);
            //添加clientId
            params.put("CLIENT_ID", AppUtils.getSession().getClientId());
            return ((UserProtocol) RequestFactory.getHandler25()).sendRequest(params);
        }

        protected void handleRegisterResult(Map<String, Object> result) {
            activity.dismissLoading();

            // STATUS must be present; 0 is success and any other value shows STATUS_MESSAGE.
            int status = (int) result.get("STATUS");
            if (status == 0) {
                Merchant m = (Merchant) result.get("MERCHANT");
                if (m == null) {
                    Toast.makeText(getActivity(), "注册失败，请重试", Toast.LENGTH_SHORT).show();
                } else {
                    // Saves the same session, merchant and preference entries as the login screen,
                    // with the login name taken from the phone field.
                    AppUtils.getSession().setMerchantId(m.getId());
                    SessionStore.saveMerchant(UserDataConverter.convert(m));
                    //将商户信息写入本地保存
                    Prefs.saveLong("MERCHANT_ID", m.getId());
                    Prefs.saveInt("MERCHANT_TYPE", m.getType());
                    Prefs.saveString("MERCHANT_LOGIN_NAME", etPhoneNumber.getText().toString());
                    Prefs.saveString("MERCHANT_NAME", m.getName());
                    Prefs.saveString("KEY_MERCHANT_SMALL_PHOTO_URL", m.getSmallPhotoUrl());
                    Prefs.saveString("KEY_MERCHANT_PHONE_NUMBER", m.getPhoneNumber());
                    Prefs.saveString("KEY_MERCHANT_HX_USER_ID", m.getHxUserId());
                    Prefs.saveString("KEY_MERCHANT_HX_PASSWORD", m.getHxPassword());
                    //取消定时发送短信任务
                    cancelCountDown();
                    //注册成功，进入主页
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            } else {
                String errorMessage = (String) result.get("STATUS_MESSAGE");
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    //发送验证码
    class SendCodeTask extends AsyncTask {
        Byte verifyWay = null;

        @Override
        protected Object doInBackground(Object[] params) {
            String[] array = new String[params.length];
            System.arraycopy(params, 0, array, 0, array.length);
            // execute() passes no arguments, so requestCode gets an empty array and builds its
            // request from the phone field and verifyWay.
            return requestCode(array);
        }

        @Override
        protected void onPostExecute(Object result) {
            handleCodeResult((Map<String, Object>) result);
        }

        public SendCodeTask(Byte verifyWay) {
            this.verifyWay = verifyWay;
        }

        //请求验证码
        protected Map<String, Object> requestCode(String... args) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("PHONE_NUMBER", etPhoneNumber.getText().toString());
            params.put("VERIFY_WAY", verifyWay);
            params.put("APP", (byte) 3);
            return RequestVerificationCodeAction.getInstance().sendRequest(params);
        }

        protected void handleCodeResult(Map<String, Object> data) {
            // Unboxed through Integer, so a missing STATUS throws NullPointerException.
            int status = ((Integer) data.get("STATUS")).intValue();
            if (status != 0) {
                Toast.makeText(getActivity(), "获取验证码失败，请重试！", Toast.LENGTH_LONG).show();
                // the timer is cleared when the fragment stops
                if (countDownTimer != null) {
                    // Resets the button and stops the ticks but keeps the timer object, so the
                    // next request restarts the same instance through startCountDown.
                    countDownTimer.onFinish();
                    countDownTimer.cancel();
                }
            }
        }
    }

    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            // Restores the send button's clickability, normal text and drawable; cancelCountDown
            // and handleCodeResult also call this directly.
            sendCodeButton.setText("发送验证码");
            sendCodeButton.setClickable(true);
            sendCodeButton.setBackground(getResources().getDrawable(R.drawable.main_button_background));
        }

        //点击获取验证码，之后的tick
        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick keeps the button disabled and grey; millisUntilFinished / 1000 truncates,
            // so 59800 ms shows 59.
            sendCodeButton.setClickable(false);
            sendCodeButton.setBackgroundColor(Color.parseColor("#d5d4d2"));
            sendCodeButton.setText("已发送(" + millisUntilFinished / 1000 + "秒)");
        }

    }
    /**
     * Stays null until a fix with a non-empty city arrives, and keeps its last value when a later
     * fix fails.
     */
    private String city;
    @Override
    public void onReceiveLocation(BDLocation location) {

        // tvCity is null after unbind, so a late callback then changes nothing.
        if (tvCity != null) {
            if (location != null && location.getCity() != null && !location.getCity().equals("")) {
                city = location.getCity();
                tvCity.setText("您的城市为：" + location.getCity());
            } else {
                tvCity.setText("定位失败！请检查后重试。");
            }
        }
    }
    private LocationClient locationClient = null;
}
