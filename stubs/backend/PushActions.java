package backend;

import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/** The backend stand-in's actions for push and alerts (J14): binding the push client id. */
final class PushActions {
    private PushActions() {
    }

    static void register(BackendServer server) {
        // Binding the push client id sends the merchant's id and client id (AppUtils.bindPushClient).
        // shared with ShopActions and ProfileActions: keep one at merge
        server.on(ActionType.MerchantUpdate, (request, caller) -> {
            JsonObject given = request.getAsJsonObject("merchant");
            JsonObject merchant = given == null ? null : server.merchant(given.get("id"));
            if (merchant == null) {
                throw new BackendServer.Failure("没有该商家");
            }
            for (Map.Entry<String, JsonElement> field : given.entrySet()) {
                merchant.add(field.getKey(), field.getValue());
            }
            JsonObject reply = new JsonObject();
            reply.add("merchant", BackendServer.publicView(merchant));
            return reply;
        });
    }
}
