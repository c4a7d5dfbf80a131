/*
 * Drives the merchant home screen: each resume starts independent background requests for today's
 * order count and takings, the merchant record, banners, notices and the channel menu, and each
 * task's post-execute step updates only its own views on the main thread. The merchant record sets
 * merchantRole, which decides whether a tap on the shop switch opens or closes the shop;
 * MerchantToggleTask flips it after a successful request. Two main-thread handlers run timed
 * loops: banner paging every five seconds, stopped in onPause, and notice rotation every ten
 * seconds, fed by a Timer. Chat login, per-sender message counts, stored update prompts and a
 * chain of parent permission steps run alongside.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.widget.AlwaysMarqueeTextView;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsChannel;
import com.fennetor.protocol.CsGetShareInfoResponse;
import com.fennetor.protocol.CsShareEntity;
import com.fennetor.protocol.CsTopicResponse;
import com.fennetor.service.NotificationService;
import com.fennetor.v2.activity.ParentActivity;
import com.fennetor.v2.activity.ProductListActivity;
import com.welrotra.FenneTorApp;
import com.welrotra.datatype.Banner;
import com.welrotra.datatype.Merchant;
import com.welrotra.datatype.Notice;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AppConfig;
import unnamed.AppUtils;
import unnamed.BannerPagerAdapter;
import unnamed.CollectionUtils;
import unnamed.DialogUtils;
import unnamed.GetNoticeListAction;
import unnamed.IntentLauncher;
import unnamed.SchemeUrlHandler;
import unnamed.MerchantGetHandler;
import unnamed.MerchantUpdateHandler;
import unnamed.RequestFactory;
import unnamed.SessionStore;
import unnamed.SharePanel;
import unnamed.ShareData;
import unnamed.ShareInfoTask;
import unnamed.AppConfigTask;
import unnamed.StartUpTask;
import unnamed.Prefs;

/**
 * The layout comes from the ContentView annotation, and fields marked ViewInject and methods
 * marked Event are bound by that library. The remaining views are looked up with findViewById in
 * onCreate.
 */
@ContentView(R.layout.home)
public class HomeActivity extends ParentActivity implements SwipeRefreshLayout.OnRefreshListener {


    SwipeRefreshLayout refreshLayout;

    /**
     * 今日余额
     */
    TextView todayMoneyView;
    /**
     * 今日订单数
     */
    TextView todayOrderView;
    RelativeLayout todayOrderLayout;
    RelativeLayout todayMoneyLayout;

    @ViewInject(com.lib.ui.R.id.rl_banner)
    public RelativeLayout bannerLayout;
    @ViewInject(R.id.vp_banner)
    public ViewPager bannerPager;
    @ViewInject(R.id.ll_group_banner)
    public LinearLayout bannerIndicatorGroup;
    /**
     * Latest banner list from a successful BannerLoadTask; BannerAutoScrollTask reads its size to
     * decide whether to keep paging.
     */
    List<Banner> banners;

    @ViewInject(R.id.notice_container)
    public ViewGroup noticeContainer;

    /**
     * Stays null until the first banner result that has content, then is reused for every later
     * post and removal.
     */
    BannerAutoScrollTask bannerScrollTask;


    @ViewInject(R.id.tv_title)
    private ToggleButton merchantSwitch;
    @ViewInject(R.id.tv_how_to_open_merchant)
    private TextView openMerchantTip;
    @ViewInject(R.id.iv_message_more_point)
    private View messageMorePoint;

    @ViewInject(R.id.tv_share)
    private ImageView shareButton;

    @ViewInject(R.id.sv_home)
    private ScrollView homeScrollView;
    @ViewInject(R.id.rl_yin_dao_view)
    private View guideView;
    @ViewInject(R.id.home_menu_bg)
    private LinearLayout menuContainer;
    @ViewInject(R.id.tv_home_menu_loading_tips)
    private TextView menuLoadingTips;

    HomeActionReceiver homeActionReceiver = null;

    /**
     * Last known shop state. 100 is handled as open (switch checked, and a tap asks to close); any
     * other value is handled as closed. It starts at 101, so a tap before MerchantInfoTask returns
     * sends an open request.
     */
    private byte merchantRole = 101;

    int selectedIndex = 0;
    /**
     * 轮播时间
     */
    private final Long bannerIntervalMillis = 5000L;
    /**
     * Set in onCreate before the first showMenu call; showMenu inflates every menu row through it,
     * including when called later from onResponse.
     */
    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeSwipeBackLayout();

        // The switch starts unchecked and becomes checked only when the merchant record reports
        // role 100 or an open request succeeds.
        merchantSwitch.setChecked(false);
        // A ToggleButton flips its own checked state before this listener runs, so every path must
        // put the switch back to match the outcome: cancelling the close dialog re-checks it, and
        // onToggleResult sets it once the request returns.
        merchantSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In the open state, closing needs a confirmation. Opening is sent at once behind
                // a loading indicator, which onToggleResult dismisses.
                if(merchantRole == 100) {
                    DialogUtils.showConfirmDialog(HomeActivity.this, "您确定要关闭此店铺吗?",
                            "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    showLoading("正在为您关闭店铺");
                                    new MerchantToggleTask().execute();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    merchantSwitch.setChecked(true);
                                }
                            });
                } else {
                    showLoading("正在为您打开店铺");
                    new MerchantToggleTask().execute();
                }
            }
        });
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover image URL is read at click time, before the share-info request, and
                // captured for use in the callback.
                final String coverImageUrl = Prefs.getString("KEY_SHARE_COVER_IMAGE_URL");
                // Requests share info with type 5 and the stored merchant id. The callback
                // receives the generic share data together with the response that holds the wx
                // entity.
                new ShareInfoTask((byte) 5, AppUtils.loadMerchant().getId(), new ShareInfoTask.ShareInfoCallback() {
                    @Override
                    public void onShareInfo(ShareData shareData, CsGetShareInfoResponse response) {
                        if (shareData != null && response != null) {
                            // Two payloads go to the share panel: wxData in mode 6, built from the
                            // wx entity and the merchant description, with its image URL set only
                            // when the thumbnail URL is non-empty; and the returned shareData,
                            // switched to mode 2 and given the wx image URL.
                            CsShareEntity entity = response.getWxShareEntity();
                            ShareData wxData = new ShareData();
                            wxData.setMode(6);
                            wxData.setExtra(entity.getWxShareUrl()); // wxShareUrl
                            wxData.setTitle(entity.getWxTitle()); // wxTitle
                            wxData.setDescription(AppUtils.loadMerchant().getDescription());
                            wxData.setLink("http://h5.shop.example");
                            String wxImageUrl = entity.getWxThumbImageUrl(); // wxThumbImageUrl
                            if(!TextUtils.isEmpty(wxImageUrl)) {
                                wxData.setUrl(wxImageUrl);
                            }

                            shareData.setMode(2);
                            shareData.setUrl(entity.getWxImageUrl()); // wxImageUrl
                            SharePanel.getInstance().showWithShareData(HomeActivity.this, coverImageUrl, wxData, shareData);
                        } else {
                            // If either value is null, only a failure toast is shown and no panel
                            // opens.
                            mHelper.showToast("分享失败");
                        }
                    }
                }).execute();
            }
        });

        todayMoneyView = (TextView) findViewById(R.id.tv_today_money);
        todayOrderView = (TextView) findViewById(R.id.tv_today_order);
        todayOrderLayout = (RelativeLayout) findViewById(R.id.rl_today_order);
        // Both summary tiles pass TODAY_ORDER=true, so the screens they open receive the today
        // flag.
        todayOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, OrderActivity.class);
                intent.putExtra("TODAY_ORDER", true);
                startActivity(intent);
            }
        });
        todayMoneyLayout = (RelativeLayout) findViewById(R.id.rl_today_money);
        todayMoneyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, MerchantOutcomeListActivity.class);
                intent.putExtra("TODAY_ORDER", true);
                startActivity(intent);
            }
        });
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.parseColor("#ffff4444"));

        //环信登录
        loginChat(SessionStore.getMerchant().getHxUserId(),
                SessionStore.getMerchant().getHxPassword());

        //注册接受环信消息的广播接受者
        registerReceivers();

        // Moves the indicator highlight whenever the page changes, whether the change comes from a
        // swipe or from BannerAutoScrollTask.
        bannerPager.addOnPageChangeListener(pageChangeListener);
        bannerPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While a finger is down on the banner, the refresh layout is told not to
                // intercept, so horizontal swipes aren't taken as pull-to-refresh; the UP event
                // hands interception back. Returning false leaves the event itself to the pager.
                MotionEvent evt = motionEvent;
                //禁止下拉刷新
                if (evt.getAction() == MotionEvent.ACTION_UP) {
                    refreshLayout.requestDisallowInterceptTouchEvent(false);
                } else {
                    refreshLayout.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //显示菜单
        List<CsChannel> channels = Prefs.getChannels();
        // A channel list cached from an earlier topic response draws the menu immediately. The
        // fresh list requested by loadHomeData redraws it in onResponse.
        if(channels != null && channels.size() > 0) {
            showMenu(channels);
        }
        // Must run before any MerchantInfoTask result arrives, because handleMerchant toggles
        // noticeLayout and the notice timer writes to noticeSwitcher.
        initNoticeSwitcher(); //初始化通知
        try {
            // The push client id is stored in the session and in the merchant, and sent through
            // StartUpTask, only for a logged-in merchant with a non-zero id. The request carries a
            // minimal Merchant holding just the id and client id. Any exception is printed and
            // startup continues.
            String cid = PushManager.getInstance().getClientid(this);
            if(SessionStore.getMerchant() != null) {
                Long merchantId = SessionStore.getMerchant().getId();
                if(merchantId != null && merchantId != 0) {
                    AppUtils.getSession().setClientId(cid);
                    SessionStore.getMerchant().setClientId(cid);
                    Merchant merchant = new Merchant();
                    merchant.setId(merchantId);
                    merchant.setClientId(cid);
                    //用户已登录
                    new StartUpTask().execute(merchant);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A TARGET_PAGE extra is treated as a scheme URL and dispatched right after the screen is
        // set up.
        String targetUrl = getIntent().getStringExtra("TARGET_PAGE");
        if(!CollectionUtils.isEmpty(targetUrl)) {
            SchemeUrlHandler.handleUrl(HomeActivity.this, targetUrl);
        }
        Prefs.putBoolean("mtNeedInit", true);
        // Starts the parent's step chain, which readPhoneStatusOver, onLocOver and
        // writeStorageOver continue at the bottom of this class.
        readPhoneStatusInParent();
    }

    @Override
    protected void buildView() {
        super.buildView();
        adjustStatusBar();
        //仅在滚动到顶部时允许下拉刷新
        homeScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (refreshLayout != null) {
                    // Pull-to-refresh is enabled only at scrollY 0. When the page is scrolled
                    // down, a downward drag scrolls the page back up instead of refreshing.
                    refreshLayout.setEnabled(homeScrollView.getScrollY() == 0);
                }
            }
        });
    }

    /**
     * 注册广播接受者
     */
    private void registerReceivers() {
        //广播接受者
        homeActionReceiver = new HomeActionReceiver();
        // Both receivers are created before either is registered. A registration failure is only
        // logged, and onDestroy still has instances to pass to unregisterReceiver.
        newMessageReceiver = new NewMessageReceiver();
        try {
            //实例化过滤器并设置要过滤的广播
            IntentFilter filter = new IntentFilter();
            // HomeActionReceiver listens for this custom action, and newMessageReceiver for the
            // chat manager's new-message action.
            filter.addAction("com.fennetor.home.action");
            registerReceiver(homeActionReceiver, filter);
            IntentFilter intentFilter2 = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
            registerReceiver(newMessageReceiver, intentFilter2);

        } catch (Exception e) {
            Log.d("Deliver", e.getMessage(), e.getCause());
        }
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData() {
        // The four tasks and the topic request run independently and may finish in any order. Only
        // MerchantInfoTask and MerchantToggleTask stop the refresh spinner.
        new TodayStatsTask().execute();
        new MerchantInfoTask().execute();
        new BannerLoadTask().execute();
        new NoticeLoadTask().execute();
        mWebApi.getTopic(SessionStore.getMerchant().getId());
    }

    @Override
    public void onResponse(int taskCode, Object result) {
        super.onResponse(taskCode, result);
        // Task code 16 is handled as the topic response: the channel list is cached in Prefs for
        // the next onCreate, and the menu is rebuilt from it.
        if(taskCode == 16) {
            CsTopicResponse topicResponse = (CsTopicResponse) result;
            if(topicResponse != null) {
                List<CsChannel> channels = topicResponse.getChannels();
                Prefs.saveChannels(channels);
                showMenu(channels);
            }
        }
    }

    /**
     * 会进入setting activity
     *
     * @param v
     */
    public void onClickMore(View v) {
        MobclickAgent.onEvent(HomeActivity.this, "home_setting");
        startActivity(new Intent(HomeActivity.this, SettingActivity.class));
    }

    /**
     * 会进入代送页面
     *
     * @param v
     */
    public void onClickDaiSong(View v) {
        startActivity(new Intent(this, ShipForMeStepOneActivity.class));
    }

    public void onClickComment(View v) {
        MobclickAgent.onEvent(HomeActivity.this, "home_comment");

        mHelper.showToast("敬请期待");
    }
    public void onClickProfile(View v) {
        MobclickAgent.onEvent(HomeActivity.this, "home_edit_merchant");
        startActivity(new Intent(this, EditInfoSwitchActivity.class));
    }
    public void onClickAccount(View v) {
        MobclickAgent.onEvent(HomeActivity.this, "home_revenue");
        startActivity(new Intent(HomeActivity.this, RevenueActivity.class));
    }

    public void onClickOrder(View v) {
        MobclickAgent.onEvent(HomeActivity.this, "home_all_order");
        // The order list needs a merchant id in the session; without one, only a toast is shown.
        if(AppUtils.getSession().getMerchantId() == null) {
            mHelper.showToast("数据有误，请重新登录");
            return;
        }
        startActivity(new Intent(HomeActivity.this, OrderActivity.class));
    }

    public void onClickProduct(View v) {
        MobclickAgent.onEvent(HomeActivity.this, "home_manage_product");
        mHelper.startActivity(ProductListActivity.class);
    }

    public void goToTeachOpenMerchantActivity(View v) {
        startActivity(new Intent(this, TeachOpenMerchantActivity.class));
    }

    /**
     * 消息中心按钮
     *
     * @param view
     */
    public void messageOnClick(View view) {
        MobclickAgent.onEvent(HomeActivity.this, "home_navigation_message");
        // Hides the unread dot that HomeActionReceiver shows.
        messageMorePoint.setVisibility(View.INVISIBLE);
        startActivity(new Intent(HomeActivity.this, MessageListActivity.class));
    }

    @Event(R.id.iv_more)
    private void doNoticeMore(View v) {
        MobclickAgent.onEvent(HomeActivity.this, "notice_more");
        startActivity(new Intent(this, NotificationCenterActivity.class));
    }

    @Event(R.id.tv_service_phone)
    private void doServicePhone(View v) {
        IntentLauncher.openCustomerService(this);
    }

    /**
     * 下拉刷新首页
     */
    @Override
    public void onRefresh() {
        loadHomeData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request 2102 closes this screen as well.
        if (requestCode == 2102
                && resultCode == Activity.RESULT_OK) {
            HomeActivity.this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If registerReceivers failed partway, unregistering throws; the empty catch lets
        // destruction continue either way.
        try {
            //unregister broadcast call back
            unregisterReceiver(homeActionReceiver);
            homeActionReceiver = null;
            unregisterReceiver(newMessageReceiver);
            newMessageReceiver = null;
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        // Login is checked on every resume, before any request is made.
        AppUtils.requireLogin(HomeActivity.this);
        // The session flag forces one immediate refresh and is then cleared, so it takes effect
        // only once.
        if (AppUtils.getSession().isNeedRefresh()) {
            onRefresh();
            AppUtils.getSession().setNeedRefresh(false);
        }

        //开始通知服务
        NotificationService.startNotificationService(this);

        //加载首页数据
        loadHomeData();

        // Restarts the banner loop that onPause removed. BannerLoadTask also removes and reposts
        // it after replacing the banners.
        handler.postDelayed(bannerScrollTask, bannerIntervalMillis);

        super.onResume();
        checkAppUpdate();
    }

    /**
     * Prompts only when this app instance hasn't had the optional update skipped and an update URL
     * is stored. A missing force flag counts as an optional update.
     */
    private void checkAppUpdate() {
        FenneTorApp app = FenneTorApp.getInstance();
        if(!app.isUpdateSkipped()) {
            String updateUrl = Prefs.getString("KEY_UPDATE_APP_URL");
            Boolean isForceUpdate = Prefs.getBoolean("KEY_IS_FORCE_UPDATE");
            if(!TextUtils.isEmpty(updateUrl)) {
                showUpdateDialog(isForceUpdate == null ? false : isForceUpdate, updateUrl);
            }
        }
    }

    /**
     * A forced update shows a dialog that can't be cancelled and whose update button never
     * dismisses it, so the only ways out are updating or exiting the app. An optional update's
     * "later" button sets the skip flag, which stays until the back-key exit resets it. In both
     * cases the stored info text has each ";" turned into a line break, so "a;b" shows as two
     * lines.
     */
    private void showUpdateDialog(boolean forceUpdate, final String updateUrl) {
        if(forceUpdate) {
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("升级提示")
                    .setMessage(Prefs.getString("KEY_UPDATE_INFO").replace(";", "\n"))
                    .setPositiveButton("立即升级", null)
                    .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FenneTorApp app = FenneTorApp.getInstance();
                            app.exitApp();
                        }
                    })
                    .create();
            // With cancelling disabled, neither the back key nor a tap outside closes the dialog.
            dialog.setCancelable(false);
            dialog.show();
            // The listener is attached to the button after show() because getButton returns the
            // button only once the dialog is shown. Setting it on the button directly, instead of
            // through the builder, keeps the dialog open after the tap, so a failed or abandoned
            // update still blocks the app.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始更新
                    startUpdate(updateUrl);
                }
            });
        } else { //可选升级
            new AlertDialog.Builder(this)
                    .setTitle("升级提示")
                    .setMessage(Prefs.getString("KEY_UPDATE_INFO").replace(";", "\n"))
                    .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startUpdate(updateUrl);
                        }
                    })
                    .setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FenneTorApp app = FenneTorApp.getInstance();
                            // Suppresses the prompts from checkAppUpdate for the rest of this app
                            // instance.
                            app.setUpdateSkipped(true);
                        }
                    }).create().show();
        }
    }

    /**
     * 开始更新
     * @param updateUrl 更新url
     */
    private void startUpdate(String updateUrl) {
        // Type 0 downloads the package through DownloadManager, and type 1 opens the URL in a
        // browser; any other stored value does nothing.
        Integer updateTypeNumber = Prefs.getInt("KEY_UPDATE_APP_TYPE");
        if(updateTypeNumber == 0) { //app内更新
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(updateUrl);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            //设置下载路径
            request.setDestinationInExternalPublicDir("download", "xingguo-merchant-release.apk");
            //设置提示
            request.setDescription("星果商家版新版本下载");
            //设置在通知栏显示下载进度
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Marks the queued file as an Android package archive.
            request.setMimeType("application/vnd.android.package-archive");
            //设置允许被扫描
            request.allowScanningByMediaScanner();
            //通知栏显示下载
            request.setVisibleInDownloadsUi(true);
            // enqueue returns the id of the queued download, which is written to a private
            // preferences file so it can be read back later.
            long downloadId = downloadManager.enqueue(request);
            SharedPreferences preferences = getSharedPreferences("downloadlinjia_merchant", MODE_PRIVATE);
            preferences.edit().putLong("fennetor_merchant", downloadId).commit();
        } else if(updateTypeNumber == 1) { //打开浏览器更新
            openUrlInBrowser(updateUrl);
        }
    }


    /**
     * Sends an ACTION_VIEW intent limited to BROWSABLE handlers. The browser application id extra
     * carries this package name, which lets a browser reuse a single window for this app.
     * Failures, such as no activity able to handle the URL, are printed and not rethrown.
     */
    private void openUrlInBrowser(final String url){
        Log.e("TAG", "url = " + url);
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.addCategory(Intent.CATEGORY_BROWSABLE);

            intent.putExtra("com.android.browser.application_id", getPackageName());

            intent.setData(uri);

            startActivity(intent);

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops the banner loop while the screen is hidden; onResume posts it again.
        handler.removeCallbacks(bannerScrollTask);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed. The screen finishes only after confirmation, which also clears
        // the update-skip flag and stops the notification service that onResume started.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.confirm_exit)
                    .setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            HomeActivity.this.finish();
                            FenneTorApp.getInstance().setUpdateSkipped(false);
                            NotificationService.stopNotificationService(HomeActivity.this);
                        }
                    })
                    .setNegativeButton(R.string.alert_dialog_no, null)
                    .create().show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 登陆环信
     *
     * @param account
     * @param password
     */
    private void loginChat(String account, String password) {

        // A successful login loads all groups and conversations, using runOnUiThread to do it on
        // the UI thread. A failure is only logged, and the rest of the home screen works
        // regardless.
        EMChatManager.getInstance().login(account, password, new EMCallBack() {//回调
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    public void run() {
                        EMGroupManager.getInstance().loadAllGroups();
                        EMChatManager.getInstance().loadAllConversations();
                        Log.d("main", "登陆聊天服务器成功！");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.d("main", "登陆聊天服务器失败！");
            }
        });
    }
    /**
     * Main-thread handler created with the activity. It carries the banner loop, which onPause
     * removes and onResume and BannerLoadTask repost.
     */
    Handler handler = new Handler();

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int selectIndex) {
            // For zero or one banner there are no dots, so nothing is highlighted. Otherwise the
            // dot at the selected index gets the focus drawable and every other dot the normal
            // one; for example, with 3 dots and page 2 selected, dot 2 is focused and dots 0 and 1
            // are normal.
            if (bannerIndicatorGroup == null || bannerIndicatorGroup.getChildCount() == 0)
                return;
            if (bannerIndicatorGroup.getChildCount() > 1) {
                for (int i = 0; i < bannerIndicatorGroup.getChildCount(); i++) {
                    ImageView imageView = (ImageView) bannerIndicatorGroup.getChildAt(i);
                    if (i == selectIndex)
                        imageView.setBackgroundResource(R.drawable.banner_page_indicator_focus);
                    else
                        imageView.setBackgroundResource(R.drawable.banner_page_indicator);
                }
            }

        }

        @Override
        public void onPageScrolled(int argo, float authorityFloat, int authorityInt) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * banner自动轮播
     */
    class BannerAutoScrollTask implements Runnable {

        public BannerAutoScrollTask() {

        }

        /**
         * Each run advances one page and reposts itself, so a single post keeps the loop going
         * until onPause, or a removal in BannerLoadTask, takes it off the handler.
         */
        @Override
        public void run() {
            // With zero or one banner it neither moves nor reposts, which ends the loop.
            if (banners != null && banners.size() > 1) {
                int size = banners.size();

                // Wraps from the last page to the first: with size 3 and current 2, (2+1)%3 gives
                // 0. Smooth scrolling is off, so the jump back is instant.
                int currentIndex = (bannerPager.getCurrentItem() + 1) % size;
                bannerPager.setCurrentItem(currentIndex, false);
                handler.postDelayed(bannerScrollTask, bannerIntervalMillis);
            }
        }
    }

    /**
     * 展示轮播
     *
     * @param banners
     */
    private void showBanners(final List<Banner> banners) {
        // A null list leaves the current pager untouched. Otherwise one inflated page is built per
        // banner, each opening its link URL in a web view titled with its description; the
        // indicators are rebuilt for the same count, and a new adapter replaces the old pages.
        if (banners == null)
            return;
        List<View> imageViewList = new ArrayList<View>();
        int imgSize = banners.size();
        for (int i = 0; i < imgSize; i++) {
            new ArrayList<View>();
            final Banner banner = banners.get(i);
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(HomeActivity.this).inflate(R.layout.banner_image, null);
            ImageView iv = (ImageView) rl.findViewById(com.lib.ui.R.id.iv_banner);
            AppUtils.displayImage2(banner.getImageUrl2(), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentLauncher.openWebView(HomeActivity.this, banner.getLinkUrl(), banner.getDescription(), false);
                }
            });

            imageViewList.add(rl);
        }
        showBannerIndicators(banners.size());
        BannerPagerAdapter pagerAdapter = new BannerPagerAdapter(imageViewList);
        bannerPager.setAdapter(pagerAdapter);
    }

    /**
     * 显示banner的位置索引
     *
     * @param size
     */
    private void showBannerIndicators(int size) {
        // Old dots are always removed first, so dropping to one banner leaves none. For two or
        // more banners, one 12 by 12 px dot is added per banner with a 20 px left margin, the
        // first one focused to match page 0.
        bannerIndicatorGroup.removeAllViews();
        if (size <= 1)
            return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(12, 12);
        params.setMargins(20, 0, 0, 0);
        for (int i = 0; i < size; i++) {
            ImageView imageview = new ImageView(HomeActivity.this);
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setLayoutParams(new ViewGroup.LayoutParams(12, 12));
            imageview.setPadding(40, 0, 40, 0);
            if (i == 0)
                imageview.setBackgroundResource(R.drawable.banner_page_indicator_focus);
            else
                imageview.setBackgroundResource(R.drawable.banner_page_indicator);
            bannerIndicatorGroup.addView(imageview, params);
        }
    }

    /**
     * 打开教学页面
     *
     * @param v
     */
    @Event(R.id.tv_how_to_open_merchant)
    private void tvHowToOpenMerchantOnclick(View v) {
        // Opening the tutorial also dismisses the guide overlay.
        goToTeachOpenMerchantActivity(v);
        guideView.setVisibility(View.GONE);
    }

    /**
     * 关闭引导页面
     *
     * @param v
     */
    @Event(R.id.iv_ta_ke_know)
    private void ivIKnowOnClick(View v) {
        guideView.setVisibility(View.GONE);
    }

    /**
     * 是否要显示引导页面
     */
    private void showGuideIfNeeded() {
        // The overlay appears at most once, because the stored flag is set as soon as the overlay
        // is shown.
        if (!SessionStore.isShowOpenMerchantTipView()) {
            guideView.setVisibility(View.VISIBLE);
            SessionStore.setShowOpenMerchantTipView(true);
        }
    }

    /**
     * noticeLayout and noticeSwitcher are set in initNoticeSwitcher. noticeTimer and
     * noticeTimerTask are null whenever no notice rotation is running.
     */
    private View noticeLayout;
    private TextSwitcher noticeSwitcher;
    private Timer noticeTimer;
    private TimerTask noticeTimerTask;
    /**
     * In the background, sends the opposite of merchantRole to the server. Back on the main
     * thread, it applies the outcome to merchantRole and the switch.
     */
    class MerchantToggleTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            return toggleMerchant(voids);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            onToggleResult(resultMap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Map<String, Object> toggleMerchant(Void... voids) {
            Map<String, Object> paraMap = new HashMap<String, Object>();
            Merchant merchant = new Merchant();
            // The id comes from the MERCHANT_ID preference, while the other tasks here take the
            // merchant id from the session.
            merchant.setId(Prefs.getLong("MERCHANT_ID"));
            // The role sent is 101 when the current role is 100, and 100 otherwise; for example, a
            // current role of 0, -1 or 101 sends 100.
            int role = 100;
            if(merchantRole == 100) {
                role = 101;
                MobclickAgent.onEvent(HomeActivity.this, "home_close_merchant");
            } else {
                MobclickAgent.onEvent(HomeActivity.this, "home_open_merchant");
            }
            merchant.setRole((byte)role);
            paraMap.put("MERCHANT", merchant);
            return ((MerchantUpdateHandler) RequestFactory.getHandler05()).sendRequest(paraMap);
        }
        protected void onToggleResult(Map<String, Object> resultMap) {
            dismissLoading();
            // On STATUS 0, merchantRole flips and the switch is set to the new state. On any other
            // status, the role is unchanged and the switch is restored to match it, since the tap
            // had already toggled it; a fixed failure toast is then followed by the server's
            // message.
            if(((Integer)resultMap.get("STATUS")) == 0) {
                if(merchantRole == 100) {
                    merchantSwitch.setChecked(false);
                    merchantRole = 101;
                    mHelper.showToast("关店成功");
                } else {
                    merchantSwitch.setChecked(true);
                    merchantRole = 100;
                    mHelper.showToast("开店成功");
                }
            } else {
                if(merchantRole == 100) {
                    merchantSwitch.setChecked(true);
                    mHelper.showToast("关店失败");
                } else {
                    merchantSwitch.setChecked(false);
                    mHelper.showToast("开店失败");
                }
                String errorMsg = ((String) resultMap.get("STATUS_MESSAGE"));
                mHelper.showToast(errorMsg);
            }
            // Ends a pull-to-refresh spinner, if one is showing, once the toggle completes.
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Fetches today's order count and takings and writes them into the two summary tiles.
     */
    class TodayStatsTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... voids) {
            return fetchTodayStats(voids);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            showTodayStats(resultMap);
        }

        /**
         * 显示今日的订单数和余额
         * @param resultMap
         */
        protected void showTodayStats(Map<String, Object> resultMap) {
            // Nothing changes unless STATUS is 0. Each value is written only when present, so a
            // missing value keeps the tile's previous text; the takings go through
            // AppUtils.formatDouble.
            if (((Integer) resultMap.get("STATUS")) == 0) {
                Integer todayOrderCount = (Integer) resultMap.get("TODAY_ORDER_NUMBER");

                Double todayMoney = (Double) resultMap.get("TODAY_OUTCOME");

                if (todayOrderCount != null) {
                    todayOrderView.setText(todayOrderCount + "");
                }
                if (todayMoney != null) {
                    todayMoneyView.setText(AppUtils.formatDouble(todayMoney));
                }
            }
        }

        /**
         * 请求今日订单数和余额
         *
         * @param params
         * @return
         */
        protected Map<String, Object> fetchTodayStats(Void... params) {
            String saveVersion = Prefs.getString("VERSION_CODE");
            String versionName = AppConfig.getInstance().getVersion();
            Map<String, Object> paraMap = new HashMap<String, Object>();
            // VERSION_CODE is sent only when the running version name differs from the stored one.
            // For example, a stored null or an older name adds it, an equal name omits it, and a
            // null running version never adds it.
            if(versionName != null && !versionName.equals(saveVersion)) {
                paraMap.put("VERSION_CODE", versionName);
            }
            paraMap.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            paraMap.put("TYPE", (byte) 3);

            return RequestFactory.getProductStockHandler().sendRequest(paraMap);
        }
    }

    /**
     * Loads the merchant record, then updates the notice ticker, the shop switch and guide, and
     * the cached merchant JSON, and starts AppConfigTask.
     */
    class MerchantInfoTask extends AsyncTask<Double, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Double... params) {
            return fetchMerchant(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            handleMerchant(resultMap);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Map<String, Object> fetchMerchant(Double... arg0) {
            Map<String, Object> paraMap = new HashMap<String, Object>();
            paraMap.put("MERCHANT_ID", AppUtils.getSession().getMerchantId());
            return ((MerchantGetHandler) RequestFactory.getHandler04()).sendRequest(paraMap);
        }

        protected void handleMerchant(Map<String, Object> resultMap) {
            if(((Integer) resultMap.get("STATUS")) == 0) {
                // The notice texts are replaced on every success. An empty or missing list hides
                // the ticker and stops its timer; otherwise the texts are copied in and the timer
                // restarts, so the next text appears within one tick.
                noticeTexts.clear();
                List<String> infos = (List<String>)resultMap.get("PARA_NOTICES");
                if(infos == null || infos.isEmpty()) {
                    Log.e("TAG", "infos null");
                    noticeLayout.setVisibility(View.GONE);
                    stopNoticeTimer();
                } else {
                    Log.e("TAG", "infos not null");
                    noticeTexts.addAll(infos);
                    noticeLayout.setVisibility(View.VISIBLE);
                    startNoticeTimer();
                }

                Merchant merchant = (Merchant) resultMap.get("MERCHANT");
                if(merchant != null) {
                    // Role mapping: 100 shows the switch checked. -1 hides the switch and shows
                    // the open-shop tip plus the one-time guide. 0 hides the switch and shows the
                    // under-review tip. Any other value shows the switch unchecked.
                    merchantRole = merchant.getRole();
                    if(merchant.getRole() == 100) {
                        openMerchantTip.setVisibility(View.INVISIBLE);
                        merchantSwitch.setVisibility(View.VISIBLE);
                        merchantSwitch.setChecked(true);
                    }
                    else if(merchant.getRole() == -1) {
                        openMerchantTip.setVisibility(View.VISIBLE);
                        openMerchantTip.setText("开店引导");
                        merchantSwitch.setVisibility(View.INVISIBLE);
                        showGuideIfNeeded();
                    }
                    else if(merchant.getRole() == 0) {
                        openMerchantTip.setVisibility(View.VISIBLE);
                        openMerchantTip.setText("审核中");
                        merchantSwitch.setVisibility(View.INVISIBLE);
                    }
                    else {
                        openMerchantTip.setVisibility(View.INVISIBLE);
                        merchantSwitch.setVisibility(View.VISIBLE);
                        merchantSwitch.setChecked(false);
                    }
                }
                // On every successful response, the merchant is stored in Prefs under KEY_MERCHANT
                // as Gson JSON.
                Prefs.saveString("KEY_MERCHANT", new Gson().toJson(merchant, Merchant.class));
                Long merchaintId = AppUtils.getSession().getMerchantId();
                // App configuration is fetched only for a session with a non-zero merchant id.
                if(merchaintId != null && merchaintId != 0) {
                    new AppConfigTask().execute();
                }
            }
            else {
                String errorMsg = ((String) resultMap.get("STATUS_MESSAGE"));
                if(CollectionUtils.isNotEmpty(errorMsg)) {
                    mHelper.showToast(errorMsg);
                }
            }
            // The spinner stops on both success and failure, so a pull-to-refresh always ends once
            // this task returns.
            refreshLayout.setRefreshing(false);
        }
    }
    /**
     * Fetches the first page of type-2 notices (five entries, starting at index 0) and rebuilds
     * the notice rows from them.
     */
    class NoticeLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {
        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return loadNotices(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            showNotices(resultMap);
        }

        protected Map<String, Object> loadNotices(Void... params) {
            Map<String, Object> paraMap = new HashMap<String, Object>();
            paraMap.put("PARA_NOTIFICATION_TYPE", (byte) 2);
            paraMap.put("PAGE_SIZE", 5);
            paraMap.put("START_INDEX", 0);
            return GetNoticeListAction.getInstance().sendRequest(paraMap);
        }
        protected void showNotices(Map<String, Object> resultMap) {
            if (((Integer) resultMap.get("STATUS")) == 0) {
                List<Notice> notices = (List<Notice>)resultMap.get("NOTICE");
                if(notices != null) {
                    // The container is cleared only when a list comes back, so a failed request
                    // keeps the old rows. The first row's title is drawn in the highlight colour
                    // and later titles in the darker one.
                    noticeContainer.removeAllViews();
                    int counter = 0;
                    for (Notice notice : notices) {
                        View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.adapter_notice, null);
                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each row carries its Notice as the view tag, and this shared
                                // click code reads it back to log the link URL and open it in
                                // WebViewActivity.
                                Notice notice = (Notice) v.getTag();
                                HashMap<String, String> map = new HashMap<String, String>();
                                map.put("url", notice.getLinkUrl());
                                MobclickAgent.onEvent(HomeActivity.this, "notice_click", map);
                                Intent intent = new Intent(HomeActivity.this, WebViewActivity.class);
                                intent.putExtra("TITLE", "通知详情");
                                intent.putExtra("WEB_URL", notice.getLinkUrl());
                                intent.putExtra("FLAG", false);
                                startActivity(intent);
                            }
                        });
                        view.setTag(notice);
                        ((TextView) view.findViewById(R.id.tv_content)).setText(notice.getTitle());
                        ((TextView) view.findViewById(R.id.tv_content)).setTextColor(Color.parseColor(counter == 0 ? "#F85444" : "#48453C"));
                        ((TextView) view.findViewById(R.id.tv_time)).setText(AppUtils.formatDateTime(notice.getCreateTime()));
                        noticeContainer.addView(view);
                        ++counter;
                    }
                }
            }
        }
    }
    /**
     * Requests banners with an empty parameter map and, on success, replaces the banners field
     * that the scroll task reads.
     */
    class BannerLoadTask extends AsyncTask<Void, Void, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(Void... params) {
            return fetchBanners(params);
        }

        @Override
        protected void onPostExecute(Map<String, Object> resultMap) {
            showBannerResult(resultMap);
        }

        protected Map<String, Object> fetchBanners(Void... params) {
            Map<String, Object> paraMap = new HashMap<String, Object>();
            return RequestFactory.getProductManageHandler().sendRequest(paraMap);
        }

        protected void showBannerResult(Map<String, Object> resultMap) {
            if (((Integer) resultMap.get("STATUS")) == 0) {
                banners = (List<Banner>) resultMap.get("BANNERS");
                if (banners != null && banners.size() > 0) {
                    bannerLayout.setVisibility(View.VISIBLE);
                    showBanners(banners);
                    // The scroll task is created once and then reused. Removing it before posting
                    // leaves a single pending run, so repeated refreshes don't speed up the
                    // rotation.
                    if (bannerScrollTask == null)
                        bannerScrollTask = new BannerAutoScrollTask();
                    handler.removeCallbacks(bannerScrollTask);
                    handler.postDelayed(bannerScrollTask, bannerIntervalMillis);
                } else
                    bannerLayout.setVisibility(View.GONE);
            }
        }
    }

    private NewMessageReceiver newMessageReceiver = null;
    /**
     * Counts chat messages per sender: the message is looked up by its msgid extra, and the int
     * stored under its sender name goes up by one, so a stored 2 becomes 3.
     */
    class NewMessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "收到环信消息推送");
            String from = intent.getStringExtra("from");
            String msgId = intent.getStringExtra("msgid");
            EMMessage message = EMChatManager.getInstance().getMessage(msgId);
            Prefs.saveInt(message.getFrom(), Prefs.getInt(message.getFrom()) + 1);
        }
    }
    /**
     * 首页广播接受者
     */
    class HomeActionReceiver extends BroadcastReceiver {
        /**
         * Intents with no action are ignored. The custom home action shows the unread dot, which
         * messageOnClick hides again.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null)
                return;
            //当接受到通知广播时，显示小红点
            if (intent.getAction().equals("com.fennetor.home.action")) {
                messageMorePoint.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 适配手机状态栏
     */
    protected void adjustStatusBar() {

        // On KitKat and later, the status bar is made translucent so content can draw under it,
        // and a filler view is sized to the system status_bar_height dimension to keep the header
        // below the bar. If that dimension isn't found, the filler gets height 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window win = getWindow();
            WindowManager.LayoutParams winParams = win.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            win.setAttributes(winParams);

            int statusBarHeight = 0;
            int statusbarId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusbarId > 0) {
                statusBarHeight = this.getResources().getDimensionPixelSize(statusbarId);
            }
            //头部透明灰色
            View view = findViewById(R.id.v_top_blank_fill_tip_view);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight
            );
            view.setLayoutParams(params);
        }
    }

    /**
     * Lays out the channels three per inflated row, tagging each item with its link URL. For
     * example, 7 channels give rows at i = 0, 3 and 6, and the last row fills only item 1, leaving
     * items 2 and 3 as the layout defines them. An empty list leaves the container empty.
     */
    private void showMenu(List<CsChannel> channels) {
        menuContainer.removeAllViews();
        View mainView;
        //每行三个菜单项
        for(int i = 0; i < channels.size(); i = i + 3) {
            mainView = inflater.inflate(R.layout.adapter_home_menu, null);
            if(i < channels.size()) {
                final LinearLayout itemView1 = (LinearLayout) mainView.findViewById(R.id.ll_home_menu_item_1);
                ImageView icon1 = (ImageView) mainView.findViewById(R.id.iv_home_menu_icon_1);
                TextView textView1 = (TextView) mainView.findViewById(R.id.tv_home_menu_text_1);
                itemView1.setVisibility(View.VISIBLE);
                itemView1.setTag(channels.get(i).getLinkUrl());
                textView1.setText(channels.get(i).getDisplayTag());
                AppUtils.displayImage2(channels.get(i).getImageUrl(), icon1);
                bindMenuClick(itemView1, channels.get(i).getDisplayTag());
            }

            if(i + 1 < channels.size()) {
                final LinearLayout itemView2 = (LinearLayout) mainView.findViewById(R.id.ll_home_menu_item_2);
                ImageView icon2 = (ImageView) mainView.findViewById(R.id.iv_home_menu_icon_2);
                TextView textView2 = (TextView) mainView.findViewById(R.id.tv_home_menu_text_2);
                itemView2.setVisibility(View.VISIBLE);
                itemView2.setTag(channels.get(i + 1).getLinkUrl());
                textView2.setText(channels.get(i + 1).getDisplayTag());
                AppUtils.displayImage2(channels.get(i + 1).getImageUrl(), icon2);
                bindMenuClick(itemView2, channels.get(i + 1).getDisplayTag());
            }

            if(i + 2 < channels.size()) {
                final LinearLayout itemView3 = (LinearLayout) mainView.findViewById(R.id.ll_home_menu_item_3);
                ImageView icon3 = (ImageView) mainView.findViewById(R.id.iv_home_menu_icon_3);
                TextView textView3 = (TextView) mainView.findViewById(R.id.tv_home_menu_text_3);
                itemView3.setVisibility(View.VISIBLE);
                itemView3.setTag(channels.get(i + 2).getLinkUrl());
                textView3.setText(channels.get(i + 2).getDisplayTag());
                AppUtils.displayImage2(channels.get(i + 2).getImageUrl(), icon3);
                bindMenuClick(itemView3, channels.get(i + 2).getDisplayTag());
            }

            menuContainer.addView(mainView);
        }
        // The loading tip is removed only once; setting the field to null makes later redraws skip
        // this step.
        if(menuLoadingTips != null) {
            menuContainer.removeView(menuLoadingTips);
            menuLoadingTips = null;
        }
    }

    /**
     * The topic event is logged only for tagged items, but the tag, even when null, is always
     * passed on to SchemeUrlHandler.
     */
    private void bindMenuClick(final View menuItem, final String topicName) {
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menuItem.getTag() != null) {
                    MobclickAgent.onEvent(HomeActivity.this, "home_topic", topicName);
                }
                SchemeUrlHandler.handleUrl(HomeActivity.this, (String) menuItem.getTag());
            }
        });
    }
    /**
     * Texts rotated by the notice ticker, filled by handleMerchant and read by noticeHandler.
     */
    private List<String> noticeTexts = new ArrayList<String>();
    /**
     * Goes up by one on every tick and is reduced modulo the list size when read.
     */
    private int noticeIndex = 0;

    /**
     * 初始化通知栏
     */
    private void initNoticeSwitcher() {
        // Sets the view factory and 300 ms slide animations once; after that, each setText call
        // animates between the two views the factory made.
        noticeLayout = findViewById(R.id.ll_notice);
        noticeSwitcher = (TextSwitcher) noticeLayout.findViewById(R.id.ts_notice);
        noticeSwitcher.setFactory(new NoticeViewFactory());
        setNoticeAnimations();
    }

    private void setNoticeAnimations() {
        Animation in = AnimationUtils.loadAnimation(this, R.anim.base_slide_bottom_in);
        in.setDuration(300);
        noticeSwitcher.setInAnimation(in);
        Animation out = AnimationUtils.loadAnimation(this, R.anim.base_slide_up_out);
        out.setDuration(300);
        noticeSwitcher.setOutAnimation(out);
    }

    /**
     * Any running timer is stopped first, so only one exists at a time. The first tick fires after
     * 1 ms and then every 10 s, each posting message 0 to noticeHandler so the text changes on the
     * main thread rather than the timer thread.
     */
    private void startNoticeTimer() {
        stopNoticeTimer();
        noticeTimer = new Timer();
        noticeTimerTask = new TimerTask() {
            public void run() {
                noticeHandler.sendEmptyMessage(0);
            }
        };
        noticeTimer.schedule(noticeTimerTask, 1, 1000 * 10);
    }

    /**
     * Also removing any queued message 0 keeps a tick that was already posted from changing the
     * text after the timer is cancelled.
     */
    private void stopNoticeTimer() {
        noticeHandler.removeMessages(0);
        if (noticeTimer != null)
            noticeTimer.cancel();
        if (noticeTimerTask != null)
            noticeTimerTask.cancel();
        noticeTimer = null;
        noticeTimerTask = null;
    }

    /**
     * Builds the single-line, white, size-12 marquee text views that the switcher alternates
     * between.
     */
    class NoticeViewFactory implements ViewSwitcher.ViewFactory {
        @Override
        public View makeView() {
            AlwaysMarqueeTextView tv = new AlwaysMarqueeTextView(HomeActivity.this);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tv.setTextSize(12);
            tv.setTextColor(Color.WHITE);
            tv.setFocusable(true);
            return tv;
        }
    }

    /**
     * The index is advanced before it is read, so the first tick shows the second text: with 3
     * texts, successive ticks show indexes 1, 2, 0, 1 and so on, and with one text the same text
     * is set each time.
     */
    private Handler noticeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            noticeIndex++;
            noticeSwitcher.setText(noticeTexts.get(noticeIndex % noticeTexts.size()));
        }
    };

    /**
     * Parent step chain: phone status, then location, then storage, then camera. Each step starts
     * once the previous one reports, whether or not it was allowed or succeeded.
     */
    @Override
    public void readPhoneStatusOver(boolean allow) {
        super.readPhoneStatusOver(allow);
        getLocationInParent();
    }

    @Override
    public void onLocOver(boolean success) {
        super.onLocOver(success);
        writeStorageInParent();
    }

    @Override
    public void writeStorageOver(boolean allow) {
        super.writeStorageOver(allow);
        takeCameraInParent();
    }
}
