package backend;

import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The backend stand-in's actions for cloud printing (J8). The state's "printing" section keeps the
 * cloud printers of each shop ("printers": merchant id → list of CsFeiEPrinter) and every print
 * job sent ("jobs"); a print names an order of the shared "orders" list.
 */
final class PrintActions {
    private PrintActions() {
    }

    static void register(BackendServer server) {
        server.on(ActionType.FeiEPrinterSelect, (request, caller) -> {
            JsonObject reply = new JsonObject();
            reply.add("csFeiEPrinterList", printers(server, request).deepCopy());
            return reply;
        });
        server.on(ActionType.FeiEPrinterOperate, (request, caller) -> {
            JsonArray printers = printers(server, request);
            JsonObject printer = request.getAsJsonObject("csFeiEPrinter");
            int at = indexOf(printers, printer.get("sn").getAsString());
            String type = request.get("operateType").getAsString();
            if ("ADD".equals(type)) {
                if (at >= 0) {
                    throw new BackendServer.Failure("该打印机已添加");
                }
                printers.add(printer);
            } else if (at < 0) {
                throw new BackendServer.Failure("没有这台打印机");
            } else if ("UPDATE".equals(type)) {
                printers.set(at, printer);
            } else {
                printers.remove(at);
            }
            return new JsonObject();
        });
        server.on(ActionType.FeiEPrint, (request, caller) -> {
            long orderId = request.get("orderId").getAsLong();
            JsonObject order = null;
            for (JsonElement o : server.state.getAsJsonArray("orders")) {
                JsonObject candidate = o.getAsJsonObject();
                if (candidate.get("id").getAsLong() == orderId
                        && candidate.get("merchantId").getAsLong() == request.get("merchantId").getAsLong()) {
                    order = candidate;
                }
            }
            if (order == null) {
                throw new BackendServer.Failure("订单不存在");
            }
            JsonArray sent = new JsonArray();
            for (JsonElement p : printers(server, request)) {
                sent.add(p.getAsJsonObject().get("sn"));
            }
            JsonObject job = new JsonObject();
            job.add("merchantId", request.get("merchantId"));
            job.addProperty("orderId", orderId);
            job.add("times", request.get("times"));
            job.add("printers", sent);
            server.state.getAsJsonObject("printing").getAsJsonArray("jobs").add(job);
            return new JsonObject();
        });
    }

    /** The printers of the request's shop, as stored (an empty list is kept for a shop without). */
    private static JsonArray printers(BackendServer server, JsonObject request) {
        JsonObject byShop = server.state.getAsJsonObject("printing").getAsJsonObject("printers");
        String shop = request.get("merchantId").getAsString();
        if (!byShop.has(shop)) {
            byShop.add(shop, new JsonArray());
        }
        return byShop.getAsJsonArray(shop);
    }

    private static int indexOf(JsonArray printers, String sn) {
        for (int i = 0; i < printers.size(); i++) {
            if (sn.equals(printers.get(i).getAsJsonObject().get("sn").getAsString())) {
                return i;
            }
        }
        return -1;
    }
}
