package backend;

import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's actions for placing ship-for-me and delivery orders, addresses and coupons (J15, J17).
 * Seed section "purchase": the price rule, goods kinds, tip fees, delivery periods, the places that
 * AddressSearch answers from, saved user addresses and coupons. A placed order goes into "orders".
 */
final class PurchaseActions {
    private PurchaseActions() {
    }

    static void register(BackendServer server) {
        server.on(ActionType.MerchantPrePurchase, (request, caller) -> prePurchase(server, request, caller));
        server.on(ActionType.MerchantPurchase, (request, caller) -> purchase(server, request, caller));
        server.on(ActionType.GetUserAddress, (request, caller) -> userAddresses(server, request, caller));
        server.on(ActionType.ManageUserAddress, (request, caller) -> addUserAddress(server, request, caller));
        server.on(ActionType.AddressSearch, (request, caller) -> searchAddress(server, request));
        server.on(ActionType.MyCoupon, (request, caller) -> myCoupons(server, request, caller));
    }

    private static JsonObject section(BackendServer server) {
        return server.state.getAsJsonObject("purchase");
    }

    private static Double number(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : null;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The merchant the request names, else the caller. */
    private static JsonObject merchantOf(BackendServer server, JsonElement id, CsMandatoryRequest caller) throws BackendServer.Failure {
        if ((id == null || id.isJsonNull()) && caller.getUserId() != null) {
            id = new JsonPrimitive(caller.getUserId());
        }
        JsonObject merchant = server.merchant(id);
        if (merchant == null) {
            throw new BackendServer.Failure("商户不存在");
        }
        return merchant;
    }

    /** The merchant's usable coupons: active, unused, and reached by the order's price. */
    private static List<JsonObject> usableCoupons(BackendServer server, long merchantId, double price) {
        List<JsonObject> usable = new ArrayList<>();
        for (JsonElement e : section(server).getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsLong() == merchantId && c.get("type").getAsInt() == 1 && !c.has("used")
                    && c.get("requiredPrice").getAsDouble() <= price) {
                usable.add(c);
            }
        }
        return usable;
    }

    /**
     * The price of an order: per item a base money up to baseKm of the great-circle distance from
     * sender to receiver and perKm for each further started km, perKg beyond freeKg, times the
     * number of orders (linmi); plus the tip, minus the chosen coupon. Without a receiver the total
     * is unknown and the deliver money is the minimum.
     */
    private static JsonObject quote(BackendServer server, JsonObject order, JsonObject merchant) {
        JsonObject pricing = section(server).getAsJsonObject("pricing");
        double base = pricing.get("baseMoney").getAsDouble();
        Double lat = number(order, "latitude");
        Double lng = number(order, "longitude");
        double deliver = 0;
        double weightMoney = 0;
        Double distance = null;
        JsonArray items = order.has("daisongOrderItems") ? order.getAsJsonArray("daisongOrderItems") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            Double destLat = number(item, "destLatitude");
            Double destLng = number(item, "destLongitude");
            if (lat == null || lng == null || destLat == null || destLng == null) {
                continue;
            }
            double d = km(lat, lng, destLat, destLng);
            distance = (distance == null ? 0 : distance) + d;
            deliver += base + pricing.get("perKm").getAsDouble() * Math.max(0, Math.ceil(d) - pricing.get("baseKm").getAsDouble());
            Double weight = number(item, "productWeight");
            if (weight != null) {
                weightMoney += pricing.get("perKg").getAsDouble() * Math.max(0, Math.ceil(weight) - pricing.get("freeKg").getAsDouble());
            }
        }
        int linmi = order.has("linmi") ? order.get("linmi").getAsInt() : 1;
        deliver *= linmi;
        weightMoney *= linmi;
        Double tip = number(order, "tipFee");
        double tipMoney = tip == null ? 0 : tip;

        JsonObject reply = new JsonObject();
        reply.addProperty("minDeliverMoney", base);
        reply.addProperty("money", merchant.get("money").getAsDouble());
        reply.add("products", section(server).get("products"));
        reply.add("tipFees", section(server).get("tipFees"));
        reply.add("datePeriods", section(server).get("datePeriods"));
        reply.add("timePeriods", section(server).get("timePeriods"));
        if (distance == null) {
            reply.addProperty("deliverMoney", base);
            return reply;
        }
        double subtotal = deliver + weightMoney + tipMoney;
        JsonArray coupons = new JsonArray();
        double couponMoney = 0;
        // A multiple order (destPayway 8) has no coupon row in the app, so it is offered none.
        boolean multiple = order.has("destPayway") && order.get("destPayway").getAsInt() == 8;
        List<JsonObject> offered = multiple ? new ArrayList<>() : usableCoupons(server, merchant.get("id").getAsLong(), subtotal);
        for (JsonObject c : offered) {
            coupons.add(c);
            if (order.has("accountCouponId") && order.get("accountCouponId").getAsInt() == c.get("id").getAsInt()) {
                couponMoney = Math.min(subtotal, c.get("price").getAsDouble());
            }
        }
        reply.addProperty("distance", round(distance));
        reply.addProperty("deliverMoney", round(deliver));
        reply.addProperty("weightMoney", round(weightMoney));
        reply.addProperty("tipMoney", round(tipMoney));
        reply.addProperty("couponMoney", round(couponMoney));
        reply.addProperty("totalMoney", round(subtotal - couponMoney));
        reply.add("coupons", coupons);
        return reply;
    }

    private static Object prePurchase(BackendServer server, JsonObject request, CsMandatoryRequest caller) throws BackendServer.Failure {
        JsonObject merchant = merchantOf(server, request.get("merchantId"), caller);
        return quote(server, request.getAsJsonArray("orders").get(0).getAsJsonObject(), merchant);
    }

    /**
     * Places the order: the price is computed again, paid from the merchant's balance (refused when
     * too low; the payment is logged as MoneyActions keeps it), the coupon is used up, and the
     * order is kept in "orders", waiting to be accepted.
     */
    private static Object purchase(BackendServer server, JsonObject request, CsMandatoryRequest caller) throws BackendServer.Failure {
        JsonObject merchant = merchantOf(server, null, caller);
        JsonObject order = request.getAsJsonObject("order").deepCopy();
        JsonObject quote = quote(server, order, merchant);
        if (!quote.has("totalMoney")) {
            throw new BackendServer.Failure("请填写收货地址");
        }
        double total = quote.get("totalMoney").getAsDouble();
        double money = merchant.get("money").getAsDouble();
        if (money < total) {
            throw new BackendServer.Failure("账户余额不足，请充值");
        }
        for (JsonElement c : quote.getAsJsonArray("coupons")) {
            if (order.has("accountCouponId") && order.get("accountCouponId").getAsInt() == c.getAsJsonObject().get("id").getAsInt()) {
                c.getAsJsonObject().addProperty("used", true);
            }
        }
        JsonArray orders = server.state.getAsJsonArray("orders");
        long id = 1;
        for (JsonElement o : orders) {
            id = Math.max(id, o.getAsJsonObject().get("id").getAsLong() + 1);
        }
        order.addProperty("id", id);
        order.addProperty("displayOrderId", String.valueOf(id));
        order.addProperty("merchantId", merchant.get("id").getAsLong());
        order.addProperty("status", 0);
        order.addProperty("deliverDistance", quote.get("distance").getAsDouble());
        order.addProperty("deliverFee", round(quote.get("deliverMoney").getAsDouble() + quote.get("weightMoney").getAsDouble()));
        order.addProperty("couponMoney", quote.get("couponMoney").getAsDouble());
        order.addProperty("totalFee", total);
        order.addProperty("createTime", System.currentTimeMillis());
        orders.add(order);
        MoneyActions.payDeliveryFee(server, merchant, total, id);
        JsonObject reply = new JsonObject();
        reply.add("order", order);
        return reply;
    }

    /** The caller's saved addresses of the asked kind (subType 1 sender, 2 receiver), a page at a time. */
    private static Object userAddresses(BackendServer server, JsonObject request, CsMandatoryRequest caller) {
        long userId = request.has("userId") ? request.get("userId").getAsLong() : caller.getUserId();
        int subType = request.get("subType").getAsInt();
        JsonArray found = new JsonArray();
        for (JsonElement e : section(server).getAsJsonArray("userAddresses")) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("userId").getAsLong() == userId && a.get("subType").getAsInt() == subType) {
                found.add(a);
            }
        }
        return page(found, request, "addresses");
    }

    private static JsonObject page(JsonArray all, JsonObject request, String name) {
        int start = request.has("startIndex") ? request.get("startIndex").getAsInt() : 0;
        int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : all.size();
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(all.size(), start + size); i++) {
            page.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(name, page);
        reply.addProperty("hasMore", start + size < all.size());
        return reply;
    }

    /** Saves a receiver address for the caller, newest first; the same address again moves to the front. */
    private static Object addUserAddress(BackendServer server, JsonObject request, CsMandatoryRequest caller) {
        JsonObject address = request.getAsJsonObject("address").deepCopy();
        address.addProperty("userId", caller.getUserId());
        address.addProperty("subType", 2);
        JsonArray saved = section(server).getAsJsonArray("userAddresses");
        JsonArray kept = new JsonArray();
        kept.add(address);
        for (JsonElement e : saved) {
            if (!e.equals(address)) {
                kept.add(e);
            }
        }
        section(server).add("userAddresses", kept);
        return new JsonObject();
    }

    /**
     * Places of the city: a text search matches the keyword in the name or street; a nearby search
     * lists them nearest first.
     */
    private static Object searchAddress(BackendServer server, JsonObject request) {
        String city = request.has("city") ? request.get("city").getAsString() : null;
        String keyword = request.has("keyword") ? request.get("keyword").getAsString() : "";
        boolean around = request.has("subType") && request.get("subType").getAsInt() == 2;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : section(server).getAsJsonArray("places")) {
            JsonObject p = e.getAsJsonObject();
            String placeCity = p.get("city").getAsString();
            boolean inCity = city == null || city.contains(placeCity) || placeCity.contains(city);
            boolean matches = around || p.get("communityName").getAsString().contains(keyword) || p.get("street").getAsString().contains(keyword);
            if (inCity && matches) {
                found.add(p);
            }
        }
        Double lat = number(request, "latitude");
        Double lng = number(request, "longitude");
        if (lat != null && lng != null) {
            found.sort(Comparator.comparingDouble(p -> km(lat, lng, p.get("latitude").getAsDouble(), p.get("longitude").getAsDouble())));
        }
        JsonArray addresses = new JsonArray();
        found.forEach(addresses::add);
        JsonObject reply = new JsonObject();
        reply.add("addresses", addresses);
        return reply;
    }

    /** The caller's unused coupons of the asked type (1 active, 2 not yet active), of one price when asked. */
    private static Object myCoupons(BackendServer server, JsonObject request, CsMandatoryRequest caller) {
        long userId = request.has("userId") ? request.get("userId").getAsLong() : caller.getUserId();
        int type = request.get("type").getAsInt();
        Double price = number(request, "price");
        Double requiredPrice = number(request, "requiredPrice");
        JsonArray found = new JsonArray();
        for (JsonElement e : section(server).getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("userId").getAsLong() == userId && c.get("type").getAsInt() == type && !c.has("used")
                    && (price == null || price.equals(number(c, "price")))
                    && (requiredPrice == null || requiredPrice.equals(number(c, "requiredPrice")))) {
                found.add(c);
            }
        }
        return page(found, request, "coupons");
    }
}
