/*
 * Each setter writes one key of the default shared preferences with commit, which writes to disk
 * before it returns, and only then updates Constants. The getters read the preferences only, never
 * Constants.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Saves the Bluetooth printer settings in the app's preferences and keeps Constants in step, so
 * a caller reading Constants right after a save sees the new value.
 */
public class BltPreferences {
    private static final String KEY_DEVICE_ADDRESS = "KEY_BLT_DEVICE_ADDRESS";
    private static final String KEY_DEVICE_NAME = "KEY_BLT_DEVICE_NAME";
    private static final String KEY_OPEN = "KEY_BLT_OPEN";
    private static final String KEY_CONNECTED = "KEY_BLT_CONNECTED";

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void setBluetoothOpen(Context context, boolean open) {
        prefs(context).edit().putBoolean(KEY_OPEN, open).commit();
        Constants.bluetoothOpen = open;
    }

    public static boolean isBluetoothOpen(Context context) {
        // Returns false when nothing has been saved yet.
        return prefs(context).getBoolean(KEY_OPEN, false);
    }

    /**
     * Unlike the other setters, this one leaves Constants unchanged.
     */
    public static void setConnected(Context context, boolean connected) {
        prefs(context).edit().putBoolean(KEY_CONNECTED, connected).commit();
    }

    public static void saveDeviceAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_DEVICE_ADDRESS, address).commit();
        // One address fills both Constants.deviceAddress and Constants.bluetoothAddress, so the
        // two are equal after a save here.
        Constants.deviceAddress = address;
        Constants.bluetoothAddress = address;
    }

    public static String getDeviceAddress(Context context) {
        // Returns an empty string, not null, when no address is saved. Saving null removes the
        // key, which also leads back to the empty string.
        return prefs(context).getString(KEY_DEVICE_ADDRESS, "");
    }

    public static void saveDeviceName(Context context, String name) {
        prefs(context).edit().putString(KEY_DEVICE_NAME, name).commit();
        Constants.deviceName = name;
    }

    public static String getDeviceName(Context context) {
        return prefs(context).getString(KEY_DEVICE_NAME, "");
    }
}
