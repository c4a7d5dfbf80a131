/*
 * Runs the delivery merchant's main screen, which holds five order tabs in a ViewPager, each with
 * a header cell made of text, an indicator bar and an icon. Header taps, swipes and
 * DsMainPageChangeEvent all move the pager, and its page-change listener repaints the headers
 * through setSelectedIndex. On every resume it asks mWebApi for the merchant and the notice list.
 * onResponse saves the merchant, sets the message icon and sends fresh notices through a chain of
 * one-at-a-time dialogs. It also offers an app update from stored preferences, logs in to the chat
 * service, registers the push client id and starts the parent's permission chain.
 */
package com.fennetor.deliver.ui.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Browser;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.igexin.sdk.PushManager;
import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.deliver.ui.IntentHelper;
import com.fennetor.deliver.ui.fragment.main.DsMainHasCancelledFragment;
import com.fennetor.deliver.ui.fragment.main.DsMainOrderBaseFragment;
import com.fennetor.deliver.ui.fragment.main.DsMainSendingFragment;
import com.fennetor.deliver.ui.fragment.main.DsMainWaitAcceptFragment;
import com.fennetor.deliver.ui.fragment.main.DsMainWaitPayFragment;
import com.fennetor.deliver.ui.fragment.main.DsMainWaitPickFragment;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsGetNoticeListResponse;
import com.fennetor.protocol.CsMerchantGetResponse;
import com.fennetor.protocol.CsNotice;
import com.fennetor.service.NotificationService;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.FenneTorApp;
import com.welrotra.datatype.Merchant;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppLog;
import unnamed.AppUtils;
import unnamed.CollectionUtils;
import unnamed.SessionStore;
import unnamed.StartUpTask;
import unnamed.Prefs;

@ContentView(R.layout.ac_ds_main)
public class DsMainActivity extends ParentActivity {

    @Bind(R.id.ds_main_wait_pay_rl)
    RelativeLayout mWaitPayRl;
    @Bind(R.id.ds_main_has_cancelled_rl)
    RelativeLayout mCancelledRl;
    @Bind(R.id.ds_main_wait_accept_rl)
    RelativeLayout mWaitAcceptRl;
    @Bind(R.id.ds_main_wait_pick_rl)
    RelativeLayout mWaitPickRl;
    @Bind(R.id.ds_main_sending_rl)
    RelativeLayout mSendingRl;

    @Bind(R.id.ds_main_wait_pay_tv)
    TextView mWaitPayTv;
    @Bind(R.id.ds_main_has_cancelled_tv)
    TextView mCancelledTv;
    @Bind(R.id.ds_main_wait_accept_tv)
    TextView mWaitAcceptTv;
    @Bind(R.id.ds_main_wait_pick_tv)
    TextView mWaitPickTv;
    @Bind(R.id.ds_main_sending_tv)
    TextView mSendingTv;

    @Bind(R.id.ds_main_wait_pay_bottom_vw)
    View mWaitPayBottomVw;
    @Bind(R.id.ds_main_has_cancelled_bottom_vw)
    View mCancelledBottomVw;
    @Bind(R.id.ds_main_wait_accept_bottom_vw)
    View mWaitAcceptBottomVw;
    @Bind(R.id.ds_main_wait_pick_bottom_vw)
    View mWaitPickBottomVw;
    @Bind(R.id.ds_main_sending_bottom_vw)
    View mSendingBottomVw;

    @Bind(R.id.ds_main_wait_pay_top_vw)
    View mWaitPayTopVw;
    @Bind(R.id.ds_main_has_cancelled_top_vw)
    View mCancelledTopVw;
    @Bind(R.id.ds_main_wait_accept_top_vw)
    View mWaitAcceptTopVw;
    @Bind(R.id.ds_main_wait_pick_top_vw)
    View mWaitPickTopVw;
    @Bind(R.id.ds_main_sending_top_vw)
    View mSendingTopVw;

    @Bind(R.id.ds_main_vp)
    ViewPager mMainVp;
    @Bind(R.id.ds_main_add_order_tv)
    TextView mAddOrderTv;

    /**
     * Header views kept in tab order 0 to 4 (wait accept, wait pick, sending, wait pay,
     * cancelled), the same order used by createFragment and the tap handlers. setSelectedIndex
     * indexes them with the pager position.
     */
    private View[] bottomVws;
    private View[] topVws;
    private TextView[] tvItems;
    /**
     * One cached page fragment per tab, filled lazily by TabPageIndicatorAdapter.getItem. Its
     * length is kept equal to getCount.
     */
    private DsMainOrderBaseFragment fragments[];
    private TabPageIndicatorAdapter mAdapter;

    /**
     * Icon ids in tab order, one per tab. The length of this array is the page count, so adding a
     * tab means extending both icon arrays, the three view arrays, createFragment and a tap
     * handler together.
     */
    private int[] defaultImgs = {
            R.drawable.ds_main_wait_accept_default_icon,
            R.drawable.ds_main_wait_pick_default_icon,
            R.drawable.ds_main_sending_default_icon,
            R.drawable.ds_main_wait_pay_default_icon,
            R.drawable.ds_main_has_cancelled_default_icon
    };
    private int[] selectedImgs = {
            R.drawable.ds_main_wait_accept_select_icon,
            R.drawable.ds_main_wait_pick_select_icon,
            R.drawable.ds_main_sending_select_icon,
            R.drawable.ds_main_wait_pay_select_icon,
            R.drawable.ds_main_has_cancelled_select_icon
    };
    /**
     * Starts at -1 so that the first setSelectedIndex(0) in onCreate never matches the stored
     * index and always paints every header.
     */
    private int mNowIndex = -1;

    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }
        // Must come before the view arrays below are built, because the @Bind fields are null
        // until this call fills them.
        ButterKnife.bind(this);

        closeSwipeBackLayout();

        // The back slot shows the menu icon (handleBack opens DsMerchantActivity), right1 shows
        // search and right2 shows messages. onResponse later swaps right2 between the read and
        // unread icons and calls setTopBarByEntry again.
        topBarEntry
                .setBackRes(R.drawable.ds_main_menu_icon)
                .setRight1Res(R.drawable.ds_main_search_icon)
                .setRight2Res(R.drawable.ds_main_msg_icon)
        ;
        setTopBarByEntry();

        // All three arrays must follow the order of the icon arrays and the pager pages, since a
        // single index i addresses all of them in setSelectedIndex.
        bottomVws = new View[]{mWaitAcceptBottomVw, mWaitPickBottomVw, mSendingBottomVw, mWaitPayBottomVw, mCancelledBottomVw};
        topVws = new View[]{mWaitAcceptTopVw, mWaitPickTopVw, mSendingTopVw, mWaitPayTopVw, mCancelledTopVw};
        tvItems = new TextView[]{mWaitAcceptTv, mWaitPickTv, mSendingTv, mWaitPayTv, mCancelledTv};

        // The adapter constructor already sizes the fragments array from getCount, so the cache
        // exists before the pager first asks for a page.
        mAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        mMainVp.setOffscreenPageLimit(0);
        mMainVp.setAdapter(mAdapter);
        // Swipes, header taps and the event-bus handler all go through setCurrentItem, so this
        // listener is where the header highlight follows the visible page.
        mMainVp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                super.onPageSelected(i);
                setSelectedIndex(i);
            }
        });
        // Paints the first tab directly, because the pager opens on page 0 without reporting a
        // page selection.
        setSelectedIndex(0);

        //个推绑定
        bindGeTui();

        // 环信登录
        loginToHx(SessionStore.getMerchant().getHxUserId(), SessionStore.getMerchant().getHxPassword());

        Prefs.putBoolean("mtNeedInit", true);

        // Starts the parent's permission chain. The overrides at the end of this class continue it
        // from phone state to location, then storage, then camera.
        readPhoneStatusInParent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both replies arrive in onResponse. Running them on every resume refreshes the saved
        // merchant each time the screen returns. Notice dialogs still appear only once per notice,
        // because showUnreadNotices advances the stored read time.
        mWebApi.requestMerchant();
        mWebApi.getNoticeList(0);

        //检查更新
        checkUpdate();
    }

    @Override
    public void onResponse(final int action, final Object rsp) {
        super.onResponse(action, rsp);
        // Action 10 carries a CsMerchantGetResponse. A null reply or a missing merchant leaves the
        // saved one unchanged, and a failed cast is only printed.
        if (action == 10) {
            try {
                final CsMerchantGetResponse response = (CsMerchantGetResponse) rsp;
                if (response != null && response.getMerchant() != null) {
                    SessionStore.saveMerchant(response.getMerchant());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (action == 50) {
            // Action 50 carries a CsGetNoticeListResponse. Its notice list is handed on and
            // trimmed in place by showUnreadNotices.
            final CsGetNoticeListResponse response = (CsGetNoticeListResponse) rsp;
            //公告显示
            final List<CsNotice> unReadNotices = response != null ? response.getNotices() : null;
            if (response != null && response.getNotices() != null) {
                //是否有未读公告
                boolean hasUnReadNotice = false;
                // A single notice created at or after the stored notice_read_time turns on the
                // unread icon. This key is separate from KEY_READED_NOTICE_LAST_TIME, which
                // decides the dialogs below.
                final long lastReadTime = Prefs.getLong("notice_read_time");
                for (CsNotice notice : unReadNotices) {
                    if (notice.getLcreateTime() >= lastReadTime) {
                        hasUnReadNotice = true;
                        break;
                    }
                }
                if (hasUnReadNotice) {
                    topBarEntry.setRight2Res(R.drawable.ds_main_msg_unread_icon);
                } else {
                    topBarEntry.setRight2Res(R.drawable.ds_main_msg_icon);
                }
                setTopBarByEntry();

                //公告详情显示
                showUnreadNotices(unReadNotices);
            }
        }
    }

    /**
     * Runs on every resume. The skip flag lives on the app instance, so it lasts until the
     * back-exit dialog clears it or the app instance is gone.
     */
    private void checkUpdate() {
        //已选择暂不升级则不再提示
        if(FenneTorApp.getInstance().isUpdateSkipped()){
            return;
        }
        final String KEY_UPDATE_APP_URL = Prefs.getString("KEY_UPDATE_APP_URL");
        final Boolean KEY_IS_FORCE_UPDATE = Prefs.getBoolean("KEY_IS_FORCE_UPDATE");
        // Only a non-empty stored URL shows a dialog. A missing force flag counts as a normal,
        // optional update.
        if (!TextUtils.isEmpty(KEY_UPDATE_APP_URL)) {
            showUpdateDialog(KEY_IS_FORCE_UPDATE == null ? false : KEY_IS_FORCE_UPDATE, KEY_UPDATE_APP_URL);
        }
    }

    private void showUpdateDialog(boolean isForce, final String url) {
        if (isForce) {  //强制升级
            // Semicolons in the stored update text become line breaks. Here the negative button
            // exits the whole app instead of closing the dialog.
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("升级提示").setMessage(Prefs.getString("KEY_UPDATE_INFO").replace(";", "\n")).setPositiveButton("立即升级", null).setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    FenneTorApp.getInstance().exitApp();
                }
            }).create();
            // The dialog cannot be cancelled, so back and outside taps cannot get past a forced
            // update.
            dialog.setCancelable(false);
            dialog.show();
            // The button exists only after show. Replacing its listener here keeps the dialog open
            // after the upgrade tap, because only the builder's own listeners dismiss
            // automatically, so the user can start the download again and still cannot reach the
            // app.
            Button btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApp(url);
                }
            });
        } else {//非强制升级
            // An optional update dismisses on either button. Choosing not to upgrade sets the
            // app-wide skip flag, which stops checkUpdate from asking again.
            new AlertDialog.Builder(this).setTitle("升级提示").setMessage(Prefs.getString("KEY_UPDATE_INFO").replace(";", "\n")).setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    downloadApp(url);
                }
            }).setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    //标记暂不升级
                    FenneTorApp.getInstance().setUpdateSkipped(true);

                }
            }).create().show();
        }
    }

    private void downloadApp(String url) {
        // Type 0 downloads the package through DownloadManager and type 1 opens the URL in a
        // browser. Any other stored type does nothing.
        Integer type = Prefs.getInt("KEY_UPDATE_APP_TYPE");
        if (type == 0) { //下载更新
            DownloadManager downManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // The package is saved under a fixed file name in the public download folder, and the
            // notification stays visible once the download completes.
            request.setDestinationInExternalPublicDir("download", "sample-merchant-release.apk");
            request.setDescription("示例商家版新版本下载");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");
            request.allowScanningByMediaScanner();
            request.setVisibleInDownloadsUi(true);
            // The id returned by enqueue is stored in the downloadlinjia_merchant preferences
            // under fennetor_merchant, so the finished download can be found again by that id.
            long reference = downManager.enqueue(request);
            getSharedPreferences("downloadlinjia_merchant", 0).edit().putLong("fennetor_merchant", reference).commit();
        } else if (type == 1) { //直接跳转到手机自带浏览器
            openBrowser(url);
        }
    }

    /**
     * 用系统自带浏览器打开
     */
    private void openBrowser(String url) {
        // Browser.EXTRA_APPLICATION_ID with this package asks the browser to reuse one window for
        // this app. Failures, such as no activity accepting the intent, are only printed.
        Log.e("TAG", "url = " + url);
        try {
            //指定浏览器打开
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.putExtra(Browser.EXTRA_APPLICATION_ID, this.getPackageName());
            intent.setData(uri);
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the list backwards so that remove(i) never shifts an item not yet visited. For
     * example, with a stored time of 1000 and two notices created at 900 and 2000, both recent,
     * 900 is removed and 2000 is kept. 2000 then becomes the stored time, so the same notice is
     * not shown on the next resume. The caller's list is changed in place.
     */
    private void showUnreadNotices(List<CsNotice> values) {
        long tempTime = 0;
        long lastReadTime = Prefs.getLong("KEY_READED_NOTICE_LAST_TIME");
        long timeNow = System.currentTimeMillis();
        for (int i = values.size() - 1; i >= 0; i--) {
            //获取对象
            CsNotice data = values.get(i);
            // 大于3天的强制已读
            long current = data.getLcreateTime();
            // A notice survives only if it is both recent enough and strictly newer than the last
            // stored time; everything else is dropped.
            if (259200000 > timeNow - current && current > lastReadTime) {
                //取最晚的时间
                if (current > tempTime)
                    tempTime = current;
            } else {
                //移除不符合条件的
                values.remove(i);
            }

        }
        //记录最晚时间
        if (tempTime > lastReadTime)
            Prefs.saveLong("KEY_READED_NOTICE_LAST_TIME", tempTime);

        // Receives only the surviving notices; an empty list shows nothing.
        showNotice(values);
    }


    /**
     * Holds the dialog currently on screen. Each showNotice call replaces it with a new dialog for
     * the head of the list.
     */
    private Dialog huoDongDialog;

    /**
     * 显示通知
     *
     * @param values
     */
    private void showNotice(final List<CsNotice> values) {
        // Shows values.get(0) in a dialog. Its button removes that head and calls this method
        // again, so notices appear one after another until the list is empty.
        try {
            if (values != null && values.size() > 0) {
                huoDongDialog = new Dialog(DsMainActivity.this);

                // A transparent window background and no title leave only the customized_dialog
                // layout visible.
                huoDongDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
                huoDongDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                huoDongDialog.setContentView(R.layout.customized_dialog);
                // The dialog cannot be cancelled, so the button is the only way to advance the
                // chain. Back cannot drop the remaining notices.
                huoDongDialog.setCancelable(false);
                huoDongDialog.findViewById(R.id.tv_read_and_agree).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog is dismissed before the next one is built, so only one notice
                        // dialog is on screen at a time.
                        huoDongDialog.findViewById(R.id.tv_read_and_agree).setVisibility(View.GONE);
                        huoDongDialog.dismiss();
                        if (!CollectionUtils.isEmpty(values)) {
                            values.remove(0);
                            showNotice(values);
                        }
                    }
                });
                //Info:设置内容部分控件
                WebView WebView = (WebView) huoDongDialog.findViewById(R.id.wb_webview);
                // Link taps load inside the same WebView instead of leaving the app.
                WebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 使用WebView加载显示url
                        view.loadUrl(url);
                        // 返回true
                        return true;
                    }
                });
                // Notice pages may use JavaScript and DOM storage.
                WebView.getSettings().setJavaScriptEnabled(true);
                WebView.getSettings().setDomStorageEnabled(true);
                WebView.setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onGeolocationPermissionsShowPrompt(final String origin,
                                                                   final GeolocationPermissions.Callback callback) {
                        // Each geolocation request asks the user. The third argument false means
                        // the answer is not kept, so the page asks again next time.
                        new AlertDialog.Builder(DsMainActivity.this).setMessage(origin + " 请求获取您的位置信息").setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                callback.invoke(origin, true, false);
                            }
                        }).setNegativeButton(R.string.alert_dialog_no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                callback.invoke(origin, false, false);
                            }
                        }).setCancelable(false).create().show();
                    }
                });
                // Gives the WebView a folder in app storage for geolocation data. The cache is
                // cleared so that every notice page loads fresh.
                WebView.getSettings().setGeolocationDatabasePath(DsMainActivity.this.getFilesDir().getPath());
                WebView.clearCache(true);
                WebView.setClickable(false);
                WebView.setOnLongClickListener(null);
                // Loads the link of the notice at the head of the list.
                WebView.loadUrl(values.get(0).getLinkUrl());

                //显示对话框
                huoDongDialog.show();
            }

        } catch (Exception ex) {
            // Any failure while building the dialog is only logged, and the rest of the chain is
            // not shown.
            AppLog.logException(ex);
        }
    }


    @Override
    public void handleBack() {
        // The top bar's back slot shows the menu icon, so here it opens DsMerchantActivity instead
        // of closing the screen.
        mHelper.startActivity(DsMerchantActivity.class);
    }

    @Override
    protected void right1OnClick() {
        super.right1OnClick();
        // Navigation runs only when isCanEvent allows it; the same check guards every tap handler
        // below.
        if (isCanEvent()) {
            mHelper.startActivity(DsOrderSearchActivity.class);
        }
    }

    @Override
    protected void right2OnClick() {
        super.right2OnClick();
        if (isCanEvent()) {
            mHelper.startActivity(DsNoticeMessageActivity.class);
        }
    }

    /**
     * Repaints only when the index changes. The selected tab gets white bold text, a visible
     * bottom bar and its selected icon. All other tabs revert to the default colour, hidden bars
     * and default icons.
     */
    private void setSelectedIndex(int index) {
        if (this.mNowIndex != index) {
            this.mNowIndex = index;

            // The loop length comes from bottomVws, so the view arrays and icon arrays must all
            // have the same length.
            for (int i = 0; i < bottomVws.length; i++) {
                if (i == mNowIndex) {
                    tvItems[i].setTextColor(getResources().getColor(com.lib.ui.R.color.white));
                    tvItems[i].getPaint().setFakeBoldText(true);
                    bottomVws[i].setVisibility(View.VISIBLE);

                    topVws[i].setBackgroundResource(selectedImgs[i]);
                } else {
                    tvItems[i].setTextColor(getResources().getColor(R.color.ds_main_default_white_tc));
                    tvItems[i].getPaint().setFakeBoldText(false);
                    bottomVws[i].setVisibility(View.GONE);

                    topVws[i].setBackgroundResource(defaultImgs[i]);
                }
            }
        }
    }

    /**
     * Pages are built through the outer fragments cache. It relies on outer fields, so it must be
     * created after the icon arrays are set, as onCreate does.
     */
    class TabPageIndicatorAdapter extends FragmentStatePagerAdapter {

        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
            init();
        }

        private void init() {
            checkoutFragments();
        }

        /**
         * Called from the constructor and from every getItem. It reallocates the cache only when
         * the count changes, which drops any fragments already cached.
         */
        private void checkoutFragments() {
            if (fragments == null || fragments.length != getCount()) {
                fragments = new DsMainOrderBaseFragment[getCount()];
            }
        }

        /**
         * Positions 0 to 4 map to the tabs in header order. Any other position returns null.
         */
        private DsMainOrderBaseFragment createFragment(int position) {
            DsMainOrderBaseFragment target = null;

            switch (position) {
                case 0:
                    target = new DsMainWaitAcceptFragment();
                    break;
                case 1:
                    target = new DsMainWaitPickFragment();
                    break;
                case 2:
                    target = new DsMainSendingFragment();
                    break;
                case 3:
                    target = new DsMainWaitPayFragment();
                    break;
                case 4:
                    target = new DsMainHasCancelledFragment();
                    break;
                default:
                    break;
            }
            return target;
        }

        @Override
        public DsMainOrderBaseFragment getItem(int position) {
            checkoutFragments();

            // A cached fragment is reused, so each page has one instance for the life of the
            // activity.
            if (null == fragments[position]) {
                fragments[position] = createFragment(position);
            }

            if (null != fragments[position]) {
                // Existing arguments are kept, and only "position" is set or overwritten with the
                // page index.
                Bundle bd = fragments[position].getArguments();
                if (bd == null) {
                    bd = new Bundle();
                }
                bd.putInt("position", position);

                fragments[position].setArguments(bd);
            }

            return fragments[position];
        }

        @Override
        public int getCount() {
            // The page count always equals the number of tab icons, 5 here.
            return defaultImgs.length;
        }

        /**
         * These overrides only pass through to FragmentStatePagerAdapter.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return super.isViewFromObject(view, o);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager rebuild every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }
    }

    /**
     * Each header tap moves the pager to its tab index, and the page-change listener then repaints
     * the headers.
     */
    @Event(R.id.ds_main_wait_accept_rl)
    private void selectWaitAccept(View v) {
        if (isCanEvent()) {
            mMainVp.setCurrentItem(0);
        }
    }

    @Event(R.id.ds_main_wait_pick_rl)
    private void selectWaitPick(View v) {
        if (isCanEvent()) {
            mMainVp.setCurrentItem(1);
        }
    }

    @Event(R.id.ds_main_sending_rl)
    private void selectSending(View v) {
        if (isCanEvent()) {
            mMainVp.setCurrentItem(2);
        }
    }

    @Event(R.id.ds_main_wait_pay_rl)
    private void selectWaitPay(View v) {
        if (isCanEvent()) {
            mMainVp.setCurrentItem(3);
        }
    }

    @Event(R.id.ds_main_has_cancelled_rl)
    private void selectCancelled(View v) {
        if (isCanEvent()) {
            mMainVp.setCurrentItem(4);
        }
    }

    @Event(R.id.ds_main_add_order_tv)
    private void addOrder(View v) {
        // Opens order creation through IntentHelper.gotoMakeOrder, gated by isCanEvent like the
        // other handlers.
        if (isCanEvent()) {
            IntentHelper.gotoMakeOrder(this);
        }
    }

    /**
     * Back opens an exit confirmation, and true is returned for every key, so the default back
     * handling never finishes the screen. Only the dialog's yes button closes it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this).setTitle(R.string.confirm_exit).setPositiveButton(R.string.alert_dialog_yes, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DsMainActivity.this.finish();
                    // Clears the update skip flag on exit and stops NotificationService.
                    FenneTorApp.getInstance().setUpdateSkipped(false);
                    NotificationService.stopNotificationService(DsMainActivity.this);
                }
            }).setNegativeButton(R.string.alert_dialog_no, null).create().show();
        }
        return true;
    }

    /**
     * 环信登录
     */
    private void loginToHx(String username, String password) {
        // Logs in with the chat credentials stored on the session merchant. Failure is only logged
        // and never retried here.
        EMChatManager.getInstance().login(username, password, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The success callback can arrive off the UI thread, so loading groups and
                // conversations is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 加载所有群
                        EMGroupManager.getInstance().loadAllGroups();
                        // 加载所有会话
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

    // ******************** 推送 begin ******************
    private void bindGeTui() {
        // With an empty client id nothing is stored or sent.
        String clientid = PushManager.getInstance().getClientid(this);
        if (!TextUtils.isEmpty(clientid)) {
            // The id is saved in both the session and the stored merchant before being sent.
            AppUtils.getSession().setClientId(clientid);
            // 保存最新推送信息到session
            SessionStore.getMerchant().setClientId(clientid);
            Merchant m = new Merchant();
            m.setId(SessionStore.getMerchantId());
            m.setClientId(clientid);
            // The merchant sent carries only the merchant id and the new client id.
            new StartUpTask().execute(m);
        }
    }
    // ******************** 推送 end ********************

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(com.fennetor.deliver.entry.Event.DsMainPageChangeEvent event) {
        // Goes through setCurrentItem, so the page-change listener updates the headers as for a
        // tap.
        if (event != null) {
            mMainVp.setCurrentItem(event.getPageIndex());
        }
    }

    //******************** 父类模板方法重写 begin *****************************
    @Override
    public void readPhoneStatusOver(boolean isSuc) {
        // Each step starts the next one whatever the previous result: phone state, then location,
        // then storage, then camera.
        super.readPhoneStatusOver(isSuc);
        getLocationInParent();
    }

    @Override
    public void onLocOver(boolean b) {
        super.onLocOver(b);
        writeStorageInParent();
    }

    @Override
    public void writeStorageOver(boolean isSuc) {
        super.writeStorageOver(isSuc);
        takeCameraInParent();
    }
    //******************** 父类模板方法重写 end ********************************
}
