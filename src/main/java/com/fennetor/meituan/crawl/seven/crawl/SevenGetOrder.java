/*
 * Every read goes through get. It adds the user's access token to the parameters, builds a query
 * URL with makeUrl, runs it synchronously through call on one shared OkHttpClient, and parses the
 * body with Gson into the type token the caller passes. login instead posts a JSON body. Because
 * call blocks on execute, these methods must run off the Android main thread. The Context and
 * PoiData parameters are accepted but not read by any method here.
 */
package com.fennetor.meituan.crawl.seven.crawl;

import android.content.Context;

import com.fennetor.meituan.crawl.seven.constants.GlobalConstant;
import com.fennetor.meituan.crawl.seven.entity.BaseResponse;
import com.fennetor.meituan.crawl.seven.entity.FullOrder;
import com.fennetor.meituan.crawl.seven.entity.GlobalLoginResponse;
import com.fennetor.meituan.crawl.seven.entity.IncrementOrder;
import com.fennetor.meituan.crawl.seven.entity.PoiData;
import com.fennetor.meituan.crawl.seven.entity.PrivateOrderData;
import com.fennetor.meituan.crawl.seven.entity.WmUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Fetches the merchant's shop and orders from the platform's merchant backend (GlobalConstant.HOST)
 * with the account the platform login gave. A call that fails on the network answers a reply that is
 * not successful, with the failure as its message.
 */
public class SevenGetOrder {

    /**
     * One client for every request, so OkHttp can reuse its connection pool and threads across
     * calls.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Logs in with account and password. A login the platform wants a captcha for answers an error
     * with the captcha's request code; it is repeated with that code and the typed captcha.
     */
    public static GlobalLoginResponse<WmUser> login(Context context, String login, String password,
                                                    String requestCode, String captcha) {
        // The four values go out together as one JSON object in the POST body.
        Map<String, String> body = new HashMap<>();
        body.put("login", login);
        body.put("password", password);
        body.put("requestCode", requestCode);
        body.put("captcha", captcha);
        try {
            // Only IOException is caught: a body Gson cannot parse throws JsonSyntaxException to
            // the caller, and an empty body parses to null.
            return new Gson().fromJson(call(new Request.Builder().url(GlobalConstant.HOST + "/api/v2/login")
                            .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build()),
                    new TypeToken<GlobalLoginResponse<WmUser>>() {
                    }.getType());
        } catch (IOException e) {
            // A network failure comes back in the same shape as a server error, with no user and
            // the exception's message.
            GlobalLoginResponse.Error error = new GlobalLoginResponse.Error();
            error.setMessage(e.getMessage());
            return new GlobalLoginResponse<>(null, error);
        }
    }

    public static BaseResponse<PoiData> poi(Context context, WmUser wmUser, int type) {
        Map<String, String> param = new HashMap<>();
        // type is sent as its decimal text, so 1 becomes type=1.
        param.put("type", String.valueOf(type));
        return get("/api/v2/poi", wmUser, param, new TypeToken<BaseResponse<PoiData>>() {
        }.getType());
    }

    public static BaseResponse<IncrementOrder> getIncrementOrder(Context context, PoiData poiData, WmUser wmUser) {
        // A fresh map, because get writes the access token into the map it is given.
        return get("/api/v2/orders/increment", wmUser, new HashMap<String, String>(), new TypeToken<BaseResponse<IncrementOrder>>() {
        }.getType());
    }

    /**
     * The orders changed since the given sync times (all of them when those are null or empty), with
     * the sync times to ask with next.
     */
    public static BaseResponse<FullOrder> getFullOrder(Context context, PoiData poiData, WmUser wmUser,
                                                       String synUtime, String synCtime) {
        Map<String, String> param = new HashMap<>();
        // Null becomes an empty string because URLEncoder cannot encode null; the URL then carries
        // synUtime= with no value.
        param.put("synUtime", synUtime == null ? "" : synUtime);
        param.put("synCtime", synCtime == null ? "" : synCtime);
        return get("/api/v2/orders/full", wmUser, param, new TypeToken<BaseResponse<FullOrder>>() {
        }.getType());
    }

    public static BaseResponse<PrivateOrderData> privateData(Context context, PoiData poiData, WmUser wmUser,
                                                             Long orderIdView) {
        Map<String, String> param = new HashMap<>();
        // String.valueOf on a null Long gives the text null, so a missing orderIdView is sent as
        // orderIdView=null.
        param.put("orderIdView", String.valueOf(orderIdView));
        return get("/api/v2/orders/private", wmUser, param, new TypeToken<BaseResponse<PrivateOrderData>>() {
        }.getType());
    }

    /**
     * The URL followed by each parameter as key=value (the value URL-encoded), joined by "&".
     */
    public static String makeUrl(String url, Map<String, String> params) {
        // The url must already end in ? (get passes path + "?"), because none is added here.
        // Parameters follow the map's iteration order, which HashMap does not fix. Example: "a?"
        // with x=1 and y="b c" gives a?x=1&y=b+c, or the two in the other order. Keys are not
        // encoded, and a null value throws from URLEncoder.encode.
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

    private static <T> BaseResponse<T> get(String path, WmUser wmUser, Map<String, String> param, Type type) {
        // Writes into the caller's map. With no user the token is sent as an empty value rather
        // than left out; a user whose token is null makes makeUrl throw NullPointerException.
        param.put("accessToken", wmUser == null ? "" : wmUser.getAccessToken());
        try {
            return new Gson().fromJson(call(new Request.Builder().url(makeUrl(GlobalConstant.HOST + path + "?", param)).build()), type);
        } catch (IOException e) {
            // The failure reply has success false, no data, and the exception's message, such as
            // HTTP 500 from call.
            BaseResponse<T> response = new BaseResponse<>();
            response.setSuccess(false);
            response.setMsg(e.getMessage());
            return response;
        }
    }

    /** The body of the platform's reply to the request; a reply that is not 2xx is an IOException. */
    public static String call(Request request) throws IOException {
        // execute blocks until the reply arrives; a connection failure throws IOException here,
        // before the try.
        Response response = client.newCall(request).execute();
        try {
            if (!response.isSuccessful()) {
                // A status outside 2xx becomes an IOException, so get and login turn it into a
                // failed reply; a 403 gives the message HTTP 403.
                throw new IOException("HTTP " + response.code());
            }
            return response.body().string();
        } finally {
            // Closing in finally releases the connection whether the body was read or the status
            // check threw.
            response.close();
        }
    }
}
