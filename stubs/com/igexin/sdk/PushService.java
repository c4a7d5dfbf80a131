/*
 * Stand-in for the GeTui push SDK, which is not served here: the push SDK's own service, which an
 * app's push service class may extend. It does nothing.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
