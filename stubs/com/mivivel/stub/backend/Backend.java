// Stand-in for the app's backend server, which cannot be had here. It replaces the remote hosts the app names
// (https://api.example, http://192.168.8.209:8066 and the base URL Constants.LOTTERY_BASE_URL): a small JDK HttpServer on 127.0.0.1
// with in-memory state. The app reaches it through the system property mivivel.backend (see com.mivivel.net.NetWork).
// Answers are JSON {"error":0,"message":"...","data":"<json text>"}; error 2 means a cancelled account.
// Areas add their endpoints in HomeRoutes, MineRoutes, LotteryRoutes and VipRoutes.
package com.mivivel.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Backend {

    /** One endpoint: gets the request, returns the JSON answer (see ok / error / answer). */
    public interface Route {
        String handle(Request q) throws Exception;
    }

    /** Thrown by a route to answer with a bare HTTP status (e.g. 401). */
    public static class HttpError extends Exception {
        public final int status;

        public HttpError(int status) {
            super("HTTP " + status);
            this.status = status;
        }
    }

    public static class User {
        public final int id;
        public final String publicId;
        public final String key = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        public String name;
        public String phone;
        public boolean loggedIn, cancelled;
        /** VIP state: unpaid unless a test's own call (or a route of a paid order) sets it. */
        public volatile boolean vip;
        public volatile long expiry;
        /** Per-user state of the other areas (orders, sign state, ...). */
        public final Map<String, Object> extra = new ConcurrentHashMap<>();

        User(int id) {
            this.id = id;
            this.publicId = String.valueOf(100000 + id);
            this.name = "游客" + publicId;
        }
    }

    public static class Request {
        public final String method, path, query, body;
        public final Headers headers;
        /** The user the Authorization token names, or null when the request carries no token. */
        public final User user;

        Request(String method, String path, String query, String body, Headers headers, User user) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = headers;
            this.user = user;
        }

        public String header(String name) {
            return headers.getFirst(name);
        }

        /** The body as a JSON object (empty when there is none). */
        public JSONObject json() {
            JSONObject o = body == null || body.trim().isEmpty() ? null : JSON.parseObject(body);
            return o == null ? new JSONObject() : o;
        }

        /** A query parameter, URL-decoded, or null. */
        public String param(String name) {
            if (query == null) return null;
            for (String kv : query.split("&")) {
                int i = kv.indexOf('=');
                String k = i < 0 ? kv : kv.substring(0, i);
                if (k.equals(name)) {
                    return i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        /** The signed-in user; answers 401 when the request carries no token. */
        public User needUser() throws HttpError {
            if (user == null) throw new HttpError(401);
            return user;
        }
    }

    // ---- state (public: routes and tests read and change it) ----
    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> tokens = new ConcurrentHashMap<>();
    public final Map<String, User> devices = new ConcurrentHashMap<>();
    public final Map<String, User> phones = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** The app config: ConfigItem's fields. */
    public final JSONObject config = new JSONObject();
    /** The newest app version held; null fields mean none. */
    public volatile String newestVersion = "1.0.0", download = "http://127.0.0.1/app.apk", storeUrl = "market://details?id=com.mivivel.optimization",
            updateTitle = "发现新版本", updateMessage = "修复了一些问题";
    public final List<JSONObject> events = Collections.synchronizedList(new ArrayList<>());
    public final List<JSONObject> payErrors = Collections.synchronizedList(new ArrayList<>());

    private final AtomicInteger nextId = new AtomicInteger(1);
    private final Random random = new Random();
    private HttpServer server;

    public static Backend start(int port) throws IOException {
        Backend b = new Backend();
        b.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        b.server.createContext("/", b::serve);
        b.registerOwn();
        HomeRoutes.register(b);
        MineRoutes.register(b);
        LotteryRoutes.register(b);
        VipRoutes.register(b);
        b.server.start();
        log("listening on http://127.0.0.1:" + b.port());
        return b;
    }

    /** Starts the stand-in on the port given (default 8066) until the process ends. */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8066);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The value for the system property mivivel.backend. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    public static void log(String s) {
        System.out.println("[Backend] " + s);
    }

    // ---- answers ----
    public static String answer(int error, String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("error", error);
        o.put("message", message);
        if (data != null) o.put("data", data instanceof String ? data : JSON.toJSONString(data));
        return o.toJSONString();
    }

    /** Success; data (an object, or JSON text) may be null for "no data". */
    public static String ok(Object data) {
        return answer(0, "成功", data);
    }

    public static String error(int code, String message) {
        return answer(code, message, null);
    }

    // ---- users ----
    public User newUser() {
        User u = new User(nextId.getAndIncrement());
        users.put(u.id, u);
        return u;
    }

    public String newToken(User u) {
        String t = UUID.randomUUID().toString();
        tokens.put(t, u);
        return t;
    }

    public User userByPhone(String phone) {
        return phones.get(phone);
    }

    /** The last SMS code made for this phone (what the user would read from the SMS). */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static JSONObject userInfo(User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("publicId", u.publicId);
        o.put("name", u.name);
        o.put("login", u.loggedIn);
        o.put("vip", u.vip && u.expiry > System.currentTimeMillis());
        o.put("expiry", u.expiry);
        o.put("key", u.key);
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(x, i) - num(y, i);
            if (d != 0) return d;
        }
        return 0;
    }

    private static int num(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void registerOwn() {
        config.put("hideDub", false);
        config.put("noVip", false);
        config.put("lottery", true);
        config.put("stamps", true);
        config.put("effectsVip", false);
        config.put("discount", true);
        config.put("discountUrl", url() + "/vip/discount");
        config.put("paymentType", "0,1");
        config.put("purchaseFailDialog", true);
        config.put("freeExperience", false);
        config.put("mode", 0);

        route("/user/DeviceLogin", q -> {
            String device = q.header("imei");
            if (device == null || device.isEmpty()) return error(1, "缺少设备号");
            User u = devices.computeIfAbsent(device, d -> newUser());
            JSONObject o = new JSONObject(true);
            o.put("token", newToken(u));
            o.put("type", "Bearer");
            return ok(o);
        });
        route("/user/GetSMSCode", q -> {
            String phone = q.json().getString("phone");
            if (phone == null || !phone.matches("1\\d{10}")) return error(1, "手机号不正确");
            String code = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(phone, code);
            log("SMS code for " + phone + ": " + code);
            return answer(0, "验证码已发送", null);
        });
        route("/user/LoginPhone", q -> {
            User u = q.needUser();
            JSONObject b = q.json();
            String phone = b.getString("phone"), code = smsCodes.get(phone);
            if (code == null || !code.equals(b.getString("vc"))) return error(1, "验证码错误");
            User owner = phones.get(phone);
            if (owner != null && owner.cancelled) return error(2, "账号已注销");
            smsCodes.remove(phone);
            if (owner == null) {
                owner = u.phone == null ? u : newUser();
                owner.phone = phone;
                owner.name = phone.substring(0, 3) + "****" + phone.substring(7);
                phones.put(phone, owner);
            }
            owner.loggedIn = true;
            tokens.put(q.header("Authorization").substring(7), owner);
            return answer(0, "登录成功", null);
        });
        route("/user/UserInfo", q -> ok(userInfo(q.needUser())));
        route("/config/GetConfig", q -> ok(config));
        route("/app/CheckUpdate", q -> {
            String version = q.header("av");
            if (newestVersion == null || version == null || version.isEmpty() || compareVersions(newestVersion, version) <= 0) {
                return answer(0, "已是最新版本", null);
            }
            JSONObject o = new JSONObject(true);
            o.put("version", newestVersion);
            o.put("download", download);
            o.put("storeUrl", storeUrl);
            o.put("title", updateTitle);
            return answer(0, updateMessage, o);
        });
        route("/report/Event", q -> {
            events.add(q.json());
            return ok(null);
        });
        route("/user/PayErr", q -> {
            payErrors.add(q.json());
            return ok(null);
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String out;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String path = ex.getRequestURI().getPath();
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            User user = null;
            if (auth != null && auth.startsWith("Bearer ")) {
                user = tokens.get(auth.substring(7));
                if (user == null) throw new HttpError(401);
            }
            Route r = routes.get(path);
            if (r == null) throw new HttpError(404);
            out = r.handle(new Request(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(), body,
                    ex.getRequestHeaders(), user));
        } catch (HttpError e) {
            status = e.status;
            out = "";
        } catch (Exception e) {
            log(ex.getRequestURI() + ": " + e);
            status = 500;
            out = "";
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", (out.startsWith("<") ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
