/*
 * Base activity that subclasses set up by calling one of the init overloads. Each overload
 * registers the screen with the shared Controller, sets the content view, hides the soft keyboard
 * on entry, and then runs the subclass hooks setupView and setupData; the layout-id form also runs
 * sendRequest. The lifecycle callbacks register and unregister the activity with the EventBus, log
 * each stage, and keep the Controller's current activity and context list in step. The
 * getParam-style helpers read string extras from the launching intent.
 */
package com.framework.core.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.framework.core.ViewUtils;
import com.framework.core.encrypt.Certificate;
import com.framework.core.event.recever.EventBus;
import com.framework.core.event.recever.EventReceiver;
import com.framework.core.log.MyLogger;
import com.taltalor.base.Controller;

/**
 * 基类activity
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, ResponseHandler, EventReceiver {

	protected MyLogger logger = MyLogger.getLogger();
	protected Context mContext;
	protected Controller mController = null;

	protected SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registration happens before super.onCreate, so the activity is a receiver from the start
		// of creation until onDestroy unregisters it.
		EventBus.createtInstance().register(this);
		super.onCreate(savedInstanceState);
		logger.d("--onCreate ---Current Activity ==" + this);
	}

	@Override
	protected void onPause() {
		logger.d("--onPause ---Current Activity ==" + this);
		super.onPause();

	}

	@Override
	protected void onResume() {
		logger.d("--onResume ---Current Activity ==" + this);
		// mController is assigned only inside init, so a subclass must call init during onCreate
		// for this line to reach the Controller when the screen returns to the foreground.
		mController.setCurrentActivity(this);
		super.onResume();

	}

	protected void onDestroy() {
		logger.d("--onDestroy ---Current Activity ==" + this);
		// Drops the entry that init added to the Controller's context list; mContext is this
		// activity once init has run.
		mController.getCxtList().remove(mContext);
		EventBus.createtInstance().unregister(this);
		super.onDestroy();
	};

	/**
	 * Layout-id form: after setContentView it injects annotated views through ViewUtils, routes
	 * the volume keys to the music stream, and runs setupView, setupData and sendRequest in that
	 * order.
	 */
	protected void init(int layoutResID) {
		Certificate.checkCertification();

		mContext = this;
		mController = Controller.getInstance();
		mController.getCxtList().add(mContext);
		mController.setCurrentActivity(mContext);

		setContentView(layoutResID);
		ViewUtils.inject(this);
		
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setupView();
		setupData();
		sendRequest();
		// The preferences field is set only after the three hooks return, so it is still null
		// while they run.
		preferences = getSharedPreferences("sp_base", MODE_PRIVATE);
	}

	/**
	 * View form: unlike the layout-id overload, it performs no view injection, no volume routing
	 * and no sendRequest call.
	 */
	protected void init(View view) {
		Certificate.checkCertification();

		mContext = this;
		mController = Controller.getInstance();
		mController.getCxtList().add(mContext);
		mController.setCurrentActivity(mContext);
		// Android requires window features to be requested before setContentView, so this line
		// must stay above the next one.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(view);
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setupView();
		setupData();
		preferences = getSharedPreferences("sp_base", MODE_PRIVATE);
	}

	/**
	 * 当请求网络后请调用此方法，请求成功后更新界面
	 */
	protected abstract void doRefresh();

	/**
	 * 设置自定义UI
	 */
	protected abstract void setupView();


	/**
	 * 获取传过来的参数
	 */
	protected abstract void setupData();

	protected abstract void sendRequest();
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		logger.d("onPrepareOptionsMenu------------->");
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	protected final String STRING_PARAM = "string_param";
	protected final String STRING_WPARAM = "string_wparam";
	protected final String STRING_DWPARAM = "string_dwparam";

	/**
	 * Returns "" when the intent has no extras, because the resulting exception is caught and
	 * logged. It returns null when extras exist but lack the key, since Bundle.getString yields
	 * null for absent keys.
	 */
	protected String getParam() {
		String param = "";
		try {
			param = getIntent().getExtras().getString(STRING_PARAM);
		} catch (Exception e) {
			logger.e("param is null ---->");
		}
		return param;
	}

	protected String getWparam() {
		String wparam = "";
		try {
			wparam = getIntent().getExtras().getString(STRING_WPARAM);
		} catch (Exception e) {
			logger.e("wparam is null ---->");
		}
		return wparam;
	}

	protected String getDwparam() {
		String dwparam = "";
		try {
			dwparam = getIntent().getExtras().getString(STRING_DWPARAM);
		} catch (Exception e) {
			logger.e("dwparam is null ---->");
		}
		return dwparam;
	}

	/**
	 * Same lookup as getParam but for any key, with the same "" or null outcomes.
	 */
	protected String getParamFromMap(String key) {
		String value = "";
		try {
			value = getIntent().getExtras().getString(key);
		} catch (Exception e) {
			logger.e("value is null which key is ---->");
		}
		return value;
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
