package com.fennetor.meituan.crawl;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.meituan.crawl.entity.LoginResponseEntity;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.ParentActivity;

/**
 * Logs in to the platform's merchant backend with account and password through OrderCrawl, and on
 * success opens the fetched order list. It takes the place of the platform's own login page, which
 * WebViewActivity does not show.
 */
@ContentView(R.layout.ac_mt_login)
public class MtLoginActivity extends ParentActivity {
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
        final String account = mAccountEt.getText().toString().trim();
        final String password = mPasswordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            mHelper.showToast("请输入账号和密码");
            return;
        }
        showNewDialogProgress();
        // The login is a network call, so it runs off the main thread; the reply comes back
        // through handleMessage.
        new Thread() {
            @Override
            public void run() {
                LoginResponseEntity result = new OrderCrawl().bsidLogin(account, password, "account");
                sendMessage(MSG_LOGIN_DONE, result);
            }
        }.start();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == MSG_LOGIN_DONE) {
            hideNewDialogProgress();
            LoginResponseEntity result = (LoginResponseEntity) msg.obj;
            if (result == null || result.getStatus() == null) {
                mHelper.showToast("登录失败");
            } else if (result.getStatus().getCode() == 0) {
                IntentHelper.gotoMtOrderList(this, false);
                finish();
            } else {
                mHelper.showToast(result.getStatus().getMessage());
            }
        }
    }
}
