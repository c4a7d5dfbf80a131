/*
 * Builds the Alipay order text from either a recharge item or an H5 order detail. It then runs
 * PayTask.pay on a new thread and posts the raw result string to the caller's Handler. The Handler
 * delivers on its own looper, so a Handler made on the main thread can update the UI. The receiver
 * tells the two flows apart by msg.what before passing msg.obj to isPaySuccess or PayResult.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.fennetor.protocol.CsPayOrderDetail;
import com.welrotra.datatype.commerce.RechargeItem;

import java.util.Locale;

/**
 * Alipay payments. The SDK call runs on a worker thread; its raw answer comes back to the handler
 * as msg.obj, with what 1 for a recharge and 2 for an order. Read it with PayResult.
 */
public class PayHelper {
    /**
     * Sent as msg.what, so one handler shared by both flows can tell them apart.
     */
    public static final int MSG_RECHARGE = 1;
    public static final int MSG_ORDER = 2;

    /**
     * Pays the recharge order the server created for the item. The trade number is that order's
     * id.
     */
    public static void startAlipay(Activity activity, Handler handler, int rechargeOrderId, RechargeItem item) {
        String orderInfo = "partner=YOUR_PARTNER_ID"
                + "&out_trade_no=" + rechargeOrderId
                + "&subject=" + item.getDescription()
                + "&total_fee=" + formatYuan(item.getRechargeMoney());
        pay(activity, handler, MSG_RECHARGE, orderInfo);
    }

    /**
     * Pays an order of an H5 page. The total fee comes in fen; notifyUrl is the page's notify
     * address.
     */
    public static void pay(Activity activity, Handler handler, CsPayOrderDetail detail, String notifyUrl) {
        // For example, 1234 fen becomes 12.34 yuan, and a null fee is sent as 0.00.
        double yuan = detail.getTotalFee() == null ? 0 : detail.getTotalFee() / 100.0;
        String orderInfo = "partner=YOUR_PARTNER_ID"
                + "&out_trade_no=" + detail.getOutTradeNumber()
                + "&subject=" + detail.getBody()
                + "&total_fee=" + formatYuan(yuan)
                + "&notify_url=" + notifyUrl;
        pay(activity, handler, MSG_ORDER, orderInfo);
    }

    private static void pay(final Activity activity, final Handler handler, final int what, final String orderInfo) {
        new Thread() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, which is why it runs off the
                // main thread. Passing true asks the SDK to show its loading indicator.
                String result = new PayTask(activity).pay(orderInfo, true);
                // obtainMessage sets both what and obj, so the handler finds the raw text in
                // msg.obj.
                Message msg = handler.obtainMessage(what, result);
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Only status 9000 is a payment made.
     */
    public static boolean isPaySuccess(String rawResult) {
        return "9000".equals(new PayResult(rawResult).getResultStatus());
    }

    private static String formatYuan(Double yuan) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale is; for
        // example, 12.5 becomes "12.50".
        return String.format(Locale.US, "%.2f", yuan == null ? 0 : yuan);
    }
}
