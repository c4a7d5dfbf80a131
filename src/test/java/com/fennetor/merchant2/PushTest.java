/*
 * Checks how the app handles pushed messages and the update download. Two tests feed an order
 * message into the push client, one through PushManager.deliver and one through the receiver's
 * broadcast. Both check notification 1, its content intent to OrderActivity, and the message list.
 * The third makes the startup reply offer an update and taps the upgrade button. It then marks the
 * recorded DownloadManager request successful, broadcasts completion and checks the installer
 * intent. app holds the Robolectric application, used for broadcasts, preferences and system
 * services.
 */
package com.fennetor.merchant2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.fennetor.merchant.activity.MessageListActivity;
import com.fennetor.merchant.activity.OrderActivity;
import com.fennetor.push.GeTuiHelper;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;

import java.nio.charset.StandardCharsets;

/** J14: a pushed order message becomes a stored message and a notification; the app update download opens the installer. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private AppHost host;
    private Application app;

    @Before
    public void open() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void pushedOrderMessageIsStoredNotifiedAndListed() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        // The splash bound the push client id to the account.
        assertEquals(GeTuiHelper.getClientId(app), host.server.state.getAsJsonArray("merchants").get(0).getAsJsonObject().get("clientId").getAsString());

        // A type 11 message with order id and text; its m text becomes the notification body.
        PushManager.deliver(app, "{\"tp\":11,\"oid\":501,\"m\":\"New order D501\"}".getBytes(StandardCharsets.UTF_8));
        host.waitFor(500);

        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Notification 1 is where the order message is posted, as both push tests expect.
        Notification notification = notifications.getNotification(1);
        assertEquals("New order D501", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The first saved intent of the PendingIntent is what a tap on the notification opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntents()[0];
        assertEquals(OrderActivity.class.getName(), opens.getComponent().getClassName());
        // A separate notification, id 10011, must still be present beside the order one.
        assertNotNull("the home screen's service notification", notifications.getNotification(10011));

        // The badge on the message entry turns visible once the message is stored.
        assertEquals(View.VISIBLE, host.find("iv_message_more_point").getVisibility());
        host.tap("消息").waitFor(500);
        assertEquals(MessageListActivity.class, host.current().getClass());
        assertNotNull(host.find("New order D501"));
    }

    @Test
    public void cancelledOrderBroadcastToTheReceiverIsStoredAndNotified() throws Exception {
        host.loginAs(1).launch().waitFor(4000);
        // The push SDK's broadcast, on the action the manifest gives the receiver.
        app.sendBroadcast(new Intent("com.igexin.sdk.action.GETUI_APP_ID_PLACEHOLDER").putExtra("action", 10001)
                .putExtra("payload", "{\"tp\":16,\"oid\":502,\"m\":\"Order D502 cancelled\"}".getBytes(StandardCharsets.UTF_8)));
        host.waitFor(500);

        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Order D502 cancelled", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(OrderActivity.class.getName(), shadowOf(notification.contentIntent).getSavedIntents()[0].getComponent().getClassName());
        host.tap("消息").waitFor(500);
        assertNotNull(host.find("Order D502 cancelled"));
    }

    @Test
    public void finishedUpdateDownloadOpensTheInstaller() throws Exception {
        // Set before launch so the startup reply offers the update and the "立即升级" prompt appears.
        host.server.state.getAsJsonObject("startup").addProperty("updateAppUrl", "http://download.example/merchant.apk");
        host.server.state.getAsJsonObject("startup").addProperty("updateAppType", 0);
        host.loginAs(1).launch().waitFor(4000);
        host.tap("立即升级");

        // The app keeps the download id in these preferences; a missing entry gives 0, and
        // getRequest then finds no request.
        long id = app.getSharedPreferences("downloadlinjia_merchant", 0).getLong("fennetor_merchant", 0);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://download.example/merchant.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        // Marked successful so the completion handling takes the success path.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Running the main looper lets the receiver handle the completion broadcast before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();

        // The installer start is recorded on the application.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertNotNull(install.getData());
        // The installer opens the same file URI the DownloadManager reports for this id.
        assertEquals(downloads.getUriForDownloadedFile(id), install.getData());
    }
}
