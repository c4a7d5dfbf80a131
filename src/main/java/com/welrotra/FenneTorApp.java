/*
 * Application class that sets up the app's services at startup: push, image loading, the debug
 * bridge, location, saved config, server settings, the map SDK and crash reporting, plus speech
 * synthesis in the main process only. attachBaseContext runs MultiDexInstaller before onCreate,
 * and onCreate publishes the instance through a static field. The instance also keeps the
 * optional-update skip flag and the speech engine. Screens call exitApp, logout2 and speak on it.
 */
package com.welrotra;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.easemob.chat.EMChatManager;
import com.facebook.stetho.Stetho;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.lib.ui.app.application.BaseApplication;
import com.fennetor.deliver.FrescoUtil;
import com.fennetor.push.GeTuiHelper;
import com.fennetor.service.GTPushService;
import com.fennetor.service.PushMessageService;
import com.umeng.analytics.MobclickAgent;

import unnamed.MultiDexInstaller;
import unnamed.CrashReportHelper;
import unnamed.AppInitializer;
import unnamed.ConfigLoader;
import unnamed.LocationHelper;
import unnamed.SessionStore;
import unnamed.Constants;
import unnamed.AppConfig;
import unnamed.AppSession;
import unnamed.ServerApi;
import unnamed.Prefs;
import unnamed.AppUtils;

public class FenneTorApp extends BaseApplication {
    /**
     * Assigned at the start of onCreate, so getInstance returns null until then.
     */
    private static FenneTorApp sInstance;
    private LocationHelper serviceManager;
    private SpeechSynthesizer speechSynthesizer;

    /**
     * Set when the user picks "暂不升级" on an optional update; while set, the home screens do not
     * offer the update again. Cleared when the user exits from a home screen.
     */
    private boolean updateSkipped = false;

    public void setUpdateSkipped(boolean updateSkipped) {
        this.updateSkipped = updateSkipped;
    }

    public boolean isUpdateSkipped() {
        return updateSkipped;
    }

    public static FenneTorApp getInstance() {
        return sInstance;
    }

    /**
     * Only logs the engine's init result code; a failed init is not handled here.
     */
    private InitListener initListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Log.d("linqu-debug", "InitListener init() code = " + code);
        }
    };

    @Override
    public void onCreate() {
        // Set first so that getInstance returns this object to any of the following steps that
        // call it.
        sInstance = this;
        //init push
        GeTuiHelper.initializePush(this, GTPushService.class);
        GeTuiHelper.registerPushIntentService(this, PushMessageService.class);

        FrescoUtil.init(this);
        Stetho.initializeWithDefaults(this);

        serviceManager = new LocationHelper(getApplicationContext());
        ConfigLoader.load(getApplicationContext());
        ServerApi.debugEnabled = false;
        AppSession.getInstance().init2(this);
        Context context = getApplicationContext();
        String currentVersionName = AppUtils.getAppVersionName(context);
        String currentVersionDes = Build.MODEL + "," + Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
        String deviceId = AppUtils.getDeviceId2(context);
        // This Long is passed unchanged into AppConfig.init.
        Long userId = AppUtils.getSession().getMerchantId();
        // Runs before the token and the AppConfig server fields are read for AppConfig.init
        // below.
        AppConfig.applyServerSettings(context);
        // Read after applyServerSettings and passed to AppConfig.init together with
        // AppConfig.dcServer and AppConfig.lcServer.
        String accessToken = Prefs.getString("ACCESS_TOKEN");
        AppConfig.init("M", currentVersionName, currentVersionDes, deviceId, userId,
                AppConfig.dcServer, accessToken, AppConfig.lcServer, null, null);
        if (AppUtils.getCurrentDeliverUser() != null) {
            Long.valueOf(AppUtils.getCurrentDeliverUser().getId().longValue());
        }
        SDKInitializer.initialize(this);
        // Every launch wipes the stored update info, so nothing from an earlier run is offered
        // until it is stored again.
        initUpdateDefaults();
        Constants.init(getApplicationContext());
        AppInitializer.init(this);

        CrashReportHelper.init();

        // speech engine is only set up in the main process
        if (getApplicationContext().getPackageName().equals(getCurrentProcessName())) {
            initSpeechUtility();
            initSynthesizer();
        }
        super.onCreate();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }
    }

    private void initSpeechUtility() {
        //科大讯飞语音 初始化APP
        Log.d("DEBUG", "\u521d\u59cb\u5316\u8baf\u98de\u6a21\u5757");
        SpeechUtility.createUtility(this, "appid=" + "YOUR_IFLYTEK_APP_ID");
    }

    /**
     * The synthesizer is created with initListener and given voice, speed, volume, engine and
     * extra params before the first speak.
     */
    private void initSynthesizer() {
        //科大讯飞语音 初始化语音设置
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(this, initListener);
        speechSynthesizer.setParameter("voice_name", "xiaoyan");//设置发音人
        speechSynthesizer.setParameter("speed", "65");//设置语速
        speechSynthesizer.setParameter("volume", "100");//设置音量
        speechSynthesizer.setParameter("engine_type", "cloud");
        speechSynthesizer.setParameter("params", "rdn=3");
    }

    /**
     * All callbacks are empty; it exists only to be passed to startSpeaking.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {

        }

        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }

        @Override
        public void onCompleted(SpeechError error) {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {

        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after the base context is attached and before onCreate.
        MultiDexInstaller.install(this);
    }

    private void initUpdateDefaults() {
        // Blank string, false and -1 are the values stored for no update.
        Prefs.saveString("KEY_LATEST_APP_VERSION", "");
        Prefs.saveString("KEY_UPDATE_INFO", "");
        Prefs.putBoolean("KEY_IS_FORCE_UPDATE", false);
        Prefs.saveString("KEY_UPDATE_APP_URL", "");
        Prefs.saveInt("KEY_UPDATE_APP_TYPE", -1);
    }

    /**
     * Logs out of chat and kills the app process after a short delay.
     */
    @SuppressLint("NewApi")
    public void exitApp() {
        SessionStore.setShowOpenMerchantTipView(false);
        // Versions up to 7 take the restartPackage path; all newer ones call
        // killBackgroundProcesses on the app's own package.
        if (Build.VERSION.SDK_INT <= 7) {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(this.getPackageName());
        } else {
            ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(this.getPackageName());
        }
        EMChatManager.getInstance().logout();
        // new Handler() binds to the calling thread's Looper, so exitApp must be called from a
        // thread that has one, such as the main thread. The 200 ms delay comes after the chat
        // logout call.
        new Handler().postDelayed(() -> android.os.Process.killProcess(android.os.Process.myPid()), 200);
    }

    /**
     * Drops the signed-in user and merchant id from the session and logs out of chat, e.g. before
     * switching servers.
     */
    public void logout2() {
        // Only clears session data and logs out of chat; the process keeps running, unlike
        // exitApp.
        AppUtils.getSession().clearUser();
        AppUtils.getSession().clearMerchantId();
        EMChatManager.getInstance().logout();
    }

    private String getCurrentProcessName() {
        final int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // Each listed process is compared by pid; when one matches, its name is taken, and
        // otherwise the name stays an empty string.
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid)
                processName = process.processName;
        }
        return processName;
    }

    public void speak(String msg) {
        try {
            // Analytics has its own try block, so a failure there still lets the message be
            // spoken.
            MobclickAgent.onEvent(this, "ifly_speak", "8.0:" + msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Stopping first means a new message cuts off any speech still playing rather than
            // waiting behind it; if setup was skipped, the call throws on the null synthesizer and
            // is caught below.
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.startSpeaking(msg, synthesizerListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
