/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): the generic list mechanics. 1-based pages as the app asks for them (Page JSON with
 * content, totals and context.users), text search, equality filters, sorting, the users that
 * items refer to, and relation sets (favourites, joins, members ...) kept as small collections.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

final class Pages {

    private Pages() {
    }

    /** Fields that hold user ids; their users go to context.users. */
    private static final String[] USER_REFS = {"creatorId", "userId", "toId", "respondentId", "senderId"};
    /** Fields searched by the q parameter. */
    private static final String[] TEXT = {"title", "name", "content", "description", "nickname", "username",
            "realName", "label", "tags"};

    static int page(Req r) {
        int p = r.qi("page", 1);
        return p < 1 ? 1 : p;
    }

    static int size(Req r) {
        int s = r.qi("size", 10);
        return s < 1 ? 10 : s;
    }

    static JsonObject page(Store s, List<JsonObject> items, Req r) {
        return page(s, items, page(r), size(r));
    }

    /** One page (1-based) of the items, with context.users for the users they refer to. */
    static JsonObject page(Store s, List<JsonObject> items, int page, int size) {
        int total = items.size();
        int from = Math.min(total, (page - 1) * size);
        int to = Math.min(total, from + size);
        List<JsonObject> slice = items.subList(from, to);
        int pages = (total + size - 1) / size;
        JsonObject p = new JsonObject();
        p.add("content", Store.arr(slice));
        p.addProperty("totalElements", total);
        p.addProperty("totalPages", pages);
        p.addProperty("number", page);
        p.addProperty("size", size);
        p.addProperty("numberOfElements", slice.size());
        p.addProperty("first", page == 1);
        p.addProperty("last", page >= pages);
        JsonObject ctx = new JsonObject();
        ctx.add("users", users(s, slice));
        p.add("context", ctx);
        return p;
    }

    /** The users referred to by the items (and by the items of their nested "replies" pages). */
    static JsonArray users(Store s, List<JsonObject> items) {
        Set<String> ids = new LinkedHashSet<String>();
        collect(items, ids);
        return Store.arr(usersOf(s, ids));
    }

    private static void collect(List<JsonObject> items, Set<String> ids) {
        for (JsonObject o : items) {
            for (String k : USER_REFS) {
                String v = Store.str(o, k);
                if (v != null) {
                    ids.add(v);
                }
            }
            JsonElement rep = o.get("replies");
            if (rep != null && rep.isJsonObject() && rep.getAsJsonObject().has("content")) {
                List<JsonObject> inner = new ArrayList<JsonObject>();
                for (JsonElement e : rep.getAsJsonObject().getAsJsonArray("content")) {
                    inner.add(e.getAsJsonObject());
                }
                collect(inner, ids);
            }
        }
    }

    // ---- filters and sorting

    /** Items whose text fields contain q (ignoring case); all items when q is empty. */
    static List<JsonObject> q(List<JsonObject> items, String q) {
        if (q == null || q.trim().isEmpty()) {
            return items;
        }
        String needle = q.trim().toLowerCase();
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : items) {
            for (String k : TEXT) {
                String v = Store.str(o, k);
                if (v != null && v.toLowerCase().contains(needle)) {
                    out.add(o);
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Items whose field equals one of the values of the query parameter (repeated values: any of
     * them); all items when the parameter is absent or empty.
     */
    static List<JsonObject> eq(List<JsonObject> items, Req r, String param, String field) {
        List<String> want = new ArrayList<String>();
        for (String v : r.qAll(param)) {
            if (!v.trim().isEmpty()) {
                want.add(v.trim());
            }
        }
        if (want.isEmpty()) {
            return items;
        }
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : items) {
            if (want.contains(Store.str(o, field))) {
                out.add(o);
            }
        }
        return out;
    }

    /** Sorted copy, descending by the first numeric field of the list that the items have. */
    static List<JsonObject> sortDesc(List<JsonObject> items, final String... fields) {
        List<JsonObject> out = new ArrayList<JsonObject>(items);
        Collections.sort(out, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(key(b, fields), key(a, fields));
            }
        });
        return out;
    }

    private static double key(JsonObject o, String[] fields) {
        for (String f : fields) {
            if (o.has(f)) {
                return Store.num(o, f);
            }
        }
        return 0;
    }

    /**
     * The app's sort parameter: hot, time, download, reference (newest/largest first, reversed
     * by asc=true); other values keep the stored order.
     */
    static List<JsonObject> sort(List<JsonObject> items, Req r) {
        String sort = r.qs("sort");
        List<JsonObject> out;
        if ("hot".equals(sort)) {
            out = sortDesc(items, "joinedCount", "joinCount", "favoriteCount", "viewCount");
        } else if ("time".equals(sort)) {
            out = sortDesc(items, "createTime", "created");
        } else if ("download".equals(sort)) {
            out = sortDesc(items, "downloadCount");
        } else if ("reference".equals(sort)) {
            out = sortDesc(items, "referenceCount");
        } else {
            return items;
        }
        if (r.qb("asc")) {
            Collections.reverse(out);
        }
        return out;
    }

    // ---- relation sets: collection "<target>/<relation>" of {id: userId, userId, createTime}

    static boolean has(Store s, String target, String rel, String userId) {
        return userId != null && s.doc(target + "/" + rel + "/" + userId) != null;
    }

    static JsonObject link(Store s, String target, String rel, String userId) {
        JsonObject d = s.doc(target + "/" + rel + "/" + userId);
        if (d == null) {
            d = Store.obj("id", userId, "userId", userId, "createTime", Store.now());
            s.add(target + "/" + rel, d);
        }
        return d;
    }

    static boolean unlink(Store s, String target, String rel, String userId) {
        return s.remove(target + "/" + rel + "/" + userId) != null;
    }

    static List<String> userIds(Store s, String target, String rel) {
        List<String> out = new ArrayList<String>();
        for (JsonObject d : s.list(target + "/" + rel)) {
            out.add(Store.str(d, "id"));
        }
        return out;
    }

    /** The documents of collection colPath whose relation set rel holds the user. */
    static List<JsonObject> related(Store s, String colPath, String rel, String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : s.list(colPath)) {
            if (has(s, colPath + "/" + Store.str(d, "id"), rel, userId)) {
                out.add(d);
            }
        }
        return out;
    }

    static List<JsonObject> usersOf(Store s, Iterable<String> ids) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (String id : ids) {
            JsonObject u = s.user(id);
            if (u != null) {
                out.add(u);
            }
        }
        return out;
    }
}
