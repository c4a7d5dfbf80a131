/*
 * Base activity that screens extend to get a left-edge swipe-to-close gesture, a standard title
 * bar, a progress dialog, server-response screening and runtime-permission hooks. init creates the
 * swipe helper before super.init runs, and findViewById falls back to that helper for views the
 * window itself cannot find. preprocResponse decodes each JSON reply, toasts any failure and
 * passes only replies whose rescode is "0" on to setupResponse. Permission results come in through
 * onRequestPermissionsResult and end in handle...Permission(boolean) overrides, where denial and
 * never-ask-again are both reported as false. The location grant also starts the location client,
 * which initLocation must have created first.
 */
package com.fennetor.frame;

import android.Manifest;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.framework.core.base.BaseActivity;
import com.framework.core.json.JsonParser;
import com.framework.core.net.HttpAsyncTask;
import com.framework.core.net.HttpLoadingInterface;
import com.fennetor.merchant2.R;

import java.util.HashMap;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import unnamed.AppUtils;
import unnamed.IntentLauncher;
import unnamed.PermissionRequester;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;
import unnamed.UiHelper;

@RuntimePermissions
public class ParentActivity extends BaseActivity implements PopupMenu.OnMenuItemClickListener,
        AdapterView.OnItemClickListener, BDLocationListener, HttpLoadingInterface {
    /**
     * Assigned in init and null before that, which is why findViewById checks it before falling
     * back to it.
     */
    protected SwipeBackActivityHelper swipeHelper;

    /**
     * Shows the error toasts raised by preprocResponse.
     */
    protected UiHelper toaster;

    /**
     * Number dialed by callPhone once CALL_PHONE is granted.
     */
    protected String phoneNumber = "";

    /**
     * 定位
     */
    public LocationClient locationClient = null;

    /**
     * swipeHelper is created and initialised before super.init, so findViewById's fallback is
     * already live during base initialisation. The last line dereferences it through
     * getSwipeBackLayout, so that call must stay after the assignment. Only the left edge starts
     * the swipe-back gesture.
     */
    @Override
    protected void init(int contentViewId) {
        swipeHelper = new SwipeBackActivityHelper(this);
        swipeHelper.init();
        toaster = new UiHelper(this, this);
        super.init(contentViewId);
        getSwipeBackLayout().setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
    }

    /**
     * One shared listener that closes the current screen; all three title-bar setups attach it to
     * btn_left.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            ParentActivity.this.finish();
        }
    };

    /**
     * Shows the back button, sets the title text and sizes the top spacer under the status bar. It
     * leaves btn_right untouched.
     */
    protected void setTitleBar(String title, boolean disMenu) {
        findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_left).setOnClickListener(backClickListener);

        TextView tv = (TextView) findViewById(R.id.top_title);
        tv.setText(title);

        applyStatusBarPadding();
    }

    /**
     * Like setTitleBar, but also shows btn_right as a text button whose clicks go to this
     * activity's onClick. The layout's btn_right must be a Button for the cast to succeed.
     */
    protected void setTitleBarWithText(String title, String text, boolean disMenu) {
        findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_left).setOnClickListener(backClickListener);

        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);

        Button btnSomething = (Button) findViewById(R.id.btn_right);
        btnSomething.setText(text);
        btnSomething.setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.top_title);
        tv.setText(title);

        applyStatusBarPadding();
    }

    /**
     * Icon variant of the right button: btn_right must be an ImageButton here, and its clicks also
     * reach onClick.
     */
    protected void setTitleBarWithIcon(String title, int icon, boolean disMenu) {
        findViewById(R.id.btn_left).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_left).setOnClickListener(backClickListener);

        findViewById(R.id.btn_right).setVisibility(View.VISIBLE);

        ImageButton btnSomething = (ImageButton) findViewById(R.id.btn_right);
        btnSomething.setImageResource(icon);
        findViewById(R.id.btn_right).setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.top_title);
        tv.setText(title);

        applyStatusBarPadding();
    }

    /**
     * On API 19+ it makes the status bar translucent, so content draws beneath it. It then gives
     * the top view (com.lib.ui.R.id.top) a height equal to the status bar, so the title bar is
     * pushed clear of it. For example, if the system's status_bar_height dimen resolves to 72 px,
     * the top view becomes 72 px tall at full width.
     */
    protected void applyStatusBarPadding() {
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep their default
        // layout and no spacer is sized.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(layoutParams);
            // 获取statusbar高度
            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight;
            // getIdentifier returns 0 when the dimen is not found; the spacer then gets height 0
            // instead of failing.
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            } else {
                statusBarHeight = 0;
            }

            // The new params are LinearLayout.LayoutParams, so the top view's parent must be a
            // LinearLayout.
            View view = findViewById(com.lib.ui.R.id.top);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight));
        }
    }

    /**
     * Receives clicks from btn_right set up by the title-bar helpers; it does nothing here, so
     * subclasses override it to react.
     */
    @Override
    public void onClick(View arg0) {

    }

    // 页面初始化调用
    @Override
    protected void setupView() {

    }

    // 自定义页面数据设置
    @Override
    protected void setupData() {

    }

    // 错误处理
    @Override
    public void doError(int error) {

    }

    // 刷新当前界面
    protected void doRefresh() {

    }

    @Override
    protected void sendRequest() {

    }

    // 隐藏加载界面
    @Override
    public void dismissLoading() {

    }

    @Override
    public void setTask(HttpAsyncTask task) {

    }

    // 开启加载界面设置
    @Override
    public void showLoading() {

    }

    /**
     * Gate for every server reply. A null decode result, or a rescode other than "0", ends in a
     * toast. Only a successful reply reaches setupResponse, as the decoded root map. For example,
     * {"rescode":"0",...} goes on to setupResponse, while {"rescode":"2","resdes":"busy"} toasts
     * "busy".
     */
    @Override
    public void preprocResponse(int action, int tag, String result) {
        final HashMap<String, Object> root = (HashMap<String, Object>) JsonParser.decode(result);
        if (root == null) {
            toaster.showToast("");
        } else {
            // A reply with no rescode key yields null here, which also fails the "0" check and
            // takes the error path.
            if (!"0".equals((String) root.get("rescode"))) {
                // When the server gives no resdes, the fixed fallback toast is shown instead of
                // the server text.
                if (TextUtils.isEmpty((String) root.get("resdes"))) {
                    toaster.showToast("");
                } else {
                    toaster.showToast((String) root.get("resdes"));
                }
            } else {
                setupResponse(action, tag, root);
            }
        }
    }


    // 页面逻辑结果处理
    @Override
    public void setupResponse(int action, int tag, HashMap<String, Object> rootMap) {

    }

    /**
     * Logs each stop with the activity's toString, so it is easy to trace which screen went to the
     * background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        logger.d("--onStop ---Current Activity ==" + this);
    }

    // 接口事件实现类
    public void onEvent(int eventID, Object object) {

    }

    /**
     * The swipe helper must get onPostCreate after the base class has finished its own post-create
     * work.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        swipeHelper.onPostCreate();
    }

    // 实现swipe back layout控制
    @Override
    public View findViewById(int id) {
        // The normal lookup comes first; the helper is consulted only when it returns null and
        // after init has assigned the helper.
        View v = super.findViewById(id);
        if (v == null && swipeHelper != null)
            return swipeHelper.findViewById(id);
        return v;
    }

    /**
     * Valid only after init, since swipeHelper is null before then.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeHelper.getSwipeBackLayout();
    }

    public boolean onMenuItemClick(MenuItem menuItem) {
        return false;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The single dialog shared by the show methods. It is set back to null after a dismiss, so the
     * next show builds a new one.
     */
    private ProgressDialog progressDialog = null;

    public void showDefaultLoading() {
        showLoadingDialog(getString(com.lib.ui.R.string.loading));
    }

    /**
     * The message and cancel settings apply only when the dialog is created. If a dialog is
     * already held, it is shown again with its earlier message. This version can be cancelled with
     * back or by touching outside.
     */
    public void showLoadingDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(true);

        }

        // Showing a dialog for a finishing activity would attach a window to a closing screen, so
        // showing is skipped then. A dialog that is already visible is not shown twice.
        if (!progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Same as showLoadingDialog, but the caller chooses whether back and outside touches cancel
     * the dialog. That choice, too, only takes effect when a new dialog is built.
     */
    public void showCancelableLoading(String message, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(cancelable);

        }

        if (!progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Dismisses and drops the dialog only when it is visible and the activity is not finishing, so
     * a later show can build it with a new message.
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing() && !this.isFinishing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * 检查文件存储权限
     */
    public void checkStoragePermission() {
        // Asks for storage access. The result comes back through onRequestPermissionsResult to the
        // storage callbacks below.
        PermissionRequester.requestStoragePermission(this);
    }

    /**
     * Runs when both read and write storage access are granted.
     */
    @NeedsPermission({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    public void onStorageAllowed() {
        handleStoragePermission(true);
    }

    @OnPermissionDenied({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    public void onStorageDenied() {
        handleStoragePermission(false);
    }

    @OnNeverAskAgain({ Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE })
    public void onStorageNeverAskAgain() {
        handleStoragePermission(false);
    }

    /**
     * @param hasPermission 是否有存储权限
     */
    public void handleStoragePermission(boolean hasPermission) {
    }

    /**
     * 检查摄像头权限
     */
    public void checkCameraPermission() {
        PermissionRequester.requestCameraPermission(this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void onCameraAllowed() {
        // 用户授权摄像头权限后的操作，由子类实现
        handleCameraPermission(true);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onCameraDenied() {
        // 用户拒绝摄像头权限后的操作
        handleCameraPermission(false);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onCameraNeverAskAgain() {
        // 用户选择不再询问摄像头权限后的操作
        handleCameraPermission(false);
    }

    /**
     * 处理摄像头权限回调结果
     * @param hasPermission 是否有摄像头权限
     */
    public void handleCameraPermission(boolean hasPermission) {
        // 子类根据权限结果做额外处理
    }

    /**
     * 录音权限
     */
    @NeedsPermission(Manifest.permission.RECORD_AUDIO)
    public void onRecordAudioAllowed() {
        // Record-audio follows the same pattern: the grant reports true, and denial or
        // never-ask-again report false.
        handleRecordAudioPermission(true);
    }

    @OnPermissionDenied(Manifest.permission.RECORD_AUDIO)
    public void onRecordAudioDenied() {
        handleRecordAudioPermission(false);
    }

    @OnNeverAskAgain(Manifest.permission.RECORD_AUDIO)
    public void onRecordAudioNeverAskAgain() {
        handleRecordAudioPermission(false);
    }

    public void handleRecordAudioPermission(boolean hasPermission) {
        // 子类处理录音权限结果
    }

    /**
     * 电话权限检查
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void callPhone() {
        // 有权限时直接拨打保存的号码（需先给 phoneNumber 赋值）
        IntentLauncher.dialPhone(this, phoneNumber);
    }

    /**
     * Starts the phone permission request. callPhone then dials phoneNumber only after the grant.
     */
    public void checkCallPhonePermission() {
        PermissionRequester.requestPhonePermission(this);
    }

    /**
     * Read-phone-state and call-log access are requested together and reported through one
     * boolean.
     */
    @NeedsPermission({ Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG })
    public void onPhoneStateAllowed() {
        handlePhoneStatePermission(true);
    }

    @OnPermissionDenied({ Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG })
    public void onPhoneStateDenied() {
        handlePhoneStatePermission(false);
    }

    @OnNeverAskAgain({ Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG })
    public void onPhoneStateNeverAskAgain() {
        handlePhoneStatePermission(false);
    }

    public void handlePhoneStatePermission(boolean hasPermission) {
        // 子类处理电话状态权限结果
    }

    /**
     * 定位权限检查
     */
    public void initLocation() {
        // 先创建定位客户端（不启动）
        if (locationClient == null) {
            // The client is built once, before asking, because onLocationAllowed dereferences it
            // and does not create it. Repeated initLocation calls reuse the same client.
            locationClient = AppUtils.createLocationClient(this);
        }

        PermissionRequester.requestLocationPermission(this);
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
    }

    @OnPermissionDenied({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
    public void onLocationDenied() {
        handleLocationPermission(false);
    }

    @OnNeverAskAgain({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION })
    public void onLocationNeverAskAgain() {
        handleLocationPermission(false);
    }

    public void handleLocationPermission(boolean hasPermission) {
    }

    /**
     * Reached only after initLocation has created locationClient.
     */
    @NeedsPermission({ Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocationAllowed() {
        // 权限已授予，现在才启动定位
        locationClient.registerLocationListener(this); // 注册监听
        // The listener is registered first, so the fix produced by start and requestLocation
        // reaches onReceiveLocation.
        locationClient.start(); // 启动定位
        locationClient.requestLocation(); // 立即请求一次定位
        // Subclasses are told of the grant only after location updates have been started.
        handleLocationPermission(true);
    }

    // 权限请求结果交给 PermissionRequester 处理
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the raw grant results to PermissionRequester, which pairs with the request calls
        // above.
        PermissionRequester.onPermissionsResult(this, requestCode, grantResults);
    }
}
