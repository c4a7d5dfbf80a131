/*
 * Handles push broadcasts whose "action" extra selects the work. 10002 saves a new client ID to
 * the session and sends it to the server. 10001 parses a JSON payload, stores it as a message,
 * shows a notification chosen by its type, may queue a Bluetooth ticket print, and then broadcasts
 * a home refresh. 10006 only logs the delivery receipt.
 */
package com.fennetor.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.fennetor.entity.Message;
import com.fennetor.v2.service.BLTService;
import com.welrotra.datatype.Merchant;

import org.json.JSONObject;
import org.json.JSONTokener;

import unnamed.AppUtils;
import unnamed.BluetoothManager;
import unnamed.OrderNotificationHelper;
import unnamed.Prefs;
import unnamed.SessionStore;
import unnamed.StartUpTask;

public class MerchantPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        Log.e("MerchantPushMessageRece", "onReceive() action=" + bundle.getInt("action"));
        // The action code is read again from the extras rather than reusing the logged value.
        // Unknown codes fall through to default and do nothing.
        switch (bundle.getInt("action")) {
            case 10002:
                final String clientid = bundle.getString("clientid");
                if (SessionStore.getMerchant() != null) {
                    Long merchantId = SessionStore.getMerchant().getId();
                    // The ID is only sent when the merchant has a nonzero ID and the client ID
                    // differs from the saved one. For example, a saved "x" and an incoming "x"
                    // does nothing, while a saved null is always replaced.
                    if (null != merchantId && merchantId != 0 && (SessionStore.getMerchant().getClientId() == null || !SessionStore
                            .getMerchant().getClientId().equals(clientid))) {
                        // Both the session and the cached merchant are updated before the upload.
                        // A fresh Merchant carrying only the ID and client ID is then passed to
                        // StartUpTask.
                        AppUtils.getSession().setClientId(clientid);
                        SessionStore.getMerchant().setClientId(clientid);
                        Merchant merchant = new Merchant();
                        merchant.setId(merchantId);
                        merchant.setClientId(clientid);
                        new StartUpTask().execute(merchant);
                    }
                }
                break;
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                // The payload is decoded with the platform default charset.
                if (payload != null) {
                    String data = new String(payload);
                    Log.d("MerchantPushMessageRece", "Got Payload:" + data);
                    try {
                        JSONTokener jsonTokener = new JSONTokener(data);
                        JSONObject jsonObject = (JSONObject) jsonTokener
                                .nextValue();
                        // If "tp", "oid" or "m" is missing, a JSONException jumps to the catch
                        // block. No message is stored, no notification is shown and no refresh
                        // broadcast is sent.
                        int tp = jsonObject.getInt("tp");
                        long orderId = jsonObject.getLong("oid");
                        String m = jsonObject.getString("m");

                        Message message = new Message();
                        message.setTitle("");
                        message.setTime(System.currentTimeMillis());
                        message.setContent(m);
                        message.setType(tp);
                        // The message is saved before any notification, so it is kept even if the
                        // notification call throws.
                        Prefs.appendMessage(message, AppUtils.getSession().getMerchantId(), 11);

                        // Types 15 and 11 show order notifications, and only 11 also tries to
                        // print. Type 8 is a system notice, 16 a cancellation, and any other type
                        // gets a generic notification with no link.
                        if (tp == 15) {
                            Log.e("debug", "订单消息");
                            OrderNotificationHelper.showOrderNotification(m);
                        } else if (tp == 11) {
                            Log.e("debug", "订单消息");
                            OrderNotificationHelper.showOrderNotification(m);
                            printPushTicket(context, orderId);
                        } else if (tp == 8) {
                            Log.e("debug", "系统消息");
                            OrderNotificationHelper.showSystemNotification(m);
                        } else if (tp == 16) {// 取消订单
                            Log.e("debug", "取消订单");
                            OrderNotificationHelper.showCancelNotification(m);
                        } else {
                            Log.e("debug", "系统消息");
                            OrderNotificationHelper.showNotification(m, null);
                        }

                        // Tells listeners for this action to refresh once the message is stored.
                        Intent intenta = new Intent();
                        intenta.setAction("com.fennetor.home.action");
                        context.sendBroadcast(intenta);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 10006:
                // 第三方回执调用接口
                String appid = bundle.getString("appid");
                String taskid = bundle.getString("taskid");
                String actionid = bundle.getString("actionid");
                String result = bundle.getString("result");
                long timestamp = bundle.getLong("timestamp");

                Log.d("PushMessageReceiver", "appid:" + appid);
                Log.d("PushMessageReceiver", "taskid:" + taskid);
                Log.d("PushMessageReceiver", "actionid:" + actionid);
                Log.d("PushMessageReceiver", "result:" + result);
                Log.d("PushMessageReceiver", "timestamp:" + timestamp);
                break;
            default:
                break;
        }
    }

    /**
     * Printing is requested only for a nonzero order ID, with a bound printer and when
     * isDeliverType is false. BLTService receives the order ID as the "push_order_id" extra.
     */
    private void printPushTicket(Context context, long orderId)
    {
        if (orderId != 0 && BluetoothManager.isPrinterBound(context) && !AppUtils.isDeliverType())
        {
            Intent intent = new Intent(context, BLTService.class);
            intent.setAction("action_print_push_ticket");
            intent.putExtra("push_order_id", orderId);
            context.startService(intent);
        }
    }
}
