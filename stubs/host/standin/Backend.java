/*
 * Every request passes through the synchronized handle, which logs it, keeps its Authorization
 * header, reads an empty body as an empty JSON object and hands the method-plus-path string to
 * route. route answers with a JSONObject, raw bytes (sent as an APK) or a String (sent as HTML); a
 * thrown Failure becomes its status with an error body, or no body when its code is null, and
 * malformed JSON becomes 400 bad_request. Accounts are keyed by email and sessions by a random
 * bearer token, all in memory, and the public setup methods share handle's lock. Profile requests
 * check the serverId query parameter against that path's server list before checking access, and
 * derive the profile uuid from the userId, so it stays the same across calls.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiClient;

/**
 * Stands in for the app's backend (the JSON API behind ApiClient.baseUrl): a small HTTP server on
 * 127.0.0.1 and a free port that keeps everything in memory. Accounts with passwords and reset codes,
 * a trial that really ends, devices per account, the two server lists, profiles naming 127.0.0.1,
 * messages and the app update. It takes no payment: only a test's own setAccess changes access.
 * Errors are non-2xx answers {"error": code}.
 */
public final class Backend implements HttpHandler {
    static final long TRIAL_MS = 3L * 24 * 60 * 60 * 1000;

    static final class Account {
        String userId;
        String email;
        String password;
        long accessEndsAt;
        final Map<String, JSONObject> devices = new LinkedHashMap<>();
    }

    static final class Failure extends RuntimeException {
        final int status;

        Failure(int status, String code) {
            super(code);
            this.status = status;
        }
    }

    private final HttpServer server;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private final Map<String, String> resetCodes = new HashMap<>();
    private final Map<String, JSONObject> messages = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final Random random = new Random();
    private int updateCode;
    private String updateName = "";
    private byte[] apk = new byte[0];
    private volatile String lastAuthorization;

    private Backend(HttpServer server) {
        this.server = server;
    }

    /** Starts on 127.0.0.1 and a free port, and points ApiClient.baseUrl at it. */
    public static Backend start() {
        try {
            Backend backend = new Backend(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
            backend.server.createContext("/", backend);
            backend.server.start();
            ApiClient.baseUrl = backend.baseUrl();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A new account on a 3-day trial; returns a session token. */
    public synchronized String createAccount(String email, String password) {
        Account account = newAccount(email);
        account.password = password;
        return newSession(account);
    }

    /** The only way access changes: active gives a fresh 3-day trial end, inactive ends it now. */
    public synchronized void setAccess(String email, boolean active) {
        accounts.get(email).accessEndsAt = System.currentTimeMillis() + (active ? TRIAL_MS : -1000);
    }

    /** The last code "mailed" by /auth/password-reset, or null. */
    public synchronized String resetCode(String email) {
        return resetCodes.get(email);
    }

    public synchronized String addMessage(String sender, String text) {
        String id = "m" + (messages.size() + 1);
        messages.put(id, json("messageId", id, "sender", sender, "text", text, "createdAt", System.currentTimeMillis()));
        return id;
    }

    public synchronized void setUpdate(int versionCode, String versionName, byte[] apk) {
        this.updateCode = versionCode;
        this.updateName = versionName;
        this.apk = apk;
    }

    /** "METHOD /path?query" of each request, in order. */
    public List<String> requests() {
        return new ArrayList<>(requests);
    }

    /** The Authorization header of the last request, or null when it had none. */
    public String lastAuthorization() {
        return lastAuthorization;
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(method + " " + path + (query != null ? "?" + query : ""));
        lastAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject in = body.isEmpty() ? new JSONObject() : new JSONObject(body);
            Object answer = route(method + " " + path, in, param(query, "serverId"), exchange);
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = "application/vnd.android.package-archive";
            } else if (answer instanceof String) {
                out = ((String) answer).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Failure failure) {
            status = failure.status;
            out = failure.getMessage() == null ? new byte[0] : json("error", failure.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            status = 400;
            out = json("error", "bad_request").toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream stream = exchange.getResponseBody()) {
            stream.write(out);
        }
    }

    private Object route(String route, JSONObject in, String serverId, HttpExchange exchange) throws JSONException {
        switch (route) {
            case "POST /auth/register": {
                if (!in.optString("email").contains("@")) {
                    throw new Failure(400, "invalid_email");
                }
                if (accounts.containsKey(in.getString("email"))) {
                    throw new Failure(409, "email_exists");
                }
                Account account = newAccount(in.getString("email"));
                return json("token", newSession(account), "account", accountJson(account));
            }
            case "POST /auth/login": {
                Account account = accounts.get(in.optString("email"));
                if (account == null || account.password == null || !account.password.equals(in.optString("password"))) {
                    throw new Failure(401, "invalid_credentials");
                }
                return json("token", newSession(account), "account", accountJson(account));
            }
            case "POST /auth/password-reset": {
                String email = in.optString("email");
                if (!accounts.containsKey(email)) {
                    throw new Failure(404, "user_not_found");
                }
                resetCodes.put(email, String.valueOf(100000 + random.nextInt(900000)));
                return json("ok", true, "status", "code_sent");
            }
            case "POST /auth/password-reset/confirm": {
                String email = in.optString("email");
                String code = resetCodes.get(email);
                if (code == null || !code.equals(in.optString("code")) || in.optString("password").isEmpty()) {
                    throw new Failure(400, "invalid_code");
                }
                resetCodes.remove(email);
                accounts.get(email).password = in.getString("password");
                return json("ok", true, "status", "password_updated");
            }
            case "GET /account":
                return json("account", accountJson(session(exchange)));
            case "POST /device/register": {
                Account account = session(exchange);
                String deviceId = in.getString("deviceId");
                long now = System.currentTimeMillis();
                JSONObject old = account.devices.get(deviceId);
                account.devices.put(deviceId, json("deviceId", deviceId, "deviceName", in.optString("deviceName"), "platform", in.optString("platform"), "createdAt", old != null ? old.getLong("createdAt") : now, "lastSeenAt", now));
                return json("deviceId", deviceId, "status", "registered", "maxDevices", 5);
            }
            case "GET /devices":
                return json("devices", new JSONArray(session(exchange).devices.values()));
            case "GET /servers":
            case "GET /ru-access/servers":
                session(exchange);
                return json("servers", servers(route.contains("/ru-access/")));
            case "GET /vpn/profile":
            case "GET /ru-access/vpn/profile": {
                Account account = session(exchange);
                if (serverId == null || serverId.isEmpty()) {
                    throw new Failure(400, "server_selection_required");
                }
                JSONArray servers = servers(route.contains("/ru-access/"));
                for (int i = 0; i < servers.length(); i++) {
                    if (servers.getJSONObject(i).getString("id").equals(serverId)) {
                        if (!active(account)) {
                            throw new Failure(403, "subscription_required");
                        }
                        return json("serverId", serverId, "server", "127.0.0.1", "port", 443, "uuid", UUID.nameUUIDFromBytes(account.userId.getBytes(StandardCharsets.UTF_8)).toString(), "protocol", "vless", "transport", "ws", "wsPath", "/ws", "serverName", "localhost", "tlsEnabled", true);
                    }
                }
                throw new Failure(404, "server_not_found");
            }
            case "GET /app/update":
                return json("versionCode", updateCode, "versionName", updateName, "url", baseUrl() + "/app/update.apk");
            case "GET /app/update.apk":
                return apk;
            case "GET /payment":
                return "<html><body><h1>Restore access</h1><p>This stand-in takes no payment.</p></body></html>";
            default:
                if (route.startsWith("GET /messages/")) {
                    JSONObject message = messages.get(route.substring("GET /messages/".length()));
                    if (message == null) {
                        throw new Failure(404, "message_not_found");
                    }
                    return message;
                }
                // an unknown path: a plain 404 with no body
                throw new Failure(404, null);
        }
    }

    private Account newAccount(String email) {
        Account account = new Account();
        account.userId = "u" + (accounts.size() + 1);
        account.email = email;
        account.accessEndsAt = System.currentTimeMillis() + TRIAL_MS;
        accounts.put(email, account);
        return account;
    }

    private String newSession(Account account) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, account);
        return token;
    }

    private Account session(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Account account = header != null && header.startsWith("Bearer ") ? sessions.get(header.substring(7)) : null;
        if (account == null) {
            throw new Failure(401, "unauthorized");
        }
        return account;
    }

    private static boolean active(Account account) {
        return System.currentTimeMillis() < account.accessEndsAt;
    }

    private static JSONObject accountJson(Account account) throws JSONException {
        boolean active = active(account);
        JSONObject features = json("vpn", active, "proxyMode", true, "serverSelection", true, "advancedSettings", true, "priorityServers", true, "speedTest", true, "maxDevices", 5, "prioritySupport", false, "betaFeatures", true);
        return json("userId", account.userId, "email", account.email, "accessStatus", active ? "trial" : "expired", "plan", "trial_full", "accessEndsAt", account.accessEndsAt, "deviceCount", account.devices.size(), "features", features, "accessType", "trial", "billingPeriod", "", "accessSource", "trial", "privilegeType", "");
    }

    private static JSONArray servers(boolean russia) throws JSONException {
        JSONArray list = new JSONArray();
        if (russia) {
            list.put(json("id", "beta-whitelist-lt-01", "countryCode", "LT", "provider", "standin", "status", "online", "priority", 10));
            list.put(json("id", "ru-msk-1", "countryCode", "RU", "countryNameRu", "Москва", "countryNameEn", "Moscow", "provider", "standin", "status", "online", "priority", 5));
        } else {
            list.put(json("id", "de-1", "countryCode", "DE", "countryNameRu", "Германия", "countryNameEn", "Germany", "provider", "standin", "status", "online", "priority", 10));
            list.put(json("id", "nl-1", "countryCode", "NL", "countryNameRu", "Нидерланды", "countryNameEn", "Netherlands", "provider", "standin", "status", "online", "priority", 20));
            list.put(json("id", "fi-1", "countryCode", "FI", "countryNameRu", "Финляндия", "countryNameEn", "Finland", "provider", "standin", "status", "offline", "priority", 30));
        }
        return list;
    }

    private static String param(String query, String name) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return URLDecoder.decode(pair.substring(name.length() + 1), StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
