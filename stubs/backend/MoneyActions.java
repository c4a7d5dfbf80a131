package backend;

import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The backend stand-in's actions for money: balance, withdrawals, logs, recharge, payment results, the delivery merchant centre (J13, J19).
 * A shop's balance is its merchant record's "money"; every change to it is an entry of the "money" section's log
 * (kind outcome, reward, recharge, pay or withdraw; "money" is the signed change, a recharge adds "extraMoney" too).
 */
final class MoneyActions {
    private MoneyActions() {
    }

    static void register(BackendServer server) {
        server.on(ActionType.MerchantBalance, (request, caller) -> balance(server, request));
        server.on(ActionType.VertificationMerchantWithdraw, (request, caller) -> {
            JsonObject merchant = server.existingMerchant(request.get("merchantId"));
            JsonElement code = codes(server).remove(merchant.get("loginName").getAsString());
            if (code == null || !code.getAsString().equals(text(request, "code"))) {
                throw new BackendServer.Failure("验证码错误");
            }
            return new JsonObject();
        });
        server.on(ActionType.MerchantWithdrawMoney, (request, caller) -> {
            JsonObject merchant = server.existingMerchant(request.get("merchantId"));
            double amount = request.has("money") ? request.get("money").getAsDouble() : 0;
            if (amount <= 0) {
                throw new BackendServer.Failure("提现金额必须大于0");
            }
            if (amount > merchant.get("money").getAsDouble()) {
                throw new BackendServer.Failure("提现金额超过余额");
            }
            JsonObject entry = change(server, merchant, "withdraw", -amount);
            entry.addProperty("status", 0);
            return new JsonObject();
        });
        server.on(ActionType.MerchantWithdraw, (request, caller) -> {
            List<JsonObject> withdraws = new ArrayList<>();
            for (JsonObject e : entries(server, request.get("merchantId"), "withdraw")) {
                JsonObject w = new JsonObject();
                w.addProperty("id", e.get("id").getAsInt());
                w.addProperty("money", -e.get("money").getAsDouble());
                for (String key : new String[]{"status", "createTime", "failReason", "failTip"}) {
                    if (e.has(key)) {
                        w.add(key, e.get(key));
                    }
                }
                withdraws.add(w);
            }
            return page(withdraws, request, "withdraws");
        });
        server.on(ActionType.MerchantWithdrawAgain, (request, caller) -> {
            for (JsonObject e : entries(server, request.get("merchantId"), "withdraw")) {
                if (e.get("id").getAsInt() == request.get("merchantWithdrawId").getAsInt()) {
                    e.addProperty("status", 15);
                    return new JsonObject();
                }
            }
            throw new BackendServer.Failure("没有这条提现记录");
        });
        server.on(ActionType.MerchantMoneyUpdateLog, (request, caller) -> {
            String type = text(request, "type");
            List<JsonObject> logs = new ArrayList<>();
            for (JsonObject e : entries(server, request.get("merchantId"), "TOTAL_PAY".equals(type) ? "pay" : "recharge")) {
                if (!"TOTAL_REWARD".equals(type) || e.get("extraMoney").getAsDouble() > 0) {
                    logs.add(copy(e, "orderId", "description", "money", "extraMoney", "createTime"));
                }
            }
            return page(logs, request, "merchantMoneyUpdateLogs");
        });
        server.on(ActionType.MerchantOutcome, (request, caller) -> {
            List<JsonObject> outcomes = new ArrayList<>();
            for (JsonObject e : entries(server, request.get("merchantId"), "outcome")) {
                long time = e.get("createTime").getAsLong();
                if ((!request.has("startTime") || time >= request.get("startTime").getAsLong())
                        && (!request.has("endTime") || time < request.get("endTime").getAsLong())) {
                    JsonObject o = copy(e, "orderId", "rawOutcome", "activityMoney", "priceRate", "createTime");
                    o.add("outcome", e.get("money"));
                    outcomes.add(o);
                }
            }
            return page(outcomes, request, "outcomes");
        });
        server.on(ActionType.MerchantReward, (request, caller) -> {
            List<JsonObject> rewards = new ArrayList<>();
            for (JsonObject e : entries(server, request.get("merchantId"), "reward")) {
                rewards.add(copy(e, "id", "description", "money", "createTime"));
            }
            return page(rewards, request, "rewards");
        });
        server.on(ActionType.GetRechargeItem, (request, caller) -> {
            JsonObject reply = new JsonObject();
            reply.add("rechargeItems", money(server).get("rechargeItems"));
            reply.add("payWays", money(server).get("payWays"));
            reply.add("rechargeActivity", money(server).get("rechargeActivity"));
            return reply;
        });
        server.on(ActionType.RechargeOrder, (request, caller) -> {
            JsonObject merchant = server.existingMerchant(request.get("merchantId"));
            double amount = request.has("rechargeMoney") ? request.get("rechargeMoney").getAsDouble() : 0;
            if (amount <= 0) {
                throw new BackendServer.Failure("充值金额必须大于0");
            }
            double usable = amount;
            for (JsonElement item : money(server).getAsJsonArray("rechargeItems")) {
                if (request.has("rechargeItemId") && item.getAsJsonObject().get("id").getAsInt() == request.get("rechargeItemId").getAsInt()) {
                    usable = item.getAsJsonObject().get("usableMoney").getAsDouble();
                    amount = item.getAsJsonObject().get("rechargeMoney").getAsDouble();
                }
            }
            JsonArray orders = money(server).getAsJsonArray("rechargeOrders");
            int id = orders.size() + 1;
            JsonObject order = new JsonObject();
            order.addProperty("id", id);
            order.add("merchantId", merchant.get("id"));
            order.addProperty("rechargeMoney", amount);
            order.addProperty("usableMoney", usable);
            order.addProperty("tradeNumber", "R" + (100000 + id));
            order.addProperty("paid", false);
            orders.add(order);
            JsonObject reply = new JsonObject();
            reply.addProperty("id", id);
            reply.add("wxOutTradeNumber", order.get("tradeNumber"));
            reply.add("unionPayTradeNumber", order.get("tradeNumber"));
            return reply;
        });
        // The app queries a result only after the payment SDK answered paid: the stand-in learns of the payment so.
        server.on(ActionType.UnionPayResultQuery, (request, caller) -> paid(server, text(request, "unionPayTradeNumber")));
        server.on(ActionType.WXMerchantPayResultQuery, (request, caller) -> paid(server, text(request, "outTradeNo")));
        server.on(ActionType.MyCouponCollection, (request, caller) -> {
            JsonArray collections = new JsonArray();
            for (JsonObject c : coupons(server, request)) {
                JsonObject group = null;
                for (JsonElement g : collections) {
                    if (g.getAsJsonObject().get("price").equals(c.get("price")) && g.getAsJsonObject().get("requiredPrice").equals(c.get("requiredPrice"))) {
                        group = g.getAsJsonObject();
                    }
                }
                if (group == null) {
                    group = copy(c, "price", "requiredPrice");
                    group.addProperty("count", 0);
                    collections.add(group);
                }
                group.addProperty("count", group.get("count").getAsInt() + 1);
            }
            JsonObject reply = new JsonObject();
            reply.add("csCouponCollection", collections);
            return reply;
        });
        server.on(ActionType.MerchantMineDelivers, (request, caller) -> {
            JsonArray riders = new JsonArray();
            for (JsonElement r : money(server).getAsJsonArray("riders")) {
                JsonObject rider = r.getAsJsonObject();
                if (rider.get("merchantId").getAsLong() == caller.getUserId()
                        && (request.get("type").getAsInt() == 3 || rider.get("status").getAsInt() == request.get("type").getAsInt())) {
                    riders.add(copy(rider, "id", "name", "smallPhotoUrl", "orderNumber", "quality", "status"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("csMerchantMineDelivers", riders);
            return reply;
        });
        server.on(ActionType.ChangeMerchantMineDeliverStatus, (request, caller) -> {
            for (JsonElement r : money(server).getAsJsonArray("riders")) {
                JsonObject rider = r.getAsJsonObject();
                if (rider.get("merchantId").getAsLong() == caller.getUserId() && rider.get("id").equals(request.get("id"))) {
                    rider.add("status", request.get("status"));
                    return new JsonObject();
                }
            }
            throw new BackendServer.Failure("没有这位配送员");
        });
        server.on(ActionType.MerchantBalanceThresholdSet, (request, caller) -> {
            balanceNotify(server, caller).add("threshold", request.get("threashold"));
            return new JsonObject();
        });
        server.on(ActionType.MerchantBalanceNotifySwitch, (request, caller) -> {
            balanceNotify(server, caller).add("on", request.get("on"));
            return new JsonObject();
        });
        server.on(ActionType.MerchantBalanceNotifyQuery, (request, caller) -> balanceNotify(server, caller).deepCopy());
    }

    private static JsonObject money(BackendServer server) {
        return server.state.getAsJsonObject("money");
    }

    /** The codes sent to phone numbers (the account section's). */
    private static JsonObject codes(BackendServer server) {
        JsonObject account = server.state.getAsJsonObject("account");
        if (!account.has("codes")) {
            account.add("codes", new JsonObject());
        }
        return account.getAsJsonObject("codes");
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) ? request.get(key).getAsString() : null;
    }

    /** The merchant's log entries of one kind, newest first. */
    private static List<JsonObject> entries(BackendServer server, JsonElement merchantId, String kind) throws BackendServer.Failure {
        long id = server.existingMerchant(merchantId).get("id").getAsLong();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : money(server).getAsJsonArray("log")) {
            if (e.getAsJsonObject().get("merchantId").getAsLong() == id && kind.equals(e.getAsJsonObject().get("kind").getAsString())) {
                found.add(e.getAsJsonObject());
            }
        }
        Collections.reverse(found);
        return found;
    }

    /** Changes the merchant's balance by the amount and logs it; returns the log entry. */
    static JsonObject change(BackendServer server, JsonObject merchant, String kind, double amount) {
        JsonArray log = money(server).getAsJsonArray("log");
        merchant.addProperty("money", Math.round((merchant.get("money").getAsDouble() + amount) * 100) / 100.0);
        JsonObject entry = new JsonObject();
        entry.addProperty("id", log.size() + 1);
        entry.add("merchantId", merchant.get("id"));
        entry.addProperty("kind", kind);
        entry.addProperty("money", amount);
        entry.addProperty("createTime", System.currentTimeMillis());
        log.add(entry);
        return entry;
    }

    /** A delivery order's fee paid from the merchant's balance, logged as the order's "pay" entry. */
    static void payDeliveryFee(BackendServer server, JsonObject merchant, double fee, long orderId) {
        JsonObject payment = change(server, merchant, "pay", -fee);
        payment.addProperty("orderId", orderId);
        payment.addProperty("description", "配送费");
    }

    private static double sum(List<JsonObject> entries, String key) {
        double total = 0;
        for (JsonObject e : entries) {
            total += e.get(key).getAsDouble();
        }
        return total;
    }

    private static JsonObject balance(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonElement id = request.get("merchantId");
        List<JsonObject> recharges = entries(server, id, "recharge");
        double recharged = sum(recharges, "money");
        double given = sum(recharges, "extraMoney");
        double spent = -sum(entries(server, id, "pay"), "money");
        JsonObject reply = new JsonObject();
        JsonObject merchant = server.existingMerchant(id);
        reply.add("banlance", merchant.get("money"));
        if (merchant.has("merchantProfile")) {
            reply.add("bankAccount", merchant.getAsJsonObject("merchantProfile").get("bankAccount"));
        }
        reply.addProperty("withdraw", -sum(entries(server, id, "withdraw"), "money"));
        reply.addProperty("totalOutcome", sum(entries(server, id, "outcome"), "money"));
        reply.addProperty("totalReward", sum(entries(server, id, "reward"), "money"));
        reply.addProperty("totalRechargeMoney", recharged);
        reply.addProperty("totalRechargeRewardMoney", given);
        reply.addProperty("totalRechargePayMoney", spent);
        reply.addProperty("remainRechargeMoney", recharged + given - spent);
        reply.add("isNeedVertify", money(server).get("withdrawNeedsCode"));
        return reply;
    }

    /** Marks the recharge order with this trade number paid (once) and credits the shop. */
    private static JsonObject paid(BackendServer server, String tradeNumber) throws BackendServer.Failure {
        for (JsonElement o : money(server).getAsJsonArray("rechargeOrders")) {
            JsonObject order = o.getAsJsonObject();
            if (order.get("tradeNumber").getAsString().equals(tradeNumber)) {
                if (!order.get("paid").getAsBoolean()) {
                    order.addProperty("paid", true);
                    double usable = order.get("usableMoney").getAsDouble();
                    double recharged = order.get("rechargeMoney").getAsDouble();
                    JsonObject entry = change(server, server.existingMerchant(order.get("merchantId")), "recharge", usable);
                    entry.add("orderId", order.get("id"));
                    entry.addProperty("description", "充值");
                    entry.addProperty("money", recharged);
                    entry.addProperty("extraMoney", usable - recharged);
                }
                return new JsonObject();
            }
        }
        throw new BackendServer.Failure("没有这笔充值订单");
    }

    /** The user's coupons of the requested type (1 usable, 2 used or expired). */
    /** The user's unused coupons of the request's type, from the coupons PurchaseActions keeps. */
    static List<JsonObject> coupons(BackendServer server, JsonObject request) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement c : server.state.getAsJsonObject("purchase").getAsJsonArray("coupons")) {
            if (c.getAsJsonObject().get("userId").equals(request.get("userId")) && c.getAsJsonObject().get("type").equals(request.get("type"))
                    && !c.getAsJsonObject().has("used")) {
                found.add(c.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject balanceNotify(BackendServer server, CsMandatoryRequest caller) {
        JsonObject all = money(server).getAsJsonObject("balanceNotify");
        String key = String.valueOf(caller.getUserId());
        if (!all.has(key)) {
            JsonObject settings = new JsonObject();
            settings.addProperty("on", false);
            settings.addProperty("threshold", 0);
            all.add(key, settings);
        }
        return all.getAsJsonObject(key);
    }

    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject to = new JsonObject();
        for (String key : keys) {
            if (from.has(key)) {
                to.add(key, from.get(key));
            }
        }
        return to;
    }

    /** One page of the items from the request's startIndex and pageSize, with the next start index and hasMore. */
    private static JsonObject page(List<JsonObject> items, JsonObject request, String listName) {
        int start = request.has("startIndex") ? request.get("startIndex").getAsInt() : 0;
        int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : items.size();
        int end = Math.min(items.size(), start + size);
        JsonArray page = new JsonArray();
        for (int i = start; i < end; i++) {
            page.add(items.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(listName, page);
        reply.addProperty("startIndex", Math.max(start, end));
        reply.addProperty("hasMore", end < items.size());
        return reply;
    }
}
