/*
 * Holds the Bluetooth printer state in static fields that init fills from BltPreferences; until
 * init runs, the names and addresses are empty strings and Bluetooth counts as closed, so printing
 * is off.
 */
package unnamed;

import android.content.Context;

/**
 * The Bluetooth printer state while the app runs: the bound printer and the open flag.
 * init loads what BltPreferences saved; BltPreferences keeps these in step with every save.
 */
public class Constants {
    public static String deviceName = "";
    public static String deviceAddress = "";
    /**
     * The bound printer's address, which the device list shows as selected.
     */
    public static String bluetoothAddress = "";

    /**
     * Package-private: code outside this package reads it only through isBluetoothOpen or
     * isPrintEnabled.
     */
    static boolean bluetoothOpen;

    public static void init(Context context) {
        deviceName = BltPreferences.getDeviceName(context);
        deviceAddress = BltPreferences.getDeviceAddress(context);
        // The bound printer's address starts as the saved device address, so the saved printer
        // shows as selected once init has run.
        bluetoothAddress = deviceAddress;
        bluetoothOpen = BltPreferences.isBluetoothOpen(context);
    }

    public static boolean isBluetoothOpen() {
        return bluetoothOpen;
    }

    /**
     * Printing goes to the printer while Bluetooth printing is switched on (the switch a user turns
     * on, or a printer bound, in the Bluetooth screen).
     */
    public static boolean isPrintEnabled() {
        return bluetoothOpen;
    }
}
