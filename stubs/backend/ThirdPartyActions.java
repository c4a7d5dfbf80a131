package backend;

import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's actions for third-party platform orders (J20).
 *
 * Seed section "thirdParty": "accounts" (the merchants whose platform shop is linked to the backend,
 * each {"merchantId", "autoOrder"}; Startup answers isSupportKfw for them), "orders" (the platform
 * orders the backend took in, each a CsThirdPartyOrder as Gson writes it plus "merchantId" and the
 * receiver's "destLatitude"/"destLongitude"), "deliverFee" and "productWeight" (the flat fee of a
 * delivery order made from one, paid from the merchant's balance, and the weight it is sent with),
 * "mtOrders" (the crawled platform orders a merchant sent or ignored, by "orderIdView"). An order
 * made into a delivery order gets "deliveryOrderId"; an ignored one gets "ignored"; either leaves
 * the list.
 */
final class ThirdPartyActions {
    private ThirdPartyActions() {
    }

    static void register(BackendServer server) {
        server.on(ActionType.Kfw, (request, caller) -> kfw(server, request, caller));
        server.on(ActionType.AddMtOrder, (request, caller) -> mtOrder(server, request, caller, true));
        server.on(ActionType.IgnoreMtOrder, (request, caller) -> mtOrder(server, request, caller, false));
    }

    private static JsonObject section(BackendServer server) {
        return server.state.getAsJsonObject("thirdParty");
    }

    /** The merchant's link to the platform, or null when it has none. */
    static JsonObject account(JsonObject state, long merchantId) {
        for (JsonElement e : state.getAsJsonObject("thirdParty").getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("merchantId").getAsLong() == merchantId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Object kfw(BackendServer server, JsonObject request, CsMandatoryRequest caller) throws BackendServer.Failure {
        long merchantId = request.has("merchantId") ? request.get("merchantId").getAsLong() : caller.getUserId();
        JsonObject account = account(server.state, merchantId);
        if (account == null) {
            throw new BackendServer.Failure("未绑定美团店铺");
        }
        JsonObject reply = new JsonObject();
        switch (request.get("operation").getAsString()) {
            case "GetInfo":
                reply.add("isAutoOrder", account.get("autoOrder"));
                break;
            case "GetOrders":
                JsonArray waiting = new JsonArray();
                for (JsonElement e : section(server).getAsJsonArray("orders")) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.get("merchantId").getAsLong() == merchantId && !o.has("ignored") && !o.has("deliveryOrderId")) {
                        waiting.add(o);
                    }
                }
                reply.add("mtOrders", waiting);
                break;
            case "AutoOrderSwitch":
                account.add("autoOrder", request.get("autoOrderSwitch"));
                break;
            case "OrderIgnore":
                waiting(server, request, merchantId).addProperty("ignored", true);
                break;
            case "CreateOrder":
                createOrder(server, waiting(server, request, merchantId), merchantId);
                break;
            default:
                throw new BackendServer.Failure("不支持的操作");
        }
        return reply;
    }

    /**
     * A crawled platform order (by orderIdView) the merchant sends as a delivery order (add) or
     * ignores; either is kept in "mtOrders", and an order already handled is refused.
     */
    private static Object mtOrder(BackendServer server, JsonObject request, CsMandatoryRequest caller, boolean add) throws BackendServer.Failure {
        JsonArray handled = section(server).getAsJsonArray("mtOrders");
        for (JsonElement e : handled) {
            if (e.getAsJsonObject().get("merchantId").getAsLong() == caller.getUserId()
                    && e.getAsJsonObject().get("orderIdView").equals(request.get("orderIdView"))) {
                throw new BackendServer.Failure("订单已处理");
            }
        }
        JsonObject third = new JsonObject();
        third.addProperty("merchantId", caller.getUserId());
        third.add("orderIdView", request.get("orderIdView"));
        if (add) {
            third.add("productName", request.get("productName"));
            third.add("destName", request.get("recipientName"));
            third.add("destPhone", request.get("recipientPhone"));
            third.add("destAddress", request.get("recipientAddress"));
            createOrder(server, third, caller.getUserId());
        } else {
            third.addProperty("ignored", true);
        }
        handled.add(third);
        return new JsonObject();
    }

    /** The merchant's platform order the request names (orderId and thirdPartyOrderId) that is still waiting. */
    private static JsonObject waiting(BackendServer server, JsonObject request, long merchantId) throws BackendServer.Failure {
        for (JsonElement e : section(server).getAsJsonArray("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("merchantId").getAsLong() == merchantId && request.has("orderId")
                    && o.get("id").getAsLong() == request.get("orderId").getAsLong()
                    && o.get("thirdPartyOrderId").getAsString().equals(request.has("thirdPartyOrderId") ? request.get("thirdPartyOrderId").getAsString() : null)) {
                if (o.has("ignored") || o.has("deliveryOrderId")) {
                    throw new BackendServer.Failure("订单已处理");
                }
                return o;
            }
        }
        throw new BackendServer.Failure("订单不存在");
    }

    /**
     * A delivery order from the merchant's shop to the platform order's receiver, waiting for a rider,
     * its flat fee paid from the balance (refused when too low) and logged; it is kept in "orders",
     * with the great-circle distance to the receiver.
     */
    private static void createOrder(BackendServer server, JsonObject third, long merchantId) throws BackendServer.Failure {
        JsonObject merchant = server.merchant(third.get("merchantId"));
        double fee = section(server).get("deliverFee").getAsDouble();
        double money = merchant.get("money").getAsDouble();
        if (money < fee) {
            throw new BackendServer.Failure("账户余额不足，请充值");
        }
        JsonArray orders = server.state.getAsJsonArray("orders");
        long id = 1;
        for (JsonElement o : orders) {
            id = Math.max(id, o.getAsJsonObject().get("id").getAsLong() + 1);
        }
        MoneyActions.payDeliveryFee(server, merchant, fee, id);
        if (!third.has("destLatitude")) {
            // A crawled order names only the address: placed by the backend's own places (AddressSearch's).
            for (JsonElement p : server.state.getAsJsonObject("purchase").getAsJsonArray("places")) {
                if (p.getAsJsonObject().get("street").equals(third.get("destAddress"))) {
                    third.add("destLatitude", p.getAsJsonObject().get("latitude"));
                    third.add("destLongitude", p.getAsJsonObject().get("longitude"));
                }
            }
        }
        JsonObject item = new JsonObject();
        item.add("productName", third.get("productName"));
        item.add("destName", third.get("destName"));
        item.add("destPhone", third.get("destPhone"));
        item.add("destAddress", third.get("destAddress"));
        item.add("destLatitude", third.get("destLatitude"));
        item.add("destLongitude", third.get("destLongitude"));
        item.add("productWeight", section(server).get("productWeight"));
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("merchantId", merchantId);
        order.addProperty("displayOrderId", String.valueOf(id));
        order.addProperty("type", 2);
        order.addProperty("status", 0);
        order.addProperty("destPayway", 2);
        order.add("customerName", merchant.get("name"));
        order.add("customerPhone", merchant.get("phoneNumber"));
        order.add("customerAddress", merchant.get("address"));
        order.add("latitude", merchant.get("latitude"));
        order.add("longitude", merchant.get("longitude"));
        order.add("deliverTime", third.get("deliverTime"));
        order.add("daisongOrderItems", items);
        if (third.has("destLatitude")) {
            order.addProperty("deliverDistance", Math.round(PurchaseActions.km(merchant.get("latitude").getAsDouble(), merchant.get("longitude").getAsDouble(),
                    third.get("destLatitude").getAsDouble(), third.get("destLongitude").getAsDouble()) * 100) / 100.0);
        }
        order.addProperty("deliverFee", fee);
        order.addProperty("totalFee", fee);
        order.addProperty("createTime", System.currentTimeMillis());
        orders.add(order);
        third.addProperty("deliveryOrderId", id);
    }
}
