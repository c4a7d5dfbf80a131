/*
 * Base activity that sets up the shared top bar and status-bar spacing, routes handler messages
 * and progress dialogs through an ActivityHelper, and wraps runtime permission requests and Baidu
 * location. onCreate builds the MerchantApi and the helper, then calls buildView and buildData, in
 * that order. Subclasses change behaviour by overriding the empty hooks: the menu clicks,
 * buildData, handleMessage, the request callbacks, the ...Over(boolean) permission results and
 * onReceiveLocation. Two pieces of state are shared. topBarEntry collects top-bar settings that
 * setTopBarByEntry applies. helper lives from init until onDestroy sets it to null.
 */
package com.fennetor.v2.activity;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.StrictMode;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.lib.ui.app.activity.BaseActivity;
import com.fennetor.deliver.entry.TopBarEntry;
import com.fennetor.deliver.ui.ActivityHelper;
import com.fennetor.deliver.ui.handler.HandlerCallback;
import com.fennetor.merchant2.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import unnamed.AppUtils;
import unnamed.IntentLauncher;
import unnamed.MerchantApi;
import unnamed.PermissionRequester2;
import unnamed.ToastRequestSender;

@RuntimePermissions
public class ParentActivity extends BaseActivity implements View.OnClickListener,
        BDLocationListener, HandlerCallback,
        ToastRequestSender.LifecycleListener, ToastRequestSender.ResponseCallback {

    /**
     * Created once by initHelper during onCreate and set to null in onDestroy. Every wrapper below
     * checks it for null, so calls made after destruction do nothing or return false.
     */
    protected ActivityHelper helper;
    /**
     * Built with this activity as the lifecycle listener and the response callback, so
     * onRequestBegin, onReqeustComplete, onResponse and onError below receive its events.
     */
    protected MerchantApi mWebApi;

    @ViewInject(R.id.top_bar_main_rl)
    protected RelativeLayout rlAppBarMain;

    @ViewInject(R.id.ll_app_bar_back)
    private View llAppBarBack;
    @ViewInject(R.id.tv_app_bar_back)
    private TextView tvAppBarBack;

    @ViewInject(R.id.tv_app_bar_title)
    private TextView tvAppBarTitle;

    @ViewInject(R.id.ll_app_bar_menu_1)
    private LinearLayout llAppBarMenu1;
    @ViewInject(R.id.tv_app_bar_menu_1)
    private TextView tvAppBarMenu1;
    @ViewInject(R.id.iv_app_bar_menu_1)
    private ImageView ivAppBarMenu1;                  //右上角的View
    @ViewInject(R.id.ll_app_bar_menu_2)
    private LinearLayout llAppBarMenu2;
    @ViewInject(R.id.tv_app_bar_menu_2)
    private TextView tvAppBarMenu2;
    @ViewInject(R.id.iv_app_bar_menu_2)
    private ImageView ivAppBarMenu2;

    /**
     * Collects settings across setAppBar calls and is never reset here. For example, a right2 text
     * set earlier survives a later two-argument setAppBar.
     */
    protected TopBarEntry topBarEntry = new TopBarEntry();
    /**
     * Stays 0 below API 19, or when the system status_bar_height dimen is not found.
     */
    protected int mStatusBarHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());   //使用空的VmPolicy，不检测file URI暴露

        if (Build.VERSION.SDK_INT >= 24) {
            builder.detectFileUriExposure();
        }

        // Hidden because the layout supplies its own top bar views.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        // Created before init so that buildData overrides can already send requests through it.
        mWebApi = new MerchantApi(this, this, this);
        init();
    }

    private void init() {
        // The helper comes first so that buildView and buildData overrides can send messages or
        // show progress dialogs. The view is then built before data is loaded into it.
        initHelper();
        buildView();
        buildData();
    }

    @Event(R.id.ll_app_bar_back)
    private void appBarBackOnClick(View view) {
        handleBack();
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void appBarRight1OnClick(View view) {
        right1OnClick();
    }

    @Event(R.id.ll_app_bar_menu_2)
    private void appBarRight2OnClick(View view) {
        right2OnClick();
    }

    protected void hideAppBarBack() {
        llAppBarBack.setVisibility(View.GONE);
    }

    protected void setAppBarBack(String str) {
        tvAppBarBack.setText(str);
    }

    public void setAppBar(String title) {
        tvAppBarTitle.setText(title);
    }

    public void handleBack() {
        finish();
    }

    /**
     * Empty hook called when the first top-bar menu item is clicked. right2OnClick below plays the
     * same role for the second item.
     */
    protected void right1OnClick() {

    }

    protected void right2OnClick() {

    }

    protected void setAppBar(String title, String right1) {
        // Records the values in topBarEntry and re-applies the whole entry. setAppBar(String)
        // differs: it sets only the title view and leaves the entry unchanged.
        topBarEntry
                .setTitleStr(title)
                .setRight1Str(right1);
        setTopBarByEntry();
    }

    protected void setAppBar(String title, String right1, String right2) {
        topBarEntry
                .setTitleStr(title)
                .setRight1Str(right1)
                .setRight2Str(right2);
        setTopBarByEntry();
    }

    protected void buildView() {

        // Overrides only get this status-bar filler sizing if they call super.
        if (Build.VERSION.SDK_INT >= 19) {
            //透明状态栏
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // A translucent status bar lets content draw underneath it. The filler view is then
            // sized to the bar's height so that the top bar is not covered.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
            //获取statebar的高度
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = 0;
            // An identifier of 0 means the dimen was not found; the height then stays 0 and the
            // filler collapses.
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            this.mStatusBarHeight = statusBarHeight;

            // Example: a 72 px status bar gives the filler MATCH_PARENT width and 72 px height.
            // The layout must contain v_top_blank_fill.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            findViewById(R.id.v_top_blank_fill).setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {

    }

    //需要重载
    protected void buildData() {

    }

    @Override
    public void onRequestBegin() {

    }

    @Override
    public void onReqeustComplete() {

    }

    @Override
    public void onResponse(int flag, Object data) {

    }

    @Override
    public void onError(int flag, Object data) {

    }

    public void setTopBarByEntry() {
        // Applies only values that are set; empty strings and zero colours or resource ids count
        // as unset and leave the view as it is. So this never hides a menu item, clears a title or
        // restores a back button. Example: title "Orders" and right1 "Save", with everything else
        // 0, sets the title and shows llAppBarMenu1 with the text "Save". Menu 2, the colours and
        // the back icon are left untouched.
        if (!TextUtils.isEmpty(topBarEntry.getTitleStr())) {
            tvAppBarTitle.setText(topBarEntry.getTitleStr());
        }

        if (topBarEntry.getBgColor() != 0) {
            findViewById(R.id.top_bar_main_rl).setBackgroundColor(topBarEntry.getBgColor());
        }

        if (topBarEntry.getStatusBgColor() != 0) {
            findViewById(R.id.v_top_blank_fill).setBackgroundColor(topBarEntry.getStatusBgColor());
        }

        if (topBarEntry.getBackRes() != 0) {
            ImageView backImg = (ImageView) findViewById(R.id.top_bar_back_iv);
            backImg.setImageResource(topBarEntry.getBackRes());
        }

        if (!TextUtils.isEmpty(topBarEntry.getRight1Str())) {
            llAppBarMenu1.setVisibility(View.VISIBLE);
            tvAppBarMenu1.setVisibility(View.VISIBLE);
            tvAppBarMenu1.setText(topBarEntry.getRight1Str());
        }

        if (!TextUtils.isEmpty(topBarEntry.getRight2Str())) {
            llAppBarMenu2.setVisibility(View.VISIBLE);
            tvAppBarMenu2.setVisibility(View.VISIBLE);
            tvAppBarMenu2.setText(topBarEntry.getRight2Str());
        }

        // A right1 text and a right1 image can both be shown. This branch adds the icon to the
        // same container.
        if (topBarEntry.getRight1Res() != 0) {
            llAppBarMenu1.setVisibility(View.VISIBLE);
            ivAppBarMenu1.setVisibility(View.VISIBLE);
            ivAppBarMenu1.setImageResource(topBarEntry.getRight1Res());
        }

        if (topBarEntry.getRight2Res() != 0) {
            llAppBarMenu2.setVisibility(View.VISIBLE);
            ivAppBarMenu2.setVisibility(View.VISIBLE);
            ivAppBarMenu2.setImageResource(topBarEntry.getRight2Res());
        }

        if (topBarEntry.isHideBack()) {
            llAppBarBack.setVisibility(View.GONE);
        }

        if (topBarEntry.getTitleRightRes() != 0) {
            Drawable mDrawable = getResources().getDrawable(topBarEntry.getTitleRightRes());
            // setCompoundDrawables draws a drawable only if its bounds are set, so the drawable's
            // minimum size is applied first.
            mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
            tvAppBarTitle.setCompoundDrawables(null, null, mDrawable, null);
        }
    }

    //  SDK在6.0及以上，设置浅色状态栏并全屏布局
    protected void setupStatusBarUi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * 所有的消息请求都从helper中管理
     */
    public boolean sendMessage(int what, int arg1, Object obj) {
        // Each sendMessage-style wrapper returns false when there is no helper, so the caller can
        // tell nothing was queued. Otherwise it returns the helper's result.
        if (helper != null)
            return helper.sendMessage(what, arg1, obj);
        return false;
    }

    public boolean sendMessage(int what, Object obj) {
        if (helper != null)
            return helper.sendMessage(what, obj);
        return false;
    }

    public boolean sendEmptyMessage(int what) {
        if (helper != null)
            return helper.sendEmptyMessage(what);
        return false;
    }

    public boolean sendEmptyMessageAtTime(int what, long delay) {
        // The argument named delay is passed unchanged to the helper's sendEmptyMessageAtTime.
        if (helper != null)
            return helper.sendEmptyMessageAtTime(what, delay);
        return false;
    }

    public boolean sendEmptyMessageDelayed(int what, long delay) {
        if (helper != null)
            return helper.sendEmptyMessageDelayed(what, delay);
        return false;
    }

    public void removeMessages(int what) {
        if (helper != null)
            helper.removeMessages(what);
    }

    public void removeCallbacksAndMessages(Object token) {
        if (helper != null)
            helper.removeCallbacksAndMessages(token);
    }


    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        /**
         * 把子类Handler中的消息清除
         */
        removehelper();
        // Present only if getLocationInParent was called. The listener is detached and the client
        // stopped.
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
        }
        // Cleared and set to null last, so any later wrapper call returns false or does nothing.
        if (helper != null) {
            helper.clear();
            helper = null;
        }
    }

    private void initHandler() {
        if (helper != null)
            helper.initHandler();
    }

    private void removehelper() {
        //把所有的消息都清除
        if (helper != null) {
            helper.removeCallbacksAndMessages(null);
        }
    }

    protected void showNewDialogProgress() {
        showNewDialogProgress("");
    }

    protected void showNewDialogProgressWithKeyboard() {
        showNewDialogProgressWithKeyboard("");
    }

    protected void showNewDialogProgressWithKeyboard(String messageIds) {
        // Skipped while the activity is finishing or has no helper, so no dialog opens on a window
        // that is closing.
        if (!isFinishing() && helper != null)
            helper.showNewDialogProgressWithKeyboard(messageIds);
    }

    protected void showNewDialogProgress(String messageIds) {
        if (!isFinishing() && helper != null)
            helper.showDialogProgress(messageIds);
    }

    public void hideNewDialogProgress() {
        if (helper != null)
            helper.hideDialogProgress();
    }

    protected void initHelper() {
        if (helper == null) {
            helper = new ActivityHelper(this, this);
        }
    }

    public boolean isCanEvent() {
        // With no helper, events are always allowed.
        return helper != null ? helper.isCanEvent() : true;
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void writeStorage() {
        writeStorageOver(true);
    }

    public void writeStorageInParent() {
        // The request goes to PermissionRequester2; the annotated methods around this one handle
        // the grant and denial for the same permissions.
        PermissionRequester2.requestStorage(this);
    }

    /**
     * Empty hook. isOpenAuth is true from writeStorage and false from both denial handlers.
     * takeCameraOver, recordAudioOver and readPhoneStatusOver follow the same pattern.
     */
    public void writeStorageOver(boolean isOpenAuth) {

    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        writeStorageOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        writeStorageOver(false);
    }

    @NeedsPermission({Manifest.permission.CAMERA})
    public void takeCamera() {
        takeCameraOver(true);
    }

    public void takeCameraInParent() {
        PermissionRequester2.requestCamera(this);
    }

    public void takeCameraOver(boolean isOpenAuth) {

    }

    @OnPermissionDenied({Manifest.permission.CAMERA})
    public void onTakeCameraDenied() {
        takeCameraOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.CAMERA})
    public void onTakeCameraNeverAskAgain() {
        takeCameraOver(false);
    }

    @NeedsPermission({Manifest.permission.RECORD_AUDIO})
    public void recordAudio() {
        recordAudioOver(true);
    }

    public void recordAudioInParent() {
        PermissionRequester2.requestRecordAudio(this);
    }

    public void recordAudioOver(boolean isOpenAuth) {

    }

    @OnPermissionDenied({Manifest.permission.RECORD_AUDIO})
    public void onRecordAudioDenied() {
        recordAudioOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.RECORD_AUDIO})
    public void onRecordAudioNeverAskAgain() {
        recordAudioOver(false);
    }

    /**
     * Holds the number between callPhoneInParent and startCallPhone, which dials it once
     * CALL_PHONE is granted. The last number is kept afterwards.
     */
    protected String waitingPhoneNumStr = "";

    @NeedsPermission({Manifest.permission.CALL_PHONE})
    public void startCallPhone() {
        IntentLauncher.dialPhone((Context) this, waitingPhoneNumStr);
    }

    public void callPhoneInParent(String mPhoneNum) {
        // Stored before the request so that startCallPhone can read it when the permission is
        // granted.
        this.waitingPhoneNumStr = mPhoneNum;
        PermissionRequester2.requestCallPhone(this);
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})
    public void readPhoneStatus() {
        readPhoneStatusOver(true);
    }

    public void readPhoneStatusInParent() {
        PermissionRequester2.requestReadPhoneStatus(this);
    }

    public void readPhoneStatusOver(boolean isOpenAuth) {   //子类重写

    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})
    public void onPhoneStatusDenied() {
        readPhoneStatusOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})
    public void onPhoneStatusNeverAskAgain() {
        readPhoneStatusOver(false);
    }

    /**
     * Created once by getLocationInParent and reused after that; onDestroy stops it.
     */
    public LocationClient mLocationClient = null;

    public void getLocationInParent() {
        //获取位置
        if (mLocationClient == null) {
            // Must exist before the request, because startRequestLocation uses it without a null
            // check. Calling startRequestLocation without getLocationInParent first throws a
            // NullPointerException.
            mLocationClient = AppUtils.createLocationClient((BDLocationListener) this);
        }

        PermissionRequester2.requestLocation(this);
    }

    /**
     * 定位结果回调
     *
     * @param bdLocation 位置信息
     */
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {

    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocDenied() {
        onLocOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocNeverAskAgain() {
        onLocOver(false);
    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void startRequestLocation() {
        //获取位置
        mLocationClient.registerLocationListener(this);
        // Start, then request; fixes arrive through onReceiveLocation. onLocOver(true) runs right
        // after the request, before any location is delivered.
        mLocationClient.start();
        mLocationClient.requestLocation();
        onLocOver(true);
    }

    public void onLocOver(boolean isOpenAuth) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super still runs; the grant results are also passed to PermissionRequester2 along with
        // the request code.
        PermissionRequester2.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
