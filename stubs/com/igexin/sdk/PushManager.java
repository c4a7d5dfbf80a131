/*
 * Stand-in for the GeTui push SDK, which is not served here: the push client. It keeps the push
 * service and intent service classes it is given; the client id is made at initialize from the
 * app's package name and a random UUID kept for the process. No push message arrives.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;

import java.util.UUID;

public class PushManager {
    private static final PushManager instance = new PushManager();
    private static final String PROCESS_UUID = UUID.randomUUID().toString();

    private Class<? extends Service> pushService;
    private Class<? extends GTIntentService> intentService;
    private String clientId;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return instance;
    }

    public <T extends Service> void initialize(Context context, Class<T> service) {
        this.pushService = service;
        this.clientId = context.getPackageName() + "-" + PROCESS_UUID;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> service) {
        this.intentService = service;
    }

    /** The client id made at initialize, or null before it. */
    public String getClientid(Context context) {
        return clientId;
    }
}
