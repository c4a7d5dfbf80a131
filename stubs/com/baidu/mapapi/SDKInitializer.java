/*
 * Stand-in for the Baidu map SDK, which is not served here: the SDK set-up call. The map
 * stand-ins need no set-up, so it does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
