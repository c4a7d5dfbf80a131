/*
 * Stand-in for the GeTui push SDK, which is not served here: the push client. It keeps the push
 * service and intent service classes it is given; the client id is made at initialize from the
 * app's package name and a random UUID kept for the process. A pass-through message arrives only
 * through deliver, as a push would.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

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
        // Unlike GeTui, where the push server assigns the client id later and reports it to
        // onReceiveClientId, the id exists here as soon as initialize returns.
        this.clientId = context.getPackageName() + "-" + PROCESS_UUID;
    }

    public <T extends GTIntentService> void registerPushIntentService(Context context, Class<T> service) {
        this.intentService = service;
    }

    /**
     * Delivers a pass-through payload as the push service does: the registered intent service is
     * started with it and hands it to its onReceiveMessageData.
     */
    public static void deliver(Context context, byte[] payload) {
        context.startService(new Intent(context, instance.intentService).putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
    }

    /** The client id made at initialize, or null before it. */
    public String getClientid(Context context) {
        return clientId;
    }
}
