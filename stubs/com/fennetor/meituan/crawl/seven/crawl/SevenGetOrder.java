/*
 * Stand-in for the order fetcher of the third-party delivery platform's merchant web backend, which
 * can't be reached here (no network, and its endpoints are not known). It holds only the members
 * the app calls. Every fetch answers as that backend being unreachable would: a reply that is not
 * successful, with a message saying the platform can't be reached and no data. It never returns
 * orders. makeUrl only joins a URL and its query parameters, which needs no network.
 */
package com.fennetor.meituan.crawl.seven.crawl;

import android.content.Context;

import com.fennetor.meituan.crawl.seven.entity.BaseResponse;
import com.fennetor.meituan.crawl.seven.entity.FullOrder;
import com.fennetor.meituan.crawl.seven.entity.IncrementOrder;
import com.fennetor.meituan.crawl.seven.entity.PoiData;
import com.fennetor.meituan.crawl.seven.entity.PrivateOrderData;
import com.fennetor.meituan.crawl.seven.entity.WmUser;

import java.net.URLEncoder;
import java.util.Map;

public class SevenGetOrder {

    private static final String MSG_UNREACHABLE = "无法连接外卖平台商家后台";

    public static BaseResponse<PoiData> poi(Context context, WmUser wmUser, int type) {
        return unreachable();
    }

    public static BaseResponse<IncrementOrder> getIncrementOrder(Context context, PoiData poiData, WmUser wmUser) {
        return unreachable();
    }

    public static BaseResponse<FullOrder> getFullOrder(Context context, PoiData poiData, WmUser wmUser,
                                                       String synUtime, String synCtime) {
        return unreachable();
    }

    public static BaseResponse<PrivateOrderData> privateData(Context context, PoiData poiData, WmUser wmUser,
                                                             Long orderIdView) {
        return unreachable();
    }

    /**
     * The URL followed by each parameter as key=value (the value URL-encoded), joined by "&".
     */
    public static String makeUrl(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (!first) {
                sb.append("&");
            }
            first = false;
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue()));
        }
        return sb.toString();
    }

    private static <T> BaseResponse<T> unreachable() {
        BaseResponse<T> response = new BaseResponse<>();
        response.setSuccess(false);
        response.setMsg(MSG_UNREACHABLE);
        return response;
    }
}
