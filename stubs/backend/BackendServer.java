/*
 * Stand-in for the app's backend, which can't be had here. One small HTTP server on loopback:
 * /cserver/protocol takes the gzip JSON CsRequest that unnamed.ServerApi and
 * unnamed.ToastRequestSender post, dispatches on CsRequest.ActionType and answers a gzip JSON
 * CsResponse computed from the request and an in-memory state seeded from stubs/backend-data.json.
 * An action it doesn't serve answers FAILED with a message saying so.
 */
package backend;

import com.fennetor.protocol.CsMandatoryRequest;
import com.fennetor.protocol.CsMandatoryResponse;
import com.fennetor.protocol.CsRequest;
import com.fennetor.protocol.CsRequest.ActionType;
import com.fennetor.protocol.CsResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class BackendServer {

    /** Answers FAILED with its message. */
    public static class Failure extends Exception {
        public Failure(String message) {
            super(message);
        }
    }

    /** One action: the reply object (written as the response JSON) from the request and the state. */
    public interface Action {
        Object handle(JsonObject request, CsMandatoryRequest caller) throws Failure;
    }

    private static final Gson gson = new Gson();

    /** The state: the seed file's JSON, changed in place by the actions. */
    public final JsonObject state;
    private final Map<ActionType, Action> actions = new EnumMap<>(ActionType.class);
    private final HttpServer server;

    public BackendServer(String host, int port, File data) throws IOException {
        state = JsonParser.parseString(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(host, port), 0);
        actions.put(ActionType.Startup, this::startup);
        AccountActions.register(this);
        ShopActions.register(this);
        ProfileActions.register(this);
        OrderActions.register(this);
        PrintActions.register(this);
        ProductActions.register(this);
        MoneyActions.register(this);
        PurchaseActions.register(this);
        ThirdPartyActions.register(this);
        Platform.register(this);
        CourierActions.register(this);
        server.createContext("/cserver/protocol", this::protocol);
    }

    /** Serves the action with the given handler. */
    public void on(ActionType type, Action action) {
        actions.put(type, action);
    }

    /** Serves a plain endpoint under /cserver/ (uploadImage, osstoken, ...). */
    public void endpoint(String path, com.sun.net.httpserver.HttpHandler handler) {
        server.createContext(path, handler);
    }

    /** Starts the server on the app's host and port with the seed data under stubs/. */
    public static BackendServer start() throws IOException {
        BackendServer s = new BackendServer("127.0.0.1", 8080, new File(System.getProperty("stub.backend.data", "stubs/backend-data.json")));
        s.server.start();
        return s;
    }

    public void stop() {
        server.stop(0);
    }

    private void protocol(HttpExchange exchange) throws IOException {
        CsRequest request = gson.fromJson(new String(gunzip(exchange.getRequestBody()), StandardCharsets.UTF_8), CsRequest.class);
        CsMandatoryResponse mandatory = new CsMandatoryResponse();
        CsResponse response = new CsResponse();
        response.setMandatoryResponse(mandatory);
        Action action = actions.get(request.getAction());
        try {
            if (action == null) {
                throw new Failure("The backend stand-in does not serve the action " + request.getAction());
            }
            JsonElement parsed = request.getRequest() == null ? null : JsonParser.parseString(request.getRequest());
            // An action without a request object of its own sends an empty string: no fields.
            JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
            Object reply;
            synchronized (state) {
                reply = action.handle(body, request.getMandatoryRequest());
            }
            response.setResponse(gson.toJson(reply));
            mandatory.setStatus(CsMandatoryResponse.Status.SUCCESSFUL);
        } catch (Failure f) {
            JsonObject error = new JsonObject();
            error.addProperty("errorCode", 1);
            error.addProperty("errorMessage", f.getMessage());
            response.setResponse(error.toString());
            mandatory.setStatus(CsMandatoryResponse.Status.FAILED);
            mandatory.setMessage(f.getMessage());
        }
        byte[] out = gzip(gson.toJson(response).getBytes(StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** The merchant with the given id, or null. */
    JsonObject merchant(JsonElement id) {
        if (id == null || id.isJsonNull()) {
            return null;
        }
        for (JsonElement m : state.getAsJsonArray("merchants")) {
            if (m.getAsJsonObject().get("id").getAsLong() == id.getAsLong()) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    /** The merchant with the given id; FAILED "商家不存在" when there is none. */
    JsonObject existingMerchant(JsonElement id) throws Failure {
        JsonObject merchant = merchant(id);
        if (merchant == null) {
            throw new Failure("商家不存在");
        }
        return merchant;
    }

    /** The merchant as the app sees it: the stored record without its password. */
    static JsonObject publicView(JsonObject merchant) {
        JsonObject copy = merchant.deepCopy();
        copy.remove("password");
        return copy;
    }

    private Object startup(JsonObject request, CsMandatoryRequest caller) {
        JsonObject reply = state.getAsJsonObject("startup").deepCopy();
        JsonObject merchant = merchant(request.get("merchantId"));
        if (merchant != null) {
            reply.add("merchant", publicView(merchant));
            ShopActions.addTodayStats(this, reply, merchant.get("id").getAsLong());
            reply.addProperty("isSupportKfw", ThirdPartyActions.account(state, merchant.get("id").getAsLong()) != null);
        }
        JsonArray cities = state.getAsJsonArray("cities");
        reply.add("citys", cities);
        StringBuilder names = new StringBuilder();
        for (JsonElement c : cities) {
            names.append(names.length() == 0 ? "" : ",").append(c.getAsJsonObject().get("name").getAsString());
        }
        reply.addProperty("cityList", names.toString());
        reply.addProperty("accessToken", UUID.randomUUID().toString());
        return reply;
    }

    static byte[] gunzip(InputStream in) throws IOException {
        try (GZIPInputStream gz = new GZIPInputStream(in)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = gz.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }
}
