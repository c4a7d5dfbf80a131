package backend;

import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The backend stand-in's actions for the shop orders and the delivery order lists and detail (J7, J16, J18).
 *
 * The seed section "orders" is an array of orders, each a CsOrder as Gson writes it plus the owner:
 *   {"id": 101, "merchantId": 1, "displayOrderId": "0101", "type": 1, "status": 0,
 *    "customerName", "customerPhone", "customerAddress", "latitude", "longitude", "comment", "deliverTime",
 *    "orderItems": [{"id", "orderId", "count", "price", "status",
 *                    "product": {"id", "name", "packageFee", "merchantId", "merchantName", "merchantLatitude", "merchantLongitude"}}],
 *    "totalPrice", "deliverFee", "createTime": epoch ms,
 *    "needSendCode": false, "doneOrderWithoutCodeEnable": true, "code" (what ships it when needSendCode, or completes it
 *    without doneOrderWithoutCodeEnable),
 *    "deliverId", "deliverName", "deliverPhone", "deliverUser": {"id", "name", "loginName", "latitude", "longitude"},
 *    "employee": {"id", "merchantId", "name", "phoneNumber"}}   (a copy of one of the "profile" section's "employees")
 * A delivery order ("type": 2) carries "daisongOrderItems" (CsDaisongOrderItem: productName, productWeight,
 * destName, destPhone, destAddress, destLatitude, destLongitude), "destPayway", "totalFee", "tipFee".
 * A refused order keeps the request's "cancelReasons". merchantId, code and cancelReasons are the
 * stand-in's own keys (CsOrder has no such fields; the app ignores them). An order without a
 * createTime is stamped with the server's start time, so the seed falls in the app's "today" windows.
 * Status: 3 wait pay, 0 wait accept, 4 accepted (wait pick up), 5 picked up / in service, 2 done, -1 cancelled;
 * a search for status 1 ("processing") matches 0, 4 and 5.
 */
final class OrderActions {
    /** The refusal reasons GetCommentOptions offers, whatever the order type. */
    private static final String[] REFUSE_REASONS = {"商品已售完", "店铺太忙", "不在营业时间"};
    /** The tips a merchant may add to a delivery order that waits for a rider. */
    private static final double[] TIP_FEES = {2, 5, 10};

    private OrderActions() {
    }

    static void register(BackendServer server) {
        long now = System.currentTimeMillis();
        for (JsonElement o : orders(server)) {
            if (!o.getAsJsonObject().has("createTime")) {
                o.getAsJsonObject().addProperty("createTime", now);
            }
        }
        server.on(ActionType.MerchantDealSearch, (request, caller) -> dealSearch(server, request));
        server.on(ActionType.OrderSearch, (request, caller) -> orderSearch(server, request));
        server.on(ActionType.GetOrderDetail, (request, caller) -> {
            JsonObject order = order(server, request, caller);
            JsonObject reply = new JsonObject();
            reply.add("order", order);
            if (status(order) == 0 && type(order) == 2) {
                JsonArray tips = new JsonArray();
                for (double tip : TIP_FEES) {
                    tips.add(tip);
                }
                reply.add("merchantTipFees", tips);
            }
            return reply;
        });
        server.on(ActionType.CommerceOrderUpdate, (request, caller) -> update(server, request, caller));
        server.on(ActionType.GetCommentOptions, (request, caller) -> {
            JsonArray reasons = new JsonArray();
            for (String reason : REFUSE_REASONS) {
                reasons.add(reason);
            }
            JsonObject reply = new JsonObject();
            reply.add("cancelOrderReasons", reasons);
            return reply;
        });
        server.on(ActionType.AssignOrder, (request, caller) -> assign(server, request, caller));
        server.on(ActionType.ReAssignOrder, (request, caller) -> assign(server, request, caller));
        server.on(ActionType.GetLocation, (request, caller) -> {
            JsonObject order = order(server, request, caller);
            JsonObject reply = new JsonObject();
            JsonObject deliver = order.getAsJsonObject("deliverUser");
            if (deliver != null && deliver.has("latitude")) {
                reply.add("latitude", deliver.get("latitude"));
                reply.add("longitude", deliver.get("longitude"));
            }
            // The shop the rider picks the order up from.
            JsonArray merchants = new JsonArray();
            merchants.add(BackendServer.publicView(server.merchant(order.get("merchantId"))));
            reply.add("merchants", merchants);
            return reply;
        });
        server.on(ActionType.MerchantAddTipFee, (request, caller) -> {
            JsonObject order = order(server, request, caller);
            double tip = request.get("tipFee").getAsDouble();
            if (status(order) != 0) {
                throw new BackendServer.Failure("订单已被接单，不能再加小费");
            }
            order.addProperty("tipFee", number(order, "tipFee") + tip);
            order.addProperty("totalFee", number(order, "totalFee") + tip);
            return new JsonObject();
        });
    }

    private static JsonArray orders(BackendServer server) {
        return server.state.getAsJsonArray("orders");
    }

    private static int status(JsonObject order) {
        return order.get("status").getAsInt();
    }

    private static int type(JsonObject order) {
        return order.has("type") ? order.get("type").getAsInt() : 0;
    }

    private static double number(JsonObject order, String field) {
        return order.has(field) && !order.get(field).isJsonNull() ? order.get(field).getAsDouble() : 0;
    }

    /** The caller's order the request names by orderId; a merchantId in the request, else the caller, owns it. */
    private static JsonObject order(BackendServer server, JsonObject request, CsMandatoryRequest caller) throws BackendServer.Failure {
        long merchantId = request.has("merchantId") && request.get("merchantId").getAsLong() != 0
                ? request.get("merchantId").getAsLong() : caller.getUserId();
        if (request.has("orderId")) {
            long id = request.get("orderId").getAsLong();
            for (JsonElement o : orders(server)) {
                JsonObject order = o.getAsJsonObject();
                if (order.get("id").getAsLong() == id && order.get("merchantId").getAsLong() == merchantId) {
                    return order;
                }
            }
        }
        throw new BackendServer.Failure("订单不存在");
    }

    /** Newest first: by create time, then by id. */
    private static List<JsonElement> newestFirst(List<JsonElement> orders) {
        orders.sort((a, b) -> {
            int byTime = Long.compare(b.getAsJsonObject().get("createTime").getAsLong(), a.getAsJsonObject().get("createTime").getAsLong());
            return byTime != 0 ? byTime : Long.compare(b.getAsJsonObject().get("id").getAsLong(), a.getAsJsonObject().get("id").getAsLong());
        });
        return orders;
    }

    /** Puts the page the request asks for (startIndex, pageSize) into the reply under name; returns the next start index. */
    private static int page(List<JsonElement> all, JsonObject request, JsonObject reply, String name) {
        int start = request.has("startIndex") ? request.get("startIndex").getAsInt() : 0;
        int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (int i = start; i < all.size() && i < start + size; i++) {
            page.add(all.get(i));
        }
        reply.add(name, page);
        return start + page.size();
    }

    private static JsonObject pagedOrders(List<JsonElement> found, JsonObject request) {
        JsonObject reply = new JsonObject();
        int next = page(newestFirst(found), request, reply, "orders");
        reply.addProperty("startIndex", next);
        reply.addProperty("hasMore", next < found.size());
        return reply;
    }

    /** The merchant's orders with one of the statuses, created in [startTime, endTime); Daisong: delivery orders only. */
    private static Object dealSearch(BackendServer server, JsonObject request) {
        long merchantId = request.get("merchantId").getAsLong();
        List<Integer> statuses = new ArrayList<>();
        if (request.has("orderStatuses")) {
            for (JsonElement s : request.getAsJsonArray("orderStatuses")) {
                statuses.add(s.getAsInt());
            }
        }
        if (statuses.contains(1)) {
            statuses.add(0);
            statuses.add(4);
            statuses.add(5);
        }
        boolean daisong = request.has("type") && "Daisong".equals(request.get("type").getAsString());
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement o : orders(server)) {
            JsonObject order = o.getAsJsonObject();
            long created = order.get("createTime").getAsLong();
            if (order.get("merchantId").getAsLong() == merchantId
                    && (statuses.isEmpty() || statuses.contains(status(order)))
                    && (!daisong || type(order) == 2)
                    && (!request.has("startTime") || created >= request.get("startTime").getAsLong())
                    && (!request.has("endTime") || created < request.get("endTime").getAsLong())) {
                found.add(order);
            }
        }
        return pagedOrders(found, request);
    }

    /** The user's orders whose number, id, customer or destination contains the key. */
    private static Object orderSearch(BackendServer server, JsonObject request) {
        String key = request.get("searchKey").getAsString().trim();
        long userId = request.get("userId").getAsLong();
        List<JsonElement> found = new ArrayList<>();
        for (JsonElement o : orders(server)) {
            JsonObject order = o.getAsJsonObject();
            if (order.get("merchantId").getAsLong() == userId && contains(order, key)) {
                found.add(order);
            }
        }
        return pagedOrders(found, request);
    }

    private static boolean contains(JsonObject order, String key) {
        List<JsonElement> texts = new ArrayList<>();
        for (String field : new String[]{"id", "displayOrderId", "customerName", "customerPhone", "customerAddress"}) {
            texts.add(order.get(field));
        }
        JsonArray items = order.getAsJsonArray("daisongOrderItems");
        if (items != null) {
            for (JsonElement item : items) {
                for (String field : new String[]{"destName", "destPhone", "destAddress"}) {
                    texts.add(item.getAsJsonObject().get(field));
                }
            }
        }
        for (JsonElement text : texts) {
            if (text != null && !text.isJsonNull() && text.getAsString().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Moves the order on by the operation, from the status it allows; replies the order and a notice. */
    private static Object update(BackendServer server, JsonObject request, CsMandatoryRequest caller) throws BackendServer.Failure {
        JsonObject order = order(server, request, caller);
        String operation = request.get("operation").getAsString();
        int from = status(order);
        int to;
        String notice;
        switch (operation) {
            case "MerchantAccept":
                // A shop's own order has no rider step: accepting starts the service.
                to = from == 0 ? 5 : -2;
                notice = "已接单";
                break;
            case "MerchantReject":
                to = from == 0 ? -1 : -2;
                notice = "已拒绝该订单";
                break;
            case "MerchantPickup":
                to = from == 4 ? 5 : -2;
                notice = "已开始服务";
                break;
            case "Pickup":
                to = from == 4 ? 5 : -2;
                notice = "已发货";
                checkCode(order, order.has("needSendCode") && order.get("needSendCode").getAsBoolean(), request.get("sendCode"), "发货码错误");
                break;
            case "MerchantDone":
                to = from == 5 ? 2 : -2;
                notice = "订单已完成";
                checkCode(order, !order.has("doneOrderWithoutCodeEnable") || !order.get("doneOrderWithoutCodeEnable").getAsBoolean(),
                        request.get("code"), "完成码错误");
                break;
            case "MerchantCancel":
                to = from == 3 || from == 0 || from == 4 ? -1 : -2;
                notice = "订单已取消";
                break;
            default:
                throw new BackendServer.Failure("不支持的订单操作 " + operation);
        }
        if (to == -2) {
            throw new BackendServer.Failure("订单状态已改变，请刷新后重试");
        }
        order.addProperty("status", to);
        if ("MerchantReject".equals(operation)) {
            order.add("cancelReasons", request.get("cancelReasons"));
        }
        if ("Pickup".equals(operation)) {
            // The rider's send code was given: nothing more to hand over.
            order.addProperty("needSendCode", false);
        }
        JsonObject reply = new JsonObject();
        reply.add("order", order);
        reply.addProperty("notice", notice);
        return reply;
    }

    /** An order that asks for its code moves on only with the one it keeps ("code"). */
    private static void checkCode(JsonObject order, boolean asked, JsonElement given, String message) throws BackendServer.Failure {
        if (asked && (given == null || !given.equals(order.get("code")))) {
            throw new BackendServer.Failure(message);
        }
    }

    /** Assigns the order to one of its merchant's employees, in place of any it had. */
    private static Object assign(BackendServer server, JsonObject request, CsMandatoryRequest caller) throws BackendServer.Failure {
        JsonObject order = order(server, request, caller);
        for (JsonElement e : employees(server)) {
            JsonObject employee = e.getAsJsonObject();
            if (employee.get("id").getAsInt() == request.get("employeeId").getAsInt()
                    && employee.get("merchantId").getAsLong() == order.get("merchantId").getAsLong()) {
                order.add("employee", employee.deepCopy());
                return new JsonObject();
            }
        }
        throw new BackendServer.Failure("店员不存在");
    }

    /** The "profile" section's employees (CsEmployee with merchantId), or none. */
    private static JsonArray employees(BackendServer server) {
        JsonObject profile = server.state.getAsJsonObject("profile");
        JsonArray employees = profile == null ? null : profile.getAsJsonArray("employees");
        return employees == null ? new JsonArray() : employees;
    }
}
