/*
 * Runs the settings screen: it shows the app version, keeps a voice prompt flag for each order
 * status in Prefs, edits a balance warning threshold and its on/off switch on the server, and
 * offers links, logout and an update check. onCreate binds views, wires listeners and starts the
 * server query. Every request first shows a progress dialog, and onResponse or onError hides it
 * and applies the result by mark. The update check runs AppConfigTask, then handleMessage reads
 * the update fields from Prefs and shows a normal or forced dialog that leads to downloadApp.
 */
package com.fennetor.deliver.ui.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.lib.tiny3rd.xutils.view.annotation.ViewInject;
import com.fennetor.deliver.DialogController;
import com.fennetor.deliver.dsinterface.SelectionListener;
import com.fennetor.deliver.entry.Entry;
import com.fennetor.deliver.entry.WrapperObj;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.ModifyPasswordActivity;
import com.fennetor.merchant.activity.SecretKeyActivity;
import com.fennetor.merchant2.R;
import com.fennetor.protocol.CsMerchantBalanceNotifyQueryResponse;
import com.fennetor.v2.activity.ChooseLoginActivity;
import com.fennetor.v2.activity.ParentActivity;
import com.welrotra.FenneTorApp;

import unnamed.AppConfig;
import unnamed.AppConfigTask;
import unnamed.AppLog;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.IntentLauncher;
import unnamed.Prefs;

@ContentView(R.layout.ac_ds_set)
public class DsSetActivity extends ParentActivity implements SelectionListener<Entry> {

    /**
     * Bound by ButterKnife in onCreate, unlike tvTitle, which is injected through the ViewInject
     * annotation.
     */
    @Bind(R.id.ds_set_version_tv)
    TextView versionTv;

    @Bind(R.id.tv_cancel)
    TextView mCancelTv;

    /**
     * Each of the four order-status buttons toggles a voice prompt flag stored in Prefs under its
     * status label; see initAlarmBtnClickListener.
     */
    @Bind(R.id.tv_accept)
    TextView mAcceptTv;
    @Bind(R.id.tv_pick_up)
    TextView mPickUpTv;
    @Bind(R.id.tv_done)
    TextView mDoneTv;

    @Bind(R.id.balance_notify_amount_tv)
    TextView mBalanceNotifyTv;
    /**
     * Its checked state is overwritten from mSwitchBtnIsChecked whenever the switch branch or the
     * query branch of onResponse runs.
     */
    @Bind(R.id.balance_notify_switch_btn)
    ToggleButton mBalanceNotifySwitchBtn;

    /**
     * Amount last entered in the threshold dialog; the success branch of onResponse displays it,
     * and it is reset to 0 before each parse so a bad entry never keeps an older value.
     */
    private int mBalanceNotifyEtAmount;

    /**
     * Confirmation dialog opened by gotoWm and closed by onSelectionChanged when either of its
     * buttons reports back.
     */
    private Dialog mChangeDia;
    /**
     * Threshold received from the server, set only when that value is above zero.
     */
    private int mBalanceNotifyAmount;
    /**
     * The switch state this screen tracks; changeNotifySwitchBtn requests its opposite, and it
     * flips only in the success branch of onResponse.
     */
    private boolean mSwitchBtnIsChecked;

    @ViewInject(R.id.tv_app_bar_title)
    private View tvTitle;
    /**
     * Time of the last counted tap on the title; with count, MAX_COUNT and TIME_INTERVAL it drives
     * the tap sequence set up in onCreate.
     */
    private long lastClickedTime;
    final int MAX_COUNT = 6;
    final int TIME_INTERVAL = 800;
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setAppBar(getString(R.string.cap_ds_set));
        versionTv.setText(String.format(getString(R.string.cap_ds_version), AppUtils.getAppVersionName(this)));

        // tvTitle comes from the ViewInject annotation, so it is checked for null before a
        // listener is attached.
        if (tvTitle != null) {
            tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each tap within TIME_INTERVAL of the previous one adds to count and restarts
                    // the timer, and a slower tap resets count to 0 without counting itself.
                    // Example: taps at 0, 500, 1000, 1500, 2000 and 2500 ms raise count to 6 and
                    // open SecretKeyActivity; a 900 ms pause anywhere starts over, and the tap
                    // after it begins a new sequence at 1.
                    if (count == 0) {
                        lastClickedTime = System.currentTimeMillis();
                        count++;
                    } else {
                        if (System.currentTimeMillis() - lastClickedTime <= TIME_INTERVAL) {
                            count++;
                            if (count == MAX_COUNT) {
                                Intent intent = new Intent(DsSetActivity.this, SecretKeyActivity.class);
                                // NEW_TASK with CLEAR_TOP brings an existing SecretKeyActivity
                                // forward and closes the activities above it, instead of stacking
                                // a second copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                count = 0;
                            }
                            lastClickedTime = System.currentTimeMillis();
                        } else {
                            count = 0;
                        }
                    }
                }

            });
        }

        //金额
        mBalanceNotifyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNotifyAmount();
            }
        });
        //开关
        mBalanceNotifySwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNotifySwitchBtn();
            }
        });

        //订单状态语音提醒按钮及其标记
        initAlarmBtnClickListener(mCancelTv, "已取消");
        // Each call uses the label string itself as its Prefs key, so changing a label abandons
        // the value saved under the old one.
        initAlarmBtnClickListener(mAcceptTv, "已接单");
        initAlarmBtnClickListener(mPickUpTv, "已取货");
        initAlarmBtnClickListener(mDoneTv, "已完成");

        /**
         * 向服务器发起请求。得到提醒金额，和提醒开关状态
         */
        showNewDialogProgress();
        // The progress shown just above stays up until onResponse or onError hides it; the branch
        // that receives a CsMerchantBalanceNotifyQueryResponse fills in the switch and the
        // threshold text.
        mWebApi.queryBalanceNotify();
    }

    /**
     * 订单状态按钮，注册点击事件
     *
     * @param textView 系列textView控件
     * @param type     订单状态标记
     */
    private void initAlarmBtnClickListener(final TextView textView, final String type) {
        // 订单状态按钮点击事件（开，关）
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Read at click time and captured, so the confirm callback flips the value seen
                // when the tap happened; a missing key counts as enabled.
                final boolean isEnabled = Prefs.getBooleanDefaultTrue(type);
                if (isEnabled) {
                    // Turning a prompt off asks for confirmation first, while turning it back on
                    // happens at once in the else branch.
                    DialogUtils.showConfirmDialog(
                            DsSetActivity.this, "警告",
                            "您确定要禁用此状态的订单语音提示吗?",
                            "禁用", "暂不",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    setAndChangBtnStatus(isEnabled, type, textView);
                                    dialogInterface.dismiss();
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            });
                } else {
                    setAndChangBtnStatus(isEnabled, type, textView);
                }
            }

            // Writes the inverted flag and repaints the button, which keeps Prefs and the
            // background in step.
            private void setAndChangBtnStatus(boolean isEnabled, String type, TextView textView) {
                Prefs.setBoolean(type, !isEnabled);
                enableAlarmBtn(!isEnabled, textView);
            }
        });

        // 初始化按钮状态
        enableAlarmBtn(Prefs.getBooleanDefaultTrue(type), textView);
    }

    /**
     * 根据某个订单状态的语音提醒开关，切换按钮背景
     */
    private void enableAlarmBtn(boolean b, TextView textView) {

        // true selects bg_ring_s and false selects bg_ring_n, so the background alone shows
        // whether the prompt is on.
        if (b) {
            textView.setBackgroundResource(R.drawable.bg_ring_s);

        } else {
            textView.setBackgroundResource(R.drawable.bg_ring_n);
        }

    }

    private void changeNotifyAmount() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_input_text, null);
        final EditText diaInput = (EditText) view.findViewById(R.id.amount_et);

        new AlertDialog.Builder(this)
                .setTitle("余额不足预警设置")
                .setView(view)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amountStr = diaInput.getText().toString();
                        // Cleared before parsing, so an empty or invalid entry leaves 0 rather
                        // than an earlier amount.
                        mBalanceNotifyEtAmount = 0;
                        if (TextUtils.isEmpty(amountStr)) {
                            mHelper.showToast("提醒金额不能为空");
                        } else {
                            try {
                                // Text that parses as an int, such as 50, is sent as is; text like
                                // 12.5 or abc throws NumberFormatException and lands in the catch.
                                mBalanceNotifyEtAmount = Integer.valueOf(amountStr);
                                showNewDialogProgress();
                                // The dialog closes after this button on its own, and the result
                                // arrives later through onResponse or onError.
                                mWebApi.setBalanceThreshold(mBalanceNotifyEtAmount);
                            } catch (NumberFormatException e) {
                                mBalanceNotifyEtAmount = 0;
                                mHelper.showToast("请输入正确的金额(正整数)");
                                AppLog.logError(e);
                            }
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void changeNotifySwitchBtn() {
        showNewDialogProgress();
        // Sends the opposite of the tracked state, not the button's own checked value; the tracked
        // state changes only when the success branch in onResponse runs.
        mWebApi.setBalanceNotifySwitch(!mSwitchBtnIsChecked);
    }

    @Event(R.id.ds_set_modify_password_tv)
    private void changePassword(View v) {
        mHelper.startActivity(ModifyPasswordActivity.class);
    }

    @Event(R.id.ds_set_normal_questions_tv)
    private void goToNormalQuestion(View v) {
        IntentLauncher.openWebView(this, "http://203.0.113.10/?page_id=9893", getString(R.string.cap_ds_normal_question), false);
    }

    @Event(R.id.ds_set_user_agreement_tv)
    private void goToUserAgreement(View v) {
        // The address is built from AppConfig.server at click time, so it follows whatever server
        // the configuration holds then.
        IntentLauncher.openWebView(this, "http://" + AppConfig.server + "/h5app/appdoc/merchant/mianze_merchant.html", getString(R.string.cap_ds_user_agreement), false);
    }

    @Event(R.id.ds_set_about_us_tv)
    private void gotoAboutUs(View v) {
        IntentLauncher.openWebView(this, "http://company.example/about", getString(R.string.cap_ds_about_us), false);
    }

    @Event(R.id.ds_set_my_delivers_tv)
    private void gotoMyDelivers(View v) {
        mHelper.startActivity(DsMyDeliversActivity.class);
    }

    @Event(R.id.ds_set_change_wm_tv)
    private void gotoWm(View v) {
        // The dialog is kept so onSelectionChanged can close it, and this activity is passed as
        // the listener that receives its button actions.
        mChangeDia = DialogController.showNormalDialog(this, new WrapperObj().setData(getString(R.string.cap_ds_make_sure_change)), R.layout.ds_dialog_normal, this);
    }


    @Event(R.id.ds_set_check_update_tv)
    private void checkUpdate(View v) {
        // The progress stays up until handleMessage receives a message whose what is 1155 and
        // hides it.
        showNewDialogProgress();
        new AppConfigTask(DsSetActivity.this).execute();
    }

    @Event(R.id.ds_set_exit_btn)
    private void exitOnClick(View v) {
        new android.app.AlertDialog.Builder(this).setTitle("您确认退出账号吗？").setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the session's merchant id to 0 before the login screen replaces the task.
                AppUtils.getSession().setMerchantId(0L);
                goToLoginActitity();
            }
        }).setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

    @Override
    public void onResponse(int mark, Object result) {
        // The progress dialog is hidden for every mark, including marks this screen does not
        // handle.
        super.onResponse(mark, result);
        hideNewDialogProgress();

        if (mark == 56) {
            mHelper.showToast("提醒金额设置成功");
            // Shows the amount captured when the dialog was confirmed, not a value taken from
            // result.
            mBalanceNotifyTv.setText(formatUnderLineString(mBalanceNotifyEtAmount));
        } else if (mark == 57) {

            // The new state comes from flipping the tracked one rather than from result, and the
            // button is then forced to match it.
            mSwitchBtnIsChecked = !mSwitchBtnIsChecked;
            mBalanceNotifySwitchBtn.setChecked(mSwitchBtnIsChecked);
        } else if (mark == 58) {
            CsMerchantBalanceNotifyQueryResponse getResponse = (CsMerchantBalanceNotifyQueryResponse) result;

            mSwitchBtnIsChecked = getResponse.getOn();
            mBalanceNotifySwitchBtn.setChecked(mSwitchBtnIsChecked);

            // A threshold of 0 or less leaves the text as the layout set it; a threshold of 200
            // shows an underlined 200.
            if (getResponse.getThreshold() > 0) {
                mBalanceNotifyAmount = getResponse.getThreshold();
                mBalanceNotifyTv.setText(formatUnderLineString(mBalanceNotifyAmount));
            }
        }
    }


    private Spanned formatUnderLineString(int money) {
        // Wraps the number in u tags so the text view renders it underlined; 35 becomes <u>35</u>.
        return Html.fromHtml(String.format("<u>%d</u>", money));
    }

    @Override
    public void onError(int mark, Object result) {
        super.onError(mark, result);
        hideNewDialogProgress();

        // Other marks only hide the progress, and neither failure branch changes the stored amount
        // or the tracked switch state.
        if (mark == 56) {
            mHelper.showToast("提醒金额设置失败，请重试");
        } else if (mark == 57) {
            mHelper.showToast("金额开关设置失败，请重试");
        }
    }

    private void goToLoginActitity() {
        Intent intent = new Intent(this, ChooseLoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the back stack, so pressing back on the login screen
        // cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // An empty stored update URL leads to the cap_ds_is_new_version toast instead of a dialog.
        if (msg.what == 1155) {
            hideNewDialogProgress();
            String url = Prefs.getString("KEY_UPDATE_APP_URL");
            Boolean isForceUpdate = Prefs.getBoolean("KEY_IS_FORCE_UPDATE");
            if (!TextUtils.isEmpty(url)) {
                // A missing force flag is treated as false.
                showUpdateDialog(isForceUpdate == null ? false : isForceUpdate, url);
            } else {
                mHelper.showToast(getString(R.string.cap_ds_is_new_version));
            }
        }
    }

    private void showUpdateDialog(boolean isForceUpdate, final String url) {
        // In force mode the dialog cannot be closed with back, so its only ways out are
        // downloading or exiting the app; in both modes, semicolons in the stored update text
        // become line breaks.
        if (isForceUpdate) {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this)
                    .setTitle("升级提示")
                    .setMessage(Prefs.getString("KEY_UPDATE_INFO").replace(";", "\n"))
                    .setPositiveButton("立即升级", null)
                    .setNegativeButton("退出应用", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FenneTorApp.getInstance().exitApp();
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
            // The positive listener is replaced after show, so a tap starts the download without
            // AlertDialog closing the dialog; getButton returns the button only once the dialog
            // has been shown.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApp(url);
                }
            });
        } else {
            new android.app.AlertDialog.Builder(this)
                    .setTitle("升级提示")
                    .setMessage(Prefs.getString("KEY_UPDATE_INFO").replace(";", "\n"))
                    .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            downloadApp(url);
                        }
                    })
                    .setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only records the skip, and the dialog closes itself.
                            FenneTorApp.getInstance().setUpdateSkipped(true);
                        }
                    })
                    .create()
                    .show();
        }
    }

    private void downloadApp(String url) {
        // Type 0 downloads the package through the system DownloadManager, type 1 opens the URL in
        // a browser, and any other value does nothing.
        Integer appType = Prefs.getInt("KEY_UPDATE_APP_TYPE");
        if (appType == 0) {
            DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);

            // 设置下载路径和文件名
            request.setDestinationInExternalPublicDir("download", "merchant-release.apk");
            request.setDescription("示例商家版新版本下载");
            // The system notification stays visible while the download runs and after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setMimeType("application/vnd.android.package-archive");

            // 设置为可被媒体扫描器找到
            request.allowScanningByMediaScanner();
            // 设置为可见和可管理
            request.setVisibleInDownloadsUi(true);

            // enqueue returns an id for the queued download, which is stored under a fixed key in
            // its own preferences file, overwriting any earlier id.
            long refernece = downloadManager.enqueue(request);
            // 把当前下载的ID保存起来
            SharedPreferences sPreferences = getSharedPreferences(
                    "downloadlinjia_merchant", 0);
            sPreferences.edit().putLong("fennetor_merchant", refernece)
                    .commit();
        } else if (appType == 1) {
            openBrowser(url);
        }
    }

    /**
     * 打开浏览器到指定网页，并附带自己的包名
     */
    private void openBrowser(String url) {
        Log.e("TAG", "url = " + url);
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.BROWSABLE");
            // Passes this package name as the browser application id extra.
            intent.putExtra("com.android.browser.application_id", this.getPackageName());
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app able to view the URL, is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectionChanged(Entry entry, boolean b) {
        if (entry != null) {
            String action = entry.getIntent().getAction();
            if (!TextUtils.isEmpty(action)) {
                if (entry instanceof WrapperObj) {
                    // Both buttons of the confirmation dialog close it, and only the ok action
                    // then starts HomeActivity in a cleared task; this activity is not finished
                    // explicitly.
                    if ("com.normal.dia.cancle".equals(action)) {
                        if (mChangeDia != null && mChangeDia.isShowing()) {
                            mChangeDia.dismiss();
                        }
                    } else if ("com.normal.dia.ok".equals(action)) {
                        if (mChangeDia != null && mChangeDia.isShowing()) {
                            mChangeDia.dismiss();
                        }
                        Intent intent = new Intent(this, HomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }
}
