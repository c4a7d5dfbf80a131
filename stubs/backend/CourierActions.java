package backend;

import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's actions for the courier screens (J21). State in "courier": "delivers"
 * (the couriers' profiles and passwords, "money" the remaining balance, "invitedBy" the inviting
 * courier's id, latitude/longitude the last position sent), and per courier (deliverId)
 * "feeIncomes", "rewardIncomes", "outcomes", "withdraws" and "inviteRewards". The courier's edit (UserService
 * DeliverEdit) is served by AccountActions through {@link #editDeliver}.
 */
final class CourierActions {
    private CourierActions() {
    }

    static void register(BackendServer server) {
        server.on(ActionType.AddInviteCode, (request, caller) -> {
            JsonObject deliver = deliver(server, request.get("deliverId"));
            String code = request.has("inviteCode") ? request.get("inviteCode").getAsString().trim() : "";
            JsonObject inviter = null;
            for (JsonElement d : courier(server).getAsJsonArray("delivers")) {
                if (code.equalsIgnoreCase(d.getAsJsonObject().get("inviteCode").getAsString())) {
                    inviter = d.getAsJsonObject();
                }
            }
            if (inviter == null) {
                throw new BackendServer.Failure("邀请码不存在");
            }
            if (inviter == deliver) {
                throw new BackendServer.Failure("不能填写自己的邀请码");
            }
            if (deliver.has("invitedBy")) {
                throw new BackendServer.Failure("您已填写过邀请码");
            }
            deliver.add("invitedBy", inviter.get("id"));
            JsonObject reply = new JsonObject();
            reply.add("deliverUser", view(deliver));
            return reply;
        });
        server.on(ActionType.GetInviteHistory, (request, caller) -> {
            int id = deliver(server, request.get("deliverId")).get("id").getAsInt();
            JsonArray invited = new JsonArray();
            for (JsonElement d : courier(server).getAsJsonArray("delivers")) {
                JsonObject o = d.getAsJsonObject();
                if (o.has("invitedBy") && o.get("invitedBy").getAsInt() == id) {
                    invited.add(view(o));
                }
            }
            return page(request, invited, "delivers");
        });
        server.on(ActionType.DeliverInviteRewardList, (request, caller) -> page(request, records(server, request, "inviteRewards"), "rewards"));
        server.on(ActionType.DeliverFeeIncomeList, (request, caller) -> page(request, records(server, request, "feeIncomes"), "incomes"));
        server.on(ActionType.DeliverRewardIncomeList, (request, caller) -> page(request, records(server, request, "rewardIncomes"), "incomes"));
        server.on(ActionType.DeliverOutcomeList, (request, caller) -> page(request, records(server, request, "outcomes"), "outcomes"));
        server.on(ActionType.DeliverWithdrawList, (request, caller) -> page(request, records(server, request, "withdraws"), "withdraws"));
        server.on(ActionType.AccountOverview, (request, caller) -> {
            JsonObject deliver = deliver(server, request.get("deliverId"));
            JsonObject reply = new JsonObject();
            double online = 0;
            double offline = 0;
            for (JsonElement e : records(server, request, "feeIncomes")) {
                double income = e.getAsJsonObject().get("income").getAsDouble();
                if (e.getAsJsonObject().get("type").getAsInt() == 1) {
                    online += income;
                } else {
                    offline += income;
                }
            }
            reply.addProperty("deliverFeeIncomeOnline", online);
            reply.addProperty("deliverFeeIncomeOffline", offline);
            reply.addProperty("deliverRewardIncome", sum(records(server, request, "rewardIncomes"), "income"));
            reply.addProperty("deliverOutcome", sum(records(server, request, "outcomes"), "outcome"));
            reply.addProperty("deliverWithdrawMoney", sum(records(server, request, "withdraws"), "money"));
            reply.addProperty("deliverInviteReward", sum(records(server, request, "inviteRewards"), "reward"));
            reply.addProperty("productCorrectReward", 0.0);
            reply.addProperty("paidanReward", 0.0);
            reply.add("deliverRemainMoney", deliver.get("money"));
            reply.add("money", deliver.get("money"));
            return reply;
        });
        server.on(ActionType.WithdrawMoney, (request, caller) -> {
            JsonObject deliver = deliver(server, request.get("deliverId"));
            double money = request.has("money") ? request.get("money").getAsDouble() : 0;
            double remain = deliver.get("money").getAsDouble();
            if (money <= 0 || money > remain + 0.005) {
                throw new BackendServer.Failure("提现金额超出余额");
            }
            if (!deliver.has("withdrawWay")) {
                throw new BackendServer.Failure("请先设置提现账户");
            }
            JsonArray withdraws = courier(server).getAsJsonArray("withdraws");
            long id = 0;
            for (JsonElement w : withdraws) {
                id = Math.max(id, w.getAsJsonObject().get("id").getAsLong());
            }
            JsonObject withdraw = new JsonObject();
            withdraw.addProperty("id", id + 1);
            withdraw.add("deliverId", deliver.get("id"));
            withdraw.add("type", deliver.get("withdrawWay"));
            withdraw.addProperty("money", money);
            withdraw.addProperty("status", 0);
            withdraw.addProperty("createTime2", System.currentTimeMillis());
            withdraws.add(withdraw);
            deliver.addProperty("money", Math.max(0, remain - money));
            return new JsonObject();
        });
        server.on(ActionType.UpdateDeliverPassword, (request, caller) -> {
            JsonObject deliver = deliver(server, request.get("deliverId"));
            if (!deliver.get("password").getAsString().equals(request.get("oldPassword").getAsString())) {
                throw new BackendServer.Failure("原密码错误");
            }
            deliver.add("password", request.get("newPassword"));
            return new JsonObject();
        });
        server.on(ActionType.SendLocation, (request, caller) -> {
            JsonObject deliver = deliver(server, request.get("deliverId"));
            deliver.add("latitude", request.get("latitude"));
            deliver.add("longitude", request.get("longitude"));
            deliver.add("locationTime", request.get("time"));
            // The orders this courier carries show the position (GetLocation reads it there).
            for (JsonElement o : server.state.getAsJsonArray("orders")) {
                JsonObject carrier = o.getAsJsonObject().getAsJsonObject("deliverUser");
                if (carrier != null && carrier.get("id").getAsInt() == deliver.get("id").getAsInt()) {
                    carrier.add("latitude", request.get("latitude"));
                    carrier.add("longitude", request.get("longitude"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("paidanIds", new JsonArray());
            return reply;
        });
    }

    /** UserService DeliverEdit: the fields the app sent (those not null) replace the stored ones. */
    static JsonObject editDeliver(BackendServer server, JsonObject given) throws BackendServer.Failure {
        JsonObject deliver = deliver(server, given == null ? null : given.get("id"));
        for (String field : given.keySet()) {
            if (!field.equals("id") && !given.get(field).isJsonNull()) {
                deliver.add(field, given.get(field));
            }
        }
        return view(deliver);
    }

    private static JsonObject courier(BackendServer server) {
        return server.state.getAsJsonObject("courier");
    }

    private static JsonObject deliver(BackendServer server, JsonElement id) throws BackendServer.Failure {
        if (id != null && !id.isJsonNull()) {
            for (JsonElement d : courier(server).getAsJsonArray("delivers")) {
                if (d.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) {
                    return d.getAsJsonObject();
                }
            }
        }
        throw new BackendServer.Failure("配送员不存在");
    }

    /** The courier as the app sees it (CsDeliverUser): without the stand-in's own fields. */
    private static JsonObject view(JsonObject deliver) {
        JsonObject copy = deliver.deepCopy();
        copy.remove("money");
        copy.remove("password");
        copy.remove("invitedBy");
        copy.remove("locationTime");
        return copy;
    }

    /** The records of the kind for the request's courier, newest first. */
    private static JsonArray records(BackendServer server, JsonObject request, String kind) throws BackendServer.Failure {
        int id = deliver(server, request.get("deliverId")).get("id").getAsInt();
        JsonArray mine = new JsonArray();
        JsonArray all = courier(server).getAsJsonArray(kind);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getAsJsonObject().get("deliverId").getAsInt() == id) {
                mine.add(all.get(i));
            }
        }
        return mine;
    }

    /** One page (startIndex, pageSize) of the list under the name, with the next start and hasMore. */
    private static JsonObject page(JsonObject request, JsonArray list, String name) {
        int start = request.has("startIndex") ? request.get("startIndex").getAsInt() : 0;
        int size = request.has("pageSize") ? request.get("pageSize").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (int i = start; i < Math.min(list.size(), start + size); i++) {
            page.add(list.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add(name, page);
        reply.addProperty("startIndex", start + page.size());
        reply.addProperty("hasMore", start + page.size() < list.size());
        return reply;
    }

    private static double sum(JsonArray records, String field) {
        double sum = 0;
        for (JsonElement e : records) {
            sum += e.getAsJsonObject().get(field).getAsDouble();
        }
        return sum;
    }
}
