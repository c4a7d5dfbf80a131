/*
 * Runs a merchant registration screen: it finds the user's city with the Baidu location client,
 * requests an SMS verification code, checks the form and submits a registration. Location results
 * arrive in onReceiveLocation and fill the shared city field, which must be set before a code can
 * be sent and is sent with the registration. Sending a code starts a 60-second CodeCountDown that
 * locks the send button. SendCodeTask and RegisterTask make their network requests off the main
 * thread and report back in onPostExecute. After a successful registration the returned merchant
 * is stored in the session and preferences, and HomeActivity replaces the current activity.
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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import unnamed.AppUtils;
import unnamed.IntentLauncher;
import unnamed.Prefs;
import unnamed.SessionStore;
import unnamed.RequestFactory;
import unnamed.RequestVerificationCodeAction;
import unnamed.UserProtocol;

public class JiaChuRegisterFragment extends Fragment implements BDLocationListener {

	@Bind(R.id.et_phone_number)
	EditText etPhoneNumber;
	@Bind(R.id.et_verication_code)
	EditText etVericationCode;
	@Bind(R.id.et_password)
	EditText etPassword;
	@Bind(R.id.et_ensure_password)
	EditText etEnsurePassword;
	@Bind(R.id.tv_city)
	TextView tvCity;
	@Bind(R.id.tv_refresh_location)
	TextView tvRefreshLocation;

	/**
	 * Only a location callback with a non-empty city sets this; it stays null until then, which
	 * blocks sending a code.
	 */
	private String city;
	final String tag = "JiaChuRegisterFragment";

	/**
	 * Found by hand rather than bound; CodeCountDown changes its text, clickability and
	 * background.
	 */
	TextView sendCodeView;
	TextView notSmsView;
	/**
	 * startCountDown creates this lazily and cancelCountDown sets it back to null, so null means
	 * no countdown is active.
	 */
	CodeCountDown countDownTimer;

	boolean resultOk = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(tag, "onCreateView:" + savedInstanceState);
		View view = inflater
				.inflate(R.layout.jiachu_register, container, false);
		// Fills the @Bind fields; this must run before tvRefreshLocation, and startLocating's use
		// of tvCity, further down.
		ButterKnife.bind(this, view);

		String not_sms = getText(R.string.login_tip).toString();
		notSmsView = (TextView) view.findViewById(R.id.tv_not_sms);
		SpannableString ss = new SpannableString(not_sms);// 定义需要显示的内容
		// Characters 0–16 are gray and 17–22 form a red clickable link, so the login_tip text must
		// have at least 23 characters or setSpan throws.
		ss.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 17,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 更改颜色
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				IntentLauncher.openWebView(
						JiaChuRegisterFragment.this,
						"http://" + AppConfig.server
								+ "/h5app/appdoc/merchant/mianze_merchant.html",
						"用户协议", false);
			}
		}, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.RED), 17, 23,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 更改颜色
		notSmsView.setText(ss);
		notSmsView.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色
		// LinkMovementMethod is what lets the ClickableSpan react to taps.
		notSmsView.setMovementMethod(LinkMovementMethod.getInstance());

		etPhoneNumber = (EditText) view.findViewById(R.id.et_phone_number);

		sendCodeView = (TextView) view
				.findViewById(R.id.tv_send_registr_verication_code);
		sendCodeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(city)) {
					Toast.makeText(getActivity(),
							"未能定位到您的城市，请确定是否打开权限已经是否打开GPS",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (AppUtils.isValidPhone(etPhoneNumber.getText()
						.toString())) {
					// The countdown starts before the request is sent, so the button locks at
					// once; onSendCodeResult restores it if the server reports a failure.
					startCountDown();
					new SendCodeTask((byte) 1).execute(new String[0]);
				} else {
					Toast.makeText(getActivity(), "请输入正确的手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		view.findViewById(R.id.tv_register).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (resultOk) {
							register();
						} else {
							register();
						}
					}
				});

		tvRefreshLocation.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvRefreshLocation.getPaint().setAntiAlias(true);
		tvRefreshLocation.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLocating();
			}
		});

		// Starts locating as soon as the view is built; the result arrives later through
		// onReceiveLocation.
		startLocating();
		return view;
	}

	private LocationClient locationClient = null;

	/**
	 * Each call builds a new client and overwrites locationClient, so stopLocating only reaches
	 * the most recent client.
	 */
	private void startLocating() {
		tvCity.setText("正在定位您的城市...");
		locationClient = AppUtils.createLocationClient(this);
		LocationClientOption option = new LocationClientOption();
		// Asks for address details so that the result includes a city name.
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		locationClient.start();
		if (locationClient != null) {
			locationClient.requestLocation();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound views; onReceiveLocation checks tvCity because a location can still
		// arrive after this.
		ButterKnife.unbind(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("JiaChuRegisterFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("JiaChuRegisterFragment");
	}

	@Override
	public void onStop() {
		// Ends both the timer and location updates whenever the page leaves the screen; onDestroy
		// calls stopLocating again.
		cancelCountDown();
		stopLocating();
		super.onStop();
	}

	private void stopLocating() {
		// Exceptions from the location client are swallowed so that teardown in onStop and
		// onDestroy carries on.
		try {
			if (locationClient != null) {
				locationClient.unRegisterLocationListener(this);
				locationClient.stop();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onDestroy() {
		stopLocating();
		super.onDestroy();
	}

	/**
	 * Reuses one timer while it exists; start() restarts it at 60000 ms with 1000 ms ticks, so the
	 * button counts down about 59, 58, … seconds.
	 */
	private void startCountDown() {
		if (countDownTimer == null) {
			countDownTimer = new CodeCountDown(60000, 1000);
		}
		countDownTimer.start();
	}

	private void cancelCountDown() {
		if(countDownTimer != null){
			// onFinish is called directly to restore the send button, because
			// CountDownTimer.cancel() does not call it.
			countDownTimer.onFinish();
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2007 with RESULT_OK leads to a registration attempt; any other result
		// is ignored.
		if (requestCode == 2007) {
			if (resultCode == Activity.RESULT_OK) {
				resultOk = true;
				register();
			}
		}
	}

	/**
	 * Checks run in order and stop at the first failure with a toast: phone format, code entered,
	 * both passwords entered, password at least 6 characters, passwords equal. For example,
	 * "abc12" fails the length check even if the confirmation matches. Only then does RegisterTask
	 * read the same fields again on its background thread.
	 */
	public void register() {
		String phoneNumber = etPhoneNumber.getText().toString();
		String verificationCode = etVericationCode.getText().toString();
		String password = etPassword.getText().toString();
		String ensurePassword = etEnsurePassword.getText().toString();

		if (!AppUtils.isValidPhone(phoneNumber)) {
			Toast.makeText(getActivity(),
					getString(R.string.pls_input_phone_number),
					Toast.LENGTH_LONG).show();
			return;
		}

		if (verificationCode.length() == 0) {
			Toast.makeText(getActivity(),
					"请输入" + getString(R.string.input_vericationcode),
					Toast.LENGTH_LONG).show();
			return;
		}

		if (TextUtils.isEmpty(password)) {
			Toast.makeText(getActivity(), "请输入密码", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(ensurePassword)) {
			Toast.makeText(getActivity(), "请确认密码", Toast.LENGTH_LONG).show();
			return;
		}

		if (password.length() < 6) {
			Toast.makeText(getActivity(), "请输入六位以上密码", Toast.LENGTH_LONG).show();
			return;
		}

		// Both passwords are known to be non-empty at this point, so this check only rejects a
		// mismatch.
		if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(ensurePassword)
				&& !password.equals(ensurePassword)) {
			Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_LONG)
					.show();
			return;
		}

		new RegisterTask().execute(new String[0]);

	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// The view may already be destroyed while the client is still running; without this check,
		// setText would throw a NullPointerException.
		if (tvCity == null) {
			return;
		}
		// A null location or an empty city leaves city unchanged, so a city found earlier stays
		// usable.
		if (location == null || location.getCity() == null
				|| location.getCity().equals("")) {
			tvCity.setText("定位失败！请检查后重试。");
		} else {
			city = location.getCity();
			tvCity.setText("您的城市为：" + location.getCity());
		}
	}

	/**
	 * Controls the send button: each tick disables it and shows the whole seconds left, and
	 * finishing enables it again. As an inner class, it reaches the fragment's sendCodeView and
	 * resources directly.
	 */
	class CodeCountDown extends CountDownTimer {

		public CodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		@SuppressLint("NewApi")
		public void onFinish() {
			sendCodeView.setText("发送验证码");
            sendCodeView.setClickable(true);
            // setBackground requires API 16, which is why NewApi is suppressed.
            sendCodeView.setBackground(getResources().
                    getDrawable(R.drawable.main_button_background));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			sendCodeView.setClickable(false);
            sendCodeView.setBackgroundColor(Color.parseColor("#d5d4d2"));
			// Integer division truncates, so 59430 ms shows as 59 seconds.
			sendCodeView.setText("已发送(" + millisUntilFinished / 1000 + "秒)");
		}
	}

	class SendCodeTask extends AsyncTask<Object, Object, Object> {
		Byte verifyWay = null;

		public SendCodeTask(Byte verifyWay) {
			this.verifyWay = verifyWay;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because execute received a String[], which becomes the varargs array
			// itself; the request is built from the phone field, not from params.
			return sendCodeRequest((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			// Runs on the main thread, so it can show toasts and touch the timer.
			onSendCodeResult((Map<String, Object>) result);
		}

		protected Map<String, Object> sendCodeRequest(String... params) {
			Map<String, Object> request = new HashMap<String, Object>();
			Map<String, Object> response = null;
			request.put("PHONE_NUMBER",
					etPhoneNumber.getText().toString());
			request.put("VERIFY_WAY", verifyWay);
			request.put("APP", (byte) 3);
			response = RequestVerificationCodeAction.getInstance().sendRequest(
					request);
			return response;
		}

		protected void onSendCodeResult(Map<String, Object> response) {
			// Only a non-zero STATUS is handled here; on success the countdown runs to its end.
			if (((Integer) response.get("STATUS"))
					.intValue() != 0) {
				Toast.makeText(getActivity(), "获取验证码失败，请重试！",
						Toast.LENGTH_LONG).show();
				// the timer is already gone if the page was stopped meanwhile
				if (countDownTimer != null) {
					countDownTimer.onFinish();
					// 停止计时器的计时
					countDownTimer.cancel();
				}
			}
		}
	}

	class RegisterTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Captured when register() creates the task on the main thread, so onPreExecute and
		 * onRegisterResult use the same activity.
		 */
		ParentActivity activity = (ParentActivity) getActivity();

		private RegisterTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			return sendRegisterRequest((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onRegisterResult((Map<String, Object>) result);
		}

		@Override
		protected void onPreExecute() {
			// The loading indicator shows before the background work starts; onRegisterResult
			// dismisses it.
			activity.showLoading("注册中");
			super.onPreExecute();
		}

		protected Map<String, Object> sendRegisterRequest(String... params) {
			Map<String, Object> request = new HashMap<String, Object>();

			Merchant merchant = new Merchant();
			merchant.setLoginName(etPhoneNumber.getText().toString());
			merchant.setPassword(etPassword.getText().toString());
			merchant.setCode(etVericationCode.getText().toString());
			merchant.setType((short) 13);
			// city may be null if locating never succeeded, because register() does not check it.
			merchant.setCity(city);
			request.put("MERCHANT", merchant);

			request.put("USER_ACTION", UserProtocol.ACTION_MERCHANT_REGISTER);
			request.put("CLIENT_ID", AppUtils.getSession()
					.getClientId());

			// Runs on the background thread; the handler is cast to UserProtocol to reach
			// sendRequest.
			return ((UserProtocol) RequestFactory.getHandler25())
					.sendRequest(request);
		}

		protected void onRegisterResult(Map<String, Object> response) {
			// Dismissed first, so every outcome below clears the loading indicator.
			activity.dismissLoading();
			int status = ((Integer) response.get("STATUS")).intValue();
			// STATUS 0 with a MERCHANT means success. STATUS 0 without one still shows a failure
			// toast, and any other status shows the server's STATUS_MESSAGE.
			if (status == 0) {
				Merchant merchant = (Merchant) response.get("MERCHANT");
				if (merchant == null) {
					Toast.makeText(getActivity(), "注册失败，请重试", Toast.LENGTH_SHORT)
							.show();
				} else {
					// The merchant id goes into the in-memory session, the converted merchant into
					// SessionStore, and individual fields into Prefs.
					AppUtils.getSession().setMerchantId(
							merchant.getId());
					SessionStore.saveMerchant(UserDataConverter.convert(merchant));
					Prefs.saveLong("MERCHANT_ID", merchant.getId());
					Prefs.saveInt("MERCHANT_TYPE", merchant.getType());
					// The saved login name is the phone number as typed, not a field of the
					// returned merchant.
					Prefs.saveString("MERCHANT_LOGIN_NAME",
							etPhoneNumber.getText().toString());
					Prefs.saveString("MERCHANT_NAME", merchant.getName());
					Prefs.saveString("KEY_MERCHANT_SMALL_PHOTO_URL",
							merchant.getSmallPhotoUrl());
					Prefs.saveString("KEY_MERCHANT_PHONE_NUMBER",
							merchant.getPhoneNumber());
					Prefs.saveString("KEY_MERCHANT_HX_USER_ID",
							merchant.getHxUserId());
					Prefs.saveString("KEY_MERCHANT_HX_PASSWORD",
							merchant.getHxPassword());
					// Restores the send button and drops the timer before leaving the page.
					cancelCountDown();
					Intent intent = new Intent(getActivity(),
							HomeActivity.class);
					getActivity().startActivity(intent);
					// Finishing the activity removes the registration screen, so pressing Back
					// does not return to it.
					getActivity().finish();
				}
			} else {
				String msg = (String) response.get("STATUS_MESSAGE");
				Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
			}
		}

	}
}
