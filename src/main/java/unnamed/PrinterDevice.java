/*
 * Queues byte chunks for the Bluetooth printer and sends them through a lazily created
 * BluetoothThreadService. addData appends to the queue and calls sendPending. When the link is not
 * up and an address is saved, sendPending starts a connection to Constants.deviceAddress;
 * otherwise it writes and removes chunks in order. The Context and Handler are static and shared
 * by all callers. The adapter and service belong to the singleton instance, and close drops them.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;

public class PrinterDevice {
    private static PrinterDevice instance;
    private ArrayList<byte[]> pendingData;
    private BluetoothAdapter adapter;
    private BluetoothThreadService service;
    private static Handler handler;
    private static Context context;

    private PrinterDevice() {

    }

    /**
     * The first non-null context is kept for good. The handler is replaced whenever a different
     * one is passed, including null, but an existing service keeps its old handler unless
     * setHandler is used.
     */
    public static PrinterDevice getInstance(Context context, Handler handler) {
        if (instance == null)
            instance = new PrinterDevice();
        if (PrinterDevice.context == null)
            PrinterDevice.context = context;

        if (handler != PrinterDevice.handler) {
            PrinterDevice.handler = handler;
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        PrinterDevice.handler = handler;
        if (service != null) {
            service.setHandler(handler);
        }
    }

    /**
     * A null list only retries sending what is already queued.
     */
    public synchronized void addData(ArrayList<byte[]> data) {
        if (pendingData == null)
            pendingData = new ArrayList<byte[]>();
        if (data != null)
            pendingData.addAll(data);
        sendPending();
    }

    public synchronized void sendPending() {
        try {
            if (pendingData == null || pendingData.size() <= 0)
                return;
            if (adapter == null)
                adapter = BluetoothAdapter.getDefaultAdapter();
            if (service == null)
                service = new BluetoothThreadService(context, handler);

            // When not connected and an address is saved, this only starts connecting and leaves
            // the queue intact; the queue stays until sendPending runs again after the state
            // reaches CONNECTED.
            if (service.getState() != BluetoothThreadService.STATE_CONNECTED
                    && !TextUtils.isEmpty(Constants.deviceAddress)) {
                BluetoothDevice device = adapter
                        .getRemoteDevice(Constants.deviceAddress);

                service.connect(device);
            } else {
                // Chunks go out in insertion order, each removed after its write call returns.
                while (pendingData.size() > 0) {
                    service.write(pendingData.get(0));
                    pendingData.remove(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queued data survives close. The next addData or connect creates a new service and looks up
     * the adapter again.
     */
    public void close() {
        try {
            if (service != null) {
                service.stop();
                service = null;
            }
            if (adapter != null) {
                adapter = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no address is saved or there is no adapter. It never writes queued data,
     * and unlike sendPending it also catches Error.
     */
    public void connect() {
        try {
            if (!TextUtils.isEmpty(Constants.deviceAddress)) {
                if (adapter == null)
                    adapter = BluetoothAdapter.getDefaultAdapter(); // 初始化本机蓝牙功能
                if (adapter == null)
                    return;

                if (service == null)
                    service = new BluetoothThreadService(context, handler);
                if (service.getState() != BluetoothThreadService.STATE_CONNECTED
                        && !TextUtils.isEmpty(Constants.deviceAddress)) {
                    BluetoothDevice device = adapter
                            .getRemoteDevice(Constants.deviceAddress);
                    service.connect(device);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }catch (Error error){
            error.printStackTrace();
        }
    }

}
