/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): its in-memory data. Documents live in collections keyed by a path ("ko",
 * "communities/301/members"), a few single documents by path ("app/version"), file bytes by path,
 * plus the OAuth clients, issued tokens and phone verification codes. The seed file fills it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Bytes served for a path, with their content type and file name. */
    static final class Blob {
        final byte[] data;
        final String type;
        final String name;

        Blob(byte[] data, String type, String name) {
            this.data = data;
            this.type = type == null ? "application/octet-stream" : type;
            this.name = name;
        }
    }

    private final Map<String, LinkedHashMap<String, JsonObject>> cols = new HashMap<String, LinkedHashMap<String, JsonObject>>();
    private final Map<String, JsonObject> docs = new HashMap<String, JsonObject>();
    final Map<String, Blob> blobs = new HashMap<String, Blob>();
    /** OAuth client id to secret (Basic client authentication of the token endpoint). */
    final Map<String, String> clients = new HashMap<String, String>();
    final Map<String, Req.Who> tokens = new HashMap<String, Req.Who>();
    /** Client id to the user of its most recent password grant (for POST /login). */
    final Map<String, String> lastGrant = new HashMap<String, String>();
    /** Phone to the last verification code sent to it; phones whose code was checked. */
    final Map<String, String> codes = new HashMap<String, String>();
    final Set<String> verifiedPhones = new HashSet<String>();
    private long seq = 10000;

    // ---- collections and documents

    LinkedHashMap<String, JsonObject> col(String path) {
        LinkedHashMap<String, JsonObject> c = cols.get(path);
        if (c == null) {
            c = new LinkedHashMap<String, JsonObject>();
            cols.put(path, c);
        }
        return c;
    }

    List<JsonObject> list(String path) {
        LinkedHashMap<String, JsonObject> c = cols.get(path);
        return c == null ? new ArrayList<JsonObject>() : new ArrayList<JsonObject>(c.values());
    }

    /** Paths of the collections whose path matches the regular expression. */
    List<String> colPaths(String regex) {
        List<String> out = new ArrayList<String>();
        for (String p : cols.keySet()) {
            if (p.matches(regex)) {
                out.add(p);
            }
        }
        return out;
    }

    JsonObject doc(String path) {
        JsonObject d = docs.get(path);
        if (d != null) {
            return d;
        }
        int slash = path.lastIndexOf('/');
        if (slash < 0) {
            return null;
        }
        LinkedHashMap<String, JsonObject> c = cols.get(path.substring(0, slash));
        return c == null ? null : c.get(path.substring(slash + 1));
    }

    /** The document at the path, or 404. */
    JsonObject need(String path) {
        JsonObject d = doc(path);
        if (d == null) {
            throw new Req.Http(404, "not found: " + path);
        }
        return d;
    }

    void putDoc(String path, JsonObject d) {
        docs.put(path, d);
    }

    /** Adds (or replaces, by id) a document in a collection; a document without id gets a new one. */
    JsonObject add(String colPath, JsonObject d) {
        String id = str(d, "id");
        if (id == null) {
            id = newId();
            d.addProperty("id", id);
        }
        col(colPath).put(id, d);
        return d;
    }

    JsonObject remove(String path) {
        int slash = path.lastIndexOf('/');
        LinkedHashMap<String, JsonObject> c = cols.get(path.substring(0, Math.max(0, slash)));
        return c == null ? null : c.remove(path.substring(slash + 1));
    }

    synchronized String newId() {
        return String.valueOf(++seq);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- users and tokens

    /** A user as other callers see it: the stored document without its password. */
    JsonObject user(String id) {
        JsonObject u = id == null ? null : doc("users/" + id);
        if (u == null) {
            return null;
        }
        JsonObject c = u.deepCopy();
        c.remove("password");
        return c;
    }

    /** The user whose login name, phone or e-mail is this text. */
    JsonObject userByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (JsonObject u : list("users")) {
            for (String k : new String[]{"username", "phone", "email"}) {
                if (login.equals(str(u, k))) {
                    return u;
                }
            }
        }
        return null;
    }

    String issue(String userId, String client) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, new Req.Who(userId, client));
        return token;
    }

    // ---- seed

    void load(String seedPath) throws IOException {
        try (Reader r = new InputStreamReader(Files.newInputStream(Paths.get(seedPath)), StandardCharsets.UTF_8)) {
            load(new JsonParser().parse(r).getAsJsonObject());
        }
    }

    /**
     * Seed layout: {"clients": {id: secret}, "collections": {path: [doc...]}, "docs": {path: doc},
     * "blobs": {path: {"type", "name", "text" | "base64"}}}.
     */
    void load(JsonObject seed) {
        JsonObject cl = seed.getAsJsonObject("clients");
        if (cl != null) {
            for (Map.Entry<String, JsonElement> e : cl.entrySet()) {
                clients.put(e.getKey(), e.getValue().getAsString());
            }
        }
        JsonObject cs = seed.getAsJsonObject("collections");
        if (cs != null) {
            for (Map.Entry<String, JsonElement> e : cs.entrySet()) {
                for (JsonElement d : e.getValue().getAsJsonArray()) {
                    add(e.getKey(), d.getAsJsonObject());
                }
            }
        }
        JsonObject ds = seed.getAsJsonObject("docs");
        if (ds != null) {
            for (Map.Entry<String, JsonElement> e : ds.entrySet()) {
                docs.put(e.getKey(), e.getValue().getAsJsonObject());
            }
        }
        JsonObject bs = seed.getAsJsonObject("blobs");
        if (bs != null) {
            for (Map.Entry<String, JsonElement> e : bs.entrySet()) {
                JsonObject b = e.getValue().getAsJsonObject();
                byte[] data = b.has("base64") ? Base64.getDecoder().decode(str(b, "base64"))
                        : String.valueOf(str(b, "text")).getBytes(StandardCharsets.UTF_8);
                blobs.put(e.getKey(), new Blob(data, str(b, "type"), str(b, "name")));
            }
        }
    }

    // ---- JSON helpers

    static String str(JsonObject o, String k) {
        if (o == null) {
            return null;
        }
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    static double num(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) {
            return 0;
        }
        try {
            return e.getAsDouble();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && "true".equals(e.getAsString());
    }

    static JsonArray arr(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o);
        }
        return a;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }
}
