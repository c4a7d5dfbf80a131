/*
 * Serves the shop actions from the JSON in server.state alone; H5Purchase builds its WeChat prepay
 * reply locally instead of asking WeChat Pay's unified order API for one.
 */
package backend;

import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Map;
import java.util.UUID;

/** The backend stand-in's actions for the shop home, settings and web pages (J6, J11). */
final class ShopActions {
    private ShopActions() {
    }

    static void register(BackendServer server) {
        JsonObject shop = server.state.getAsJsonObject("shop");

        // The merchant the request names (or the caller), with the notices for its home page.
        server.on(ActionType.MerchantGet, (request, caller) -> {
            JsonObject merchant = server.existingMerchant(request.has("merchantId") ? request.get("merchantId") : callerId(caller));
            JsonObject view = BackendServer.publicView(merchant);
            JsonObject usable = new JsonObject();
            usable.add("userId", merchant.get("id"));
            usable.addProperty("type", 1);
            view.addProperty("couponNumber", MoneyActions.coupons(server, usable).size());
            JsonObject reply = new JsonObject();
            reply.add("merchant", view);
            reply.add("notices", shop.getAsJsonArray("homeNotices"));
            reply.add("serviceTimes", server.state.getAsJsonObject("profile").get("serviceTimes"));
            return reply;
        });

        // Merges the fields the request's merchant carries into the stored merchant.
        server.on(ActionType.MerchantUpdate, (request, caller) -> {
            JsonObject changes = request.getAsJsonObject("merchant");
            if (changes == null) {
                throw new BackendServer.Failure("没有商家信息");
            }
            JsonObject merchant = server.existingMerchant(changes.get("id"));
            for (Map.Entry<String, JsonElement> field : changes.entrySet()) {
                if (!field.getKey().equals("id")) {
                    merchant.add(field.getKey(), field.getValue());
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("merchant", BackendServer.publicView(merchant));
            return reply;
        });

        server.on(ActionType.Banner, (request, caller) -> {
            JsonObject reply = new JsonObject();
            reply.add("banners", shop.getAsJsonArray("banners"));
            return reply;
        });

        server.on(ActionType.Topic, (request, caller) -> {
            JsonObject reply = new JsonObject();
            reply.add("channels", shop.getAsJsonArray("channels"));
            return reply;
        });

        // One page of the notices of the requested type; startIndex of the reply is where the next page starts.
        server.on(ActionType.GetNoticeList, (request, caller) -> {
            int start = request.has("startIndex") ? request.get("startIndex").getAsInt() : 0;
            int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : 10;
            JsonArray ofType = new JsonArray();
            for (JsonElement n : shop.getAsJsonArray("notices")) {
                if (!request.has("type") || n.getAsJsonObject().get("type").getAsInt() == request.get("type").getAsInt()) {
                    ofType.add(n);
                }
            }
            JsonArray page = new JsonArray();
            for (int i = start; i < ofType.size() && i < start + size; i++) {
                page.add(ofType.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("notices", page);
            reply.addProperty("startIndex", start + page.size());
            reply.addProperty("hasMore", start + page.size() < ofType.size());
            return reply;
        });

        // What a share of the given type carries: the shop's name and links to its page.
        server.on(ActionType.GetShareInfo, (request, caller) -> {
            JsonObject share = shop.getAsJsonObject("share");
            String type = request.has("type") ? request.get("type").getAsString() : "";
            JsonObject reply = new JsonObject();
            reply.addProperty("wxTitle", share.get("title").getAsString());
            reply.addProperty("wxContent", share.get("content").getAsString());
            reply.addProperty("wxShareUrl", share.get("url").getAsString() + "?type=" + type);
            reply.addProperty("wxImageUrl", share.get("imageUrl").getAsString());
            if (request.has("merchantId")) {
                JsonObject merchant = server.existingMerchant(request.get("merchantId"));
                String id = merchant.get("id").getAsString();
                reply.addProperty("wxTitle", merchant.get("name").getAsString());
                reply.addProperty("wxShareUrl", share.get("url").getAsString() + "?type=" + type + "&merchantId=" + id);
                JsonObject entity = new JsonObject();
                entity.addProperty("wxTitle", merchant.get("name").getAsString());
                entity.addProperty("wxShareUrl", share.get("miniProgramPath").getAsString() + "?merchantId=" + id);
                entity.addProperty("wxImageUrl", share.get("imageUrl").getAsString());
                if (merchant.has("smallPhotoUrl")) {
                    entity.addProperty("wxThumbImageUrl", merchant.get("smallPhotoUrl").getAsString());
                }
                reply.add("wxShareEntity", entity);
            }
            return reply;
        });

        // A WeChat prepay order for the page's purchase; the payment itself is WeChat's, which isn't here.
        server.on(ActionType.H5Purchase, (request, caller) -> {
            JsonObject detail = request.getAsJsonObject("payOrderDetail");
            if (detail == null || !detail.has("outTradeNumber") || !detail.has("totalFee") || detail.get("totalFee").getAsInt() <= 0) {
                throw new BackendServer.Failure("支付订单无效");
            }
            String nonce = UUID.randomUUID().toString().replace("-", "");
            JsonObject reply = new JsonObject();
            reply.addProperty("wxOutTradeNumber", detail.get("outTradeNumber").getAsString());
            reply.addProperty("wxPartnerid", shop.getAsJsonObject("share").get("wxPartnerId").getAsString());
            // The prepay id is only the trade number with a prefix, whereas WeChat Pay issues its
            // own prepay id in answer to a unified order call.
            reply.addProperty("wxPrepayid", "prepay-" + detail.get("outTradeNumber").getAsString());
            reply.addProperty("wxNoncestr", nonce);
            reply.addProperty("wxTimestamp", String.valueOf(System.currentTimeMillis() / 1000));
            // wxSign is the hex of Java's String.hashCode over the order detail and nonce, not a
            // WeChat Pay signature, which is an MD5 or HMAC-SHA256 over the sorted parameters and
            // the merchant's API key.
            reply.addProperty("wxSign", Integer.toHexString((detail.toString() + nonce).hashCode()));
            return reply;
        });
    }

    /** Adds to a Startup reply the merchant's orders of today that aren't cancelled: their number and money. */
    static void addTodayStats(BackendServer server, JsonObject reply, long merchantId) {
        LocalDate today = LocalDate.now();
        int count = 0;
        double money = 0;
        for (JsonElement e : server.state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("merchantId") && order.get("merchantId").getAsLong() == merchantId
                    && order.has("createTime") && order.has("status") && order.get("status").getAsInt() != -1
                    && Instant.ofEpochMilli(order.get("createTime").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate().equals(today)) {
                count++;
                money += order.has("totalPrice") ? order.get("totalPrice").getAsDouble() : 0;
            }
        }
        reply.addProperty("todayOrderNumber", count);
        reply.addProperty("todayOutcome", money);
    }

    private static JsonElement callerId(CsMandatoryRequest caller) {
        return caller == null || caller.getUserId() == null ? null : new com.google.gson.JsonPrimitive(caller.getUserId());
    }
}
