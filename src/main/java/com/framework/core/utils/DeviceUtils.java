/*
 * Builds an ACTION_VIEW intent for the url and starts it from the given context, so the system
 * chooses the app that opens it.
 */
package com.framework.core.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands things over to other apps of the device.
 */
public class DeviceUtils {

    /**
     * Opens the url in the device's browser.
     */
    public static void browserTo(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(intent);
    }
}
