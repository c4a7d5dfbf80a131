/*
 * Base activity for screens that react to Bluetooth broadcasts and printer service messages. A
 * receiver maps each system Bluetooth action to one overridable hook, and a Handler forwards every
 * message to onBluetoothMessage. All hooks are empty here, so subclasses such as BLTPairActivity
 * override the ones they need. The receiver is registered in onStart and removed in onStop, so the
 * broadcast hooks run only while the screen is started.
 */
package com.fennetor.v2.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

import unnamed.BluetoothManager;

public class BluetoothActivity extends ParentActivity {

    /**
     * The handler is created with the activity on the main thread, so handleMessage, and through
     * it onBluetoothMessage, run there. BLTPairActivity passes this handler to its printer
     * service.
     */
    public ActivityHandler handler = new ActivityHandler(this);

    protected BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A null intent or an empty action is dropped, and actions not listed below are
            // ignored.
            if (intent != null) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                        onDiscoveryStarted(intent);
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                        onDiscoveryFinished(intent);
                    } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                        onAdapterStateChanged(intent);
                    } else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        onDeviceFound(intent);
                    } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                        onBondStateChanged(intent);
                    } else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                        onPairingRequest(intent);
                    }
                }
            }
        }
    };

    public class ActivityHandler extends Handler{

        WeakReference<BluetoothActivity> activityRef;

        ActivityHandler(BluetoothActivity activity){
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message goes to the enclosing activity whatever its what value; any filtering
            // by kind happens in the override.
            BluetoothActivity.this.onBluetoothMessage(msg);
        }
    }

    /**
     * 处理蓝牙打印Service消息
     */
    public void onBluetoothMessage(Message message){

    }

    @Override
    protected void onStart() {
        super.onStart();
        BluetoothManager.registerDiscoveryReceiver(bluetoothReceiver, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BluetoothManager.unregisterDiscoveryReceiver(bluetoothReceiver, this);
    }

    /**
     * 开始搜索蓝牙设备
     */
    public void onDiscoveryStarted(Intent intent){

    }

    /**
     * 搜索结束
     */
    public void onDiscoveryFinished(Intent intent){

    }

    /**
     * 蓝牙开启状态改变事件
     */
    public void onAdapterStateChanged(Intent intent){

    }

    /***
     * 发现到一个新的蓝牙设备
     */
    public void onDeviceFound(Intent intent){

    }


    public void onBondStateChanged(Intent intent){

    }

    /**
     * 配对请求
     */
    public void onPairingRequest(Intent intent){

    }
}
