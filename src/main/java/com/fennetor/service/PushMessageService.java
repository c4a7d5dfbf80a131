/*
 * Receives push SDK callbacks. Transparent messages are JSON with "tp", "oid", "m" and an optional
 * "link". Each one is stored, shown as an order, system, cancel or generic notification, or, for
 * type 57, posted as an EventBus event and either spoken or notified. A new client ID is written
 * to the session and uploaded. Bluetooth ticket printing is queued for type 11 orders, and a home
 * refresh broadcast follows each parsed message.
 */
package com.fennetor.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.fennetor.deliver.entry.Event;
import com.fennetor.v2.service.BLTService;
import com.welrotra.FenneTorApp;
import com.welrotra.datatype.Merchant;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppLog;
import unnamed.AppUtils;
import unnamed.BluetoothManager;
import unnamed.OrderNotificationHelper;
import unnamed.Prefs;
import unnamed.SessionStore;
import unnamed.StartUpTask;
import unnamed.StringUtil;

public class PushMessageService extends GTIntentService {

    /**
     * This callback and the online-state, command-result and notification callbacks below are left
     * empty, so those events are ignored.
     */
    @Override
    public void onReceiveServicePid(Context arg0, int arg1) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {

        Log.e("GTIntentService", "onReceiveMessageData -> ");

        byte[] payload = message.getPayload();


        if (payload != null) {
            String data = new String(payload);
            Log.d("onReceiveMessageData", "Got Payload:" + data);
            try {
                JSONTokener jsonParser = new JSONTokener(data);
                JSONObject jsonObject = (JSONObject) jsonParser.nextValue();
                int tp = jsonObject.getInt("tp");
                long orderId = jsonObject.getLong("oid");
                String m = jsonObject.getString("m");
                // If there is no "link", an empty string is passed to the notification as the
                // click URL.
                String clickUrlStr = "";
                if (jsonObject.has("link")) {
                    clickUrlStr = jsonObject.getString("link");
                }

                com.fennetor.entity.Message message1 = new com.fennetor.entity.Message();
                message1.setTitle("");
                message1.setTime(System.currentTimeMillis());
                message1.setContent(m);
                message1.setType(tp);
                // The message is saved before any notification, so it persists even if a later
                // step throws.
                Prefs.appendMessage(message1, AppUtils.getSession().getMerchantId(), 11);

                if (tp == 15) {
                    Log.e("debug", "订单消息");
                    OrderNotificationHelper.showOrderNotification(m);
                } else if (tp == 11) {
                    Log.e("debug", "订单消息");
                    OrderNotificationHelper.showOrderNotification(m);
                    printPushTicket(context, orderId);
                }

                else if (tp == 8) {
                    Log.e("debug", "系统消息");
                    OrderNotificationHelper.showSystemNotification(m);
                } else if (tp == 16) {// 取消订单
                    Log.e("debug", "取消订单");
                    OrderNotificationHelper.showCancelNotification(m);
                } else if (tp == 57) {
                    Log.e(TAG, "代送订单消息高版本, message: " + m);

                    EventBus.getDefault().post(new Event.DsOrderChangeEvent(orderId));

                    if (!TextUtils.isEmpty(m)) {

                        // parse msgType
                        String msgType = null;
                        // msgType is the text between the first '<' and the first '>'. "<new>text"
                        // gives "new". With no brackets at all, substring(0, -1) throws, the error
                        // is logged and msgType stays null. "a>b" gives "a".
                        try {
                            int beginIndex = m.indexOf('<');
                            int endIndex = m.indexOf('>');
                            msgType = m.substring(beginIndex + 1, endIndex);
                        } catch (Exception e) {
                            AppLog.logException(e);
                        }


                        // The message is spoken only when msgType is non-empty and its voice
                        // prompt preference (DsSetActivity) is not set to false; otherwise a plain
                        // notification with the link is shown.
                        if (!StringUtil.isEmpty(msgType) && Prefs.getBooleanDefaultTrue(msgType)) {
                            Log.e(TAG, "截取到, msgType: " + msgType);
                            FenneTorApp.getInstance().speak(m);

                        } else {
                            Log.e(TAG, "未截取到, message: " + m);
                            // 普通通知
                            OrderNotificationHelper.showNotification(m, clickUrlStr);
                        }

                    }
                } else {
                    Log.e("debug", "系统消息");
                    OrderNotificationHelper.showNotification(m, clickUrlStr);
                }

                // Sent after every successfully parsed message so listeners can refresh.
                Intent intent = new Intent();
                intent.setAction("com.fennetor.home.action");
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static final String TAG = "GTIntentService";

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e(TAG, "onReceiveClientId -> " + "clientid = " + clientid);
        if (SessionStore.getMerchant() != null) {
            Long mid = SessionStore.getMerchant().getId();
            if (null != mid && mid != 0) {
                AppUtils.getSession().setClientId(clientid);
                SessionStore.getMerchant().setClientId(clientid);
                Merchant merchant = new Merchant();
                merchant.setId(mid);
                merchant.setClientId(clientid);

                new StartUpTask().execute(merchant);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(final Context context, boolean b) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onNotificationMessageArrived(final Context context, GTNotificationMessage gtNotificationMessage) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {

    }

    private void printPushTicket(Context context, long orderId)
    {
        // The print-enable preference defaults to true, so printing happens unless it is
        // explicitly turned off, provided the order ID is nonzero and a printer is bound.
        if(Prefs.getBooleanOrDefault("KEY_BLT_PRINT_ENABLE", true) && orderId != 0 && BluetoothManager.isPrinterBound(context))
        {
            Intent intent = new Intent(context, BLTService.class);
            intent.setAction("action_print_push_ticket");
            intent.putExtra("push_order_id", orderId);
            context.startService(intent);
        }
    }

}
