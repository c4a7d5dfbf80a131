/*
 * Stand-in for the Baidu location SDK, which is not served here. The fix it reports is a setting
 * of the run: the JVM system properties stub.location.latitude / stub.location.longitude (and,
 * optionally, stub.location.city / stub.location.street / stub.location.address), each falling
 * back to the same key in the properties file named by stub.location.file (default
 * stubs/location.properties, relative to the working directory). With no latitude or longitude
 * set, the listeners receive null (no fix).
 *
 * start() and requestLocation() each ask for one fix; asks made before the fix is delivered are
 * answered together. The fix is delivered on the main looper to the listeners registered then,
 * while the client is still started. There are no periodic updates.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

public class LocationClient {
    /** The location type of a satellite fix. */
    private static final int TYPE_GPS_FIX = 61;

    /** The last fix reported by any client, as the device keeps it. */
    private static BDLocation lastKnownLocation;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option;
    private boolean started;
    private boolean fixPending;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        askForFix();
    }

    public void stop() {
        started = false;
    }

    public void requestLocation() {
        if (started) {
            askForFix();
        }
    }

    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private void askForFix() {
        if (fixPending) {
            return;
        }
        fixPending = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                fixPending = false;
                if (!started) {
                    return;
                }
                BDLocation location = takeFix();
                if (location != null) {
                    lastKnownLocation = location;
                }
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation takeFix() {
        Properties file = new Properties();
        File path = new File(System.getProperty("stub.location.file", "stubs/location.properties"));
        if (path.isFile()) {
            try (Reader reader = new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8)) {
                file.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + path, e);
            }
        }
        String latitude = System.getProperty("stub.location.latitude", file.getProperty("stub.location.latitude"));
        String longitude = System.getProperty("stub.location.longitude", file.getProperty("stub.location.longitude"));
        if (latitude == null || longitude == null) {
            return null;
        }
        String city = null;
        String street = null;
        String address = null;
        if (option != null && option.wantsAddress()) {
            city = System.getProperty("stub.location.city", file.getProperty("stub.location.city"));
            street = System.getProperty("stub.location.street", file.getProperty("stub.location.street"));
            address = System.getProperty("stub.location.address", file.getProperty("stub.location.address"));
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        return new BDLocation(Double.parseDouble(latitude.trim()), Double.parseDouble(longitude.trim()),
                TYPE_GPS_FIX, time, city, street, address);
    }
}
