/*
 * Keeps the app in the foreground with a persistent notification. The notification is built and
 * posted in onCreate, and the same notification is passed to startForeground. START_STICKY lets
 * the system recreate the service after it is killed, and onDestroy removes the notification.
 */
package com.fennetor.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lib.ui.R;
import com.fennetor.merchant.activity.HomeActivity;

public class NotificationService extends Service {

    /**
     * The same ID is used for notify and startForeground, so both refer to one notification entry.
     */
    private int notificationId = 10011;

    /**
     * Repeated starts of a running service skip onCreate, so the notification is built once per
     * service instance.
     */
    public static void startNotificationService(final Context context) {
        context.startService(new Intent(context, NotificationService.class));
    }

    public static void stopNotificationService(Context context) {
        context.stopService(new Intent(context, NotificationService.class));
    }


    @Override
    public void onCreate() {
        super.onCreate();
        showNotification();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the foreground notification.
        stopForeground(true);
    }

    private void showNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setContentText("正在为您服务。")
                .setContentTitle("云帆商家版")
                .setSmallIcon(R.drawable.ic_launcher).setTicker("云帆商家版正在为您服务")
                .setWhen(System.currentTimeMillis());
        // Tapping the notification opens HomeActivity.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), 0));
        //下面需兼容Android 2.x版本是的处理方式
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification;
        // Notification.Builder.build() exists from API 16. Older releases use the deprecated
        // getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        notificationManager.notify(notificationId, notification);
        startForeground(notificationId, notification);
    }
}
