/*
 * The merchant settings screen. onCreate shows a login or logout label from the session's merchant
 * id and the app's version name. buildView drives the notification sound choice, kept under
 * NOTIFICAITON_AUDIO_SETTING, and the support phone row. Other rows open help and disclaimer pages
 * on AppConfig.server, password change, Bluetooth pairing, print settings and an about page.
 * Logout clears the merchant id in the session and sends the user to ChooseLoginActivity.
 */
package com.fennetor.merchant.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.framework.core.utils.DeviceUtils;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.v2.activity.BLTPairActivity;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.fennetor.v2.activity.ParentActivity;

import unnamed.ActivityStack;
import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.IntentLauncher;
import unnamed.SessionStore;
import unnamed.Prefs;

@ContentView(R.layout.setting)
public class SettingActivity extends ParentActivity {
    @Bind(R.id.rl_modify_password)  View rlModifyPassword;
    @Bind(R.id.version)             TextView tvVersion;

    private TextView loginOrOutView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("设置");
        // tvVersion is set only by this bind, so the call must come before the version text is
        // set.
        ButterKnife.bind(this);

        loginOrOutView = ((TextView)findViewById(R.id.tv_login_or_out));
        loginOrOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginOrOutOnClick(v);
            }
        });

        // A null or 0 merchant id counts as logged out, the same test loginOrOutOnClick uses.
        if(AppUtils.getSession().getMerchantId() == null || AppUtils.getSession().getMerchantId() == 0){
            loginOrOutView.setText("登录");
        }else{
            loginOrOutView.setText("退出登录");
        }
        tvVersion.setText("版本号：" + getVersionName(this));
    }

    /**
     * Falls back to "unknown" when the package manager cannot find this app's own package.
     */
    private String getVersionName(Context ctx)
    {        // 获取packagemanager的实例
        String versionName = "unknown";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    protected void buildView() {
        super.buildView();

        final TextView tvLongAlarm = (TextView)findViewById(R.id.tv_long_alarm);
        final TextView tvShortAlarm = (TextView)findViewById(R.id.tv_short_alarm);
        final TextView tvNoAlarm = (TextView)findViewById(R.id.tv_no_alarm);
        // Values are 1 for long, 0 for short and anything else for none; 1 is the default when
        // nothing is stored. The bg_ring_s background marks the chosen option. For example, a
        // stored 2 highlights only tvNoAlarm.
        int audioSetting = Prefs.getIntOrDefault("NOTIFICAITON_AUDIO_SETTING", 1);
        if(audioSetting == 0){
            tvLongAlarm.setBackgroundResource(R.drawable.bg_ring_n);
            tvShortAlarm.setBackgroundResource(R.drawable.bg_ring_s);
            tvNoAlarm.setBackgroundResource(R.drawable.bg_ring_n);
        }else if(audioSetting == 1){
            tvLongAlarm.setBackgroundResource(R.drawable.bg_ring_s);
            tvShortAlarm.setBackgroundResource(R.drawable.bg_ring_n);
            tvNoAlarm.setBackgroundResource(R.drawable.bg_ring_n);
        }else{
            tvLongAlarm.setBackgroundResource(R.drawable.bg_ring_n);
            tvShortAlarm.setBackgroundResource(R.drawable.bg_ring_n);
            tvNoAlarm.setBackgroundResource(R.drawable.bg_ring_s);
        }
        // Each option repaints all three backgrounds before saving its value, so exactly one stays
        // highlighted.
        tvLongAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLongAlarm.setBackgroundResource(R.drawable.bg_ring_s);
                tvShortAlarm.setBackgroundResource(R.drawable.bg_ring_n);
                tvNoAlarm.setBackgroundResource(R.drawable.bg_ring_n);
                Prefs.saveInt("NOTIFICAITON_AUDIO_SETTING", 1);
            }
        });
        tvShortAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLongAlarm.setBackgroundResource(R.drawable.bg_ring_n);
                tvShortAlarm.setBackgroundResource(R.drawable.bg_ring_s);
                tvNoAlarm.setBackgroundResource(R.drawable.bg_ring_n);
                Prefs.saveInt("NOTIFICAITON_AUDIO_SETTING", 0);
            }
        });
        tvNoAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvLongAlarm.setBackgroundResource(R.drawable.bg_ring_n);
                tvShortAlarm.setBackgroundResource(R.drawable.bg_ring_n);
                tvNoAlarm.setBackgroundResource(R.drawable.bg_ring_s);
                Prefs.saveInt("NOTIFICAITON_AUDIO_SETTING", 2);
            }
        });

        View rlSupport = findViewById(R.id.rl_support);
        TextView tvSupportTip = (TextView) findViewById(R.id.tv_support_tip);
        String sSupportPhone = Prefs.getString("MERCHANT_PHONE");
        tvSupportTip.setText(sSupportPhone);
        rlSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read again on each click rather than taken from the value shown
                // when the screen was built.
                String sSupportPhone = Prefs.getString("MERCHANT_PHONE");
                callPhoneInParent(sSupportPhone);
            }
        });
        // The support row is hidden when no phone is stored or when the stored value is "000000".
        if(TextUtils.isEmpty(sSupportPhone) || "000000".equals(sSupportPhone)){
            rlSupport.setVisibility(View.GONE);
        }else{
            rlSupport.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.rl_modify_password)
    public void goToModifyPassword() {
        startActivity(new Intent(this, ModifyPasswordActivity.class));
    }
    public void goToHelp(View view) {
        // The URL is rebuilt on each click over http from the current AppConfig.server.
        IntentLauncher.openWebView(this, "http://" + AppConfig.server + "/h5app/appdoc/merchant/merchant_help.html", "常见问题", false);
    }
    public void goToDisclaimer(View view) {
        IntentLauncher.openWebView(this, "http://" + AppConfig.server + "/h5app/appdoc/merchant/mianze_merchant.html", "免责声明", false);
    }

    /**
     * A logged-out user goes straight to the login choice. A logged-in user must confirm first.
     * "Yes" hides the open-merchant tip and sets the merchant id to 0 before navigating, and "No"
     * only closes the dialog.
     */
    public void loginOrOutOnClick(View view) {
        if(AppUtils.getSession().getMerchantId() == null || AppUtils.getSession().getMerchantId() == 0){
            goToChooseLogin();
        }else{
            new AlertDialog.Builder(this).setTitle("您确认退出账号吗？").setPositiveButton("是", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {
                    SessionStore.setShowOpenMerchantTipView(false);
                    AppUtils.getSession().setMerchantId(0L);
                    goToChooseLogin();
                }
            }).setNegativeButton("否", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which) {}
            }).create().show();
        }
    }
    private void goToChooseLogin() {
        Intent intent = new Intent(this, ChooseLoginActivity.class);
        // With CLEAR_TOP, an existing ChooseLoginActivity in the task is reused and the activities
        // above it, this one included, are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Event(R.id.ll_download_linqu)
    private void llDownloadLinquOnClick(View view) {
        String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.fennetor.fruit";
        // Opens the download page in an external browser, not in the in-app web view.
        DeviceUtils.browserTo(this, url);
    }
    @Event(R.id.rl_about)
    private void rlAbout(View view) {
        IntentLauncher.openWebView(this, "http://app-vendor.example/about", "关于我们", false);
    }

    @Event(R.id.rl_bluetooth)
    private void rlBuleTooth(View view) {
        // Bluetooth pairing and print settings are started through ActivityStack rather than
        // startActivity directly.
        ActivityStack.getInstance().startActivity(this, BLTPairActivity.class);
    }

    @Event(R.id.rl_print)
    private void rlPrint(View view) {
        ActivityStack.getInstance().startActivity(this, PrintSetActivity.class);
    }

}
