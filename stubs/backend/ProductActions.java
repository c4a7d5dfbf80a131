package backend;

import com.fennetor.protocol.CsRequest.ActionType;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The backend stand-in's actions for products, categories, corrections and image uploads (J9).
 * State: "products" holds per shop (by merchant id) its categories in order and its products in
 * order; the sub-categories of each business category and the network gallery's photos by
 * sub-category id; the corrections; the uploaded images by key;
 * and the object-storage key the upload signatures are made with. The object storage the app
 * PUTs photos to (http://<bucket>.oss.aliyuncs.com/<key>, port 80) is served by a second small
 * listener on 127.0.0.1:80.
 */
final class ProductActions {
    private ProductActions() {
    }

    /** The server whose state the object-storage listener writes to: the one started last. */
    private static volatile BackendServer current;
    private static HttpServer storage;

    static void register(BackendServer server) {
        server.on(ActionType.MerchantProductGet, (request, caller) -> productGet(server, request));
        server.on(ActionType.ProductManage, (request, caller) -> productManage(server, request));
        server.on(ActionType.ProductSort, (request, caller) -> productSort(server, request));
        server.on(ActionType.ProductStockManage, (request, caller) -> stockManage(server, request));
        server.on(ActionType.GetProductCategorys, (request, caller) -> categoriesReply(shop(server, request)));
        server.on(ActionType.MerchantTags, (request, caller) -> merchantTags(server, request));
        server.on(ActionType.ProductCategorySort, (request, caller) -> categorySort(server, request));
        server.on(ActionType.ProductCategoryDelete, (request, caller) -> categoryDelete(server, request));
        server.on(ActionType.GetCategoryPhotoList, (request, caller) -> photoList(server, request));
        server.on(ActionType.GetProductDetail, (request, caller) -> productDetail(server, request));
        server.on(ActionType.GetProductCorrectList, (request, caller) -> correctList(server, request));
        server.on(ActionType.GetProductCorrect, (request, caller) -> correctGet(server, request));
        server.on(ActionType.ManageProductCorrect, (request, caller) -> correctManage(server, request));
        server.endpoint("/cserver/uploadImage", exchange -> uploadImage(server, exchange));
        server.endpoint("/cserver/osstoken", exchange -> ossToken(server, exchange));
        current = server;
        startStorage();
    }

    private static JsonObject section(BackendServer server) {
        return server.state.getAsJsonObject("products");
    }

    /** The product state of the request's shop (merchantId), made empty on first use. */
    private static JsonObject shop(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonObject merchant = server.merchant(request.get("merchantId"));
        if (merchant == null) {
            throw new BackendServer.Failure("商户不存在");
        }
        JsonObject shops = section(server).getAsJsonObject("shops");
        String key = merchant.get("id").getAsString();
        if (!shops.has(key)) {
            JsonObject shop = new JsonObject();
            shop.add("categories", new JsonArray());
            shop.add("products", new JsonArray());
            shops.add(key, shop);
        }
        return shops.getAsJsonObject(key);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(JsonObject o, String name, int absent) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? absent : e.getAsInt();
    }

    /** Rows start..start+size of the list. */
    private static JsonArray page(List<JsonElement> all, int start, int size) {
        JsonArray out = new JsonArray();
        for (int i = start; i < all.size() && i < start + size; i++) {
            out.add(all.get(i));
        }
        return out;
    }

    private static int indexOf(JsonArray products, long id) {
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).getAsJsonObject().get("id").getAsLong() == id) {
                return i;
            }
        }
        return -1;
    }

    private static List<String> categoryNames(JsonObject shop) {
        List<String> names = new ArrayList<>();
        for (JsonElement c : shop.getAsJsonArray("categories")) {
            names.add(text(c.getAsJsonObject(), "name"));
        }
        return names;
    }

    private static JsonObject category(String name) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        return c;
    }

    /** A product saved under a category the shop doesn't have yet adds that category. */
    private static void keepCategory(JsonObject shop, String tag) {
        if (tag != null && !tag.isEmpty() && !categoryNames(shop).contains(tag)) {
            shop.getAsJsonArray("categories").add(category(tag));
        }
    }

    /**
     * The shop's products with the given availability (all when status is absent), a page of
     * them, and the same page by category: the shop's categories in order, then the categories of
     * products whose category was deleted.
     */
    private static Object productGet(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonObject shop = shop(server, request);
        List<JsonElement> matching = new ArrayList<>();
        for (JsonElement p : shop.getAsJsonArray("products")) {
            if (request.get("status") == null || request.get("status").getAsInt() == number(p.getAsJsonObject(), "availableStatus", 0)) {
                matching.add(p);
            }
        }
        int start = number(request, "startIndex", 0);
        JsonArray products = page(matching, start, number(request, "pageSize", matching.size()));
        List<String> names = categoryNames(shop);
        JsonObject byCategory = new JsonObject();
        for (JsonElement p : products) {
            String tag = text(p.getAsJsonObject(), "tag");
            if (tag == null) {
                continue;
            }
            if (!names.contains(tag)) {
                names.add(tag);
            }
            if (!byCategory.has(tag)) {
                byCategory.add(tag, new JsonArray());
            }
            byCategory.getAsJsonArray(tag).add(p);
        }
        JsonArray categories = new JsonArray();
        for (String name : names) {
            categories.add(category(name));
        }
        JsonObject reply = new JsonObject();
        reply.add("products", products);
        reply.add("csProductCategorys", categories);
        reply.add("mProducts", byCategory);
        reply.add("isSupportCategorySort", section(server).get("supportCategorySort"));
        reply.addProperty("startIndex", start + products.size());
        reply.addProperty("hasMore", start + products.size() < matching.size());
        return reply;
    }

    private static Object productManage(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonObject shop = shop(server, request);
        JsonArray products = shop.getAsJsonArray("products");
        JsonObject product = request.getAsJsonObject("product").deepCopy();
        product.add("merchantId", request.get("merchantId"));
        String subAction = text(request, "subAction");
        if ("Add".equals(subAction)) {
            JsonObject section = section(server);
            product.addProperty("id", section.get("nextProductId").getAsLong());
            section.addProperty("nextProductId", section.get("nextProductId").getAsLong() + 1);
            if (!product.has("availableStatus")) {
                product.addProperty("availableStatus", 0);
            }
            if (!product.has("promotionType")) {
                product.addProperty("promotionType", -1);
            }
            products.add(product);
            keepCategory(shop, text(product, "tag"));
        } else {
            int index = product.has("id") ? indexOf(products, product.get("id").getAsLong()) : -1;
            if (index < 0) {
                throw new BackendServer.Failure("商品不存在");
            }
            if ("Delete".equals(subAction)) {
                product = products.remove(index).getAsJsonObject();
            } else {
                products.set(index, product);
                keepCategory(shop, text(product, "tag"));
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("product", product);
        return reply;
    }

    /**
     * Puts the given products (of the tag, or of the whole shop without one) in the given order;
     * the group's other products follow in their old order, in the places the group held.
     */
    private static Object productSort(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonArray products = shop(server, request).getAsJsonArray("products");
        String tag = text(request, "tag");
        List<Integer> places = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            if (tag == null || tag.equals(text(products.get(i).getAsJsonObject(), "tag"))) {
                places.add(i);
            }
        }
        List<JsonElement> sorted = new ArrayList<>();
        for (JsonElement id : request.getAsJsonArray("productIds")) {
            int index = indexOf(products, id.getAsLong());
            if (index < 0 || !places.contains(index)) {
                throw new BackendServer.Failure("商品不存在");
            }
            sorted.add(products.get(index));
        }
        for (int place : places) {
            if (!sorted.contains(products.get(place))) {
                sorted.add(products.get(place));
            }
        }
        for (int i = 0; i < places.size(); i++) {
            products.set(places.get(i), sorted.get(i));
        }
        return new JsonObject();
    }

    private static Object stockManage(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonArray products = shop(server, request).getAsJsonArray("products");
        for (String id : request.getAsJsonObject("stocks").keySet()) {
            int index = indexOf(products, Long.parseLong(id));
            if (index < 0) {
                throw new BackendServer.Failure("商品不存在");
            }
            products.get(index).getAsJsonObject().add("stock", request.getAsJsonObject("stocks").get(id));
        }
        return new JsonObject();
    }

    private static Object categoriesReply(JsonObject shop) {
        JsonObject reply = new JsonObject();
        reply.add("csProductCategorys", shop.getAsJsonArray("categories"));
        return reply;
    }

    private static Object merchantTags(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonArray tags = new JsonArray();
        for (String name : categoryNames(shop(server, request))) {
            tags.add(name);
        }
        JsonObject reply = new JsonObject();
        reply.add("merchantTags", tags);
        return reply;
    }

    /**
     * The given list becomes the shop's categories. Names that left the list and names that
     * joined it are renames, paired in order; the products of a renamed category follow it.
     */
    private static Object categorySort(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonObject shop = shop(server, request);
        List<String> before = categoryNames(shop);
        JsonArray given = request.getAsJsonArray("csProductCategorys");
        List<String> after = new ArrayList<>();
        for (JsonElement c : given) {
            after.add(text(c.getAsJsonObject(), "name"));
        }
        List<String> gone = new ArrayList<>(before);
        gone.removeAll(after);
        List<String> added = new ArrayList<>(after);
        added.removeAll(before);
        for (int i = 0; i < gone.size() && i < added.size(); i++) {
            for (JsonElement p : shop.getAsJsonArray("products")) {
                if (gone.get(i).equals(text(p.getAsJsonObject(), "tag"))) {
                    p.getAsJsonObject().addProperty("tag", added.get(i));
                }
            }
        }
        shop.add("categories", given.deepCopy());
        return new JsonObject();
    }

    /** The categories leave the shop's list; their products are taken off sale. */
    private static Object categoryDelete(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonObject shop = shop(server, request);
        List<String> names = new ArrayList<>();
        for (JsonElement c : request.getAsJsonArray("csProductCategorys")) {
            names.add(text(c.getAsJsonObject(), "name"));
        }
        JsonArray kept = new JsonArray();
        for (JsonElement c : shop.getAsJsonArray("categories")) {
            if (!names.contains(text(c.getAsJsonObject(), "name"))) {
                kept.add(c);
            }
        }
        shop.add("categories", kept);
        for (JsonElement p : shop.getAsJsonArray("products")) {
            if (names.contains(text(p.getAsJsonObject(), "tag"))) {
                p.getAsJsonObject().addProperty("availableStatus", 1);
            }
        }
        return new JsonObject();
    }


    /** A page of the network gallery's photos of one category. */
    private static Object photoList(BackendServer server, JsonObject request) {
        JsonArray urls = section(server).getAsJsonObject("categoryPhotos").getAsJsonArray(text(request, "categoryId"));
        List<JsonElement> photos = new ArrayList<>();
        if (urls != null) {
            for (JsonElement url : urls) {
                JsonObject photo = new JsonObject();
                photo.add("photoUrl", url);
                photos.add(photo);
            }
        }
        int start = number(request, "startIndex", 0);
        JsonArray shown = page(photos, start, number(request, "pageSize", photos.size()));
        JsonObject reply = new JsonObject();
        reply.add("categoryPhotoList", shown);
        reply.addProperty("hasMore", start + shown.size() < photos.size());
        return reply;
    }

    private static Object productDetail(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonArray products = shop(server, request).getAsJsonArray("products");
        int index = request.has("productId") ? indexOf(products, request.get("productId").getAsLong()) : -1;
        if (index < 0) {
            throw new BackendServer.Failure("商品不存在");
        }
        JsonObject reply = new JsonObject();
        reply.add("product", products.get(index));
        return reply;
    }

    private static JsonArray corrections(BackendServer server) {
        return section(server).getAsJsonArray("corrections");
    }

    /** A page of the deliverer's corrections. */
    private static Object correctList(BackendServer server, JsonObject request) {
        List<JsonElement> mine = new ArrayList<>();
        for (JsonElement c : corrections(server)) {
            if (number(c.getAsJsonObject(), "deliverId", -1) == number(request, "deliverId", -2)) {
                mine.add(c);
            }
        }
        int start = number(request, "startIndex", 0);
        JsonArray shown = page(mine, start, number(request, "pageSize", mine.size()));
        JsonObject reply = new JsonObject();
        reply.add("productCorrects", shown);
        reply.addProperty("startIndex", start + shown.size());
        reply.addProperty("hasMore", start + shown.size() < mine.size());
        return reply;
    }

    /** The correction with the id, or the one of the order item (none yet: no correction). */
    private static Object correctGet(BackendServer server, JsonObject request) throws BackendServer.Failure {
        boolean byId = "ById".equals(text(request, "type"));
        String field = byId ? "id" : "orderItemId";
        JsonObject reply = new JsonObject();
        for (JsonElement c : corrections(server)) {
            if (request.has(field) && c.getAsJsonObject().has(field)
                    && c.getAsJsonObject().get(field).getAsLong() == request.get(field).getAsLong()) {
                reply.add("productCorrect", c);
                return reply;
            }
        }
        if (byId) {
            throw new BackendServer.Failure("纠错记录不存在");
        }
        return reply;
    }

    /** Add: a new correction, pending review. Update: the given one replaces the stored one. */
    private static Object correctManage(BackendServer server, JsonObject request) throws BackendServer.Failure {
        JsonObject correct = request.getAsJsonObject("productCorrect").deepCopy();
        JsonArray corrections = corrections(server);
        if ("Add".equals(text(request, "operation"))) {
            long id = 1;
            for (JsonElement c : corrections) {
                id = Math.max(id, c.getAsJsonObject().get("id").getAsLong() + 1);
            }
            correct.addProperty("id", id);
            correct.addProperty("status", 0);
            correct.addProperty("createTime", System.currentTimeMillis());
            corrections.add(correct);
            return new JsonObject();
        }
        for (int i = 0; i < corrections.size(); i++) {
            if (correct.has("id") && corrections.get(i).getAsJsonObject().get("id").getAsLong() == correct.get("id").getAsLong()) {
                corrections.set(i, correct);
                return new JsonObject();
            }
        }
        throw new BackendServer.Failure("纠错记录不存在");
    }

    static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static void answer(HttpExchange exchange, int code, String text) throws IOException {
        byte[] out = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Keeps the image under a new key and answers its URLs (plain JSON CsUploadImageResponse). */
    private static void uploadImage(BackendServer server, HttpExchange exchange) throws IOException {
        byte[] bytes = body(exchange);
        JsonObject reply = new JsonObject();
        if (bytes.length == 0) {
            reply.addProperty("errorCode", 1);
            reply.addProperty("errorMessage", "图片为空");
        } else {
            String query = exchange.getRequestURI().getQuery();
            String folder = query != null && query.startsWith("type=") ? query.substring(5).toLowerCase() : "image";
            String key = folder + "/" + UUID.randomUUID() + ".jpg";
            synchronized (server.state) {
                section(server).getAsJsonObject("uploads").addProperty(key, Base64.getEncoder().encodeToString(bytes));
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("largeUrl", "http://images.example/" + key);
            photo.addProperty("smallUrl", "http://images.example/" + key);
            reply.addProperty("errorCode", 0);
            reply.add("photo", photo);
        }
        answer(exchange, 200, reply.toString());
    }

    /** The object-storage signature of the posted string to sign: "OSS <key id>:<HMAC-SHA1>". */
    private static String sign(BackendServer server, String data) {
        JsonObject oss = section(server).getAsJsonObject("oss");
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(oss.get("accessKeySecret").getAsString().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return "OSS " + oss.get("accessKeyId").getAsString() + ":"
                    + Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void ossToken(BackendServer server, HttpExchange exchange) throws IOException {
        answer(exchange, 200, sign(server, new String(body(exchange), StandardCharsets.UTF_8)));
    }

    /**
     * The object storage's port-80 listener, started once (a second one could not bind the port),
     * which other hosts' stand-ins add their paths to; null when the port can't be had.
     */
    static synchronized HttpServer startStorage() {
        if (storage != null) {
            return storage;
        }
        try {
            storage = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        } catch (IOException e) {
            System.err.println("The object-storage stand-in can't listen on port 80 (" + e + "): photo uploads will fail");
            return null;
        }
        storage.createContext("/", ProductActions::storagePut);
        storage.start();
        return storage;
    }

    /**
     * A signed PUT of an object: Host "<bucket>.oss.aliyuncs.com", path "/<key>". The signature
     * must be the one /cserver/osstoken gives for this request; the bytes are kept under the key,
     * where the GET of any image host the app names with that key finds them.
     */
    private static void storagePut(HttpExchange exchange) throws IOException {
        BackendServer server = current;
        if ("GET".equals(exchange.getRequestMethod())) {
            imageGet(server, exchange);
            return;
        }
        String bucket = exchange.getRequestHeaders().getFirst("Host").split("\\.")[0];
        String key = exchange.getRequestURI().getPath().substring(1);
        byte[] bytes = body(exchange);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String date = exchange.getRequestHeaders().getFirst("Date");
        // The string signed here leaves the Content-MD5 line empty, adds no x-oss- headers and
        // accepts any Date. Alibaba Cloud OSS is different: it signs the Content-MD5 header and
        // the canonicalized x-oss- headers when they are sent, and it rejects a Date too far from
        // its own clock.
        String expected = sign(server, "PUT\n\n" + contentType + "\n" + date + "\n/" + bucket + "/" + key);
        if (!"PUT".equals(exchange.getRequestMethod()) || !expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            // A rejected request gets the plain text SignatureDoesNotMatch here, whereas OSS
            // answers 403 with an XML error document whose Code is SignatureDoesNotMatch.
            answer(exchange, 403, "SignatureDoesNotMatch");
            return;
        }
        synchronized (server.state) {
            section(server).getAsJsonObject("uploads").addProperty(key, Base64.getEncoder().encodeToString(bytes));
        }
        answer(exchange, 200, "");
    }

    /** A GET of "http://<image host>/<key>": the bytes uploadImage or a PUT kept under the key, or 404. */
    private static void imageGet(BackendServer server, HttpExchange exchange) throws IOException {
        JsonElement stored;
        synchronized (server.state) {
            stored = section(server).getAsJsonObject("uploads").get(exchange.getRequestURI().getPath().substring(1));
        }
        if (stored == null) {
            answer(exchange, 404, "");
            return;
        }
        byte[] bytes = Base64.getDecoder().decode(stored.getAsString());
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
