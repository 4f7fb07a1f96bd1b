/*
 * Each request is answered under the class lock. First, answer strips the /ad, /wz, /prod/ad or
 * /prod/wz base and answers the time path with the bare clock value. It then records the decoded
 * query and checks, in order, the productId, its key, a 60-second window on a digits-only
 * timeStamp, and the sign. Last, reply dispatches on the path after the client prefix. A
 * RuntimeException from reply becomes status 400 in the envelope, while the HTTP status is 200 for
 * every answer. Paths outside product/ and attribution/ need an appUserId that attribution handed
 * out, and that user's account is built on first use from the data file's accountAssets. start
 * calls stop first, so requests, paid orders, users and accounts are cleared, but KEYS is only
 * ever added to.
 */
package stub;

import com.evtelin.connect.enums.ConnectApiEnum;
import com.evtelin.connect.exc.WarningException;
import com.evtelin.connect.util.SignUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Connect attribution and account backend, which can't be had here (an ad,
 * billing and sign-in service). A plain HTTP server on 127.0.0.1 (the JDK's own) that answers
 * every path of ConnectApiEnum under the DEV and PROD base addresses (/ad, /wz, /prod/ad,
 * /prod/wz; the same state under all four) in the Result envelope, after checking the request's
 * sign with the SDK's own SignUtil.verify against the product's key.
 * What the backend owns (protocols, ad codes, clouds, merchants, assets, gear positions, withdraw
 * levels, tasks, menu contents) is read from one JSON data file; what users send (attribution,
 * reports, attributes, bindings, assets, withdrawals, schedules) is kept in memory.
 * A pay-order check answers unpaid unless the order number is in PAID_ORDERS, which only tests
 * write. The LLM path echoes the content it was sent.
 * Settings (system properties): connect.backend.port (main only, default 18080),
 * connect.backend.keys ("productId=key,productId=key"; KEYS may also be filled directly),
 * connect.backend.data (default stubs/connect-backend.json), connect.backend.clockOffset (ms
 * that this server's clock runs ahead of the device's, default 0; read on each request).
 */
public final class ConnectBackendStub {
    /** productId -> secret key. */
    public static final Map<String, String> KEYS = new ConcurrentHashMap<>();
    /** Order numbers that count as paid; only tests write it. */
    public static final Set<String> PAID_ORDERS = ConcurrentHashMap.newKeySet();
    /** Every request to a known path, as its parameters plus "path" (base included). */
    public static final List<Map<String, String>> REQUESTS = new CopyOnWriteArrayList<>();

    private static final String TIME_PATH = ConnectApiEnum.AD_TIME_ASIA_SHANGHAI.getUrl();
    private static final String PREFIX = "/api/v1/client/";
    private static final Set<String> PATHS = new HashSet<>();
    /** mark id, or "device:" and a device id -> app user id. */
    private static final Map<String, String> users = new HashMap<>();
    /** app user id -> its attrs, assets, withdrawal logs, schedules and bound accounts. */
    private static final Map<String, JsonObject> accounts = new HashMap<>();
    private static HttpServer server;
    private static JsonObject data;
    private static int seq;

    static {
        for (ConnectApiEnum api : ConnectApiEnum.values()) PATHS.add(api.getUrl());
    }

    private ConnectBackendStub() {
    }

    public static void main(String[] args) throws IOException {
        int port = start(Integer.getInteger("connect.backend.port", 18080));
        System.out.println("Connect backend stand-in on http://127.0.0.1:" + port);
    }

    /** Starts afresh on the port (0: any free one) and returns the port it listens on. */
    public static synchronized int start(int port) throws IOException {
        stop();
        String path = System.getProperty("connect.backend.data", "stubs/connect-backend.json");
        data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String pair : System.getProperty("connect.backend.keys", "").split(",")) {
            int i = pair.indexOf('=');
            if (i > 0) KEYS.put(pair.substring(0, i), pair.substring(i + 1));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", ConnectBackendStub::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** Stops and forgets everything users sent. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        REQUESTS.clear();
        PAID_ORDERS.clear();
        users.clear();
        accounts.clear();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String body;
        synchronized (ConnectBackendStub.class) {
            body = answer(exchange.getRequestURI());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String answer(URI uri) {
        String full = uri.getRawPath();
        String path = full.replaceFirst("^(/prod)?/(ad|wz)/", "/");
        if (path.equals(full) || !PATHS.contains(path)) return result(404, "unknown path " + full, null);
        long now = System.currentTimeMillis() + Long.getLong("connect.backend.clockOffset", 0L);
        if (path.equals(TIME_PATH)) return String.valueOf(now);
        Map<String, String> request = new TreeMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int i = pair.indexOf('=');
                request.put(pair.substring(0, i < 0 ? pair.length() : i), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        TreeMap<String, Object> params = new TreeMap<>(request);
        request.put("path", full);
        REQUESTS.add(request);
        String productId = request.get("productId");
        if (productId == null || productId.isEmpty()) return result(400, "productId is missing", null);
        String key = KEYS.get(productId);
        if (key == null) return result(401, "unknown productId " + productId, null);
        // verify's own expiry check reads the SDK's clock (this JVM's), so the server's is checked here.
        String timeStamp = request.getOrDefault("timeStamp", "");
        if (timeStamp.matches("\\d{1,18}") && Math.abs(now / 1000 - Long.parseLong(timeStamp)) > 60) return result(401, "timeStamp已过期", null);
        try {
            SignUtil.verify(params, key);
        } catch (WarningException e) {
            return result(401, e.getMessage(), null);
        }
        try {
            return result(200, "success", reply(path.substring(PREFIX.length()), request));
        } catch (RuntimeException e) {
            return result(400, e.getMessage(), null);
        }
    }

    private static JsonElement reply(String path, Map<String, String> p) {
        String user = p.get("appUserId");
        JsonObject account = null;
        if (!path.startsWith("product/") && !path.startsWith("attribution/")) {
            if (user == null || !users.containsValue(user)) throw new IllegalArgumentException("unknown appUserId " + user);
            account = accounts.computeIfAbsent(user, k -> newAccount());
        }
        switch (path) {
            case "product/protocols":
            case "product/adCodes":
            case "product/clouds":
            case "product/merchants":
            case "product/assets":
                return data.get(path.substring("product/".length()));
            case "product/customize":
                return menu(p);
            case "attribution/retrieval": {
                String mark = p.get("markId");
                String id = users.get(mark);
                if (id == null) {
                    id = "U" + (++seq);
                    mark = "M" + seq;
                }
                users.put(mark, id);
                JsonObject o = object("appUserId", id);
                o.addProperty("markId", mark);
                return o;
            }
            case "attribution/matching": {
                String device = "device:" + p.get("deviceId");
                String mark = p.get("markId");
                String id = users.containsKey(mark) ? users.get(mark) : users.get(device);
                if (id == null) id = "U" + (++seq);
                users.put(device, id);
                if (!id.equals(users.get(mark))) {
                    mark = "M" + (++seq);
                    users.put(mark, id);
                }
                JsonObject o = object("appUserId", id);
                o.addProperty("markId", mark);
                return o;
            }
            case "report/ecpm":
            case "report/retain":
            case "report/event":
            case "report/event/customize":
                return null;
            case "account/attr/get":
                return account.get("attrs");
            case "account/attr/report":
                JsonObject attrs = account.getAsJsonObject("attrs");
                JsonParser.parseString(need(p, "content")).getAsJsonObject().entrySet().forEach(e -> attrs.add(e.getKey(), e.getValue()));
                return null;
            case "account/info/get":
                return accountInfo(user, account);
            case "auth/wechat":
                account.addProperty("wz", "wx-" + need(p, "code"));
                return accountInfo(user, account);
            case "auth/bind/zfb":
                account.addProperty("alipay", need(p, "code"));
                return null;
            case "account/clean/auth":
            case "account/logout":
                account.remove("wz");
                return null;
            case "account/pay/gear/get":
                return select(data.getAsJsonArray("gearPositions"), "paymentCode", p.get("paymentCode"));
            case "account/pay/order/create": {
                find(data.getAsJsonArray("gearPositions"), "paymentCode", need(p, "paymentCode"));
                find(data.getAsJsonArray("merchants"), "merchant", need(p, "merchant"));
                return object("orderNo", String.valueOf(System.currentTimeMillis() * 1000 + (++seq % 1000)));
            }
            case "account/pay/order/check": {
                JsonObject o = object("orderNo", need(p, "orderNo"));
                o.addProperty("payStatus", PAID_ORDERS.contains(p.get("orderNo")) ? 1 : 0);
                return o;
            }
            case "account/llm/conversation/reasoning": {
                need(p, "llmCode");
                String files = p.containsKey("fileIds") ? " (files " + p.get("fileIds") + ")" : "";
                return object("content", "echo: " + p.getOrDefault("content", "") + files);
            }
            case "account/assets/get":
                return account.get("assets");
            case "account/asset/reset":
                find(account.getAsJsonArray("assets"), "assetCode", need(p, "assetCode")).addProperty("amount", 0);
                return null;
            case "account/withdrawal/get":
                return select(data.getAsJsonArray("withdrawLevels"), "withdrawCode", p.get("withdrawCode"));
            case "account/withdrawal": {
                need(p, "mode");
                JsonObject level = find(data.getAsJsonArray("withdrawLevels"), "withdrawCode", need(p, "withdrawCode"));
                for (boolean apply : new boolean[]{false, true}) {
                    for (JsonElement d : level.getAsJsonArray("deductions")) {
                        JsonObject o = d.getAsJsonObject();
                        change(account, o.get("assetCode").getAsString(), o.get("amount").getAsBigDecimal().negate(), apply);
                    }
                }
                JsonObject log = object("withdrawalCode", level.get("withdrawCode").getAsString());
                log.addProperty("withdrawalState", "PENDING");
                log.addProperty("amount", new BigDecimal(p.getOrDefault("amount", level.get("amount").getAsString())));
                account.getAsJsonArray("logs").add(log);
                return null;
            }
            case "account/withdrawal/change/log/get": {
                JsonArray out = new JsonArray();
                for (JsonElement log : account.getAsJsonArray("logs")) {
                    if (listed(p.get("withdrawalCode"), log, "withdrawalCode") && listed(p.get("withdrawalState"), log, "withdrawalState")) out.add(log);
                }
                return out;
            }
            case "account/task/info/get": {
                JsonArray out = new JsonArray();
                for (JsonElement task : select(data.getAsJsonArray("tasks"), "itemCode", p.get("itemCode"))) {
                    JsonObject copy = task.getAsJsonObject().deepCopy();
                    copy.add("schedules", schedules(account, copy.get("itemCode").getAsString()));
                    out.add(copy);
                }
                return out;
            }
            case "account/task/schedule/report": {
                find(data.getAsJsonArray("tasks"), "itemCode", need(p, "itemCode"));
                JsonObject schedule = object("dataId", need(p, "dataId"));
                schedule.addProperty("businessType", Integer.valueOf(need(p, "businessType")));
                if (p.containsKey("ecpm")) schedule.addProperty("ecpm", new BigDecimal(p.get("ecpm")));
                schedules(account, p.get("itemCode")).add(schedule);
                return null;
            }
            case "account/asset/reward/grant": {
                JsonObject task = find(data.getAsJsonArray("tasks"), "itemCode", need(p, "itemCode"));
                JsonArray rewards = p.containsKey("expectReward") ? JsonParser.parseString(p.get("expectReward")).getAsJsonArray()
                        : task.getAsJsonArray("taskPools").get(Integer.parseInt(need(p, "taskPoolIn"))).getAsJsonObject().getAsJsonArray("assetGrants");
                JsonArray out = new JsonArray();
                for (JsonElement r : rewards) {
                    String code = r.getAsJsonObject().get("code").getAsString();
                    BigDecimal reward = r.getAsJsonObject().get("reward").getAsBigDecimal();
                    change(account, code, reward, true);
                    JsonObject o = object("assetCode", code);
                    o.addProperty("reward", reward);
                    out.add(o);
                }
                return out;
            }
            default:
                throw new IllegalArgumentException("unserved path " + path);
        }
    }

    /** Menu rows of customCode whose fields equal each filter's value, sorted by order, paged. */
    private static JsonObject menu(Map<String, String> p) {
        JsonArray rows = data.getAsJsonObject("menus").getAsJsonArray(need(p, "customCode"));
        if (rows == null) throw new IllegalArgumentException("unknown customCode " + p.get("customCode"));
        JsonArray filter = p.containsKey("filter") ? JsonParser.parseString(p.get("filter")).getAsJsonArray() : new JsonArray();
        List<JsonObject> kept = new ArrayList<>();
        for (JsonElement row : rows) {
            boolean match = true;
            for (JsonElement f : filter) {
                JsonObject c = f.getAsJsonObject();
                if (!"=".equals(c.get("symbol").getAsString())) throw new IllegalArgumentException("unsupported symbol " + c.get("symbol"));
                JsonElement value = row.getAsJsonObject().get(c.get("field").getAsString());
                match &= value != null && value.getAsString().equals(c.get("value").getAsString());
            }
            if (match) kept.add(row.getAsJsonObject());
        }
        String order = p.get("order");
        if (order != null) {
            kept.sort(Comparator.comparing(r -> r.has(order) ? r.get(order).getAsString() : ""));
            if ("DESC".equals(p.get("sort"))) Collections.reverse(kept);
        }
        long page = Long.parseLong(p.getOrDefault("page", "1"));
        long limit = Long.parseLong(p.getOrDefault("limit", "10"));
        JsonArray out = new JsonArray();
        for (long i = Math.max(0, (page - 1) * limit); i < Math.min(kept.size(), page * limit); i++) out.add(kept.get((int) i));
        JsonObject o = new JsonObject();
        o.addProperty("total", kept.size());
        o.addProperty("page", page);
        o.addProperty("limit", limit);
        o.add("data", out);
        return o;
    }

    private static JsonObject newAccount() {
        JsonObject account = new JsonObject();
        account.add("attrs", new JsonObject());
        account.add("assets", data.getAsJsonArray("accountAssets").deepCopy());
        account.add("logs", new JsonArray());
        account.add("schedules", new JsonObject());
        return account;
    }

    private static JsonObject accountInfo(String user, JsonObject account) {
        JsonObject o = object("appUserId", user);
        o.addProperty("accountWzId", account.has("wz") ? account.get("wz").getAsString() : "guest-" + user);
        return o;
    }

    private static JsonArray schedules(JsonObject account, String itemCode) {
        JsonObject all = account.getAsJsonObject("schedules");
        if (!all.has(itemCode)) all.add(itemCode, new JsonArray());
        return all.getAsJsonArray(itemCode);
    }

    /** Adds delta to the account's asset (only checks unless apply); a result below zero is refused. */
    private static void change(JsonObject account, String code, BigDecimal delta, boolean apply) {
        JsonObject asset = find(account.getAsJsonArray("assets"), "assetCode", code);
        BigDecimal left = asset.get("amount").getAsBigDecimal().add(delta);
        if (left.signum() < 0) throw new IllegalArgumentException("insufficient asset " + code);
        if (apply) asset.addProperty("amount", left);
    }

    private static boolean listed(String jsonList, JsonElement row, String field) {
        return jsonList == null || JsonParser.parseString(jsonList).getAsJsonArray().contains(row.getAsJsonObject().get(field));
    }

    private static JsonArray select(JsonArray rows, String field, String value) {
        if (value == null || value.isEmpty()) return rows;
        JsonArray out = new JsonArray();
        for (JsonElement row : rows) {
            if (value.equals(row.getAsJsonObject().get(field).getAsString())) out.add(row);
        }
        return out;
    }

    private static JsonObject find(JsonArray rows, String field, String value) {
        JsonArray found = select(rows, field, value);
        if (value == null || value.isEmpty() || found.isEmpty()) throw new IllegalArgumentException("unknown " + field + " " + value);
        return found.get(0).getAsJsonObject();
    }

    private static String need(Map<String, String> p, String name) {
        String value = p.get(name);
        if (value == null || value.isEmpty()) throw new IllegalArgumentException(name + " is missing");
        return value;
    }

    private static JsonObject object(String name, String value) {
        JsonObject o = new JsonObject();
        o.addProperty(name, value);
        return o;
    }

    private static String result(int status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o.toString();
    }
}
