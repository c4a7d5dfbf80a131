/*
 * The button checks that account and password are filled in, then starts a worker thread. The
 * worker logs in, fetches the shop when the login returns data, and posts both replies as one
 * message. handleMessage reads that message on the activity's side and takes one of four ways. On
 * success it saves the account and shop and opens the order list. Otherwise it shows the shop
 * error, or a captcha dialog whose answer repeats the login, or the login error.
 */
package com.fennetor.meituan.crawl;

import android.app.AlertDialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.meituan.crawl.seven.constants.GlobalConstant;
import com.fennetor.meituan.crawl.seven.crawl.SevenGetOrder;
import com.fennetor.meituan.crawl.seven.entity.BaseResponse;
import com.fennetor.meituan.crawl.seven.entity.GlobalLoginResponse;
import com.fennetor.meituan.crawl.seven.entity.PoiData;
import com.fennetor.meituan.crawl.seven.entity.WmUser;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.widget.MtCheckCodeDiaView;

import unnamed.Prefs;

/**
 * Logs in to the platform's merchant backend with account and password (and the captcha it may ask
 * for, typed in MtCheckCodeDiaView). On success the account and its shop are kept
 * ("mtSevenWmUser", "mtSevenPoi") for the order fetching, and the fetched order list opens. It takes
 * the place of the platform's own login page, which WebViewActivity does not show.
 */
@ContentView(R.layout.ac_mt_login)
public class MtLoginActivity extends ParentActivity {
    /**
     * Tags the message that carries the worker's result back to handleMessage.
     */
    private static final int MSG_LOGIN_DONE = 1;

    @ViewInject(R.id.mt_login_account_et)
    private EditText mAccountEt;
    @ViewInject(R.id.mt_login_password_et)
    private EditText mPasswordEt;

    @Override
    public void buildView() {
        super.buildView();
        setAppBar("美团外卖登录");
    }

    @Event(R.id.mt_login_bt)
    private void login(View v) {
        // The account is checked after trimming but the password is not, so an account of only
        // spaces is refused while spaces in a password count.
        if (TextUtils.isEmpty(mAccountEt.getText().toString().trim()) || TextUtils.isEmpty(mPasswordEt.getText().toString())) {
            mHelper.showToast("请输入账号和密码");
            return;
        }
        // The first attempt carries no request code or captcha; those come only from the captcha
        // dialog.
        login(null, null);
    }

    private void login(final String requestCode, final String captcha) {
        // The fields are read here, before the worker starts, so the views are never touched from
        // the background thread.
        final String account = mAccountEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString();
        showNewDialogProgress();
        // The login is a network call, so it runs off the main thread; the reply comes back
        // through handleMessage.
        new Thread() {
            @Override
            public void run() {
                GlobalLoginResponse<WmUser> result = SevenGetOrder.login(MtLoginActivity.this, account, password, requestCode, captcha);
                // The shop is fetched only when the login returned data. Otherwise poi stays null,
                // which handleMessage reads as a login failure.
                BaseResponse<PoiData> poi = result.getData() == null ? null : SevenGetOrder.poi(MtLoginActivity.this, result.getData(), 1);
                // The replies travel as one Object[] in fixed order, login first and shop second,
                // and handleMessage unpacks them by that index.
                sendMessage(MSG_LOGIN_DONE, new Object[]{result, poi});
            }
        }.start();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_LOGIN_DONE) {
            hideNewDialogProgress();
            GlobalLoginResponse<WmUser> result = (GlobalLoginResponse<WmUser>) ((Object[]) msg.obj)[0];
            BaseResponse<PoiData> poi = (BaseResponse<PoiData>) ((Object[]) msg.obj)[1];
            // poi is tested first. A non-null poi means the login already succeeded, so a shop
            // failure shows the shop's message rather than the login's.
            if (poi != null && poi.isSuccess()) {
                Prefs.saveString("mtSevenWmUser", new Gson().toJson(result.getData()));
                Prefs.saveString("mtSevenPoi", new Gson().toJson(poi.getData()));
                Prefs.putBoolean("mtNeedInit", true);
                // finish() takes the login screen off the back stack, so pressing back from the
                // order list does not return here.
                IntentHelper.gotoMtOrderList(this, false);
                finish();
            } else if (poi != null) {
                mHelper.showToast(poi.getMsg());
            } else if (result.getError() != null && "captcha".equals(result.getError().getType())) {
                // The request code is also written to the shared static
                // GlobalConstant.checkCodePicUrl, and each later captcha prompt overwrites it.
                GlobalConstant.checkCodePicUrl = result.getError().getRequestCode();
                showCaptcha(result.getError().getRequestCode());
            } else {
                mHelper.showToast(result.getErrorMsg("登录失败"));
            }
        }
    }

    /** Asks for the captcha of this request code; the typed one repeats the login. */
    private void showCaptcha(final String requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        MtCheckCodeDiaView view = (MtCheckCodeDiaView) LayoutInflater.from(this).inflate(R.layout.mt_check_code_dia, null);
        view.setSelectionListener(new SelectionListener<String>() {
            @Override
            public void onSelectionChanged(String code, boolean check) {
                // The check flag is not read, so every selection closes the dialog and retries the
                // login.
                dialog.dismiss();
                // The same request code goes back with the typed code, so the captcha answer is
                // tied to the login attempt that asked for it.
                login(requestCode, code);
            }
        });
        dialog.setView(view);
        dialog.show();
    }
}
