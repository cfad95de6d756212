/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests). A JDK HttpServer on 127.0.0.1 that the app reaches through the JVM's http proxy
 * settings (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>): requests arrive as absolute URIs
 * and are routed on their path only, whatever the host. Serves /v2/uc/oauth/token, /login and the
 * endpoints under /v2/api/ from in-memory data loaded from a seed file.
 *
 * Alone: java -cp <classes>:<gson.jar> stubserver.StubServer [port] [seed.json]
 */
package stubserver;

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
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    static final String JSON = "application/json;charset=UTF-8";
    private static final String API = "/v2/api/";
    private static final String UC = "/v2/uc/";

    private final HttpServer http;
    private final ExecutorService pool;
    final Store store = new Store();
    private final Router router = new Router();

    private StubServer(int port) throws IOException {
        Accounts.register(router, store);
        Content.register(router, store);
        Communities.register(router, store);
        Activities.register(router, store);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        pool = Executors.newFixedThreadPool(4);
        http.setExecutor(pool);
    }

    /** Starts a server on the port (0: a free port) with the data of the seed file (null: none). */
    public static StubServer start(int port, String seedPath) throws IOException {
        StubServer s = new StubServer(port);
        if (seedPath != null) {
            s.store.load(seedPath);
        }
        s.http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last verification code "sent" to the phone (no SMS goes out), or null. */
    public String codeFor(String phone) {
        synchronized (store) {
            return store.codes.get(phone);
        }
    }

    /** A copy of the stored document at the path, or null (tests read back what the app changed). */
    public JsonObject doc(String path) {
        synchronized (store) {
            JsonObject d = store.doc(path);
            return d == null ? null : d.deepCopy();
        }
    }

    /** Stores a single document given as JSON (e.g. a newly published app version at "app/version"). */
    public void putDoc(String path, String json) {
        synchronized (store) {
            store.putDoc(path, new com.google.gson.JsonParser().parse(json).getAsJsonObject());
        }
    }

    /** Copies of the documents of the collection at the path (empty when there is none). */
    public java.util.List<JsonObject> list(String path) {
        synchronized (store) {
            java.util.List<JsonObject> out = new java.util.ArrayList<JsonObject>();
            for (JsonObject d : store.list(path)) {
                out.add(d.deepCopy());
            }
            return out;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        String seed = args.length > 1 ? args[1] : "stubs/seed.json";
        StubServer s = start(port, seed);
        System.out.println("stub server on 127.0.0.1:" + s.port() + " (seed " + seed + ")");
    }

    // ---- HTTP plumbing

    private void exchange(HttpExchange ex) {
        Req.Res res;
        try {
            byte[] body = readAll(ex.getRequestBody());
            synchronized (store) {
                res = dispatch(ex, body);
            }
        } catch (Req.Http h) {
            res = Req.Res.json(h.status, h.body);
        } catch (Throwable t) {
            t.printStackTrace();
            res = Req.Res.json(500, Store.obj("error", String.valueOf(t)));
        }
        try {
            ex.getResponseHeaders().set("Content-Type", res.type);
            ex.getResponseHeaders().set("Cache-Control", "no-store");
            if (res.fileName != null) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''"
                        + java.net.URLEncoder.encode(res.fileName, "UTF-8").replace("+", "%20"));
            }
            boolean empty = res.bytes == null || res.bytes.length == 0;
            ex.sendResponseHeaders(res.status, empty ? -1 : res.bytes.length);
            if (!empty) {
                OutputStream os = ex.getResponseBody();
                os.write(res.bytes);
                os.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    private Req.Res dispatch(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String ctype = ex.getRequestHeaders().getFirst("Content-Type");
        String rest;
        if (path.equals("/login")) {
            rest = "/login";
        } else if (path.startsWith(UC)) {
            rest = "uc:" + path.substring(UC.length()).trim();
        } else if (path.startsWith(API)) {
            rest = path.substring(API.length()).trim();
            while (rest.endsWith("/")) {
                rest = rest.substring(0, rest.length() - 1);
            }
        } else {
            throw new Req.Http(404, "no such path: " + path);
        }
        Req r = new Req(method, rest, ex.getRequestURI().getRawQuery(), ctype, body, store);
        if (rest.equals("/login") || rest.startsWith("uc:")) {
            String client = basicClient(auth);
            if (rest.equals("/login") && method.equals("POST")) {
                return Req.Res.json(200, login(client));
            }
            if (rest.equals("uc:oauth/token") && method.equals("POST")) {
                return Req.Res.json(200, token(client, r.form()));
            }
            throw new Req.Http(404, "no such path: " + path);
        }
        Router.Route route = router.match(method, rest, r.params);
        if (route == null) {
            Store.Blob b = method.equals("GET") ? store.blobs.get(rest) : null;
            if (b != null) {
                return new Req.Res(200, b.data, b.type);
            }
            throw new Req.Http(404, "no such endpoint: " + method + " " + rest);
        }
        r.who = bearer(auth);
        if (r.who == null && !route.open) {
            throw new Req.Http(401, "invalid_token");
        }
        Object out;
        try {
            out = route.handler.handle(r);
        } catch (Req.Http h) {
            throw h;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (out == null) {
            return Req.Res.empty(204);
        }
        if (out instanceof Req.Res) {
            return (Req.Res) out;
        }
        return Req.Res.json(200, (JsonElement) out);
    }

    // ---- tokens (/v2/uc/oauth/token) and POST /login

    /** The client id of a valid "Basic base64(id:secret)" header; 401 otherwise. */
    private String basicClient(String auth) {
        if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6)) {
            try {
                String pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = pair.indexOf(':');
                if (colon > 0) {
                    String id = pair.substring(0, colon);
                    if (pair.substring(colon + 1).equals(store.clients.get(id))) {
                        return id;
                    }
                }
            } catch (IllegalArgumentException e) {
                // not base64: falls through to 401
            }
        }
        throw new Req.Http(401, "unauthorized client");
    }

    private JsonObject token(String client, Map<String, String> form) {
        String grant = form.get("grant_type");
        String userId = null;
        if ("password".equals(grant)) {
            JsonObject u = store.userByLogin(form.get("username"));
            if (u == null || form.get("password") == null || !form.get("password").equals(Store.str(u, "password"))) {
                throw new Req.Http(400, Store.obj("error", "invalid_grant", "error_description", "Bad credentials"));
            }
            userId = Store.str(u, "id");
            store.lastGrant.put(client, userId);
        } else if ("refresh_token".equals(grant)) {
            Req.Who w = store.tokens.get(form.get("refresh_token"));
            if (w == null) {
                throw new Req.Http(400, Store.obj("error", "invalid_grant"));
            }
            userId = w.userId;
        } else if (!"client_credentials".equals(grant)) {
            throw new Req.Http(400, Store.obj("error", "unsupported_grant_type"));
        }
        JsonObject t = new JsonObject();
        t.addProperty("access_token", store.issue(userId, client));
        t.addProperty("token_type", "bearer");
        t.addProperty("expires_in", 43199);
        if (userId != null) {
            t.addProperty("refresh_token", store.issue(userId, client));
        }
        t.addProperty("scope", userId == null ? "read" : "read write");
        return t;
    }

    /** POST /login carries only the client's Basic header: the user of its latest password grant. */
    private JsonObject login(String client) {
        JsonObject u = store.user(store.lastGrant.get(client));
        if (u == null) {
            throw new Req.Http(401, "no signed-in user for this client");
        }
        return u;
    }

    /** The caller named by "Bearer <token>", or null when the header is missing or the token unknown. */
    private Req.Who bearer(String auth) {
        if (auth == null) {
            return null;
        }
        String[] parts = auth.trim().split("\\s+");
        return parts.length == 2 && parts[0].equalsIgnoreCase("bearer") ? store.tokens.get(parts[1]) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
