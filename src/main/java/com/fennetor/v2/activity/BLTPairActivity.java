/*
 * Settings screen for Bluetooth printing: it lists paired and newly found devices, lets the user
 * pick one to pair with the printer service, and ties three switches to stored preferences.
 * buildView sets everything up once. After that, state arrives two ways: broadcast callbacks from
 * the base class (onDeviceFound, onAdapterStateChanged) and service messages that reach
 * onBluetoothMessage through the inherited handler, and both update the status text and the device
 * list. A tap on a list row goes through a confirm dialog to bindDevice, which saves the chosen
 * address and name and asks the service to connect. On hardware without Bluetooth,
 * bluetoothAdapter and printerService stay null and no switch listener is installed.
 */
package com.fennetor.v2.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.lib.tiny3rd.xutils.view.annotation.ContentView;
import com.fennetor.merchant2.R;

import java.util.ArrayList;
import java.util.Set;

import unnamed.ActivityHelper2;
import unnamed.BltPreferences;
import unnamed.BluetoothDeviceAdapter;
import unnamed.BluetoothManager;
import unnamed.Constants;
import unnamed.DialogUtils;
import unnamed.Logger;
import unnamed.PrinterDevice;
import unnamed.Prefs;

@ContentView(R.layout.activity_bltpair)
public class BLTPairActivity extends BluetoothActivity {

    private final static String TAG = BLTPairActivity.class.getSimpleName();
    @Bind(R.id.tv_status_now)
    TextView tvStatusNow;
    @Bind(R.id.sw_open_bl)
    Switch swOpenBl;
    @Bind(R.id.tv_device_name)
    TextView tvDeviceName;
    @Bind(R.id.lv_device_list)
    ListView lvDeviceList;
    @Bind(R.id.sw_twice_bl)
    Switch swTwiceBl;
    @Bind(R.id.blt_enable_bl)
    Switch swBltEnable;

    private BluetoothDeviceAdapter deviceAdapter;
    private BluetoothAdapter bluetoothAdapter;
    private PrinterDevice printerService;
    private ActivityHelper2 toastHelper;

    @Override
    protected void buildView() {
        setAppBar("蓝牙打印");
        // Binding fills the @Bind fields, and every view access below depends on it.
        ButterKnife.bind(this);
        Logger.logMessage(TAG);

        toastHelper = new ActivityHelper2(this);
        //设备列表
        if (deviceAdapter == null) {
            deviceAdapter = new BluetoothDeviceAdapter(getApplicationContext(), null);
        }
        lvDeviceList.setAdapter(deviceAdapter);
        //蓝牙适配器
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter only the toast is shown: printerService stays null and no switch gets
        // a listener. onResume guards against that null printerService.
        if (bluetoothAdapter == null) {
            toastHelper.showToast("您的设备不支持蓝牙");
        } else {
            //蓝牙打印后台服务
            printerService = PrinterDevice.getInstance(this, handler);
            BluetoothManager.requestEnable(BLTPairActivity.this, bluetoothAdapter);
            //打开蓝牙
            if (BltPreferences.isBluetoothOpen(getApplicationContext())) {
                swOpenBl.setChecked(true);
            } else {
                swOpenBl.setChecked(false);
            }
            swOpenBl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // isPressed filters out calls to setChecked from code, for example in
                    // bindDevice or onBluetoothMessage. Only a user tap starts or stops the search
                    // for devices and stores the preference.
                    if (buttonView.isPressed()) {
                        // Turning the switch on starts a scan whose results arrive in
                        // onDeviceFound. Turning it off also empties the list and closes the
                        // printer link.
                        if (isChecked) {
                            BluetoothManager.startDiscovery(bluetoothAdapter);
                        } else {
                            BluetoothManager.cancelDiscovery(bluetoothAdapter);
                            deviceAdapter.clear();
                            printerService.close();
                        }
                        BltPreferences.setBluetoothOpen(getApplicationContext(), isChecked);
                    }
                }
            });
            //两次打印
            if (Prefs.getBooleanOrDefault("KEY_PRINT_TWICE", false)) {
                swTwiceBl.setChecked(true);
            } else {
                swTwiceBl.setChecked(false);
            }
            swTwiceBl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // This listener has no isPressed check, so any change, whether tapped or set
                    // from code, is stored at once.
                    Prefs.putBoolean("KEY_PRINT_TWICE", isChecked);
                }
            });

            //蓝牙打印开关
            if (Prefs.getBooleanOrDefault("KEY_BLT_PRINT_ENABLE", true)) {
                swBltEnable.setChecked(true);
            } else {
                swBltEnable.setChecked(false);
            }
            swBltEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Prefs.putBoolean("KEY_BLT_PRINT_ENABLE", isChecked);
                }
            });

            // Paired devices are listed first. The status line is then set from the saved open
            // flag and Constants.deviceAddress.
            loadBondedDevices();
            refreshConnectionState();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // printerService is null when the device has no Bluetooth adapter. Otherwise the service
        // is pointed at this activity's handler again on each resume, and a connection starts when
        // BluetoothManager.isLinked reports true.
        if (printerService != null) {
            printerService.setHandler(handler);
            if (BluetoothManager.isLinked()) {
                printerService.connect();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any scan still running before the references are dropped.
        BluetoothManager.cancelDiscovery(bluetoothAdapter);
        deviceAdapter = null;
        bluetoothAdapter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 100 is handled. RESULT_OK rereads the connection state.
        // RESULT_CANCELED turns the open switch off, which the listener ignores because the switch
        // was not pressed, and then closes the screen. Other result codes change nothing.
        if (requestCode == 100
                && resultCode == RESULT_OK) {
            refreshConnectionState();
        } else if (requestCode == 100
                && resultCode == RESULT_CANCELED) {
            toastHelper.showToast("您已拒绝使用蓝牙");
            swOpenBl.setChecked(false);
            this.finish();
        }
    }

    @Override
    public void onBluetoothMessage(Message msg) {
        super.onBluetoothMessage(msg);
        // Only message kind 1 (with arg1 3, 0 or 2) and kind 5 are acted on; any other what or
        // arg1 value is ignored.
        switch (msg.what) {
            case 1: {
                // 连接状态改变
                switch (msg.arg1) {
                    // For arg1 3, the open flag and the switch are set on, the connected status is
                    // shown with Constants.deviceName or the unknown-device text, and the search
                    // list is emptied.
                    case 3: {
                        BltPreferences.setBluetoothOpen(BLTPairActivity.this, true);
                        swOpenBl.setChecked(true);
                        showStatus("已连接", displayDeviceName(Constants.deviceName));
                        deviceAdapter.clear();
                        break;
                    }
                    // arg1 0 saves the open flag as off and blanks the device name, but leaves the
                    // switch as it is.
                    case 0: {
                        BltPreferences.setBluetoothOpen(BLTPairActivity.this, false);
                        showStatus("无连接", "");
                        break;
                    }
                    case 2: {
                        showStatus("正在连接...", "");
                        break;
                    }
                }
                break;
            }
            case 5: {
                // 提示消息
                toastHelper.showToast(msg.getData().getString("toast"));
                break;
            }
        }
    }

    @Override
    public void onDiscoveryStarted(Intent intent) {
        Logger.logObject("开始搜索蓝牙设备...");
    }

    @Override
    public void onDiscoveryFinished(Intent intent) {
        Logger.logObject("搜索完成");
    }

    @Override
    public void onAdapterStateChanged(Intent intent) {
        refreshConnectionState();
    }

    @Override
    public void onDeviceFound(Intent intent) {
        // Each ACTION_FOUND broadcast carries one device. It is added only while the adapter
        // exists and the extra is present.
        BluetoothDevice device = (BluetoothDevice)
                intent.getParcelableExtra(android.bluetooth.BluetoothDevice.EXTRA_DEVICE);
        if (deviceAdapter != null && device != null) {
            deviceAdapter.addDevice(device);
        }
    }

    /**
     * 加载已经绑定的设备
     */
    private void loadBondedDevices() {
        if (bluetoothAdapter != null) {
            Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
            if (pairedDevices != null) {
                // The bonded set is copied into a list for addDevices; a null set adds nothing.
                deviceAdapter.addDevices(new ArrayList<BluetoothDevice>(pairedDevices));
            }
        }
    }

    /**
     * With the open switch saved on, a non-empty Constants.deviceAddress is shown as connected. An
     * empty address shows a hint to tap. With it off it always shows not connected.
     */
    private void refreshConnectionState() {
        if (BltPreferences.isBluetoothOpen(this)) {
            if (TextUtils.isEmpty(Constants.deviceAddress)) {
                showStatus("未连接", "");
                toastHelper.showToast("点击后搜索蓝牙打印机");
            } else {
                swOpenBl.setChecked(true);
                showStatus("已连接", displayDeviceName(Constants.deviceName));
            }
        } else {
            showStatus("未连接", "");
        }
    }

    private void showStatus(String status, String deviceName) {
        // Both lines are always written together, so passing "" clears any device name left from
        // an earlier state.
        tvStatusNow.setText(status);
        tvDeviceName.setText(deviceName);
    }

    private String displayDeviceName(String name) {
        // Null or empty names fall back to a fixed placeholder: displayDeviceName(null) and
        // displayDeviceName("") both give "未知设备", while "Printer-1" stays "Printer-1".
        return TextUtils.isEmpty(name) ? "未知设备" : name;
    }

    @OnItemClick(R.id.lv_device_list)
    public void onItemClick(AdapterView<?> parent, final View view, int position, final long id) {
        // deviceAdapter is null once onDestroy has run. A null device at the tapped position also
        // ends the tap without a dialog.
        if (deviceAdapter == null) {
            return;
        }
        final BluetoothDevice device = deviceAdapter.getDevice(position);
        if (device == null) {
            return;
        }
        // Confirming calls bindDevice with the device captured from the tapped row; cancelling
        // only dismisses the dialog.
        DialogUtils.showConfirmDialog(this, "绑定" + displayDeviceName(device.getName()) + "?",
                "点击确认绑定蓝牙设备", "确认", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        bindDevice(device);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Discovery is stopped and the old link closed before the new address and name are saved and a
     * connection starts. On any exception both saved values are reset to empty strings, so no
     * partial pairing stays stored.
     */
    private void bindDevice(BluetoothDevice device) {
        try {
            BluetoothManager.cancelDiscovery(bluetoothAdapter);
            printerService.close();
            BltPreferences.saveDeviceAddress(getApplicationContext(), device.getAddress());
            BltPreferences.saveDeviceName(getApplicationContext(), device.getName());
            // The open flag is saved only when Constants.isBluetoothOpen reports it off.
            if (!Constants.isBluetoothOpen())
                BltPreferences.setBluetoothOpen(getApplicationContext(), true);
            // This does not start a search, because the switch listener ignores changes that
            // were not pressed.
            swOpenBl.setChecked(true);
            if (deviceAdapter != null) {
                // Passes the chosen address to the list adapter so it can mark that row.
                deviceAdapter.setSelectedAddress(device.getAddress());
            }
            printerService.connect();
            // This interim status stays until the service sends a connection-state message to
            // onBluetoothMessage.
            showStatus("准备连接...", "");
        } catch (Exception e) {
            e.printStackTrace();
            BltPreferences.saveDeviceAddress(getApplicationContext(), "");
            BltPreferences.saveDeviceName(getApplicationContext(), "");
            toastHelper.showToast("蓝牙绑定失败,请重试");
        }
    }


}
