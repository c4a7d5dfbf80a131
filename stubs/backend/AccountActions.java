package backend;

import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.ThreadLocalRandom;

/**
 * The backend stand-in's actions for the account jobs (J2-J5): log in, register, passwords, account
 * type. State: the shared "merchants"; in "account", "codes" (phone number to the code last sent to
 * it) and "subCategories" (service category id to its sub-categories).
 */
final class AccountActions {
    private AccountActions() {
    }

    static void register(BackendServer server) {
        server.on(ActionType.RequestVerificationCode, (request, caller) -> {
            // The code a user would read in the SMS, kept per phone number until it is used.
            String code = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
            account(server).getAsJsonObject("codes").addProperty(request.get("phoneNumber").getAsString(), code);
            return new JsonObject();
        });
        server.on(ActionType.UserService, (request, caller) -> userService(server, request));
        server.on(ActionType.ChangePassword, (request, caller) -> {
            JsonObject merchant = byLoginName(server, string(request, "loginName"));
            if (merchant == null) {
                throw new BackendServer.Failure("该账号不存在");
            }
            if ("Code".equals(string(request, "type"))) {
                useCode(server, string(request, "loginName"), string(request, "code"));
            } else if (!merchant.get("password").getAsString().equals(string(request, "oldPassword"))) {
                throw new BackendServer.Failure("原密码错误");
            }
            merchant.addProperty("password", string(request, "newPassword"));
            return new JsonObject();
        });
        server.on(ActionType.GetCategory, (request, caller) -> {
            // Without a merchant: the service categories; with one: the sub-categories of its category.
            JsonArray categories = server.state.getAsJsonArray("categories");
            JsonObject merchant = server.merchant(request.get("merchantId"));
            if (merchant != null) {
                JsonElement subs = merchant.has("category")
                        ? account(server).getAsJsonObject("subCategories").get(merchant.getAsJsonObject("category").get("id").getAsString())
                        : null;
                categories = subs == null ? new JsonArray() : subs.getAsJsonArray();
            }
            JsonObject reply = new JsonObject();
            reply.add("categorys", categories);
            return reply;
        });
    }

    private static Object userService(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonObject given = request.getAsJsonObject("merchant");
        JsonObject reply = new JsonObject();
        switch (string(request, "subAction")) {
            case "MerchantLogin": {
                JsonObject merchant = byLoginName(server, string(given, "loginName"));
                if (merchant == null || !merchant.get("password").getAsString().equals(string(given, "password"))) {
                    throw new BackendServer.Failure("用户名或密码错误");
                }
                reply.add("merchant", BackendServer.publicView(merchant));
                return reply;
            }
            case "MerchantRegister": {
                String loginName = string(given, "loginName");
                if (byLoginName(server, loginName) != null) {
                    throw new BackendServer.Failure("该手机号已注册");
                }
                useCode(server, loginName, string(given, "code"));
                JsonArray merchants = server.state.getAsJsonArray("merchants");
                long id = 0;
                for (JsonElement m : merchants) {
                    id = Math.max(id, m.getAsJsonObject().get("id").getAsLong());
                }
                JsonObject merchant = given.deepCopy();
                merchant.remove("code");
                merchant.addProperty("id", id + 1);
                merchant.addProperty("phoneNumber", loginName);
                merchant.addProperty("money", 0.0);
                // A new shop: the home screen offers the open-shop guide.
                merchant.addProperty("role", -1);
                merchants.add(merchant);
                reply.add("merchant", BackendServer.publicView(merchant));
                return reply;
            }
            case "MerchantEdit": {
                // The delivery merchant's sender address and contact (DsUpdateMerchantAddressActivity).
                JsonObject merchant = server.existingMerchant(given.get("id"));
                for (String field : new String[]{"name", "loginType", "address", "detailAddress", "latitude", "longitude"}) {
                    if (given.has(field)) {
                        merchant.add(field, given.get(field));
                    }
                }
                if (!merchant.has("merchantProfile")) {
                    merchant.add("merchantProfile", new JsonObject());
                }
                for (String field : given.getAsJsonObject("merchantProfile").keySet()) {
                    merchant.getAsJsonObject("merchantProfile").add(field, given.getAsJsonObject("merchantProfile").get(field));
                }
                reply.add("merchant", BackendServer.publicView(merchant));
                return reply;
            }
            case "DeliverEdit":
                // The courier screens (J21): CourierActions keeps the couriers.
                reply.add("deliverUser", CourierActions.editDeliver(server, request.getAsJsonObject("deliverUser")));
                return reply;
            default:
                throw new BackendServer.Failure("The backend stand-in does not serve UserService " + string(request, "subAction"));
        }
    }

    /** Checks the code last sent to this phone number and uses it up. */
    private static void useCode(BackendServer server, String phone, String code) throws BackendServer.Failure {
        JsonObject codes = account(server).getAsJsonObject("codes");
        if (code == null || !codes.has(phone) || !codes.get(phone).getAsString().equals(code)) {
            throw new BackendServer.Failure("验证码错误");
        }
        codes.remove(phone);
    }

    private static JsonObject account(BackendServer server) {
        return server.state.getAsJsonObject("account");
    }

    /** The merchant with this login name, or null. */
    private static JsonObject byLoginName(BackendServer server, String loginName) {
        for (JsonElement m : server.state.getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static String string(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }
}
