/*
 * Shows a splash image, then routes to the next screen after a delay. A remote splash image and
 * duration from prefs are used only inside their start/end window; otherwise the bundled image and
 * the 3000 ms default apply. onCreate also adds a home-screen shortcut once, cancels every
 * notification and starts AppConfigTask. The delayed message 1000 leads to enterNextScreen, which
 * picks the screen from login state and merchant login type.
 */
package com.fennetor.merchant.activity;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.deliver.ui.activity.DsMainActivity;
import com.fennetor.deliver.ui.activity.SelectTypeActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchant;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.umeng.analytics.MobclickAgent;

import unnamed.AppConfigTask;
import unnamed.AppUtils;
import unnamed.SessionStore;
import unnamed.Prefs;

@ContentView(R.layout.splash)
public class SplashActivity extends ParentActivity {

    boolean started = false;
    private long splashDuration = 3000;
    /**
     * Message 1000 is the only message handled; it fires after splashDuration.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1000:
                    enterNextScreen();
                    break;
            }
            super.handleMessage(msg);
        };
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();

        createShortcut();
        MobclickAgent.openActivityDurationTrack(false);

        Prefs.initDirectories();
        ImageView ivSplash = (ImageView) findViewById(R.id.iv_splash);
        String imageUrl = Prefs.getString("KEY_SPLASH_IMAGE_URL");
        Long startTime = Prefs.getLong("KEY_START_TIME");
        Long endTime = Prefs.getLong("KEY_END_TIME");
        Integer duration = Prefs.getInt("KEY_SPLASH_DURATION");
        // The remote image needs a non-blank URL, startTime <= now < endTime and a positive
        // duration. Duration 5 gives 5000 ms; any failed check keeps the bundled image and 3000
        // ms.
        if (AppUtils.isBlank(imageUrl) || (startTime == null) || (System.currentTimeMillis() < startTime)
                || endTime == null || System.currentTimeMillis() >= endTime || duration == null || duration <= 0) {
            ivSplash.setImageResource(R.drawable.splash);
        } else {
            AppUtils.displayImage2(imageUrl, ivSplash);
            this.splashDuration = duration * 1000;
        }
        scheduleSplash();

        // 闪屏页可以取消通知栏信息
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();

        new AppConfigTask().execute();
    }

    private void scheduleSplash() {
        handler.sendEmptyMessageDelayed(1000, splashDuration);
    }

    @Override
    protected void onDestroy() {
        // Removing the pending message keeps a splash closed before the delay from opening the
        // next screen.
        handler.removeMessages(1000);
        super.onDestroy();
    }

    private void enterNextScreen() {
        // A logged-in user gets a push binding and is routed by merchant login type. Rider type
        // goes to DsMainActivity, any other type to HomeActivity, and a null type to type
        // selection with "fromLogin". A null merchant opens nothing, but the splash still
        // finishes.
        if (AppUtils.isLoggedIn()) {
            AppUtils.bindPushClient(this);
            CsMerchant merchant = SessionStore.getMerchant();
            if (merchant != null) {
                if (merchant.getLoginType() != null) {
                    if (merchant.getLoginType() == CsMerchant.LOGIN_TYPE_DAISONG) { // 骑手
                        mHelper.startActivity(DsMainActivity.class);
                    } else {
                        mHelper.startActivity(HomeActivity.class);
                    }
                } else {
                    mHelper.startActivityWithParam(SelectTypeActivity.class, "fromLogin");
                }
            }
        } else {
            mHelper.startActivity(ChooseLoginActivity.class);
        }
        finish();
    }

    private void createShortcut() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The flag in the default shared preferences limits the broadcast to the first run, and
        // "duplicate" false asks the launcher not to add a second icon.
        if (!sp.getBoolean("KEY_SHORTCUT_EXISTS", false)) {
            Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, com.lib.ui.R.drawable.ic_launcher));

            String title = getResources().getString(com.lib.ui.R.string.app_name);
            shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);

            shortcut.putExtra("duplicate", false);
            Intent shortcutIntent = new Intent();
            shortcutIntent.setAction("android.intent.action.MAIN");
            shortcutIntent.addCategory("android.intent.category.LAUNCHER");
            // The shortcut launches this splash activity as a MAIN/LAUNCHER intent.
            ComponentName componentName = new ComponentName(getPackageName(), this.getClass().getName());
            shortcutIntent.setComponent(componentName);

            shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

            sendBroadcast(shortcut);

            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean("KEY_SHORTCUT_EXISTS", true);
            edit.commit();
        }
    }

}
