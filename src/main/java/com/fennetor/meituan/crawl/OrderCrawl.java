/*
 * bsidLogin posts the credentials as JSON and keeps the returned bsid. The crawl methods then GET
 * the order list with that bsid, a passed-in bsid or an access token. getOrderDestInfos makes one
 * more GET per order to copy in its recipient. Login and SMS-code calls turn IO failures into a
 * status with code -1, while the order calls let IOException propagate. All replies are parsed by
 * Gson from the text SevenGetOrder.call returns.
 */
package com.fennetor.meituan.crawl;

import com.fennetor.meituan.crawl.entity.AccessTokenLoginResponseEntity;
import com.fennetor.meituan.crawl.entity.BsidLoginRequsetEntity;
import com.fennetor.meituan.crawl.entity.LoginResponseEntity;
import com.fennetor.meituan.crawl.entity.OrderEntity;
import com.fennetor.meituan.crawl.entity.SendPhoneMessageRequestEntity;
import com.fennetor.meituan.crawl.entity.SendPhoneMessageResponseEntity;
import com.fennetor.meituan.crawl.entity.StatusEntity;
import com.fennetor.meituan.crawl.entity.WmOrder;
import com.fennetor.meituan.crawl.seven.constants.GlobalConstant;
import com.fennetor.meituan.crawl.seven.crawl.SevenGetOrder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Logs in to the platform's merchant backend (GlobalConstant.HOST) and crawls its orders. The bsid
 * of the last login is kept for the calls that follow it on the same instance.
 */
public class OrderCrawl {

    private static final MediaType JSON = MediaType.parse("application/json");
    /**
     * Null until a login completes. The four-argument crawl and getOrderDestInfos read it, so they
     * must run on the same instance that logged in.
     */
    private String bsid;

    public LoginResponseEntity bsidLogin(String login, String password, String loginType) {
        BsidLoginRequsetEntity request = new BsidLoginRequsetEntity();
        request.setUsername(login);
        request.setPassword(password);
        request.setLoginType(loginType);
        try {
            LoginResponseEntity entity = post("/api/account/login", request, LoginResponseEntity.class);
            // A reply without a bsid stores null here, and param later sends that as an empty
            // string.
            bsid = entity.getBsid();
            return entity;
        } catch (IOException e) {
            // An IO failure becomes a reply whose status has code -1 and the exception's message,
            // so callers test the status instead of catching.
            LoginResponseEntity entity = new LoginResponseEntity();
            entity.setStatus(failed(e));
            return entity;
        }
    }

    /** Asks the platform to send a login code by SMS to the mobile number. */
    public SendPhoneMessageResponseEntity sendVerifyCode(String mobile) {
        SendPhoneMessageRequestEntity request = new SendPhoneMessageRequestEntity();
        request.setMobile(mobile);
        try {
            return post("/api/account/sendCode", request, SendPhoneMessageResponseEntity.class);
        } catch (IOException e) {
            SendPhoneMessageResponseEntity entity = new SendPhoneMessageResponseEntity();
            entity.setStatus(failed(e));
            return entity;
        }
    }

    public OrderEntity crawl(String env, String token, String bsid) throws IOException {
        // env and token are not read. Only the bsid argument is sent, and the bsid field is left
        // unchanged.
        return orders("bsid", bsid, null);
    }

    /** Logs in with the account and crawls the order with this view id. */
    public OrderEntity crawl(String account, String password, String orderViewId, String uuid) throws IOException {
        LoginResponseEntity login = bsidLogin(account, password, "account");
        // A missing status or any code other than 0 aborts with an IOException, whose message is
        // empty when there is no status. A login that failed on IO reaches here with code -1.
        if (login.getStatus() == null || login.getStatus().getCode() != 0) {
            throw new IOException(login.getStatus() == null ? "" : login.getStatus().getMessage());
        }
        // Uses the bsid field that bsidLogin has just set.
        return orders("bsid", bsid, orderViewId);
    }

    /** Fills each order's recipient from the platform's order detail. */
    public OrderEntity getOrderDestInfos(OrderEntity orderEntity) throws IOException {
        // Issues one GET per order, in list order, and fills the given entity in place. An
        // IOException stops the loop, leaving earlier orders filled and later ones untouched.
        for (WmOrder order : orderEntity.getWmOrderList()) {
            WmOrder dest = get("/api/order/dest", param("bsid", bsid, String.valueOf(order.getOrderViewId())), WmOrder.class);
            order.setRecipientName(dest.getRecipientName());
            order.setRecipientPhone(dest.getRecipientPhone());
            order.setRecipientAddress(dest.getRecipientAddress());
        }
        return orderEntity;
    }

    public OrderEntity orderPull(String orderViewId, AccessTokenLoginResponseEntity tokenEntity) throws IOException {
        // Same endpoint as the bsid crawls, but authorised by the token parameter.
        return orders("token", tokenEntity.getAccessToken(), orderViewId);
    }

    private OrderEntity orders(String key, String value, String orderViewId) throws IOException {
        return get("/api/orders", param(key, value, orderViewId), OrderEntity.class);
    }

    /**
     * For example, param("bsid", null, "42") gives {bsid="", orderViewId="42"}. A null orderViewId
     * leaves that key out altogether.
     */
    private static Map<String, String> param(String key, String value, String orderViewId) {
        Map<String, String> param = new HashMap<>();
        param.put(key, value == null ? "" : value);
        if (orderViewId != null) {
            param.put("orderViewId", orderViewId);
        }
        return param;
    }

    private static <T> T get(String path, Map<String, String> param, Class<T> type) throws IOException {
        // The "?" is added here and SevenGetOrder.makeUrl appends the map as the query.
        return call(new Request.Builder().url(SevenGetOrder.makeUrl(GlobalConstant.HOST + path + "?", param)).build(), type);
    }

    private static <T> T post(String path, Object body, Class<T> type) throws IOException {
        return call(new Request.Builder().url(GlobalConstant.HOST + path).post(RequestBody.create(JSON, new Gson().toJson(body))).build(), type);
    }

    private static <T> T call(Request request, Class<T> type) throws IOException {
        // Gson's JsonSyntaxException is unchecked, so a malformed body passes through the
        // IOException handlers above uncaught.
        return new Gson().fromJson(SevenGetOrder.call(request), type);
    }

    private static StatusEntity failed(IOException e) {
        StatusEntity status = new StatusEntity();
        // -1 marks a local IO failure, apart from the 0 that StatusEntity uses for success.
        status.setCode(-1);
        status.setMessage(e.getMessage());
        return status;
    }
}
