/*
 * Starts WeChat app payment through the WeChat open SDK and builds parameter strings for recharge
 * and order payments. startWxPay sends a PayReq filled from prepay fields supplied by the caller.
 * The two builders produce the same nine fields in ascending key order, joined as key=value pairs
 * separated by '&'. They differ only in where the body, trade number, fee and notify address come
 * from.
 */
package unnamed;

import android.app.Activity;

import com.fennetor.merchant2.wxapi.WXPayEntryActivity;
import com.fennetor.protocol.CsPayOrderDetail;
import com.welrotra.datatype.commerce.RechargeItem;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WxPayUtils {
    /**
     * Notify endpoints built from the configured server host.
     */
    final static String UPDATE_TRADE_URL = "http://" + AppConfig.dcServer + "/cserver/updateWXTradeV2";

    //充值的URL
    final static String UPDATE_RECHARGE_URL = "http://" + AppConfig.dcServer + "/cserver/updateWXMerchantRechargeOrder";
    final static String UPDATE_TIP_URL = "http://" + AppConfig.dcServer + "/cserver/updateWXTipFeeV2";

    private static IWXAPI wxApi;
    /**
     * Shared formatter for the date prefix of recharge trade numbers.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyyMMdd");


    public static boolean startWxPay(Activity activity, String outTradeNo,
                                     String partnerId,
                                     String prepareId, String nonceStr, String timeStamp, String sign) {

        // A new API object is created on every call and stored in the static field.
        wxApi = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID");
        // Returns false without sending anything when the WeChat app is not installed.
        if (!wxApi.isWXAppInstalled()) {
            return false;
        }
        // The trade number is stored in a static field of WXPayEntryActivity before the request is
        // sent.
        WXPayEntryActivity.outTradeNo = outTradeNo;
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = partnerId;
        req.prepayId = prepareId;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        // Fixed package value for the app payment request.
        req.packageValue = "Sign=WXPay";
        req.sign = sign;

        // The app id is registered before sendReq.
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        wxApi.sendReq(req);
        // true means the request was handed to WeChat, not that the payment succeeded.
        return true;

    }

    public static String buildRechargeParams(RechargeItem item) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("bank_type", "WX"));
        params.add(new BasicNameValuePair("body", item.getDescription()));
        params.add(new BasicNameValuePair("fee_type", "1"));
        params.add(new BasicNameValuePair("input_charset", "UTF-8"));
        params.add(new BasicNameValuePair("notify_url", UPDATE_RECHARGE_URL));
        // The trade number is the current date as yyyyMMdd, an underscore and the item id, so
        // recharge item 57 gives a number ending in _57.
        params.add(new BasicNameValuePair("out_trade_no", dateFormat
                .format(new Date()) + "_" + item.getId()));
        params.add(new BasicNameValuePair("partner", "YOUR_PARTNER_ID"));

        params.add(new BasicNameValuePair("spbill_create_ip", "196.168.1.1"));
        // Converts the amount to whole cents by rounding: 0.29 * 100 evaluates to
        // 28.999999999999996, which rounds to 29 instead of truncating to 28.
        double fee = Math.round(item.getRechargeMoney() * 100);
        params.add(new BasicNameValuePair("total_fee", ((int) fee) + ""));

        StringBuilder sb = new StringBuilder();
        // Appends every pair followed by '&', with values exactly as given; the last '&' is cut
        // off below.
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        // The list always holds nine pairs, so there is always a trailing '&' to remove.
        return sb.toString().substring(0, sb.length() - 1);
    }

    /**
     * Same field layout as buildRechargeParams, but the trade number comes from detail and the
     * notify address from the caller.
     */
    public static String buildOrderParams(CsPayOrderDetail detail,
                                          String notifyUrl) {
        List<NameValuePair> params = new LinkedList<NameValuePair>();
        params.add(new BasicNameValuePair("bank_type", "WX"));
        params.add(new BasicNameValuePair("body", detail.getBody()));
        params.add(new BasicNameValuePair("fee_type", "1"));
        params.add(new BasicNameValuePair("input_charset", "UTF-8"));
        params.add(new BasicNameValuePair("notify_url", notifyUrl));
        params.add(new BasicNameValuePair("out_trade_no", detail
                .getOutTradeNumber()));
        params.add(new BasicNameValuePair("partner", "YOUR_PARTNER_ID"));


        params.add(new BasicNameValuePair("spbill_create_ip", "196.168.1.1"));
        // Uses the total fee as detail reports it, with no conversion.
        params.add(new BasicNameValuePair("total_fee", detail.getTotalFee() + ""));

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        return sb.toString().substring(0, sb.length() - 1);
    }
}
