/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): one request as the handlers see it, with its query, path parameters, body (JSON,
 * form or multipart) and the caller the bearer token names.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** A failed request: the status and the JSON body to answer with. */
    static final class Http extends RuntimeException {
        final int status;
        final JsonElement body;

        Http(int status, String message) {
            super(message);
            this.status = status;
            JsonObject o = new JsonObject();
            o.addProperty("error", message);
            this.body = o;
        }

        Http(int status, JsonElement body) {
            super(String.valueOf(status));
            this.status = status;
            this.body = body;
        }
    }

    /** A response with an explicit status; a null body is sent as an empty body. */
    static final class Res {
        final int status;
        final byte[] bytes;
        final String type;
        /** Sent as the attachment's name (Content-Disposition) when set. */
        String fileName;

        Res(int status, byte[] bytes, String type) {
            this.status = status;
            this.bytes = bytes;
            this.type = type;
        }

        static Res json(int status, JsonElement body) {
            return new Res(status, body == null ? null : Store.GSON.toJson(body).getBytes(StandardCharsets.UTF_8),
                    StubServer.JSON);
        }

        static Res empty(int status) {
            return new Res(status, null, StubServer.JSON);
        }
    }

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String type;
        byte[] data;
    }

    /** The caller: a user, or (userId null) a client that holds only a client token. */
    static final class Who {
        final String userId;
        final String client;

        Who(String userId, String client) {
            this.userId = userId;
            this.client = client;
        }
    }

    final String method;
    final String path;
    final Map<String, List<String>> query;
    final Map<String, String> params = new HashMap<String, String>();
    final String contentType;
    final byte[] body;
    final Store store;
    Who who;

    Req(String method, String path, String rawQuery, String contentType, byte[] body, Store store) {
        this.method = method;
        this.path = path;
        this.query = parsePairs(rawQuery);
        this.contentType = contentType == null ? "" : contentType;
        this.body = body == null ? new byte[0] : body;
        this.store = store;
    }

    // ---- query and path parameters

    String p(String name) {
        return params.get(name);
    }

    String q(String name) {
        List<String> v = query.get(name);
        return v == null || v.isEmpty() ? null : v.get(0);
    }

    /** The query value, or null when absent or empty. */
    String qs(String name) {
        String v = q(name);
        return v == null || v.trim().isEmpty() ? null : v.trim();
    }

    List<String> qAll(String name) {
        List<String> v = query.get(name);
        return v == null ? new ArrayList<String>() : v;
    }

    int qi(String name, int def) {
        String v = qs(name);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean qb(String name) {
        return "true".equalsIgnoreCase(qs(name));
    }

    // ---- body

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    JsonElement json() {
        String t = text().trim();
        if (t.isEmpty()) {
            return JsonNull.INSTANCE;
        }
        try {
            return new JsonParser().parse(t);
        } catch (RuntimeException e) {
            throw new Http(400, "malformed JSON body");
        }
    }

    JsonObject jsonObject() {
        JsonElement e = json();
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** Form fields of an application/x-www-form-urlencoded body. */
    Map<String, String> form() {
        Map<String, String> out = new LinkedHashMap<String, String>();
        for (Map.Entry<String, List<String>> e : parsePairs(text()).entrySet()) {
            out.put(e.getKey(), e.getValue().get(0));
        }
        return out;
    }

    /** Parts of a multipart/form-data body, by part name. */
    Map<String, Part> multipart() {
        Map<String, Part> out = new LinkedHashMap<String, Part>();
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            throw new Http(400, "multipart body expected");
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            Part part = new Part();
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(line, "name");
                    part.filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next boundary
            int dataStart = headEnd + 4;
            part.data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, part.data, 0, part.data.length);
            if (part.name != null) {
                out.put(part.name, part);
            }
            pos = next;
        }
        return out;
    }

    // ---- caller

    /** The current user's id; a client token gets 403 (valid token, not allowed), never 401. */
    String meId() {
        if (who == null || who.userId == null) {
            throw new Http(403, "a signed-in user is required");
        }
        return who.userId;
    }

    /** The current user's id, or null for a client token. */
    String meIdOrNull() {
        return who == null ? null : who.userId;
    }

    JsonObject me() {
        JsonObject u = store.doc("users/" + meId());
        if (u == null) {
            throw new Http(403, "the user of this token no longer exists");
        }
        return u;
    }

    // ---- helpers

    private static String attr(String line, String key) {
        for (String piece : line.split(";")) {
            String t = piece.trim();
            if (t.startsWith(key + "=")) {
                return t.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static Map<String, List<String>> parsePairs(String raw) {
        Map<String, List<String>> out = new LinkedHashMap<String, List<String>>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            List<String> list = out.get(k);
            if (list == null) {
                list = new ArrayList<String>();
                out.put(k, list);
            }
            list.add(v);
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
