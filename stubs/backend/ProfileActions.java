package backend;

import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's actions for the shop profile and employees (J10, J12). */
final class ProfileActions {
    private ProfileActions() {
    }

    static void register(BackendServer server) {
        JsonObject profile = server.state.getAsJsonObject("profile");

        // Get answers the stored profile of the merchant; Update merges the given fields into it.
        server.on(ActionType.MerchantProfileManage, (request, caller) -> {
            JsonObject merchant = server.existingMerchant(request.get("merchantId"));
            if ("Update".equals(request.get("subAction").getAsString())) {
                // The account type chosen after login (the account is then a new shop, offered the
                // open-shop guide), or the owner's profile.
                if (request.has("loginType")) {
                    merchant.add("loginType", request.get("loginType"));
                    merchant.addProperty("role", -1);
                }
                if (request.has("merchantProfile")) {
                    if (!merchant.has("merchantProfile")) {
                        merchant.add("merchantProfile", new JsonObject());
                    }
                    merge(request.getAsJsonObject("merchantProfile"), merchant.getAsJsonObject("merchantProfile"));
                }
            }
            JsonObject reply = new JsonObject();
            reply.add("merchantProfile", merchant.get("merchantProfile"));
            return reply;
        });

        // Submitting the shop for review: its role becomes 0 (under review).
        server.on(ActionType.MerchantVerify, (request, caller) -> {
            server.existingMerchant(request.get("merchantId")).addProperty("role", 0);
            return new JsonObject();
        });

        server.on(ActionType.GetEmployeeList, (request, caller) -> {
            long merchantId = request.get("merchantId").getAsLong();
            JsonArray all = new JsonArray();
            for (JsonElement e : profile.getAsJsonArray("employees")) {
                if (e.getAsJsonObject().get("merchantId").getAsLong() == merchantId) {
                    all.add(e);
                }
            }
            int start = request.get("startIndex").getAsInt();
            int end = Math.min(all.size(), start + request.get("pageSize").getAsInt());
            JsonArray page = new JsonArray();
            for (int i = start; i < end; i++) {
                page.add(all.get(i));
            }
            JsonObject reply = new JsonObject();
            reply.add("employeeList", page);
            reply.addProperty("hasMore", end < all.size());
            return reply;
        });

        // Update merges the given fields into the stored employee of that id; Delete removes it.
        server.on(ActionType.EmployeeManage, (request, caller) -> {
            JsonObject given = request.getAsJsonObject("employee");
            JsonArray employees = profile.getAsJsonArray("employees");
            for (int i = 0; i < employees.size(); i++) {
                JsonObject employee = employees.get(i).getAsJsonObject();
                if (employee.get("id").getAsInt() == given.get("id").getAsInt()) {
                    if ("Delete".equals(request.get("operation").getAsString())) {
                        employees.remove(i);
                    } else {
                        merge(given, employee);
                    }
                    return new JsonObject();
                }
            }
            throw new BackendServer.Failure("店员不存在");
        });
    }

    private static void merge(JsonObject given, JsonObject stored) {
        for (Map.Entry<String, JsonElement> field : given.entrySet()) {
            stored.add(field.getKey(), field.getValue());
        }
    }
}
