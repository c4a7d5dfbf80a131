/*
 * Posts status-bar notifications for new orders, cancelled orders, system notices and general
 * pushes, each opening its screen with a built back stack. All four use notification ID 1, so each
 * replaces whichever is showing. After build, each sets flags, defaults and icon directly on the
 * Notification. Sound goes through PlayNoticeService: new-order and system notices follow the
 * user's audio setting, cancellations always play three times, and the general push plays none.
 * The context comes from the app session.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.lib.ui.R;
import com.fennetor.merchant.activity.HomeActivity;
import com.fennetor.merchant.activity.NotificationCenterActivity;
import com.fennetor.merchant.activity.OrderActivity;
import com.fennetor.service.PlayNoticeService;

public class OrderNotificationHelper {

    public static void showOrderNotification(String title) {
        Context context = AppUtils.getSession().getContext();
        Intent resultIntent = new Intent(context, OrderActivity.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack
        stackBuilder.addParentStack(OrderActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // This builder icon is replaced after build by assigning notification.icon directly.
        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setAutoCancel(true);

        builder.setContentTitle("新订单");
        builder.setContentText(title);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // Assigning defaults replaces any earlier value, so only the default light pattern
        // remains. FLAG_SHOW_LIGHTS is OR-ed in, which keeps the auto-cancel flag.
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = com.fennetor.merchant2.R.drawable.ic_notification;
        // ID 1 is shared by every method here, so this replaces any notification this helper
        // showed before.
        mNotificationManager.notify(1, notification);

        playNoticeSound(context, com.fennetor.merchant2.R.raw.jiedan);

    }

    public static void showCancelNotification(String title) {
        Context context = AppUtils.getSession().getContext();
        Intent addressIntent = new Intent(context, OrderActivity.class);
        // The extra is stored as a byte, so the receiving screen has to read it with getByteExtra.
        addressIntent.putExtra("TAB_INDEX_STATUS", (byte) -1);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack
        stackBuilder.addParentStack(OrderActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(addressIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setContentTitle("取消订单");
        builder.setContentText(title);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = com.fennetor.merchant2.R.drawable.ic_notification;
        mNotificationManager.notify(1, notification);

        // Plays the cancel sound three times whatever the user's audio setting is.
        startPlayService(context, com.fennetor.merchant2.R.raw.cancel_order, 3);
    }

    public static void showSystemNotification(String title) {
        Context context = AppUtils.getSession().getContext();
        Intent resultIntent = new Intent(context, NotificationCenterActivity.class);
        // Unlike the other methods, this PendingIntent uses FLAG_CANCEL_CURRENT, so a matching
        // earlier one with request code 0 is cancelled and replaced rather than updated.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack
        stackBuilder.addParentStack(NotificationCenterActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setContentTitle("邻店通知");
        builder.setContentText(title);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = com.fennetor.merchant2.R.drawable.ic_notification;
        mNotificationManager.notify(1, notification);

        playNoticeSound(context, com.fennetor.merchant2.R.raw.jiedan);

    }

    public static void showNotification(String title, String targetId) {
        Context context = AppUtils.getSession().getContext();
        Intent resultIntent = new Intent(context, HomeActivity.class);
        // TARGET_PAGE is added only when a target is given; otherwise the home screen opens
        // without it.
        if (targetId != null)
            resultIntent.putExtra("TARGET_PAGE", targetId);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);

        // Adds the back stack
        stackBuilder.addParentStack(HomeActivity.class);
        // Adds the Intent to the top of the stack
        stackBuilder.addNextIntent(resultIntent);
        // Gets a PendingIntent containing the entire back stack
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_launcher);

        builder.setAutoCancel(true);

        builder.setContentTitle("示例商家版通知");
        builder.setContentText(title);
        builder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.icon = com.fennetor.merchant2.R.drawable.ic_notification;
        // No sound is started for this kind of notification.
        mNotificationManager.notify(1, notification);


    }

    /**
     * Reads the audio setting, defaulting to 1: 2 is silent, 0 plays once, 1 requests 1000 plays,
     * and any other value starts nothing.
     */
    private static void playNoticeSound(Context context, int resId){
        int audio = Prefs.getIntOrDefault("NOTIFICAITON_AUDIO_SETTING",1);
        Log.e("TAG","audioSetting = "+audio);
        if(audio == 2){
            Log.e("TAG","TONE_NO");
        } else if (audio == 0){
            Log.e("TAG","TONE_SINGLE");
            Intent i = new Intent(context, PlayNoticeService.class);
            i.putExtra("raw",resId);
            i.putExtra("playCount",1);
            context.startService(i);
        } else if (audio == 1){
            Log.e("TAG","TONE_REPEAT");
            Intent i = new Intent(context, PlayNoticeService.class);
            i.putExtra("raw",resId);
            i.putExtra("playCount",1000);
            context.startService(i);
        }
    }
    /**
     * Starts playback with the given count and skips the audio setting entirely.
     */
    private static void startPlayService (Context context, int resId, int playCount){
        Intent i = new Intent(context, PlayNoticeService.class);
        i.putExtra("raw",resId);
        i.putExtra("playCount",playCount);
        context.startService(i);
    }

}
