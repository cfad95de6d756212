/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): learning cells (ko), knowledge groups (kg), courses, resource files, classification
 * codes, the knowledge base (kb) and the app version. Per-viewer flags (joined, favourite) and
 * counters are computed from the relation sets at each read.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class Content {

    private Content() {
    }

    // ---- views of stored documents

    /** A copy of the document with its creator (a user object) filled from creatorId. */
    static JsonObject withCreator(Store s, JsonObject d) {
        JsonObject c = d.deepCopy();
        JsonObject u = s.user(Store.str(d, "creatorId"));
        if (u != null && !(c.get("creator") != null && c.get("creator").isJsonObject())) {
            c.add("creator", u);
        }
        return c;
    }

    static JsonObject ko(Store s, JsonObject d, String me) {
        String t = "ko/" + Store.str(d, "id");
        JsonObject c = withCreator(s, d);
        c.addProperty("joined", Pages.has(s, t, "joins", me));
        c.addProperty("joinedCount", s.list(t + "/joins").size());
        c.addProperty("favorite", Pages.has(s, t, "favorites", me));
        c.addProperty("favoriteCount", s.list(t + "/favorites").size());
        return c;
    }

    static JsonObject kg(Store s, JsonObject d, String me) {
        String t = "kg/" + Store.str(d, "id");
        JsonObject c = withCreator(s, d);
        c.addProperty("joined", Pages.has(s, t, "joins", me));
        c.addProperty("joinCount", s.list(t + "/joins").size());
        c.addProperty("favorite", Pages.has(s, t, "favorites", me));
        c.addProperty("favoriteCount", s.list(t + "/favorites").size());
        c.addProperty("cooperated", Pages.has(s, t, "collaborators", me));
        return c;
    }

    /** A resource file; "favorable" is true while the viewer has NOT favourited it (the app's sense). */
    static JsonObject file(Store s, JsonObject d, String me) {
        String t = "resources/files/" + Store.str(d, "id");
        JsonObject c = withCreator(s, d);
        c.addProperty("favorable", !Pages.has(s, t, "favorites", me));
        c.addProperty("favoriteCount", s.list(t + "/favorites").size());
        return c;
    }

    static List<JsonObject> kos(Store s, List<JsonObject> ds, String me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : ds) {
            out.add(ko(s, d, me));
        }
        return out;
    }

    static List<JsonObject> kgs(Store s, List<JsonObject> ds, String me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : ds) {
            out.add(kg(s, d, me));
        }
        return out;
    }

    static List<JsonObject> files(Store s, List<JsonObject> ds, String me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : ds) {
            out.add(file(s, d, me));
        }
        return out;
    }

    static List<JsonObject> creators(Store s, List<JsonObject> ds) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : ds) {
            out.add(withCreator(s, d));
        }
        return out;
    }

    /** The user named by ?user (or ?userid), else the caller. */
    static String userParam(Req r) {
        String u = r.qs("user");
        if (u == null) {
            u = r.qs("userid");
        }
        return u != null ? u : r.meId();
    }

    /**
     * Adds the caller to a relation set of a stored item: 404 for an unknown item, 403 on one's
     * own item; answers the given status with an empty body.
     */
    static Req.Res toggleOn(Req r, String target, String rel, int status) {
        JsonObject d = r.store.need(target);
        String me = r.meId();
        if (me.equals(Store.str(d, "creatorId"))) {
            throw new Req.Http(403, "own item");
        }
        if (!Pages.has(r.store, target, rel, me)) {
            Pages.link(r.store, target, rel, me);
            String module = target.substring(0, target.indexOf('/'));
            if (rel.equals("favorites") && (module.equals("ko") || module.equals("kg"))) {
                Accounts.notice(r.store, Store.str(d, "creatorId"), "Notice", me, module, module.equals("kg") ? "favorited" : "collect", d);
            }
            if (rel.equals("joins")) {
                Accounts.result(r.store, me, module, Store.str(d, "id"), "learning");
            }
        }
        return Req.Res.empty(status);
    }

    static Object toggleOff(Req r, String target, String rel) {
        r.store.need(target);
        Pages.unlink(r.store, target, rel, r.meId());
        return null;
    }

    /** Page of users listed in a relation set of the item, optionally filtered by their state. */
    static JsonObject usersPage(Req r, String target, String rel) {
        List<JsonObject> links = Pages.eq(r.store.list(target + "/" + rel), r, "state", "state");
        List<String> ids = new ArrayList<String>();
        for (JsonObject l : links) {
            ids.add(Store.str(l, "id"));
        }
        return Pages.page(r.store, Pages.usersOf(r.store, ids), r);
    }

    /** Items matching the classification the tab's query map carries (grade/subject/publisher, field*, vocation). */
    private static List<JsonObject> classified(List<JsonObject> items, Req r) {
        List<JsonObject> l = items;
        for (String f : new String[]{"type", "subject", "grade", "publisher", "field", "field1", "field2", "vocation"}) {
            l = Pages.eq(l, r, f, f);
        }
        return l;
    }

    static List<JsonObject> strs(JsonElement body, Store s, String colPath) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        if (body != null && body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject d = s.doc(colPath + "/" + e.getAsString());
                if (d != null) {
                    out.add(d);
                }
            }
        }
        return out;
    }

    static void register(Router rt, final Store s) {
        // ---- ko
        rt.add("GET", "ko", r -> {
            List<JsonObject> l = Pages.q(s.list("ko"), r.qs("q"));
            l = Pages.eq(classified(l, r), r, "author", "creatorId");
            return Pages.page(s, Pages.sort(kos(s, l, r.meIdOrNull()), r), r);
        });
        rt.add("GET", "ko/{id}", r -> ko(s, s.need("ko/" + r.p("id")), r.meIdOrNull()));
        rt.add("GET", "ko/joined", r -> Pages.page(s, kos(s, Pages.related(s, "ko", "joins", userParam(r)), r.meIdOrNull()), r));
        rt.add("GET", "ko/favorited", r -> Pages.page(s, kos(s, Pages.related(s, "ko", "favorites", userParam(r)), r.meIdOrNull()), r));
        rt.add("GET", "ko/cooperated", r -> Pages.page(s, kos(s, Pages.related(s, "ko", "collaborators", userParam(r)), r.meIdOrNull()), r));
        rt.add("GET", "ko/kns", r -> s.need("ko/kns/" + r.qs("koId")));
        rt.add("GET", "ko/kns/user", r -> s.need("ko/kns/user/" + r.qs("userId")));
        rt.add("GET", "ko/bk/{id}", r -> s.need("ko/bk/" + r.p("id")));
        rt.add("GET", "ko/tk/{id}", r -> s.need("ko/tk/" + r.p("id")));
        rt.add("GET", "ko/wk/{id}", r -> {
            JsonObject wk = withCreator(s, s.need("ko/wk/" + r.p("id")));
            wk.addProperty("joined", Pages.has(s, "ko/" + r.p("id"), "joins", r.meIdOrNull()));
            return wk;
        });
        rt.add("GET", "ko/wk/{id}/resource", r ->
                file(s, s.need("resources/files/" + Store.str(s.need("ko/wk/" + r.p("id")), "resourceId")), r.meIdOrNull()));
        rt.add("GET", "ko/{id}/detail", r -> koParas(s, r.p("id"), r.meIdOrNull()));
        rt.add("GET", "ko/{id}/recombine", r -> {
            // the ko's content, keeping only the sections of the chosen situation options
            JsonObject paras = koParas(s, r.p("id"), r.meIdOrNull());
            List<String> options = r.qAll("optionIds");
            if (!options.isEmpty() && paras.has("koSections")) {
                JsonArray kept = new JsonArray();
                for (JsonElement e : paras.getAsJsonArray("koSections")) {
                    String opt = Store.str(e.getAsJsonObject(), "optionId");
                    if (opt == null || options.contains(opt)) {
                        kept.add(e);
                    }
                }
                paras.add("koSections", kept);
            }
            return paras;
        });
        rt.add("GET", "ko/{id}/situations/referenced", r -> {
            s.need("ko/" + r.p("id"));
            List<JsonObject> l = s.list("ko/" + r.p("id") + "/situations");
            return l.isEmpty() ? null : Store.arr(l);
        });
        rt.add("POST", "ko/{id}/favorite", r -> toggleOn(r, "ko/" + r.p("id"), "favorites", 201));
        rt.add("DELETE", "ko/{id}/favorite", r -> toggleOff(r, "ko/" + r.p("id"), "favorites"));
        rt.add("POST", "ko/{id}/join", r -> toggleOn(r, "ko/" + r.p("id"), "joins", 201));
        rt.add("DELETE", "ko/{id}/join", r -> toggleOff(r, "ko/" + r.p("id"), "joins"));
        rt.add("GET", "ko/{id}/resources", r -> {
            s.need("ko/" + r.p("id"));
            List<JsonObject> fs = new ArrayList<JsonObject>();
            for (JsonObject link : s.list("ko/" + r.p("id") + "/resources")) {
                JsonObject f = s.doc("resources/files/" + Store.str(link, "id"));
                if (f != null) {
                    fs.add(file(s, f, r.meIdOrNull()));
                }
            }
            return Pages.page(s, fs, r);
        });
        rt.add("GET", "ko/{id}/users/browser", r -> usersPage(r, "ko/" + r.p("id"), "browsers"));
        rt.add("GET", "ko/{id}/users/favorite", r -> usersPage(r, "ko/" + r.p("id"), "favorites"));
        rt.add("GET", "ko/{id}/users/collaborate", r -> usersPage(r, "ko/" + r.p("id"), "collaborators"));
        rt.add("GET", "ko/{id}/users/contributor", r -> usersPage(r, "ko/" + r.p("id"), "contributors"));
        rt.add("GET", "ko/{id}/view/learningActivity", r -> {
            s.need("ko/" + r.p("id"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject la : s.list("la")) {
                if (r.p("id").equals(Store.str(la, "objectId"))) {
                    l.add(withCreator(s, la));
                }
            }
            return Pages.page(s, l, r);
        });

        // ---- courses and kg
        rt.add("GET", "courses", r -> {
            List<JsonObject> l = Pages.eq(s.list("courses"), r, "creator", "creatorId");
            if (r.qs("joined") != null) {
                l = Pages.related(s, "courses", "joins", r.qs("joined"));
            }
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject c : creators(s, l)) {
                c.addProperty("joinCount", s.list("courses/" + Store.str(c, "id") + "/joins").size());
                out.add(c);
            }
            return Pages.page(s, out, r);
        });
        rt.add("GET", "courses/{id}", r -> {
            // a course, or a knowledge group of type course (both keep their outline here)
            if (s.doc("kg/" + r.p("id")) == null) {
                s.need("courses/" + r.p("id"));
            }
            return s.need("courses/" + r.p("id") + "/outline");
        });
        rt.add("GET", "kg", r -> {
            List<JsonObject> l = Pages.q(s.list("kg"), r.qs("q"));
            l = Pages.eq(classified(l, r), r, "creator", "creatorId");
            return Pages.page(s, Pages.sort(kgs(s, l, r.meIdOrNull()), r), r);
        });
        rt.add("GET", "kg/{id}", r -> kg(s, s.need("kg/" + r.p("id")), r.meIdOrNull()));
        rt.add("GET", "kg/joined", r -> Pages.page(s, kgs(s, Pages.related(s, "kg", "joins", userParam(r)), r.meIdOrNull()), r));
        rt.add("GET", "kg/favorited", r -> Pages.page(s, kgs(s, Pages.related(s, "kg", "favorites", userParam(r)), r.meIdOrNull()), r));
        rt.add("GET", "kg/cooperated", r -> Pages.page(s, kgs(s, Pages.related(s, "kg", "collaborators", userParam(r)), r.meIdOrNull()), r));
        rt.add("POST", "kg/{kgId}/favorite", r -> toggleOn(r, "kg/" + r.p("kgId"), "favorites", 201));
        rt.add("DELETE", "kg/{kgId}/favorite", r -> toggleOff(r, "kg/" + r.p("kgId"), "favorites"));
        rt.add("POST", "kg/{kgId}/join", r -> toggleOn(r, "kg/" + r.p("kgId"), "joins", 201));
        rt.add("DELETE", "kg/{kgId}/join", r -> toggleOff(r, "kg/" + r.p("kgId"), "joins"));
        rt.add("GET", "kg/{id}/ko", r -> {
            // the kos in the kg: passed ones, plus pending ones with include=pending
            s.need("kg/" + r.p("id"));
            boolean pending = "pending".equals(r.qs("include"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject c : s.list("kg/" + r.p("id") + "/contents")) {
                JsonElement passed = c.get("passed");
                boolean isPassed = passed != null && !passed.isJsonNull() && passed.getAsBoolean();
                boolean isPending = passed == null || passed.isJsonNull();
                JsonObject k = s.doc("ko/" + Store.str(c, "id"));
                if (k != null && (isPassed || (pending && isPending))) {
                    JsonObject v = ko(s, k, r.meIdOrNull());
                    v.addProperty("passed", isPassed);
                    // who brought the ko into the kg
                    v.addProperty("userId", Store.str(c, "creatorId"));
                    if (s.user(Store.str(c, "creatorId")) != null) {
                        v.add("koUser", s.user(Store.str(c, "creatorId")));
                    }
                    l.add(v);
                }
            }
            l = Pages.eq(Pages.q(l, r.qs("q")), r, "label", "label");
            return Pages.page(s, Pages.sort(l, r), r);
        });
        rt.add("POST", "kg/{id}/ko", r -> {
            // operation=share: add the kos; the kg's creator and collaborators add them passed, others for audit
            JsonObject kg = s.need("kg/" + r.p("id"));
            boolean owner = r.meId().equals(Store.str(kg, "creatorId")) || Pages.has(s, "kg/" + r.p("id"), "collaborators", r.meId());
            for (JsonObject k : strs(r.json(), s, "ko")) {
                String koId = Store.str(k, "id");
                if (s.doc("kg/" + r.p("id") + "/contents/" + koId) != null) {
                    continue;
                }
                JsonObject c = Store.obj("id", koId, "contentId", koId, "kgId", r.p("id"), "creatorId", r.meId(),
                        "createTime", Store.now());
                c.add("passed", owner ? new JsonPrimitive(true) : JsonNull.INSTANCE);
                s.add("kg/" + r.p("id") + "/contents", c);
                if (!owner) {
                    JsonObject n = Accounts.notice(s, Store.str(kg, "creatorId"), "Audit", r.meId(), "kg", "share_to_kg", kg);
                    n.add("extras", Store.obj("ko_id", koId, "ko_name", Store.str(k, "title"), "ko_type", Store.str(k, "type")));
                }
            }
            return Req.Res.empty(201);
        });
        rt.add("POST", "kg/{id}/contents/remove", r -> {
            s.need("kg/" + r.p("id"));
            JsonElement body = r.json();
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) {
                    s.remove("kg/" + r.p("id") + "/contents/" + e.getAsString());
                }
            }
            return Req.Res.empty(200);
        });
        rt.add("POST", "kg/{id}/ko/{koId}/audit", r -> {
            JsonObject c = s.need("kg/" + r.p("id") + "/contents/" + r.p("koId"));
            c.addProperty("passed", "pass".equals(r.qs("decision")) || "true".equals(r.qs("decision")));
            return Req.Res.empty(200);
        });
        rt.add("GET", "kg/{id}/reference/ko", r -> {
            // every ko matching q/type, with its content record in this kg (id null when not in it)
            s.need("kg/" + r.p("id"));
            List<JsonObject> l = Pages.eq(Pages.q(s.list("ko"), r.qs("q")), r, "type", "type");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject k : Pages.sort(l, r)) {
                JsonObject c = s.doc("kg/" + r.p("id") + "/contents/" + Store.str(k, "id"));
                JsonObject kc = c != null ? c.deepCopy() : Store.obj("kgId", r.p("id"), "contentId", Store.str(k, "id"));
                kc.add("content", ko(s, k, r.meIdOrNull()));
                kc.addProperty("creatorId", Store.str(k, "creatorId"));
                out.add(kc);
            }
            return Pages.page(s, out, r);
        });

        // ---- resource files
        rt.add("GET", "resources/files", r -> {
            List<JsonObject> l = Pages.eq(s.list("resources/files"), r, "user", "creatorId");
            l = Pages.eq(l, r, "userid", "creatorId");
            l = Pages.eq(l, r, "type", "type");
            return Pages.page(s, files(s, Pages.sort(l, r), r.meIdOrNull()), r);
        });
        rt.add("GET", "resources/files/category", r -> {
            // the resources tab lists everyone's files: userid only names the viewer
            List<JsonObject> l = classified(s.list("resources/files"), r);
            return Pages.page(s, files(s, Pages.sort(l, r), r.meIdOrNull()), r);
        });
        rt.add("GET", "resources/files/favorited", r ->
                Pages.page(s, files(s, Pages.related(s, "resources/files", "favorites", userParam(r)), r.meIdOrNull()), r));
        rt.add("GET", "resources/files/video/info/{id}", r -> s.need("resources/files/video/info/" + r.p("id")));
        rt.add("GET", "resources/files/{id}", r -> file(s, s.need("resources/files/" + r.p("id")), r.meIdOrNull()));
        rt.add("GET", "resources/files/count/{id}/download",
                r -> Store.obj("downloadCount", countDownload(s.need("resources/files/" + r.p("id")))));
        rt.open("GET", "resources/files/{id}/download", r -> {
            JsonObject f = s.doc("resources/files/" + r.p("id"));
            if (r.qb("download") && f != null) {
                countDownload(f);
            }
            return bytes(s, r.p("id"));
        });
        rt.open("GET", "resources/files/raw/{id}/name", r -> bytes(s, r.p("id")));
        rt.add("POST", "resources/files/{id}/favorite", r -> toggleOn(r, "resources/files/" + r.p("id"), "favorites", 200));
        rt.add("DELETE", "resources/files/{id}/unfavorite", r -> toggleOff(r, "resources/files/" + r.p("id"), "favorites"));
        rt.add("GET", "resources/files/{id}/score", r -> {
            s.need("resources/files/" + r.p("id"));
            JsonObject mine = s.need("resources/files/" + r.p("id") + "/scores/" + r.meId());
            return Store.obj("id", r.p("id"), "score", mine.get("score"));
        });
        rt.add("POST", "resources/files/{id}/score", r -> {
            JsonObject f = s.need("resources/files/" + r.p("id"));
            int score = (int) Math.round(Store.num(r.jsonObject(), "score"));
            s.add("resources/files/" + r.p("id") + "/scores", Store.obj("id", r.meId(), "score", score));
            double sum = 0;
            List<JsonObject> all = s.list("resources/files/" + r.p("id") + "/scores");
            for (JsonObject sc : all) {
                sum += Store.num(sc, "score");
            }
            f.addProperty("score", (int) Math.round(sum / all.size()));
            return Req.Res.empty(201);
        });

        // ---- classification codes, app version
        for (String c : new String[]{"grades", "publishers", "subjects", "vocations", "higher/tops"}) {
            final String path = "outlines/codes/" + c;
            rt.add("GET", path, r -> Store.arr(s.list(path)));
        }
        rt.add("GET", "outlines/codes/higher/firsts", r -> Store.arr(Pages.eq(s.list("outlines/codes/higher/firsts"), r, "top", "top")));
        rt.add("GET", "outlines/codes/higher/seconds", r -> Store.arr(Pages.eq(s.list("outlines/codes/higher/seconds"), r, "first", "first")));
        rt.add("GET", "app/version", r -> s.need("app/version"));
        rt.add("GET", "bulletins", r -> {
            List<JsonObject> l = Pages.sortDesc(Pages.q(s.list("bulletins"), r.qs("q")), "createTime", "created");
            if (r.qb("asc")) {
                Collections.reverse(l);
            }
            return Pages.page(s, creators(s, l), r);
        });

        // ---- knowledge base
        rt.add("GET", "kb/ku/object/{objectId}/facts", r -> {
            List<JsonObject> l = s.list("kb/ku/object/" + r.p("objectId") + "/facts");
            if (l.isEmpty()) {
                throw new Req.Http(404, "no facts");
            }
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : Pages.eq(l, r, "author", "creatorId")) {
                JsonObject v = withCreator(s, f);
                v.addProperty("voted", s.doc("kb/votes/" + Store.str(f, "id") + "/" + r.meIdOrNull()) != null);
                out.add(v);
            }
            return Pages.page(s, Pages.sort(out, r), r);
        });
        rt.add("GET", "kb/ku/relation/ko/{koId}/edulevel", r -> {
            // ?author=all (everyone's) or me (the caller's)
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject g : s.list("kb/ku/relation/ko/" + r.p("koId") + "/edulevel")) {
                if ("me".equals(r.qs("author")) && !r.meId().equals(Store.str(g, "creatorId"))) {
                    continue;
                }
                JsonObject v = withCreator(s, g);
                v.addProperty("voted", s.doc("kb/levelvotes/" + Store.str(g, "id") + "/" + r.meIdOrNull()) != null);
                out.add(v);
            }
            return Pages.page(s, Pages.sort(out, r), r);
        });
        rt.add("POST", "kb/ku/fact/{factId}/vote", r -> {
            JsonObject fact = null;
            for (String p : s.colPaths("kb/ku/object/[^/]+/facts")) {
                fact = fact != null ? fact : s.doc(p + "/" + r.p("factId"));
            }
            if (fact == null) {
                throw new Req.Http(404, "no such fact");
            }
            return vote(r, fact, "kb/votes/" + r.p("factId"));
        });
        rt.add("POST", "kb/ku/{id}/relation/ko/vote", r -> {
            // a vote on a ko's edu-level relation, named by the relation's id
            JsonObject level = null;
            for (String p : s.colPaths("kb/ku/relation/ko/[^/]+/edulevel")) {
                level = level != null ? level : s.doc(p + "/" + r.p("id"));
            }
            if (level == null) {
                throw new Req.Http(404, "no such relation");
            }
            return vote(r, level, "kb/levelvotes/" + r.p("id"));
        });
    }

    /**
     * One vote per user (?up=true|false); a second vote keeps the first, and the answer carries
     * the vote that counts (1 up, -1 down) with the tallies.
     */
    private static JsonObject vote(Req r, JsonObject target, String votes) {
        String me = r.meId();
        JsonObject old = r.store.doc(votes + "/" + me);
        int v = r.qb("up") ? 1 : -1;
        if (old == null) {
            bump(target, v > 0 ? "voteUps" : "voteDowns", 1);
            r.store.add(votes, Store.obj("id", me, "vote", v));
        } else {
            v = (int) Store.num(old, "vote");
        }
        return Store.obj("id", Store.str(target, "id"), "vote", v, "voteUps", target.get("voteUps"), "voteDowns", target.get("voteDowns"));
    }

    private static void bump(JsonObject o, String k, int by) {
        o.addProperty(k, (long) Store.num(o, k) + by);
    }

    /** The ko's content (KoParas) with the viewer's joined/cooperated flags. */
    static JsonObject koParas(Store s, String id, String me) {
        s.need("ko/" + id);
        JsonObject p = withCreator(s, s.need("ko/" + id + "/detail"));
        // sections name their resource files and learning activity by id: resolve them from the store
        if (p.has("koSections")) {
            for (JsonElement e : p.getAsJsonArray("koSections")) {
                JsonObject sec = e.getAsJsonObject();
                if (sec.has("resourceIds")) {
                    JsonArray files = new JsonArray();
                    for (JsonObject f : strs(sec.get("resourceIds"), s, "resources/files")) {
                        files.add(file(s, f, me));
                    }
                    sec.add("resources", files);
                }
                JsonObject la = s.doc("la/" + Store.str(sec, "activityId"));
                if (la != null) {
                    sec.add("activity", withCreator(s, la));
                }
            }
        }
        p.addProperty("joined", Pages.has(s, "ko/" + id, "joins", me));
        p.addProperty("cooperated", Pages.has(s, "ko/" + id, "collaborators", me));
        return p;
    }

    /** Counts one download of a resource file; answers the new count. */
    static long countDownload(JsonObject f) {
        f.addProperty("downloadCount", (long) Store.num(f, "downloadCount") + 1);
        return (long) Store.num(f, "downloadCount");
    }

    /** The bytes of a file id (uploads and seeded files alike). */
    static Req.Res bytes(Store s, String id) {
        Store.Blob b = s.blobs.get("files/" + id);
        if (b == null) {
            throw new Req.Http(404, "no bytes for file " + id);
        }
        Req.Res res = new Req.Res(200, b.data, b.type);
        res.fileName = b.name;
        return res;
    }
}
