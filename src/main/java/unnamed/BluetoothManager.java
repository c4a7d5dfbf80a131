/*
 * Static helpers around the default Bluetooth adapter for the printer. They check whether the
 * saved printer is bonded and printing is switched on, build a status text for the user, and start
 * or stop discovery and register its broadcast receiver. isPrinterBound and getStatusMessage fetch
 * the adapter lazily into a shared static field; the other methods take an adapter as an argument.
 * Printing state comes from Constants and the saved device address from BltPreferences.
 */
package unnamed;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;

import java.util.Set;

public class BluetoothManager {
	private static BluetoothAdapter adapter;
	private static String TAG = "BLTUtil";

	/**
	 * True only when every check passes: the adapter exists and is on, the bonded set is
	 * non-empty, an address is saved, printing is enabled, and a bonded device's address equals
	 * the saved one exactly (String.equals, so case matters). If any check fails, the result is
	 * false.
	 */
	public static boolean isPrinterBound(Context context) {
		if (adapter == null)
			adapter = BluetoothAdapter.getDefaultAdapter();

		boolean flag = false;
		if (isAdapterEnabled(adapter)) {
			Set<BluetoothDevice> devices = adapter.getBondedDevices();
			if (devices != null) {
				if (!devices.isEmpty()) {
					String address = BltPreferences.getDeviceAddress(context);
					if (!TextUtils.isEmpty(address)) {
						if (isLinked()) {
							for (BluetoothDevice device : devices) {
								if (device.getAddress().equals(address))
									return true;
							}
							return false;
						}
					}
				}
			}
		}
		return flag;
	}

	public static boolean isLinked() {
		return Constants.isPrintEnabled();
	}

	public static boolean isAdapterEnabled(BluetoothAdapter bluetoothAdapter) {
		if (bluetoothAdapter != null)
			return bluetoothAdapter.isEnabled();
		return false;
	}

	/**
	 * Checks in order for no adapter, adapter off, no saved address and printing switched off; the
	 * first that applies picks the message. If none applies, the result names
	 * Constants.deviceName, so the returned text is never empty.
	 */
	public static String getStatusMessage(Activity activity) {
		String detailMessage = "";

		if (adapter == null)
			adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null)
			detailMessage = "该设备没有蓝牙模块";
		else if (!adapter.isEnabled())
			detailMessage = "未打开蓝牙，请去蓝牙设置中配置";
		else {
			if (TextUtils.isEmpty(BltPreferences.getDeviceAddress(activity
					.getApplicationContext())))
				detailMessage = "尚未绑定蓝牙设备，请去蓝牙设置中配置";
			else if (!isLinked())
				detailMessage = "请去“设置-蓝牙设置”中打开蓝牙打印开关";
			else
				detailMessage = "已链接设备：" + Constants.deviceName;
		}
		return detailMessage;

	}

	public static void requestEnable(Activity activity, BluetoothAdapter bluetoothAdapter) {
		if (!isAdapterEnabled(bluetoothAdapter)) {
			Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			// The enable prompt's result comes back to the activity's onActivityResult with
			// request code 100.
			activity.startActivityForResult(intent, 100);
		} else {
			Log.w(TAG, "蓝牙已经打开");
		}
	}

	public static void startDiscovery(BluetoothAdapter bluetoothAdapter) {
		if (bluetoothAdapter != null)
			bluetoothAdapter.startDiscovery();
	}

	public static void cancelDiscovery(BluetoothAdapter bluetoothAdapter) {
		if (bluetoothAdapter != null)
			bluetoothAdapter.cancelDiscovery();
	}

	public static void registerDiscoveryReceiver(BroadcastReceiver receiver,
			Activity activity) {
		if ((receiver == null) || (activity == null))
			return;
		// The filter covers discovery start and finish, adapter state, found devices, bond changes
		// and pairing requests, so one receiver can follow the whole pairing flow.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
		filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
		activity.registerReceiver(receiver, filter);
	}

	public static void unregisterDiscoveryReceiver(
			BroadcastReceiver receiver, Activity activity) {
		// Use the same activity that registered the receiver; Android throws
		// IllegalArgumentException when unregistering a receiver it does not know.
		if ((receiver == null) || (activity == null))
			return;
		activity.unregisterReceiver(receiver);
	}
}
