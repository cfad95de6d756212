/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): users and their account (me, registration, phone verification codes, password
 * reset, portrait upload), friends, notices addressed to a user, trends (the friend space and a
 * user's activity results), achievement counts and search.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

final class Accounts {

    private Accounts() {
    }

    private static final Random RANDOM = new Random();
    static final String FILE_URL = "http://learning.example/v2/api/resources/files/%s/download";

    private static JsonObject validation(String field, String message) {
        return Store.obj("validation", Store.obj(field, message));
    }

    /** Stores uploaded bytes as a file and returns its id. */
    static String saveFile(Store s, Req.Part part) {
        String id = s.newId();
        s.blobs.put("files/" + id, new Store.Blob(part.data, part.type, part.filename));
        return id;
    }

    /** A notice to a user (type Notice, System, Verification or Audit). */
    static JsonObject notice(Store s, String recipientId, String type, String senderId, String module,
                             String operation, JsonObject object) {
        JsonObject n = Store.obj("recipientId", recipientId, "type", type, "senderId", senderId, "module", module,
                "operation", operation, "read", false, "createTime", Store.now());
        if (object != null) {
            n.addProperty("objectId", Store.str(object, "id"));
            n.addProperty("objectName", Store.str(object, "title"));
            n.addProperty("objectType", Store.str(object, "type"));
        }
        n.addProperty("id", Long.parseLong(s.newId()));
        return s.add("notices", n);
    }

    /** Records an activity result in the user's trends (shown by users/{id}/trends and my/trends). */
    static void result(Store s, String userId, String module, String objectId, String action) {
        s.add("trends", Store.obj("type", "results", "creatorId", userId, "module", module, "objectId", objectId,
                "action", action, "createTime", Store.now()));
    }

    static JsonObject friend(Store s, JsonObject link) {
        JsonObject f = link.deepCopy();
        f.add("friend", s.user(Store.str(link, "id")));
        return f;
    }

    static void register(Router rt, final Store s) {
        // ---- me and users
        rt.add("GET", "me", r -> s.user(r.meId()));
        rt.add("PUT", "me", r -> {
            merge(r.me(), r.jsonObject());
            return s.user(r.meId());
        });
        rt.add("PUT", "me/password", r -> {
            JsonObject u = r.me();
            Map<String, String> f = r.form();
            if (!String.valueOf(f.get("oldPassword")).equals(Store.str(u, "password"))) {
                throw new Req.Http(400, validation("oldPassword", "原密码错误"));
            }
            if (f.get("newPassword") == null || f.get("newPassword").isEmpty()) {
                throw new Req.Http(400, validation("newPassword", "新密码不能为空"));
            }
            u.addProperty("password", f.get("newPassword"));
            return null;
        });
        rt.add("PUT", "me/phone", r -> {
            JsonObject u = r.me();
            Map<String, String> f = r.form();
            String phone = f.get("phone");
            if (!String.valueOf(f.get("password")).equals(Store.str(u, "password"))) {
                throw new Req.Http(400, validation("password", "密码错误"));
            }
            if (phone == null || f.get("code") == null || !f.get("code").equals(s.codes.get(phone))) {
                throw new Req.Http(400, validation("code", "验证码错误"));
            }
            JsonObject other = s.userByLogin(phone);
            if (other != null && other != u) {
                throw new Req.Http(400, validation("phone", "手机号已被注册"));
            }
            s.codes.remove(phone);
            u.addProperty("phone", phone);
            return null;
        });
        rt.add("GET", "user/check", r -> {
            String key = r.qs("phone") != null ? r.qs("phone") : r.qs("email");
            JsonObject u = s.userByLogin(key);
            return u == null ? Req.Res.empty(200) : s.user(Store.str(u, "id"));
        });
        rt.add("GET", "user/{id}", r -> {
            JsonObject u = s.user(r.p("id"));
            if (u == null) {
                throw new Req.Http(404, "no such user");
            }
            return u;
        });
        rt.add("POST", "user/photo", r -> {
            JsonObject u = r.me();
            Map<String, Req.Part> parts = r.multipart();
            Req.Part file = parts.get("file");
            if (file == null) {
                throw new Req.Http(400, "part \"file\" missing");
            }
            // the "datas" part carries the user's profile, saved along with the portrait
            Req.Part datas = parts.get("datas");
            if (datas != null) {
                JsonElement profile = new JsonParser().parse(new String(datas.data, "UTF-8"));
                if (profile.isJsonObject()) {
                    merge(u, profile.getAsJsonObject());
                }
            }
            String url = String.format(FILE_URL, saveFile(s, file));
            for (String k : new String[]{"photo", "photoLarge", "photoMedium", "photoSmall", "photoUrl"}) {
                u.addProperty(k, url);
            }
            return Store.obj("photo", url, "photoLarge", url, "photoMedium", url, "photoSmall", url);
        });
        rt.add("POST", "users", r -> {
            JsonObject body = r.jsonObject();
            String phone = Store.str(body, "phone");
            if (phone == null || phone.isEmpty() || Store.str(body, "password") == null) {
                throw new Req.Http(400, validation("phone", "手机号和密码不能为空"));
            }
            if (s.userByLogin(phone) != null) {
                throw new Req.Http(400, validation("phone", "手机号已被注册"));
            }
            JsonObject config = s.doc("users/verify_config");
            if (config != null && Store.bool(config, "phone") && !s.verifiedPhones.contains(phone)) {
                throw new Req.Http(400, validation("phone", "手机号未通过验证"));
            }
            body.remove("id");
            body.addProperty("createTime", Store.now());
            if (Store.str(body, "sex") == null) {
                body.addProperty("sex", "Unknown");
            }
            if (Store.str(body, "username") == null) {
                body.addProperty("username", phone);
            }
            s.add("users", body);
            s.verifiedPhones.remove(phone);
            return Req.Res.json(201, s.user(Store.str(body, "id")));
        });
        rt.add("POST", "users/log", r -> {
            JsonObject log = r.jsonObject();
            String module = Store.str(log, "module");
            String target = module + "/" + Store.str(log, "objectId");
            if ("view".equals(Store.str(log, "verb")) && s.doc(target) != null) {
                Pages.link(s, target, "browsers", r.meId());
            }
            return Req.Res.empty(201);
        });
        rt.add("POST", "users/reset_password", r -> {
            Map<String, String> f = r.form();
            JsonObject u = s.userByLogin(f.get("phone"));
            if (u == null) {
                throw new Req.Http(404, "no user with this phone");
            }
            if (f.get("code") == null || !f.get("code").equals(s.codes.get(f.get("phone")))
                    || f.get("password") == null || f.get("password").isEmpty()) {
                throw new Req.Http(400, validation("code", "验证码错误"));
            }
            s.codes.remove(f.get("phone"));
            u.addProperty("password", f.get("password"));
            return Req.Res.empty(200);
        });
        rt.add("GET", "users/verify_config", r -> s.need("users/verify_config"));
        rt.add("POST", "users/verify_phone", r -> {
            String phone = r.qs("phone");
            if (phone == null) {
                throw new Req.Http(400, validation("phone", "手机号不能为空"));
            }
            // no SMS goes out: the code is kept for the check (and for tests, StubServer.codeFor)
            s.codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return Req.Res.empty(200);
        });
        rt.add("GET", "users/verify_phone", r -> {
            String phone = r.qs("phone");
            boolean ok = phone != null && r.qs("code") != null && r.qs("code").equals(s.codes.get(phone));
            JsonObject out = Store.obj("success", ok);
            if (ok) {
                s.verifiedPhones.add(phone);
                if (r.qb("more")) {
                    out.addProperty("code", s.codes.get(phone));
                }
            }
            return out;
        });
        rt.add("GET", "users/{id}/achievement", r -> {
            String id = r.p("id");
            JsonObject a = new JsonObject();
            a.add("resource", Store.obj("created", created(s, "resources/files", id)));
            a.add("ko", Store.obj("created", created(s, "ko", id),
                    "cooperated", Pages.related(s, "ko", "collaborators", id).size(),
                    "joined", Pages.related(s, "ko", "joins", id).size()));
            a.add("kg", Store.obj("created", created(s, "kg", id),
                    "cooperated", Pages.related(s, "kg", "collaborators", id).size(),
                    "joined", Pages.related(s, "kg", "joins", id).size()));
            a.add("community", Store.obj("created", created(s, "communities", id),
                    "joined", Communities.joined(s, id).size()));
            a.add("course", Store.obj("created", created(s, "courses", id)));
            return a;
        });

        // ---- address picker: {id: name} of the provinces, of a province's cities, of a city's counties
        rt.add("GET", "area/provinces", r -> names(s.list("area/provinces")));
        rt.add("GET", "area/provinces/{id}/cities", r -> names(s.list("area/provinces/" + r.p("id") + "/cities")));
        rt.add("GET", "area/cities/{id}/counties", r -> names(s.list("area/cities/" + r.p("id") + "/counties")));

        // ---- friends: "users/{me}/friends" holds {id: friendId, friendId, state}
        rt.add("GET", "friends", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject f : s.list("users/" + r.meId() + "/friends")) {
                if (Store.bool(f, "state")) {
                    l.add(friend(s, f));
                }
            }
            return Pages.page(s, l, r);
        });
        rt.add("GET", "friends/{friendId}", r -> friend(s, s.need("users/" + r.meId() + "/friends/" + r.p("friendId"))));
        rt.add("POST", "friends/{friendId}", r -> {
            String me = r.meId();
            String other = r.p("friendId");
            if (s.user(other) == null) {
                throw new Req.Http(404, "no such user");
            }
            if (other.equals(me)) {
                throw new Req.Http(403, "cannot befriend oneself");
            }
            JsonObject link = s.doc("users/" + me + "/friends/" + other);
            if (link == null) {
                link = s.add("users/" + me + "/friends", Store.obj("id", other, "friendId", other, "userId", me,
                        "state", false, "createTime", Store.now()));
                JsonObject n = notice(s, other, "Verification", me, "user", "apply", null);
                n.addProperty("objectId", me);
            }
            return friend(s, link);
        });
        rt.add("DELETE", "friends/{friendId}", r -> {
            String me = r.meId();
            if (s.remove("users/" + me + "/friends/" + r.p("friendId")) == null) {
                throw new Req.Http(404, "no such friend");
            }
            s.remove("users/" + r.p("friendId") + "/friends/" + me);
            return null;
        });

        // ---- notices addressed to the caller
        rt.add("GET", "notices", r -> {
            // the type is matched ignoring case (the app asks for "verification" and for "Audit")
            List<JsonObject> mine = Pages.eq(s.list("notices"), r, "read", "read");
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject n : mine) {
                if (r.meId().equals(Store.str(n, "recipientId"))
                        && (r.qs("type") == null || r.qs("type").equalsIgnoreCase(Store.str(n, "type")))) {
                    l.add(n);
                }
            }
            Collections.reverse(l);
            JsonObject page = Pages.page(s, l, r);
            JsonArray shown = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("content")) {
                JsonObject n = e.getAsJsonObject();
                JsonObject v = n.deepCopy();
                v.add("sender", s.user(Store.str(n, "senderId")));
                shown.add(v);
                // unread notices listed by read state have been seen; requests (Verification,
                // Audit), listed without it, stay unread until they are accepted or rejected
                if (r.qs("read") != null) {
                    n.addProperty("read", true);
                }
            }
            page.add("content", shown);
            return page;
        });
        rt.add("GET", "notices/count", r -> {
            // ?read=false: unread per type; ?type=notice&state=pending: all unread in one number
            Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
            for (String t : new String[]{"Notice", "System", "Verification", "Audit"}) {
                counts.put(t, 0);
            }
            int all = 0;
            for (JsonObject n : s.list("notices")) {
                if (r.meId().equals(Store.str(n, "recipientId")) && !Store.bool(n, "read")) {
                    String t = Store.str(n, "type");
                    if (counts.containsKey(t)) {
                        counts.put(t, counts.get(t) + 1);
                    }
                    all++;
                }
            }
            if (r.qs("read") == null) {
                return Store.obj("notice", all);
            }
            JsonObject o = new JsonObject();
            for (Map.Entry<String, Integer> e : counts.entrySet()) {
                o.addProperty(e.getKey(), e.getValue());
            }
            return o;
        });
        rt.add("DELETE", "notices/{id}", r -> {
            myNotice(r);
            s.remove("notices/" + r.p("id"));
            return null;
        });
        rt.add("GET", "notices/{id}/accept", r -> decide(r, myNotice(r), true));
        rt.add("GET", "notices/{id}/reject", r -> decide(r, myNotice(r), false));

        // ---- trends
        rt.add("POST", "trends", r -> {
            JsonObject t = s.add("trends", Store.obj("type", "trends", "module", "trends", "creatorId", r.meId(), "content", r.q("content"),
                    "visible", r.q("visible"), "createTime", Store.now(), "attachments", new JsonArray()));
            return trendsGroup(s, t, r.meId());
        });
        rt.add("POST", "trends/{id}/files", r -> {
            JsonObject t = s.need("trends/" + r.p("id"));
            if (!r.meId().equals(Store.str(t, "creatorId"))) {
                throw new Req.Http(403, "not your trend");
            }
            Req.Part file = r.multipart().get("file");
            if (file == null) {
                throw new Req.Http(400, "part \"file\" missing");
            }
            String id = saveFile(s, file);
            t.getAsJsonArray("attachments").add(Store.obj("fileId", id, "name", file.filename));
            return Req.Res.empty(201);
        });
        rt.add("GET", "my/trends", r -> {
            // the caller's and the friends' trends, newest first, each with its discussion
            String me = r.meId();
            List<String> who = new ArrayList<String>();
            who.add(me);
            for (JsonObject f : s.list("users/" + me + "/friends")) {
                if (Store.bool(f, "state")) {
                    who.add(Store.str(f, "id"));
                }
            }
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject t : Pages.sortDesc(s.list("trends"), "createTime")) {
                // visible=false: only its creator sees it
                if (who.contains(Store.str(t, "creatorId"))
                        && (me.equals(Store.str(t, "creatorId")) || !"false".equals(Store.str(t, "visible")))) {
                    l.add(trendsGroup(s, t, me));
                }
            }
            return Pages.page(s, l, r);
        });
        rt.add("GET", "users/{id}/trends", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject t : Pages.sortDesc(s.list("trends"), "createTime")) {
                if (r.p("id").equals(Store.str(t, "creatorId"))
                        && (r.qs("type") == null || r.qs("type").equals(Store.str(t, "type")))) {
                    l.add(t);
                }
            }
            JsonObject page = Pages.page(s, l, r);
            JsonObject ctx = new JsonObject();
            ctx.add("creators", page.getAsJsonObject("context").get("users"));
            String me = r.meIdOrNull();
            String[][] modules = {{"ko", "ko", "kos"}, {"kg", "kg", "kgs"}, {"course", "courses", "courses"},
                    {"community", "communities", "communities"}, {"resource", "resources/files", "files"}};
            for (String[] m : modules) {
                JsonArray objs = new JsonArray();
                for (JsonElement e : page.getAsJsonArray("content")) {
                    JsonObject t = e.getAsJsonObject();
                    JsonObject o = m[0].equals(Store.str(t, "module")) ? s.doc(m[1] + "/" + Store.str(t, "objectId")) : null;
                    if (o != null) {
                        objs.add(m[0].equals("ko") ? Content.ko(s, o, me) : m[0].equals("kg") ? Content.kg(s, o, me)
                                : Content.withCreator(s, o));
                    }
                }
                ctx.add(m[2], objs);
            }
            page.add("context", ctx);
            return page;
        });

        // ---- search
        rt.add("GET", "search", r -> {
            String module = r.qs("module") == null ? "all" : r.qs("module");
            String q = r.qs("q");
            String me = r.meIdOrNull();
            JsonObject out = new JsonObject();
            if (module.equals("all") || module.equals("ko")) {
                out.add("ko", Pages.page(s, Content.kos(s, Pages.q(s.list("ko"), q), me), r));
            }
            if (module.equals("all") || module.equals("kg")) {
                out.add("kg", Pages.page(s, Content.kgs(s, Pages.q(s.list("kg"), q), me), r));
            }
            if (module.equals("all") || module.equals("resource")) {
                out.add("resource", Pages.page(s, Content.files(s, Pages.q(s.list("resources/files"), q), me), r));
            }
            if (module.equals("all") || module.equals("community")) {
                out.add("community", Pages.page(s, Communities.views(s, Pages.q(s.list("communities"), q), me), r));
            }
            if (module.equals("all") || module.equals("user")) {
                List<JsonObject> users = new ArrayList<JsonObject>();
                for (JsonObject u : Pages.q(s.list("users"), q)) {
                    users.add(s.user(Store.str(u, "id")));
                }
                out.add("user", Pages.page(s, users, r));
            }
            return out;
        });
    }

    /** Copies the profile fields of the body into the user (never its id or password). */
    private static void merge(JsonObject user, JsonObject body) {
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (!e.getKey().equals("id") && !e.getKey().equals("password") && !e.getValue().isJsonNull()) {
                user.add(e.getKey(), e.getValue());
            }
        }
    }

    /** {id: name} of the documents, for the address picker's wheels. */
    private static JsonObject names(List<JsonObject> items) {
        JsonObject o = new JsonObject();
        for (JsonObject d : items) {
            o.addProperty(Store.str(d, "id"), Store.str(d, "name"));
        }
        return o;
    }

    private static int created(Store s, String col, String userId) {
        int n = 0;
        for (JsonObject d : s.list(col)) {
            if (userId.equals(Store.str(d, "creatorId"))) {
                n++;
            }
        }
        return n;
    }

    private static JsonObject myNotice(Req r) {
        JsonObject n = r.store.need("notices/" + r.p("id"));
        if (!r.meId().equals(Store.str(n, "recipientId"))) {
            throw new Req.Http(403, "not your notice");
        }
        return n;
    }

    /** Accept or reject a request notice, with its effect: friends, community member, kg content. */
    private static Object decide(Req r, JsonObject n, boolean accept) {
        Store s = r.store;
        String sender = Store.str(n, "senderId");
        String me = r.meId();
        String module = Store.str(n, "module");
        String objectId = Store.str(n, "objectId");
        n.addProperty("result", accept ? "Accepted" : "Rejected");
        n.addProperty("read", true);
        if ("Verification".equals(Store.str(n, "type")) && "user".equals(module)) {
            JsonObject theirs = s.doc("users/" + sender + "/friends/" + me);
            if (accept) {
                if (theirs != null) {
                    theirs.addProperty("state", true);
                }
                s.add("users/" + me + "/friends", Store.obj("id", sender, "friendId", sender, "userId", me,
                        "state", true, "createTime", Store.now()));
            } else {
                s.remove("users/" + sender + "/friends/" + me);
            }
        } else if ("community".equals(module) && "apply".equals(Store.str(n, "operation"))) {
            JsonObject m = s.doc("communities/" + objectId + "/members/" + sender);
            if (m != null) {
                if (accept) {
                    m.addProperty("auditState", 1);
                    m.addProperty("passed", true);
                    m.addProperty("pending", false);
                    result(s, sender, "community", objectId, "joined");
                } else {
                    s.remove("communities/" + objectId + "/members/" + sender);
                }
            }
        } else if ("kg".equals(module) && "share_to_kg".equals(Store.str(n, "operation"))) {
            JsonObject extras = n.getAsJsonObject("extras");
            JsonObject c = s.doc("kg/" + objectId + "/contents/" + Store.str(extras, "ko_id"));
            if (c != null) {
                c.addProperty("passed", accept);
            }
        }
        return Req.Res.empty(200);
    }

    /** A trend as the friend space shows it: creator, attachments and its discussion thread. */
    static JsonObject trendsGroup(Store s, JsonObject t, String me) {
        JsonObject g = Content.withCreator(s, t);
        if (!g.has("attachments")) {
            g.add("attachments", new JsonArray());
        }
        JsonArray posts = new JsonArray();
        for (JsonObject p : s.list("threads/" + Store.str(t, "id"))) {
            JsonObject v = Content.withCreator(s, p);
            JsonObject to = s.user(Store.str(p, "toId"));
            if (to != null && Store.str(p, "parentId") != null) {
                v.add("to", to);
            }
            posts.add(v);
        }
        g.add("discuss", Store.obj("content", posts, "totalElements", posts.size()));
        if (Store.str(t, "module") != null) {
            String[][] modules = {{"ko", "ko", "kos"}, {"kg", "kg", "kgs"}, {"community", "communities", "community"},
                    {"resource", "resources/files", "files"}};
            for (String[] m : modules) {
                JsonObject o = m[0].equals(Store.str(t, "module")) ? s.doc(m[1] + "/" + Store.str(t, "objectId")) : null;
                if (o != null) {
                    g.add(m[2], Content.withCreator(s, o));
                }
            }
        }
        return g;
    }
}
