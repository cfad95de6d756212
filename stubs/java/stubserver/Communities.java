/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): communities (membership with audit, activities, discussion topics, tasks, works,
 * resource references, notices, dynamics) and the comment threads that every object (ko, kg,
 * resource, topic, activity, work, trend) shares, under their three path forms.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class Communities {

    private Communities() {
    }

    /** Communities where the user is an accepted member (auditState 1). */
    static List<JsonObject> joined(Store s, String userId) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject c : s.list("communities")) {
            JsonObject m = s.doc("communities/" + Store.str(c, "id") + "/members/" + userId);
            if (m != null && Store.num(m, "auditState") == 1) {
                out.add(c);
            }
        }
        return out;
    }

    /** A community with counters and the viewer's membership (member, passed, pending). */
    static JsonObject view(Store s, JsonObject d, String me) {
        String t = "communities/" + Store.str(d, "id");
        JsonObject c = Content.withCreator(s, d);
        int members = 0;
        for (JsonObject m : s.list(t + "/members")) {
            members += Store.num(m, "auditState") == 1 ? 1 : 0;
        }
        c.addProperty("membersCount", members);
        c.addProperty("topicsCount", s.list(t + "/discuss/topics").size());
        JsonObject m = me == null ? null : s.doc(t + "/members/" + me);
        if (m != null) {
            c.add("member", m.deepCopy());
        }
        c.addProperty("passed", m != null && Store.num(m, "auditState") == 1);
        c.addProperty("pending", m != null && Store.num(m, "auditState") == 0);
        JsonObject course = s.doc("courses/" + Store.str(d, "courseId"));
        if (course != null) {
            c.add("course", course.deepCopy());
        }
        return c;
    }

    static List<JsonObject> views(Store s, List<JsonObject> ds, String me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : ds) {
            out.add(view(s, d, me));
        }
        return out;
    }

    private static boolean isManager(Store s, String cid, String userId) {
        JsonObject m = s.doc("communities/" + cid + "/members/" + userId);
        return userId != null && (userId.equals(Store.str(s.doc("communities/" + cid), "creatorId"))
                || (m != null && (Store.bool(m, "manager") || Store.bool(m, "superManger"))));
    }

    /** Logs an event in the community's dynamics. */
    private static void dynamic(Store s, String cid, String userId, String targetType, String targetName) {
        s.add("communities/" + cid + "/dynamics", Store.obj("creatorId", userId, "targetType", targetType,
                "targetName", targetName, "createTime", Store.now()));
    }

    /** An activity with its creator as "user", its joined users and count. */
    private static JsonObject activity(Store s, String cid, JsonObject a) {
        JsonObject v = a.deepCopy();
        v.add("user", s.user(Store.str(a, "creatorId")));
        List<String> ids = Pages.userIds(s, "communities/" + cid + "/activities/" + Store.str(a, "id"), "members");
        v.addProperty("joinCount", ids.size());
        return v;
    }

    private static JsonObject task(Store s, JsonObject t) {
        JsonObject v = t.deepCopy();
        v.add("user", s.user(Store.str(t, "creatorId")));
        JsonArray members = new JsonArray();
        JsonArray users = new JsonArray();
        for (JsonObject m : s.list("communities/" + Store.str(t, "communityId") + "/tasks/" + Store.str(t, "id") + "/members")) {
            members.add(m);
            JsonObject u = s.user(Store.str(m, "userId"));
            if (u != null) {
                users.add(u);
            }
        }
        v.add("taskMembers", members);
        v.add("users", users);
        return v;
    }

    /** A work found by id in any of the community's work groups; its collection path in out[0]. */
    private static JsonObject work(Store s, String cid, String wid, String[] out) {
        for (String p : s.colPaths("communities/" + cid + "/works/groups/[^/]+/works")) {
            JsonObject w = s.doc(p + "/" + wid);
            if (w != null) {
                out[0] = p;
                return w;
            }
        }
        throw new Req.Http(404, "no such work");
    }

    /** A reference with the referenced ko, kg or resource under its type's key. */
    private static JsonObject reference(Store s, JsonObject ref, String me) {
        JsonObject v = ref.deepCopy();
        String type = Store.str(ref, "type");
        String oid = Store.str(ref, "objectId");
        if ("ko".equals(type) && s.doc("ko/" + oid) != null) {
            v.add("ko", Content.ko(s, s.doc("ko/" + oid), me));
        } else if ("kg".equals(type) && s.doc("kg/" + oid) != null) {
            v.add("kg", Content.kg(s, s.doc("kg/" + oid), me));
        } else if ("resource".equals(type) && s.doc("resources/files/" + oid) != null) {
            v.add("resource", Content.file(s, s.doc("resources/files/" + oid), me));
        }
        return v;
    }

    static void register(Router rt, final Store s) {
        rt.add("GET", "communities", r -> {
            List<JsonObject> l = Pages.eq(Pages.eq(s.list("communities"), r, "type", "type"), r, "creator", "creatorId");
            l = views(s, l, r.meIdOrNull());
            return Pages.page(s, "members".equals(r.qs("sort")) ? Pages.sortDesc(l, "membersCount") : Pages.sort(l, r), r);
        });
        rt.add("GET", "communities/joined", r -> Pages.page(s, views(s, joined(s, Content.userParam(r)), r.meIdOrNull()), r));
        rt.add("GET", "communities/{communityId}", r -> view(s, s.need("communities/" + r.p("communityId")), r.meIdOrNull()));
        rt.add("POST", "communities/{id}/join", r -> {
            JsonObject c = s.need("communities/" + r.p("id"));
            String me = r.meId();
            JsonObject m = s.doc("communities/" + r.p("id") + "/members/" + me);
            if (m == null) {
                boolean audit = Store.bool(c, "auditRequired");
                m = s.add("communities/" + r.p("id") + "/members", Store.obj("id", me, "userId", me,
                        "auditState", audit ? 0 : 1, "pending", audit, "passed", !audit, "rejected", false,
                        "manager", false, "enterTime", Store.now()));
                if (audit) {
                    Accounts.notice(s, Store.str(c, "creatorId"), "Audit", me, "community", "apply", c);
                } else {
                    Accounts.result(s, me, "community", r.p("id"), "joined");
                    s.add("communities/" + r.p("id") + "/dynamics", Store.obj("creatorId", Store.str(c, "creatorId"),
                            "targetType", "user", "targetUserId", me, "targetName", Store.str(s.user(me), "nickname"), "createTime", Store.now()));
                }
            }
            return Req.Res.json(201, m);
        });
        rt.add("GET", "communities/{id}/members/{userId}", r -> {
            s.need("communities/" + r.p("id"));
            return s.need("communities/" + r.p("id") + "/members/" + r.p("userId"));
        });
        rt.add("GET", "communities/{cid}/members", r -> {
            s.need("communities/" + r.p("cid"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject m : s.list("communities/" + r.p("cid") + "/members")) {
                if (Store.num(m, "auditState") == 1) {
                    l.add(m);
                }
            }
            return Pages.page(s, l, r);
        });
        rt.add("GET", "communities/{cid}/members/managers", r -> {
            JsonObject c = s.need("communities/" + r.p("cid"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject m : s.list("communities/" + r.p("cid") + "/members")) {
                if (isManager(s, r.p("cid"), Store.str(m, "userId"))) {
                    JsonObject v = m.deepCopy();
                    v.add("user", s.user(Store.str(m, "userId")));
                    l.add(v);
                }
            }
            return Store.arr(l);
        });

        // ---- activities
        rt.add("GET", "communities/{cid}/activities", r -> {
            String status = r.qs("status");
            if ("my".equals(status)) {
                return myActivities(s, r);
            }
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject a : s.list("communities/" + r.p("cid") + "/activities")) {
                if (!"finished".equals(status) || Store.num(a, "endTime") < Store.now()) {
                    l.add(activity(s, r.p("cid"), a));
                }
            }
            return Pages.page(s, Pages.sortDesc(l, "createTime"), r);
        });
        rt.add("GET", "communities/{cid}/activities/my", r -> myActivities(s, r));
        rt.add("POST", "communities/{cid}/activities", r -> {
            JsonObject c = s.need("communities/" + r.p("cid"));
            JsonObject a = new JsonObject();
            for (Map.Entry<String, String> e : r.form().entrySet()) {
                if (e.getKey().endsWith("Time")) {
                    a.addProperty(e.getKey(), Long.parseLong(e.getValue()));
                } else {
                    a.addProperty(e.getKey(), e.getValue());
                }
            }
            a.addProperty("summary", Store.str(a, "description"));
            a.addProperty("creatorId", r.meId());
            a.addProperty("communityId", r.p("cid"));
            s.add("communities/" + r.p("cid") + "/activities", a);
            dynamic(s, r.p("cid"), r.meId(), "activity", Store.str(a, "title"));
            return Req.Res.json(201, activity(s, r.p("cid"), a));
        });
        rt.add("GET", "communities/{cid}/activities/{aid}", r -> {
            String t = "communities/" + r.p("cid") + "/activities/" + r.p("aid");
            JsonObject v = activity(s, r.p("cid"), s.need(t));
            v.add("users", Pages.page(s, Pages.usersOf(s, Pages.userIds(s, t, "members")), 1, 1000));
            v.addProperty("joined", Pages.has(s, t, "members", r.meIdOrNull()));
            return v;
        });
        rt.add("DELETE", "communities/{cid}/activities/{id}", r -> {
            JsonObject a = s.need("communities/" + r.p("cid") + "/activities/" + r.p("id"));
            if (!r.meId().equals(Store.str(a, "creatorId")) && !isManager(s, r.p("cid"), r.meId())) {
                throw new Req.Http(403, "not allowed");
            }
            s.remove("communities/" + r.p("cid") + "/activities/" + r.p("id"));
            return null;
        });
        rt.add("POST", "communities/{cid}/activities/{aid}/join", r -> {
            String t = "communities/" + r.p("cid") + "/activities/" + r.p("aid");
            s.need(t);
            Pages.link(s, t, "members", r.meId());
            return Req.Res.empty(201);
        });
        rt.add("DELETE", "communities/{cid}/activities/{aid}/join", r -> {
            String t = "communities/" + r.p("cid") + "/activities/" + r.p("aid");
            s.need(t);
            Pages.unlink(s, t, "members", r.meId());
            return null;
        });
        rt.add("GET", "communities/{cid}/activities/{aid}/members", r -> {
            String t = "communities/" + r.p("cid") + "/activities/" + r.p("aid");
            s.need(t);
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (String id : Pages.userIds(s, t, "members")) {
                JsonObject m = s.doc("communities/" + r.p("cid") + "/members/" + id);
                l.add(Store.obj("userId", id, "user", s.user(id), "manager", isManager(s, r.p("cid"), id),
                        "superManager", m != null && Store.bool(m, "superManger")));
            }
            return Store.arr(l);
        });
        rt.add("PUT", "communities/{cid}/activities/{aid}/members/warn", r -> {
            String t = "communities/" + r.p("cid") + "/activities/" + r.p("aid");
            JsonObject a = s.need(t);
            JsonObject c = s.need("communities/" + r.p("cid"));
            for (String id : Pages.userIds(s, t, "members")) {
                JsonObject n = Accounts.notice(s, id, "Notice", r.meId(), "community", "send_activity_warn", c);
                n.add("extras", Store.obj("activity_name", Store.str(a, "title"), "community_name", Store.str(c, "title")));
            }
            return Req.Res.empty(200);
        });

        // ---- discussion topics
        rt.add("GET", "communities/{cid}/discuss/topics", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject t : Pages.sortDesc(s.list("communities/" + r.p("cid") + "/discuss/topics"), "created")) {
                JsonObject v = Content.withCreator(s, t);
                v.addProperty("replyNum", s.list("threads/" + Store.str(t, "id")).size());
                l.add(v);
            }
            return Pages.page(s, Pages.sortDesc(l, "weight"), r);
        });
        rt.add("POST", "communities/{cid}/discuss/topics", r -> {
            s.need("communities/" + r.p("cid"));
            JsonObject t = r.jsonObject();
            t.remove("id");
            t.addProperty("creatorId", r.meId());
            t.addProperty("created", Store.now());
            t.addProperty("communityId", r.p("cid"));
            if (r.qs("pid") != null) {
                t.addProperty("pid", r.qs("pid"));
            }
            if (!t.has("weight")) {
                t.addProperty("weight", 0);
            }
            s.add("communities/" + r.p("cid") + "/discuss/topics", t);
            dynamic(s, r.p("cid"), r.meId(), "discussion", Store.str(t, "title"));
            return Req.Res.json(201, Content.withCreator(s, t));
        });
        rt.add("PUT", "communities/{cid}/discuss/topics/{tid}/pin", r -> pin(r, 1));
        rt.add("PUT", "communities/{cid}/discuss/topics/{tid}/unpin", r -> pin(r, 0));
        rt.add("DELETE", "communities/{cid}/discuss/posts/{tid}", r -> {
            String t = "communities/" + r.p("cid") + "/discuss/topics/" + r.p("tid");
            JsonObject topic = s.need(t);
            if (!r.meId().equals(Store.str(topic, "creatorId")) && !isManager(s, r.p("cid"), r.meId())) {
                throw new Req.Http(403, "not allowed");
            }
            s.remove(t);
            for (JsonObject p : s.list("threads/" + r.p("tid"))) {
                s.remove("threads/" + r.p("tid") + "/" + Store.str(p, "id"));
            }
            return Req.Res.empty(200);
        });

        // ---- notices, dynamics (seeded, dynamics also logged)
        rt.add("GET", "communities/{cid}/notices", r ->
                Pages.page(s, Content.creators(s, Pages.sortDesc(s.list("communities/" + r.p("cid") + "/notices"), "created")), r));
        rt.add("GET", "communities/{cid}/dynamics", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject d : Pages.sortDesc(s.list("communities/" + r.p("cid") + "/dynamics"), "createTime")) {
                JsonObject v = d.deepCopy();
                v.add("user", s.user(Store.str(d, "creatorId")));
                if (s.user(Store.str(d, "targetUserId")) != null) {
                    v.add("targetUser", s.user(Store.str(d, "targetUserId")));
                }
                l.add(v);
            }
            return Pages.page(s, l, r);
        });

        // ---- tasks
        rt.add("GET", "communities/{cid}/tasks", r -> {
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject t : s.list("communities/" + r.p("cid") + "/tasks")) {
                t.addProperty("communityId", r.p("cid"));
                l.add(task(s, t));
            }
            return Pages.page(s, Pages.sortDesc(l, "createTime"), r);
        });
        rt.add("GET", "communities/{cid}/tasks/{tid}", r -> {
            JsonObject t = s.need("communities/" + r.p("cid") + "/tasks/" + r.p("tid"));
            t.addProperty("communityId", r.p("cid"));
            return task(s, t);
        });
        rt.add("PUT", "communities/{cid}/tasks/{tid}/finish", r -> {
            String t = "communities/" + r.p("cid") + "/tasks/" + r.p("tid");
            s.need(t);
            JsonObject m = Pages.link(s, t, "members", r.meId());
            m.addProperty("finished", true);
            return Req.Res.empty(200);
        });
        rt.add("PUT", "communities/{cid}/tasks/{tid}/close", r -> {
            JsonObject t = s.need("communities/" + r.p("cid") + "/tasks/" + r.p("tid"));
            if (!r.meId().equals(Store.str(t, "creatorId")) && !isManager(s, r.p("cid"), r.meId())) {
                throw new Req.Http(403, "not allowed");
            }
            t.addProperty("closed", true);
            return Req.Res.empty(200);
        });

        // ---- works
        rt.add("GET", "communities/{cid}/works/groups", r -> {
            List<JsonObject> l = s.list("communities/" + r.p("cid") + "/works/groups");
            String creator = r.qs("creator");
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject g : l) {
                String who = "my".equals(creator) ? r.meIdOrNull() : creator;
                if (who == null || who.equals(Store.str(g, "creatorId"))) {
                    JsonObject v = Content.withCreator(s, g);
                    v.addProperty("workCount", s.list("communities/" + r.p("cid") + "/works/groups/" + Store.str(g, "id") + "/works").size());
                    out.add(v);
                }
            }
            return Pages.page(s, Pages.sortDesc(out, "createTime"), r);
        });
        rt.add("POST", "communities/{cid}/works/groups", r -> {
            s.need("communities/" + r.p("cid"));
            JsonObject g = r.jsonObject();
            g.remove("id");
            g.addProperty("creatorId", r.meId());
            g.addProperty("createTime", Store.now());
            g.addProperty("views", 0);
            g.addProperty("downloadCount", 0);
            s.add("communities/" + r.p("cid") + "/works/groups", g);
            return Req.Res.json(201, Content.withCreator(s, g));
        });
        rt.add("GET", "communities/{cid}/works/groups/{gid}", r -> {
            JsonObject g = s.need("communities/" + r.p("cid") + "/works/groups/" + r.p("gid"));
            if (r.qb("viewed")) {
                g.addProperty("views", (long) Store.num(g, "views") + 1);
            }
            return Content.withCreator(s, g);
        });
        rt.add("GET", "communities/{cid}/works/groups/{gid}/works", r -> {
            s.need("communities/" + r.p("cid") + "/works/groups/" + r.p("gid"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject w : s.list("communities/" + r.p("cid") + "/works/groups/" + r.p("gid") + "/works")) {
                JsonObject v = Content.withCreator(s, w);
                JsonObject f = s.doc("resources/files/" + Store.str(w, "fileId"));
                if (f != null) {
                    v.add("resourceFile", Content.file(s, f, r.meIdOrNull()));
                }
                l.add(v);
            }
            return Pages.page(s, l, r);
        });
        rt.add("PUT", "communities/{cid}/works/{wid}", r -> {
            JsonObject w = work(s, r.p("cid"), r.p("wid"), new String[1]);
            if (!r.meId().equals(Store.str(w, "creatorId"))) {
                throw new Req.Http(403, "not your work");
            }
            Map<String, String> f = r.form();
            for (String k : new String[]{"title", "description"}) {
                if (f.get(k) != null) {
                    w.addProperty(k, f.get(k));
                }
            }
            return Content.withCreator(s, w);
        });
        rt.add("DELETE", "communities/{cid}/works/{wid}", r -> {
            String[] col = new String[1];
            JsonObject w = work(s, r.p("cid"), r.p("wid"), col);
            if (!r.meId().equals(Store.str(w, "creatorId")) && !isManager(s, r.p("cid"), r.meId())) {
                throw new Req.Http(403, "not allowed");
            }
            s.remove(col[0] + "/" + r.p("wid"));
            return null;
        });

        // ---- resource references
        rt.add("GET", "communities/{cid}/resources", r -> {
            s.need("communities/" + r.p("cid"));
            List<JsonObject> l = new ArrayList<JsonObject>();
            for (JsonObject ref : Pages.eq(s.list("communities/" + r.p("cid") + "/resources"), r, "type", "type")) {
                l.add(reference(s, ref, r.meIdOrNull()));
            }
            Collections.reverse(l);
            return Pages.page(s, l, r);
        });
        rt.add("GET", "communities/{cid}/resources/reference", r -> {
            s.need("communities/" + r.p("cid"));
            JsonObject map = new JsonObject();
            for (JsonObject ref : s.list("communities/" + r.p("cid") + "/resources")) {
                map.add(Store.str(ref, "objectId"), ref);
            }
            return map;
        });
        rt.add("POST", "communities/{cid}/resources/reference", r -> {
            s.need("communities/" + r.p("cid"));
            String type = r.qs("type");
            String col = "ko".equals(type) ? "ko" : "kg".equals(type) ? "kg" : "resources/files";
            for (JsonObject o : Content.strs(r.json(), s, col)) {
                String oid = Store.str(o, "id");
                boolean known = false;
                for (JsonObject ref : s.list("communities/" + r.p("cid") + "/resources")) {
                    known |= oid.equals(Store.str(ref, "objectId"));
                }
                if (!known) {
                    s.add("communities/" + r.p("cid") + "/resources", Store.obj("objectId", oid, "type", type,
                            "from", r.qs("from"), "creatorId", r.meId(), "communityId", r.p("cid"), "createTime", Store.now()));
                }
            }
            return Req.Res.empty(201);
        });
        rt.add("DELETE", "communities/{cid}/resources/{rid}", r -> {
            if (s.remove("communities/" + r.p("cid") + "/resources/" + r.p("rid")) == null) {
                throw new Req.Http(404, "no such reference");
            }
            return Req.Res.empty(200);
        });

        // ---- comment threads: "threads/{objectId}" holds posts and replies (parentId, rootId)
        rt.add("GET", "common/{module}/{oid}/discussion/posts", r -> thread(s, r.p("oid"), r));
        rt.add("GET", "ko/{id}/comments", r -> thread(s, r.p("id"), r));
        rt.add("POST", "common/{module}/{oid}/discussion/posts", r -> post(r, r.p("oid"), r.p("module"), null));
        rt.add("POST", "ko/{id}/comments", r -> post(r, r.p("id"), "ko", null));
        rt.add("POST", "object/{id}/discussion/posts", r -> post(r, r.p("id"), null, null));
        rt.add("POST", "common/{module}/{oid}/discussion/posts/{id}/replies", r -> post(r, r.p("oid"), r.p("module"), r.p("id")));
        rt.add("POST", "ko/{koId}/comments/{id}/replies", r -> post(r, r.p("koId"), "ko", r.p("id")));
        rt.add("POST", "object/{objectId}/discussion/posts/{commentId}/replies", r -> post(r, r.p("objectId"), null, r.p("commentId")));
        rt.add("DELETE", "common/{module}/{oid}/discussion/posts/{id}", r -> unpost(r, r.p("oid"), r.p("id")));
        rt.add("DELETE", "ko/{koId}/comments/{id}", r -> unpost(r, r.p("koId"), r.p("id")));
    }

    private static JsonObject myActivities(Store s, Req r) {
        String me = r.meId();
        List<JsonObject> l = new ArrayList<JsonObject>();
        for (JsonObject a : s.list("communities/" + r.p("cid") + "/activities")) {
            String t = "communities/" + r.p("cid") + "/activities/" + Store.str(a, "id");
            if (me.equals(Store.str(a, "creatorId")) || Pages.has(s, t, "members", me)) {
                l.add(activity(s, r.p("cid"), a));
            }
        }
        return Pages.page(s, Pages.sortDesc(l, "createTime"), r);
    }

    private static Object pin(Req r, int weight) {
        JsonObject t = r.store.need("communities/" + r.p("cid") + "/discuss/topics/" + r.p("tid"));
        if (!isManager(r.store, r.p("cid"), r.meId())) {
            throw new Req.Http(403, "managers only");
        }
        t.addProperty("weight", weight);
        return Req.Res.empty(200);
    }

    /** Top-level posts of the object, newest first, each with its replies as a nested page. */
    static JsonObject thread(Store s, String oid, Req r) {
        List<JsonObject> all = s.list("threads/" + oid);
        List<JsonObject> top = new ArrayList<JsonObject>();
        for (JsonObject p : all) {
            if (Store.str(p, "parentId") == null) {
                JsonObject v = Content.withCreator(s, p);
                List<JsonObject> replies = new ArrayList<JsonObject>();
                for (JsonObject q : all) {
                    if (Store.str(p, "id").equals(Store.str(q, "rootId"))) {
                        replies.add(postView(s, q));
                    }
                }
                v.add("replies", Pages.page(s, replies, 1, Math.max(1, replies.size())));
                top.add(v);
            }
        }
        Collections.reverse(top);
        return Pages.page(s, top, r);
    }

    private static Object post(Req r, String oid, String module, String parentId) {
        Store s = r.store;
        JsonObject p = r.jsonObject();
        for (String k : new String[]{"id", "creator", "to", "replies", "parentId", "rootId"}) {
            p.remove(k);
        }
        p.addProperty("creatorId", r.meId());
        p.addProperty("created", Store.now());
        p.addProperty("objectId", oid);
        if (module != null) {
            p.addProperty("module", module);
        }
        if (parentId != null) {
            JsonObject parent = s.need("threads/" + oid + "/" + parentId);
            String root = Store.str(parent, "rootId");
            p.addProperty("parentId", parentId);
            p.addProperty("rootId", root != null ? root : parentId);
            if (Store.str(p, "toId") == null) {
                p.addProperty("toId", Store.str(parent, "creatorId"));
            }
        }
        s.add("threads/" + oid, p);
        JsonObject kg = s.doc("kg/" + oid) != null ? s.doc("kg/" + oid) : s.doc("ko/" + oid);
        if (kg != null && parentId == null && Store.num(p, "score") > 0) {
            // a rated comment: the group's (or cell's) point (0-5) becomes the mean of its rated comments (0-100)
            double sum = 0;
            int n = 0;
            for (JsonObject q : s.list("threads/" + oid)) {
                if (Store.str(q, "parentId") == null && Store.num(q, "score") > 0) {
                    sum += Store.num(q, "score");
                    n++;
                }
            }
            kg.addProperty("point", Math.round(sum / n / 20 * 10) / 10.0);
        }
        for (String col : new String[]{"ko", "kg"}) {
            JsonObject owner = s.doc(col + "/" + oid);
            if (owner != null && !r.meId().equals(Store.str(owner, "creatorId"))) {
                Accounts.notice(s, Store.str(owner, "creatorId"), "Notice", r.meId(), col, "comment", owner);
            }
        }
        return Req.Res.json(201, postView(s, p));
    }

    /** A post with its creator and, when it answers someone, that user as "to". */
    private static JsonObject postView(Store s, JsonObject p) {
        JsonObject v = Content.withCreator(s, p);
        JsonObject to = s.user(Store.str(p, "toId"));
        if (to != null) {
            v.add("to", to);
        }
        return v;
    }

    private static Object unpost(Req r, String oid, String id) {
        Store s = r.store;
        JsonObject p = s.need("threads/" + oid + "/" + id);
        if (!r.meId().equals(Store.str(p, "creatorId"))) {
            JsonObject owner = null;
            for (String col : new String[]{"ko", "kg", "resources/files"}) {
                owner = owner != null ? owner : s.doc(col + "/" + oid);
            }
            if (owner == null || !r.meId().equals(Store.str(owner, "creatorId"))) {
                throw new Req.Http(403, "not your post");
            }
        }
        for (JsonObject q : s.list("threads/" + oid)) {
            if (id.equals(Store.str(q, "rootId")) || id.equals(Store.str(q, "parentId"))) {
                s.remove("threads/" + oid + "/" + Store.str(q, "id"));
            }
        }
        s.remove("threads/" + oid + "/" + id);
        return Content.withCreator(s, p);
    }
}
