/*
 * Thin static wrappers over the push SDK's PushManager singleton that start the push service,
 * register the intent service that receives messages and read this device's client ID.
 */
package com.fennetor.push;

import android.app.Service;
import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;

public class GeTuiHelper {
    public static <T extends Service> void initializePush(Context context, Class<T> service) {
        PushManager.getInstance().initialize(context, service);
    }

    public static <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> service) {
        PushManager.getInstance().registerPushIntentService(context, service);
    }

    /**
     * Returns whatever ID the SDK currently holds for this device.
     */
    public static String getClientId(Context context) {
        return PushManager.getInstance().getClientid(context);
    }
}
