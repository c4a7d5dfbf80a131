/*
 * Runs one Bluetooth RFCOMM link on three worker threads. AcceptThread waits for an incoming
 * connection, ConnectThread makes an outgoing one, and ConnectedThread reads from and writes to
 * the open socket. The synchronized methods move the shared state among NONE, LISTEN, CONNECTING
 * and CONNECTED and cancel threads that no longer fit. Each state change is posted to the Handler
 * as what 1 with the new state in arg1. connected reports the device name as what 4, and incoming
 * bytes arrive as what 2. After a failed connect or a lost link, the service returns to listening
 * through start.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothThreadService {
    public static final String TAG = "BLTThreadService";
    private static final UUID sppUuid = UUID.fromString("0001101-0000-1000-8000-00805F9B34FB");
    private final BluetoothAdapter adapter = BluetoothAdapter
            .getDefaultAdapter();

    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private AcceptThread acceptThread;
    private Handler handler;
    private Context context;
    /**
     * Starts at STATE_NONE and changes only in setState2, which holds the service lock.
     */
    private int state = STATE_NONE;

    public synchronized int getState() {
        return state;
    }

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device

    /**
     * Later messages go to the new handler; messages already posted still reach the old one.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
    public BluetoothThreadService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * Every change also posts what 1 with arg1 = the new state and arg2 = -1; for example, connect
     * posts arg1 2. With no handler set, only the log line is written.
     */
    private synchronized void setState2(int state) {
        Log.d(TAG, "setState() " + this.state + " -> " + state);
        this.state = state;

        if (handler != null)
            handler.obtainMessage(1, state, -1)
                    .sendToTarget();
    }

    /**
     * Drops any outgoing attempt and open link, then listens. An existing AcceptThread is kept, so
     * repeated calls do not open a second server socket.
     */
    public synchronized void start() {
        Log.d(TAG, "start");

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        setState2(STATE_LISTEN);

        if (acceptThread == null) {
            acceptThread = new AcceptThread();
            acceptThread.start();
        }
    }
    /**
     * A running AcceptThread is left alone here, so an incoming socket can still be taken until
     * connected cancels it. An earlier ConnectThread is cancelled only while the state is
     * CONNECTING; an open link is always dropped.
     */
    public synchronized void connect(BluetoothDevice device) {
        Log.d(TAG, "正在连接: " + device);
        if (state == STATE_CONNECTING) {
            if (connectThread != null) {
                connectThread.cancel();
                connectThread = null;
            }
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState2(STATE_CONNECTING);
    }

    /**
     * Called by ConnectThread or AcceptThread once a socket is open. It stops all three threads,
     * including the accept loop, so one link exists at a time, then starts reading on the new
     * socket. The device name goes out as what 4 under "device_name" before the what 1 message for
     * CONNECTED.
     */
    public synchronized void connected(BluetoothSocket socket, BluetoothDevice device, final String socketType) {
        Log.d(TAG, "连接成功, Socket Type:" + socketType);

        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }

        connectedThread = new ConnectedThread(socket, socketType);
        connectedThread.start();

        if (handler != null) {
            Message msg = handler.obtainMessage(4);
            Bundle bundle = new Bundle();
            bundle.putString("device_name", device.getName());
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

        setState2(STATE_CONNECTED);
    }
    /**
     * Closes every thread's socket and ends in STATE_NONE; unlike the failure paths, it does not
     * restart listening.
     */
    public synchronized void stop() {
        Log.d(TAG, "stop");
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        setState2(STATE_NONE);
    }

    /**
     * The state check and the thread fetch happen under the lock, but the write itself runs
     * outside it, so the monitor is not held during socket I/O. A write before CONNECTED returns
     * without sending anything.
     */
    public void write(byte[] out) {
        ConnectedThread r;
        synchronized (this) {
            if (state != STATE_CONNECTED)
                return;
            r = connectedThread;
        }
        r.write(out);
    }
    /**
     * Posts NONE and then, through start, LISTEN, so the handler sees 0 followed by 1.
     */
    private void connectionFailed() {
        Log.d(TAG, "蓝牙连接失败,请重启打印机再试");
        setState2(STATE_NONE);

        BluetoothThreadService.this.start();
    }

    class AcceptThread extends Thread {

        /**
         * Null if listening failed in the constructor. The first accept in run then throws, and
         * its catch ends the loop.
         */
        private final BluetoothServerSocket serverSocket;
        private String socketType;

        public AcceptThread() {
            BluetoothServerSocket tmp = null;
            try {
                tmp = adapter
                        .listenUsingRfcommWithServiceRecord("BLTThreadService",
                                sppUuid);
            } catch (Exception e) {
                Log.e(TAG, "Socket Type: " + socketType + "listen() failed", e);
            }
            serverSocket = tmp;
        }

        @Override
        public void run() {
            try {
                Log.d(TAG, "Socket Type: " + socketType + "BEGIN mAcceptThread"
                        + this);
                setName("AcceptThread" + socketType);
                BluetoothSocket socket = null;
                // Each accepted socket is judged under the service lock, so connect or stop cannot
                // change the state between the check and the action.
                while (state != STATE_CONNECTED) {
                    try {
                        socket = serverSocket.accept();
                    } catch (Exception e) {
                        Log.e(TAG, "Socket Type: " + socketType
                                + "accept() failed", e);
                        break;
                    }
                    if (socket != null) {
                        synchronized (BluetoothThreadService.this) {
                            switch (state) {
                                // In LISTEN or CONNECTING the socket becomes the link; connected
                                // also cancels an outgoing attempt, and that attempt then skips
                                // connectionFailed because connectThread is cleared. In NONE or
                                // CONNECTED the socket is unwanted and is closed.
                                case STATE_LISTEN:
                                case STATE_CONNECTING:
                                    connected(socket, socket.getRemoteDevice(),
                                            socketType);
                                    break;
                                case STATE_NONE:
                                case STATE_CONNECTED:
                                    try {
                                        socket.close();
                                    } catch (IOException e) {
                                        Log.e(TAG, "Could not close unwanted socket", e);
                                    }
                                    break;

                            }
                        }
                    }
                }
                Log.i(TAG, "END mAcceptThread, socket Type: " + socketType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Closing the server socket makes a blocked accept throw, which breaks run's loop.
         */
        public void cancel() {
            Log.d(TAG, "Socket Type" + socketType + "cancel " + this);
            try {
                serverSocket.close();
            } catch (Exception e) {
                Log.e(TAG, "Socket Type" + socketType + "close() of server failed", e);
            }
        }
    }

    class ConnectThread extends Thread {
        private final BluetoothSocket socket;
        private final BluetoothDevice device;
        private String socketType;

        public ConnectThread(BluetoothDevice device) {
            this.device = device;
            BluetoothSocket tmp = null;
            try {
                // If creation fails, socket stays null; connect in run then throws and the failure
                // path below handles it.
                tmp = device.createRfcommSocketToServiceRecord(sppUuid);
            } catch (Exception e) {
                Log.e(TAG, "Socket Type: " + socketType + "create() failed", e);
            }
            socket = tmp;
        }

        @Override
        public void run() {
            try {
                Log.i(TAG, "BEGIN mConnectThread SocketType:" + socketType);
                setName("ConnectThread" + socketType);

                // Discovery is stopped before connecting, because an active scan slows an RFCOMM
                // connection.
                adapter.cancelDiscovery();
                try {
                    socket.connect();
                } catch (Exception e) {
                    try {
                        socket.close();
                    } catch (Exception e1) {
                        Log.e(TAG, "unable to close() " + socketType + " socket during connection failure", e1);
                    }
                    // connect() blocks until it succeeds or fails. On failure the socket is closed
                    // and, if this is still the current attempt, the service falls back to listening.
                    synchronized (BluetoothThreadService.this) {
                        if (connectThread == this) {
                            connectionFailed();
                        }
                    }
                    return;
                }
                // Clearing connectThread before calling connected keeps connected from cancelling
                // this thread, which would close the socket just opened.
                synchronized (BluetoothThreadService.this) {
                    connectThread = null;
                }
                connected(socket, device, socketType);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * stop and connect clear or replace connectThread while holding the lock, so the failed
         * connect this causes does not call connectionFailed.
         */
        public void cancel() {
            try {
                socket.close();
            } catch (Exception e) {
                Log.e(TAG, "close() of connect " + socketType
                        + " socket failed", e);
            }
        }
    }

    /**
     * Same two steps as connectionFailed: post NONE, then listen again through start.
     */
    private void connectionLost() {
        Log.d(TAG, "蓝牙连接断开");
        BluetoothThreadService.this.setState2(STATE_NONE);
        BluetoothThreadService.this.start();
    }

    class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;

        /**
         * If either stream cannot be obtained, it stays null. A null input stream makes the first
         * read throw, which run treats as a lost link; a null output stream only makes write log
         * an error.
         */
        public ConnectedThread(BluetoothSocket socket, String socketType) {
            Log.d(TAG, "create ConnectedThread: " + socketType);
            this.socket = socket;
            InputStream tin = null;
            OutputStream tou = null;

            try {
                tin = socket.getInputStream();
                tou = socket.getOutputStream();
            } catch (Exception e) {
                Log.e(TAG, "temp sockets not created", e);
            }

            inputStream = tin;
            outputStream = tou;
        }

        @Override
        public void run() {
            Log.i(TAG, "BEGIN mConnectedThread");

            // A fresh 1024-byte buffer goes out in each what 2 message; arg1 gives how many
            // leading bytes are valid.
            byte[] buffer = new byte[1024];
            while (true) {
                try {
                    // read blocks until data arrives. A result of 0 or -1 (end of stream) takes
                    // the else branch and ends the loop.
                    int bytes = inputStream.read(buffer);
                    if (bytes > 0) {
                        if (BluetoothThreadService.this.handler != null) {
                            BluetoothThreadService.this.handler
                                    .obtainMessage(2, bytes, -1,
                                            buffer).sendToTarget();
                            // With no handler, the bytes are dropped and the same array is reused,
                            // since nothing else holds it.
                            buffer = new byte[1024];
                        }
                    } else {
                        Log.e(TAG, "disconnected");
                        BluetoothThreadService.this.connectionLost();
                        if (state != STATE_NONE) {
                            Log.e(TAG, "disconnected");
                            BluetoothThreadService.this.start();
                        }
                        break;
                    }
                } catch (IOException ioe) {
                    Log.e(TAG, "disconnected", ioe);
                    // Only the current link reports the loss. A thread cancelled by start,
                    // connect, connected or stop has already been cleared or replaced, so its read
                    // failure on the closed socket just ends the loop.
                    synchronized (BluetoothThreadService.this) {
                        if (connectedThread == this) {
                            BluetoothThreadService.this.connectionLost();
                            BluetoothThreadService.this.start();
                        }
                    }
                    break;
                } catch (Exception ex) {
                    BluetoothThreadService.this.connectionLost();
                    BluetoothThreadService.this.start();
                    break;
                }
            }
        }

        /**
         * Write errors are only logged; the link state is left for the read loop to update.
         */
        public void write(byte[] buffer) {
            try {
                outputStream.write(buffer);
            } catch (Exception e) {
                Log.e(TAG, "Exception during write", e);
            }
        }

        public void cancel() {
            try {
                socket.close();
            } catch (Exception e) {
                Log.e(TAG, "close() of connect socket failed", e);
            }
        }
    }
}
