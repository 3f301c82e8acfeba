package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend (https://core.backend.example), which can't be had here: a small
 * HTTP server on this machine that keeps each user by email, in memory.
 * <ul>
 * <li>POST /consumers/devices/boot (form: device, device_id, provider, email, version) answers
 * {"error":null,"user":{...}} with the user it holds, created on the first boot; its "enabled"
 * (an app update is out) is true when the request's version is older than the newest app version
 * the stand-in was started with. With no newest version, every app is current.</li>
 * <li>POST /consumers/users/details (form: email, device_id, notifications, hiddenNotifications,
 * the two lists as JSON arrays in the shape the boot answer uses) stores the state it is sent and
 * answers like boot.</li>
 * </ul>
 * Both also take their params as a GET query. Every answer has status 200: a request without an
 * email is answered with an error body ({"error":{...},"user":null}), as the app reads errors
 * from the body.
 * Start: java -cp gson.jar stubs/backend/BackendStandIn.java [port [newest app version]], then run
 * the app with -Dbriretor.backend.url=http://127.0.0.1:port (read by the Volley stand-in).
 */
public class BackendStandIn {

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Map<String, JsonObject> users = new HashMap<>();
    private final HttpServer server;
    private final String newestVersion;

    private BackendStandIn(int port, String newestVersion) throws IOException {
        this.newestVersion = newestVersion;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/consumers/devices/boot", exchange -> handle(exchange, false));
        server.createContext("/consumers/users/details", exchange -> handle(exchange, true));
        server.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free one. newestVersion may be null. */
    public static BackendStandIn start(int port, String newestVersion) throws IOException {
        return new BackendStandIn(port, newestVersion);
    }

    /** The value for the briretor.backend.url property. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange, boolean upload) throws IOException {
        JsonObject answer;
        // A GET carries the params in its query, anything else as a form in its body.
        Map<String, String> form = "GET".equals(exchange.getRequestMethod())
                ? parseForm(exchange.getRequestURI().getRawQuery())
                : parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String email = form.get("email");
        if (email == null || email.trim().isEmpty()) {
            answer = error("email is required", "400", "invalid_request");
        } else {
            answer = new JsonObject();
            answer.add("error", null);
            answer.add("user", upload ? store(email.trim(), form) : boot(email.trim(), form.get("version")));
        }
        byte[] body = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonObject boot(String email, String version) {
        JsonObject user = userFor(email).deepCopy();
        user.addProperty("enabled", newestVersion != null && version != null && isOlder(version, newestVersion));
        return user;
    }

    /** Compares dotted versions number by number ("0.4.0" is older than "0.10"); a missing part counts as 0. */
    private static boolean isOlder(String version, String newest) {
        String[] have = version.trim().split("\\."), want = newest.trim().split("\\.");
        for (int i = 0; i < Math.max(have.length, want.length); i++) {
            int a = i < have.length ? Integer.parseInt(have[i]) : 0;
            int b = i < want.length ? Integer.parseInt(want[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    private synchronized JsonObject store(String email, Map<String, String> form) {
        JsonElement notifications = list(form.get("notifications"));
        JsonElement hidden = list(form.get("hiddenNotifications"));
        JsonObject user = userFor(email);
        if (notifications != null) {
            user.add("notifications", notifications);
        }
        if (hidden != null) {
            user.add("hiddenNotifications", hidden);
        }
        return user.deepCopy();
    }

    private JsonObject userFor(String email) {
        JsonObject user = users.get(email);
        if (user == null) {
            user = new JsonObject();
            user.addProperty("id", UUID.randomUUID().toString());
            user.addProperty("name", email);
            user.add("avatarUrl", null);
            user.add("createdAt", gson.toJsonTree(new Date()));
            user.add("notifications", new JsonArray());
            user.add("hiddenNotifications", new JsonArray());
            users.put(email, user);
        }
        return user;
    }

    private static JsonElement list(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        return JsonParser.parseString(json);
    }

    private static JsonObject error(String message, String code, String type) {
        JsonObject detail = new JsonObject();
        detail.addProperty("message", message);
        detail.addProperty("code", code);
        detail.addProperty("type", type);
        JsonObject answer = new JsonObject();
        answer.add("error", detail);
        answer.add("user", null);
        return answer;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] keyValue = pair.split("=", 2);
            form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                    keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStandIn backend = start(port, args.length > 1 ? args[1] : null);
        System.out.println("Backend stand-in listening on " + backend.url()
                + " (run the app with -Dbriretor.backend.url=" + backend.url() + ")");
    }
}
