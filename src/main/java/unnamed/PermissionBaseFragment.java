/*
 * Base fragment that wires shared infrastructure into every subclass. On view creation it builds
 * the web API client with itself as listener, finds the activity's app bar, then runs initHelper,
 * buildView and buildData in that order, so the helper exists before the view and data hooks run.
 * The helper backs the message, progress-dialog and event-gating methods, which do nothing or
 * return false once onDestroy has cleared it. For permissions, each InParent method hands off to
 * FragmentPermissionHelper, which calls back into the annotated success, denied and
 * never-ask-again methods here; subclasses override the matching Over(boolean) hook to react.
 */
package unnamed;

import android.Manifest;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fennetor.deliver.ui.ActivityHelper;
import com.fennetor.deliver.ui.handler.HandlerCallback;
import com.fennetor.merchant2.R;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class PermissionBaseFragment extends BaseFragment implements BDLocationListener,
        HandlerCallback, ToastRequestSender.LifecycleListener, ToastRequestSender.ResponseCallback {

    protected ActivityHelper helper;

    protected View rootView;
    protected MerchantApi mWebApi;

    protected View mAppBar;
    private LocationClient mLocationClient;

    /**
     * Phone number kept between callPhoneInParent and startCallPhone, because the permission
     * dialog can separate the request from the dial.
     */
    protected String waitingPhoneNumStr = "";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView comes from the superclass before init runs, so buildView overrides can already
        // look up views in the layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        // This fragment is passed as both the lifecycle listener and the response callback, so
        // request results reach onResponse and onError in this class or its subclasses.
        mWebApi = new MerchantApi(mActivity, this, this);
        mAppBar = mActivity.findViewById(R.id.app_bar);

        init();

        return rootView;
    }

    private void init() {
        initHelper();
        buildView();
        buildData();
    }


    protected void initHelper() {
        // The null check keeps a helper that was already set instead of replacing it.
        if (helper == null) {
            helper = new ActivityHelper(getContext(), this);
        }
    }


    protected void buildView() {
    }

    protected void buildData() {

    }

    @Override
    public void onRequestBegin() {

    }

    @Override
    public void onReqeustComplete() {

    }

    @Override
    public void onResponse(int requestId, Object response) {

    }

    @Override
    public void onError(int requestId, Object error) {

    }


    //--------------------------handler--------------
    public boolean sendMessage(int what, int arg1, Object obj) {
        // Every send method returns false when the helper is null, as after onDestroy, so a caller
        // can tell the message was not queued.
        return helper != null ? helper.sendMessage(what, arg1, obj) : false;
    }

    public boolean sendMessage(int what, Object obj) {
        return helper != null ? helper.sendMessage(what, obj) : false;
    }

    public boolean sendEmptyMessage(int what) {
        return helper != null ? helper.sendEmptyMessage(what) : false;
    }

    public boolean sendEmptyMessageAtTime(int what, long uptimeMillis) {
        return helper != null ? helper.sendEmptyMessageAtTime(what, uptimeMillis) : false;
    }

    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return helper != null ? helper.sendEmptyMessageDelayed(what, delayMillis) : false;
    }

    public void removeMessages(int what) {
        if (helper != null) {
            helper.removeMessages(what);
        }
    }

    public void removeCallbacksAndMessages(Object object) {
        if (helper != null) {
            helper.removeCallbacksAndMessages(object);
        }
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 释放掉handler的资源
        if (helper != null) {
            helper.clear();
            helper = null;
        }
    }

    private void initHandler() {
        if (helper != null) {
            helper.initHandler();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only queued work is dropped here, and the helper itself is kept; onDestroy alone
        // discards it.
        removehelper();
    }

    private void removehelper() {
        if (helper != null) {
            helper.removeCallbacksAndMessages(null);
        }
    }

    //--------------------------------------------------progress
    protected void showNewDialogProgress() {
        showNewDialogProgress("");
    }

    protected void showNewDialogProgress(String content) {
        // The dialog is skipped while the activity is missing or finishing and after the helper is
        // cleared.
        if (getActivity() != null && !getActivity().isFinishing() && helper != null) {
            helper.showDialogProgress(content);
        }
    }

    public void hideNewDialogProgress() {
        if (helper != null) {
            helper.hideDialogProgress();
        }
    }

    //-------------------------------------------------------event
    public boolean isCanEvent() {
        // With no helper, events are allowed (true), the opposite default to the send methods,
        // which return false.
        return helper != null ? helper.isCanEvent() : true;
    }


    //-------------------------------------Permissions----------------------------
    public void callPhoneInParent(String phoneNumStr) {
        // The number is stored before the request because the grant may arrive later through
        // onRequestPermissionsResult.
        waitingPhoneNumStr = phoneNumStr;
        FragmentPermissionHelper.requestCallPhone(PermissionBaseFragment.this);
    }

    /**
     * Called by FragmentPermissionHelper either at once when the permission is already held or
     * later after a grant.
     */
    @NeedsPermission(Manifest.permission.CALL_PHONE)
    public void startCallPhone() {
        IntentLauncher.dialPhone(getContext(), waitingPhoneNumStr);
    }


    public void writeStorageInParent() {
        FragmentPermissionHelper.requestWriteStorage(PermissionBaseFragment.this);
    }

    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void writeStorage() {
        // Success and both refusal paths all end in writeStorageOver, so subclasses handle only
        // the boolean outcome.
        writeStorageOver(true);
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageDenied() {
        writeStorageOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    public void onStorageNeverAskAgain() {
        writeStorageOver(false);
    }

    public void writeStorageOver(boolean isSuccess) {

    }

    public void takeCameraInParent() {
        FragmentPermissionHelper.requestCamera(PermissionBaseFragment.this);
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    public void takeCamera() {
        takeCameraOver(true);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void onTakeCameraDenied() {
        takeCameraOver(false);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    public void onTakeCameraNeverAskAgain() {
        takeCameraOver(false);
    }

    public void takeCameraOver(boolean isSuccess) {

    }

    public void readPhoneStatusInParent() {
        FragmentPermissionHelper.requestReadPhoneStatus(PermissionBaseFragment.this);
    }

    @NeedsPermission({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})
    public void readPhoneStatus() {
        readPhoneStatusOver(true);
    }

    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})
    public void onPhoneStatusDenied() {
        readPhoneStatusOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG})
    public void onPhoneStatusNeverAskAgain() {
        readPhoneStatusOver(false);
    }

    public void readPhoneStatusOver(boolean isSuccess) {

    }


    public void getLocationInParent() {
        // The location client is created on the first call and reused on later ones.
        if (mLocationClient == null) {
            mLocationClient = AppUtils.createLocationClient(this);
        }

        FragmentPermissionHelper.requestLocation(PermissionBaseFragment.this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocDenied() {
        onLocOver(false);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void onLocNeverAskAgain() {
        onLocOver(false);
    }

    /**
     * On success it registers this fragment as the listener, starts the client and asks for a
     * location; results arrive in onReceiveLocation for subclasses to override. It relies on
     * getLocationInParent having created mLocationClient beforehand.
     */
    public void onLocOver(boolean isSuccess) {
        if (isSuccess) {
            mLocationClient.registerLocationListener(this);
            mLocationClient.start();
            mLocationClient.requestLocation();
        }

    }

    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    public void startRequestLocation() {
        onLocOver(true);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The superclass call runs first; then every result, including codes this class never
        // issued, goes to FragmentPermissionHelper, which ignores codes it does not know.
        FragmentPermissionHelper.handlePermissionsResult(PermissionBaseFragment.this, requestCode, grantResults);
    }
}
