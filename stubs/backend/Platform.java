package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the third-party take-out platform's merchant backend (e.waimai.meituan.com, mapped to
 * loopback by stubs/hosts), which the app's crawl (SevenGetOrder, OrderCrawl) asks; its paths
 * (/api/...) are served on the port-80 listener. It is not the platform's real interface: the paths
 * and replies are the ones the crawl classes of this project send and read.
 *
 * Seed section "platform": "accounts" (each {"login", "password", "mobile", "name"}; a login gives the
 * account an "accessToken" and a "bsid"), "captchas" (request code to the captcha it expects: every
 * account-and-password login must come with the captcha of a request code the platform handed out
 * before), "smsCodes" (mobile to the code sent "by SMS") and "orders" (each an order as the crawl reads
 * it plus "login", its shop's account, "utime", its last change, and "private", its recipient's phone
 * and address, which the lists leave out).
 */
final class Platform {
    private Platform() {
    }

    /** The server whose state the platform's paths read and write: the one started last. */
    private static volatile BackendServer current;
    private static boolean served;

    static synchronized void register(BackendServer server) {
        current = server;
        HttpServer web = ProductActions.startStorage();
        if (web != null && !served) {
            web.createContext("/api/", Platform::handle);
            served = true;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject state = current.state.getAsJsonObject("platform");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = "POST".equals(exchange.getRequestMethod())
                ? JsonParser.parseString(new String(ProductActions.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        JsonObject reply;
        synchronized (current.state) {
            switch (exchange.getRequestURI().getPath()) {
                case "/api/v2/login":
                    reply = login(state, body);
                    break;
                case "/api/v2/poi":
                case "/api/v2/orders/increment":
                case "/api/v2/orders/full":
                case "/api/v2/orders/private":
                    reply = seven(state, exchange.getRequestURI().getPath(), query);
                    break;
                case "/api/account/login":
                    reply = bsidLogin(state, body);
                    break;
                case "/api/account/sendCode":
                    reply = sendCode(state, body);
                    break;
                case "/api/orders":
                    reply = orders(state, query);
                    break;
                case "/api/order/dest":
                    reply = dest(state, query);
                    break;
                default:
                    ProductActions.answer(exchange, 404, "");
                    return;
            }
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ProductActions.answer(exchange, 200, reply.toString());
    }

    /** A login with account and password; without the right captcha it hands out a new one to type. */
    private static JsonObject login(JsonObject state, JsonObject body) {
        JsonObject account = account(state, "login", string(body, "login"));
        JsonObject reply = new JsonObject();
        JsonObject error = new JsonObject();
        if (account == null || !account.get("password").getAsString().equals(string(body, "password"))) {
            error.addProperty("code", 2001);
            error.addProperty("type", "password");
            error.addProperty("message", "账号或密码错误");
        } else if (string(body, "requestCode") == null || !state.getAsJsonObject("captchas").has(string(body, "requestCode"))
                || !state.getAsJsonObject("captchas").get(string(body, "requestCode")).getAsString().equals(string(body, "captcha"))) {
            String requestCode = UUID.randomUUID().toString();
            String captcha = String.valueOf(ThreadLocalRandom.current().nextInt(1000, 10000));
            state.getAsJsonObject("captchas").addProperty(requestCode, captcha);
            // The captcha image (an https address the host can't serve) would show this.
            System.out.println("platform stand-in: the captcha image shows " + captcha);
            error.addProperty("code", 1001);
            error.addProperty("type", "captcha");
            error.addProperty("request_code", requestCode);
            error.addProperty("message", "请输入验证码");
        } else {
            state.getAsJsonObject("captchas").remove(string(body, "requestCode"));
            account.addProperty("accessToken", UUID.randomUUID().toString());
            JsonObject user = new JsonObject();
            user.add("access_token", account.get("accessToken"));
            user.add("login", account.get("login"));
            user.add("name", account.get("name"));
            reply.add("data", user);
            return reply;
        }
        reply.add("error", error);
        return reply;
    }

    /** The calls of a logged-in account (by accessToken): its shop, its orders and an order's recipient. */
    private static JsonObject seven(JsonObject state, String path, Map<String, String> query) {
        JsonObject account = account(state, "accessToken", query.get("accessToken"));
        JsonObject reply = new JsonObject();
        reply.addProperty("success", account != null);
        if (account == null) {
            reply.addProperty("msg", "登录已失效，请重新登录");
            return reply;
        }
        JsonObject data = new JsonObject();
        long synUtime = query.get("synUtime") == null || query.get("synUtime").isEmpty() ? 0 : Long.parseLong(query.get("synUtime"));
        JsonArray orders = new JsonArray();
        long utime = synUtime;
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("login").equals(account.get("login"))) {
                if (path.endsWith("/private") && order.get("orderIdView").getAsString().equals(query.get("orderIdView"))) {
                    data = order.getAsJsonObject("private");
                }
                if (order.get("utime").getAsLong() > synUtime) {
                    orders.add(listed(order));
                    utime = Math.max(utime, order.get("utime").getAsLong());
                }
            }
        }
        if (path.endsWith("/poi")) {
            data.add("name", account.get("name"));
        } else if (path.endsWith("/increment")) {
            data.add("orderList", orders);
        } else if (path.endsWith("/full")) {
            data.add("news", orders);
            data.addProperty("orderSynUtime", utime);
            data.addProperty("orderSynCtime", utime);
        }
        reply.add("data", data);
        return reply;
    }

    private static JsonObject bsidLogin(JsonObject state, JsonObject body) {
        JsonObject account = account(state, "login", string(body, "login"));
        JsonObject reply = new JsonObject();
        JsonObject status = new JsonObject();
        boolean ok = account != null && account.get("password").getAsString().equals(string(body, "password"));
        status.addProperty("code", ok ? 0 : 1);
        status.addProperty("message", ok ? "" : "账号或密码错误");
        reply.add("status", status);
        if (ok) {
            account.addProperty("bsid", UUID.randomUUID().toString());
            reply.add("bsid", account.get("bsid"));
        }
        return reply;
    }

    private static JsonObject sendCode(JsonObject state, JsonObject body) {
        JsonObject account = account(state, "mobile", string(body, "mobile"));
        JsonObject status = new JsonObject();
        status.addProperty("code", account == null ? 1 : 0);
        status.addProperty("message", account == null ? "手机号未注册" : "");
        if (account != null) {
            state.getAsJsonObject("smsCodes").addProperty(string(body, "mobile"), String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000)));
        }
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        return reply;
    }

    /** The orders of the account whose bsid or access token the query gives (only the one with orderViewId when given). */
    private static JsonObject orders(JsonObject state, Map<String, String> query) {
        JsonObject account = query.containsKey("bsid") ? account(state, "bsid", query.get("bsid")) : account(state, "accessToken", query.get("token"));
        JsonArray list = new JsonArray();
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (account != null && order.get("login").equals(account.get("login"))
                    && (query.get("orderViewId") == null || order.get("orderIdView").getAsString().equals(query.get("orderViewId")))) {
                JsonObject listed = listed(order);
                listed.add("orderViewId", order.get("orderIdView"));
                list.add(listed);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("code", account == null ? 1 : 0);
        reply.add("wmOrderList", list);
        return reply;
    }

    private static JsonObject dest(JsonObject state, Map<String, String> query) {
        JsonObject reply = new JsonObject();
        JsonObject account = account(state, "bsid", query.get("bsid"));
        for (JsonElement e : state.getAsJsonArray("orders")) {
            JsonObject order = e.getAsJsonObject();
            if (account != null && order.get("login").equals(account.get("login")) && order.get("orderIdView").getAsString().equals(query.get("orderViewId"))) {
                reply = order.getAsJsonObject("private").deepCopy();
                reply.add("recipientName", order.get("recipientName"));
            }
        }
        return reply;
    }

    /** The order as the lists show it: without its shop's account and its recipient's private data. */
    private static JsonObject listed(JsonObject order) {
        JsonObject listed = order.deepCopy();
        listed.remove("login");
        listed.remove("private");
        return listed;
    }

    private static JsonObject account(JsonObject state, String key, String value) {
        for (JsonElement e : state.getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (value != null && account.has(key) && account.get(key).getAsString().equals(value)) {
                return account;
            }
        }
        return null;
    }

    private static String string(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : null;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }
}
