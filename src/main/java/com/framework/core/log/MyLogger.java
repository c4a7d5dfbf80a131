/*
 * Wraps android.util.Log under one fixed tag. String.valueOf turns a null message into the text
 * "null", so Log always receives a non-null string.
 */
package com.framework.core.log;

import android.util.Log;

/**
 * The framework's logger, one per process.
 */
public class MyLogger {
    private static final String TAG = "MyLogger";

    private static MyLogger logger;

    private MyLogger() {
    }

    public static synchronized MyLogger getLogger() {
        if (logger == null) {
            logger = new MyLogger();
        }
        return logger;
    }

    public void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
