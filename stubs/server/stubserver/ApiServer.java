// Part of the stand-in server replacement: the HTTP front (proxy-form requests, sessions, image host).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Answers the app's servers on one local port: requests arrive through the JVM's HTTP proxy
 * setting with their absolute URL and are dispatched on host and path.
 *
 * Seed accounts (phone / password; the app sends the MD5 of the password):
 *   13800000001 / student123  student "小明", 120 M points
 *   13800000002 / master123   master "王老师" (identity 2), owner of most courses
 *   13800000003 / master456   master "李大师"
 *   13800000004 / student456  student "小红"
 * Third-party sign-in (loginBy*) creates the user on first use of an id.
 * The old API (host api.service.example) shares the store and the sessions; its login also takes
 * the plain password. Nothing answers http://check.example/ (404).
 */
public class ApiServer {
    static final String REST_HOST = "rest.app.example";

    /** One API on one host: returns null for a path it does not know. */
    interface Api {
        Reply handle(Store db, String path, String body, Integer uid);
    }

    static class Reply {
        final String json;
        Integer login;
        boolean logout;

        Reply(String json) {
            this.json = json;
        }
    }

    private static ApiServer current;

    private final Store db = Store.load();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private HttpServer http;

    public ApiServer() {
        apis.put(REST_HOST, new RestApi());
        apis.put(OldApi.HOST, new OldApi());
    }

    public ApiServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.start();
        current = this;
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The store of the running server, for tests that check what it holds. */
    public static Store store() {
        return current.db;
    }

    /** The last SMS code issued to phone by code.do, or null. */
    public static String lastSmsCode(String phone) {
        synchronized (current.db) {
            return current.db.smsCodes.get(phone);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() : String.valueOf(ex.getRequestHeaders().getFirst("Host")).split(":")[0];
            String path = uri.getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.contains("/attms/")) {
                byte[] img;
                synchronized (db) {
                    img = Images.get(db, path.substring(path.indexOf("/attms/") + 7));
                }
                send(ex, 200, "image/png", img);
                return;
            }
            Api api = apis.get(host);
            String body = read(ex.getRequestBody());
            Reply reply = null;
            if (api != null) {
                synchronized (db) {
                    reply = api.handle(db, path, body, sessions.get(sessionId(ex)));
                    if (reply != null && reply.logout) sessions.remove(sessionId(ex));
                    if (reply != null && reply.login != null) {
                        String sid = UUID.randomUUID().toString().replace("-", "");
                        sessions.put(sid, reply.login);
                        ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + sid + "; Path=/");
                    }
                }
            }
            if (reply == null) send(ex, 404, "text/plain", ("no such endpoint: " + uri).getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "application/json;charset=UTF-8", reply.json.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static String sessionId(HttpExchange ex) {
        String cookie = ex.getRequestHeaders().getFirst("Cookie");
        if (cookie == null) return null;
        for (String part : cookie.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && "JSESSIONID".equals(kv[0])) return kv[1];
        }
        return null;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
