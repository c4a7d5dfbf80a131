/*
 * Hosts the merchant's order list fragment and handles the tasks around it: batch printing over a
 * Bluetooth printer, contacting the customer or deliverer, and limiting orders to today. Intent
 * extras choose the fragment by order status or by tab and set whether only today's orders are
 * shown. The printer helper is bound to this activity's handler on every resume. It connects when
 * the Bluetooth adapter is on, and printer state messages come back through onBluetoothMessage.
 * showContactMenu stores the order that the popup's click listener later reads.
 */
package com.fennetor.merchant.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.lib.tiny3rd.xutils.view.annotation.Event;
import com.fennetor.merchant2.R;
import com.fennetor.service.PlayNoticeService;
import com.fennetor.v2.activity.BluetoothActivity;
import com.fennetor.v2.service.BLTService;
import com.welrotra.datatype.commerce.DaisongOrderItem;
import com.welrotra.datatype.commerce.Order;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import unnamed.AppUtils;
import unnamed.BltPreferences;
import unnamed.BluetoothManager;
import unnamed.ChatUtils;
import unnamed.DialogUtils;
import unnamed.EventBusUtil;
import unnamed.Logger;
import unnamed.OrderHomeFragment;
import unnamed.PhotoPopupWindow;
import unnamed.PrinterDevice;
import unnamed.Prefs;

@ContentView(R.layout.activity_order_list)
public class OrderActivity extends BluetoothActivity {
    public OrderHomeFragment listFragment;
    /**
     * True when a dropped connection should be retried once; cleared after the retry and set again
     * once a connection succeeds.
     */
    boolean awaitingReconnect = true;
    PhotoPopupWindow contactPopup;
    private View.OnClickListener contactClickListener;
    private PrinterDevice printHelper;
    /**
     * Order last passed to showContactMenu; the contact listener reads it, so the menu must be
     * shown before a button is clicked.
     */
    Order order;
    private int tabIndex;
    /**
     * When true, getStartTime and getEndTime return today's bounds instead of null.
     */
    boolean todayOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAppBar("我的订单", "全部打印");

        printHelper = PrinterDevice.getInstance(this, handler);

        tabIndex = getIntent().getIntExtra("TAB_INDEX", 0);
        // 120 is the default, so a missing extra, or an extra equal to 120, falls back to choosing
        // the fragment by tab.
        byte byteStatus = getIntent().getByteExtra("TAB_INDEX_STATUS", (byte) 120);
        todayOrder = getIntent().getBooleanExtra("TODAY_ORDER", false);
        if (todayOrder) {
            TextView titleView = (TextView) findViewById(R.id.tv_title);
        }

        if (byteStatus != 120) {
            listFragment = OrderHomeFragment.newInstanceByStatus(byteStatus);
        } else {
            listFragment = OrderHomeFragment.newInstanceByTab(tabIndex);
        }

        contactClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before acting, so each tap handles exactly one choice.
                contactPopup.dismiss();
                switch (v.getId()) {
                    case R.id.btn_take_photo:
                        MobclickAgent.onEvent(OrderActivity.this, "contact_client_list_dial");
                        MobclickAgent.onEvent(OrderActivity.this, "order_contact_user");

                        String phoneNumber;
                        // With the USE_DAI_SONG preference set, the number is the first delivery
                        // item's destination phone. Any failure reading it leaves the empty
                        // string, and then nothing is dialled.
                        if (Prefs.getBoolean("USE_DAI_SONG")) {
                            phoneNumber = "";
                            try {
                                phoneNumber = ((DaisongOrderItem) order.getDaisongOrderItems().get(0)).getDestPhone();
                            } catch (Exception e) {
                            }
                        } else {
                            phoneNumber = order.getCustomerPhone();
                        }
                        if (!AppUtils.isBlank(phoneNumber)) {
                            // For deliver-type accounts a chat replaces the call unless the order
                            // type is 2 or the customer has no chat id. The chat is given the
                            // customer phone even when the number checked came from the delivery
                            // item.
                            if (AppUtils.isDeliverType() && order.getType().byteValue() != 2 && order.getCustomerHxId() != null) {
                                ChatUtils.getInstance().startChat(OrderActivity.this, order.getId(),
                                        order.getCustomerHxId(), order.getCustomerPhone(), order.getCustomerPhoto());
                            } else {
                                callPhoneInParent(phoneNumber);
                            }
                        }
                        break;
                    case R.id.btn_pick_photo:
                        MobclickAgent.onEvent(OrderActivity.this, "contact_deliver_list_dial");
                        MobclickAgent.onEvent(OrderActivity.this, "order_contact_diliver");
                        if (!AppUtils.isBlank(order.getDeliverPhone())) {
                            callPhoneInParent(order.getDeliverPhone());
                        }
                        break;
                }

            }
        };


        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.page_content, listFragment);
        ft.commit();

        if (Prefs.getBoolean("USE_DAI_SONG")) {
            selectTab(1);
        } else {
            selectTab(0);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBusUtil.register2(this);
    }

    @Event(R.id.btn_refresh)
    private void refreshOnClick(View view) {
        if (listFragment != null) {
            listFragment.reloadTabs();
        }
    }

    @Event(R.id.ll_app_bar_menu_1)
    private void printAllOnClick(View view) {
        DialogUtils.showConfirmDialog(this, "提醒", "是否打印当前页面全部订单", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The confirmation only starts the fragment's print request when the
                        // adapter is on; otherwise the user sees the adapter status.
                        if(BluetoothManager.isAdapterEnabled(BluetoothAdapter.getDefaultAdapter())) {
                            listFragment.sendStatusRequest();
                        } else {
                            mHelper.showToast(BluetoothManager.getStatusMessage(OrderActivity.this));
                        }
                    }
                }, new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
    }

    @Override
    public void onBluetoothMessage(Message msg) {
        super.onBluetoothMessage(msg);
        switch (msg.what) {
            // connection state changed
            case 1:
                // Within message 1, arg1 3 marks a live connection, while 0 and 1 mark a lost or
                // failed one.
                switch(msg.arg1) {
                    case 3:
                        awaitingReconnect = true;
                        BltPreferences.setConnected(this, true);
                        break;
                    case 0:
                    case 1: {
                        // retry once before reporting the failure
                        if (awaitingReconnect) {
                            printHelper.connect();
                            awaitingReconnect = false;
                        } else {
                            BltPreferences.setConnected(this, false);
                            mHelper.showToast("蓝牙连接失败，请去设置断开重连");
                        }
                         break;
                    }
                }
                break;
            case 5:
                // The message text travels in the message's data bundle under "toast".
                mHelper.showToast(msg.getData().getString("toast"));
                break;
        }
    }

    @Override
    public void onAdapterStateChanged(Intent intent) {
        super.onAdapterStateChanged(intent);
        mHelper.showToast(BluetoothManager.getStatusMessage(this));
    }

    private void selectTab(int idx) {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 100 reports its result as a toast; a refusal also closes the activity.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            mHelper.showToast(BluetoothManager.getStatusMessage(this));
        } else if (requestCode == 100 && resultCode == Activity.RESULT_CANCELED) {
            mHelper.showToast("您已拒绝使用蓝牙");
            finish();
        }
        // Any successful result, including request 100, reloads the order list.
        if (resultCode == RESULT_OK) {
            listFragment.refreshOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.requireLogin(this);

        // The handler is bound again on every resume so printer messages reach this activity, and
        // BLTService is given the same printer helper.
        printHelper.setHandler(handler);
        BLTService.setPrinter(printHelper);

        if (BluetoothManager.isAdapterEnabled(BluetoothAdapter.getDefaultAdapter())) {
            printHelper.connect();
        }

        // Stopping the notice playback service is wrapped so a failure there only logs and does
        // not stop the resume.
        try {
            Logger.logObject("关闭通知的播放");
            Intent intent=new Intent(this, PlayNoticeService.class);
            stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister2(this);
    }

    public void showContactMenu(Order order, boolean isContractDeliver) {
        this.order = order;
        // The second button gets a "contact deliverer" label only when contacting the deliverer is
        // asked for and the account is not deliver type; otherwise that button has no label.
        if (!isContractDeliver) {
            contactPopup = new PhotoPopupWindow(OrderActivity.this, contactClickListener, "联系用户", null);
        } else if (AppUtils.isDeliverType()) {
            contactPopup = new PhotoPopupWindow(OrderActivity.this, contactClickListener, "联系用户", null);
        } else {
            contactPopup = new PhotoPopupWindow(OrderActivity.this, contactClickListener, "联系用户", "联系配送员");
        }
        contactPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        contactPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    public Long getStartTime() {
        // Null lets the fragment skip the time filter when the activity was not opened for today's
        // orders.
        return todayOrder ? getTodayStart() : null;
    }

    public Long getEndTime() {
        // The end is start plus 24*3600*1000 = 86,400,000 ms, one day after today's start.
        return todayOrder ? getTodayStart() + 24*3600*1000 : null;
    }

    /**
     * Sets hours, minutes and seconds of the current local time to zero, so 14:30:15 becomes
     * 00:00:00 on the same day.
     */
    private long getTodayStart() {
        Date currentTime = new Date(System.currentTimeMillis());
        currentTime.setHours(0);
        currentTime.setMinutes(0);
        currentTime.setSeconds(0);
        return currentTime.getTime();
    }

    @Override
    public void onResponse(int task, Object data) {
        super.onResponse(task, data);
        // Response task 36 gets a success toast here, after the parent's handling.
        if (task == 36) {
            mHelper.showToast("操作成功");
        }
    }
}
