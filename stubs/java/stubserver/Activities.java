/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): the learning activities of a ko/kg/course (common/{module}/{oid}/la/...): exercises
 * with answer sheets and marking, reflections, assignments, concept maps, social review, votes,
 * and the learning evaluation schemes. An activity is the document "la/{laId}"; its questions,
 * items, answer sheets, reviews and votes are collections under that path.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Activities {

    private Activities() {
    }

    private static final String LA = "common/{module}/{oid}/la/";
    private static final String[][] KINDS = {{"DanXuan", "danxuan"}, {"DuoXuan", "duoxuan"}, {"PanDuan", "panduan"},
            {"ZhuGuan", "zhuguan"}};

    static JsonObject la(Store s, String laId) {
        return s.need("la/" + laId);
    }

    /** Items (reflections, concepts, assignments) of an activity, with creator and the viewer's review state. */
    static JsonObject item(Store s, String laId, JsonObject d, String me) {
        JsonObject v = Content.withCreator(s, d);
        boolean reviewed = false;
        JsonArray details = new JsonArray();
        for (String p : s.colPaths("la/[^/]+/reviews")) {
            for (JsonObject rv : s.list(p)) {
                if (Store.str(d, "id").equals(Store.str(rv, "itemId")) && laId.equals(Store.str(rv, "activityId"))) {
                    reviewed |= me != null && me.equals(Store.str(rv, "creatorId"));
                    details.add(Store.obj("srd", Store.obj("creatorId", Store.str(rv, "creatorId"),
                            "score", Math.round(Store.num(rv, "score")), "remark", Store.str(rv, "remark"))));
                }
            }
        }
        v.add("srDetatils", details);
        v.addProperty("reviewOk", reviewed);
        v.addProperty("canReview", me != null && !me.equals(Store.str(d, "creatorId")) && !reviewed);
        JsonObject f = s.doc("resources/files/" + Store.str(d, "fileId"));
        if (f != null) {
            v.add("file", Content.file(s, f, me));
        }
        // the activity the item belongs to (the work screens open an item with it)
        JsonObject la = s.doc("la/" + laId);
        if (la != null) {
            v.add("activity", Content.withCreator(s, la));
        }
        return v;
    }

    static List<JsonObject> items(Store s, String laId, String me) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject d : Pages.sortDesc(s.list("la/" + laId + "/items"), "createTime", "created")) {
            out.add(item(s, laId, d, me));
        }
        return out;
    }

    static JsonObject mine(Store s, String laId, String me) {
        for (JsonObject d : s.list("la/" + laId + "/items")) {
            if (me != null && me.equals(Store.str(d, "creatorId"))) {
                return d;
            }
        }
        return null;
    }

    /** Creates an item of the activity from the request body, owned by the caller. */
    static JsonObject newItem(Req r, String laId, JsonObject body) {
        for (String k : new String[]{"id", "creator", "activity", "srDetatils", "file"}) {
            body.remove(k);
        }
        body.addProperty("laId", laId);
        body.addProperty("creatorId", r.meId());
        body.addProperty("createTime", Store.now());
        body.addProperty("created", Store.now());
        return r.store.add("la/" + laId + "/items", body);
    }

    /** The caller's answer sheets, or everyone's (respondent null). */
    static List<JsonObject> sheets(Store s, String laId, String respondent) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject sh : s.list("la/" + laId + "/sheets")) {
            if (respondent == null || respondent.equals(Store.str(sh, "respondentId"))) {
                JsonObject v = sh.deepCopy();
                v.add("respondent", s.user(Store.str(sh, "respondentId")));
                out.add(v);
            }
        }
        return out;
    }

    /** Scores one answer: choice questions against the choices flagged as answers, judgments against "true"/"false". */
    static JsonElement score(JsonObject question, double value, String answer) {
        String type = Store.str(question, "type");
        if ("ZhuGuan".equals(type)) {
            return JsonNull.INSTANCE;
        }
        String right;
        if ("PanDuan".equals(type)) {
            right = Store.str(question, "answer");
            if (right == null && question.has("choices") && question.getAsJsonArray("choices").size() > 0) {
                JsonObject c0 = question.getAsJsonArray("choices").get(0).getAsJsonObject();
                right = String.valueOf(Store.num(c0, "position") == 0 == Store.bool(c0, "answer"));
            }
        } else {
            StringBuilder b = new StringBuilder();
            JsonArray choices = question.has("choices") ? question.getAsJsonArray("choices") : new JsonArray();
            for (int i = 0; i < choices.size(); i++) {
                if (Store.bool(choices.get(i).getAsJsonObject(), "answer")) {
                    b.append(b.length() > 0 ? "," : "").append(i);
                }
            }
            right = b.toString();
        }
        return new JsonPrimitive(right != null && right.equals(answer) ? value : 0.0);
    }

    static void register(Router rt, final Store s) {
        // ---- exercise
        rt.add("GET", LA + "exercise/{laId}", r -> {
            JsonObject a = la(s, r.p("laId"));
            JsonObject e = Store.obj("id", r.p("laId"), "laId", r.p("laId"), "publishedTime", a.get("startTime"));
            e.add("exerciseQuestions", Store.arr(s.list("la/" + r.p("laId") + "/questions")));
            e.add("myAnswerSheets", Store.arr(r.meIdOrNull() == null ? new ArrayList<JsonObject>()
                    : sheets(s, r.p("laId"), r.meIdOrNull())));
            e.add("answerSheets", Store.arr(sheets(s, r.p("laId"), null)));
            return e;
        });
        rt.add("POST", LA + "exercise/{laId}/saveAnswerSheet", r -> {
            // keys are the app's type prefix plus the question's index among questions of its type
            la(s, r.p("laId"));
            String me = r.meId();
            JsonObject answers = r.jsonObject();
            for (JsonObject old : s.list("la/" + r.p("laId") + "/sheets")) {
                if (me.equals(Store.str(old, "respondentId"))) {
                    s.remove("la/" + r.p("laId") + "/sheets/" + Store.str(old, "id"));
                }
            }
            List<JsonObject> questions = s.list("la/" + r.p("laId") + "/questions");
            for (String[] kind : KINDS) {
                int i = 0;
                for (JsonObject q : questions) {
                    JsonObject question = q.getAsJsonObject("question");
                    if (!kind[0].equals(Store.str(question, "type"))) {
                        continue;
                    }
                    String answer = Store.str(answers, kind[1] + i++);
                    if (answer == null) {
                        continue;
                    }
                    JsonObject sheet = Store.obj("exerciseId", r.p("laId"), "respondentId", me,
                            "questionId", Store.str(question, "id"), "question", question, "respondence", answer,
                            "submitTime", Store.now());
                    sheet.add("score", score(question, Store.num(q, "value"), answer));
                    sheet.addProperty("value", Store.num(q, "value"));
                    s.add("la/" + r.p("laId") + "/sheets", sheet);
                }
            }
            return null;
        });
        rt.add("GET", LA + "exercise/{exerciseId}/allScoreMap", r -> {
            la(s, r.p("exerciseId"));
            Set<String> who = new LinkedHashSet<String>();
            for (JsonObject sh : s.list("la/" + r.p("exerciseId") + "/sheets")) {
                who.add(Store.str(sh, "respondentId"));
            }
            // as the result list reads them: subScore is the objective part, objScore the
            // subjective part, -1 while a subjective answer awaits marking
            JsonArray out = new JsonArray();
            for (String u : who) {
                double obj = 0;
                double sub = 0;
                boolean pending = false;
                for (JsonObject sh : sheets(s, r.p("exerciseId"), u)) {
                    boolean subjective = "ZhuGuan".equals(Store.str(sh.getAsJsonObject("question"), "type"));
                    obj += subjective ? 0 : Store.num(sh, "score");
                    sub += subjective ? Store.num(sh, "score") : 0;
                    pending |= subjective && (!sh.has("score") || sh.get("score").isJsonNull());
                }
                out.add(Store.obj("user", s.user(u), "subScore", obj, "objScore", pending ? -1 : sub));
            }
            return out;
        });
        rt.add("GET", LA + "exercise/{laId}/markingiew/{respondentId}", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject sh : sheets(s, r.p("laId"), r.p("respondentId"))) {
                if ("ZhuGuan".equals(Store.str(sh.getAsJsonObject("question"), "type"))) {
                    JsonObject v = Store.obj("question", sh.get("question"), "respondence", sh.get("respondence"),
                            "totalScore", sh.get("value"), "legal", true);
                    v.add("reviewScore", sh.get("score"));
                    out.add(v);
                }
            }
            return out;
        });
        rt.add("POST", LA + "exercise/{laId}/marking/{respondentId}", r -> {
            JsonObject a = la(s, r.p("laId"));
            if (!r.p("module").equals(Store.str(a, "module")) || !r.p("oid").equals(Store.str(a, "objectId"))) {
                throw new Req.Http(404, "not found: " + r.path);
            }
            // the marks, in order, for the respondent's subjective answers
            JsonElement marks = r.json();
            int i = 0;
            for (JsonObject sh : s.list("la/" + r.p("laId") + "/sheets")) {
                if (r.p("respondentId").equals(Store.str(sh, "respondentId"))
                        && "ZhuGuan".equals(Store.str(sh.getAsJsonObject("question"), "type"))
                        && marks.isJsonArray() && i < marks.getAsJsonArray().size()) {
                    sh.addProperty("score", Double.parseDouble(marks.getAsJsonArray().get(i++).getAsString()));
                }
            }
            return Req.Res.empty(201);
        });

        // ---- reflection
        rt.add("GET", LA + "reflection/{id}", r -> {
            la(s, r.p("id"));
            JsonObject mine = mine(s, r.p("id"), r.meIdOrNull());
            JsonObject out = new JsonObject();
            if (mine != null) {
                out.add("myReflection", item(s, r.p("id"), mine, r.meIdOrNull()));
            }
            out.add("reflections", Pages.page(s, items(s, r.p("id"), r.meIdOrNull()), r));
            return out;
        });
        rt.add("POST", LA + "reflection/{id}/items", r -> {
            la(s, r.p("id"));
            return Req.Res.json(201, item(s, r.p("id"), newItem(r, r.p("id"), r.jsonObject()), r.meId()));
        });
        rt.add("PUT", LA + "reflection/{id}/items/{itemId}", r -> {
            JsonObject d = ownItem(r, r.p("id"), r.p("itemId"));
            for (Map.Entry<String, JsonElement> e : r.jsonObject().entrySet()) {
                if (e.getKey().equals("content") || e.getKey().equals("open") || e.getKey().equals("rich")) {
                    d.add(e.getKey(), e.getValue());
                }
            }
            return item(s, r.p("id"), d, r.meId());
        });
        rt.add("DELETE", LA + "reflection/{id}/items/{itemId}", r -> {
            ownItem(r, r.p("id"), r.p("itemId"));
            s.remove("la/" + r.p("id") + "/items/" + r.p("itemId"));
            return null;
        });

        // ---- assignment
        rt.add("GET", LA + "assignment/{id}", r -> {
            JsonObject a = la(s, r.p("id"));
            JsonObject w = new JsonObject();
            w.add("assignments", Pages.page(s, items(s, r.p("id"), r.meIdOrNull()), r));
            JsonObject mine = mine(s, r.p("id"), r.meIdOrNull());
            if (mine != null) {
                w.add("mine", item(s, r.p("id"), mine, r.meIdOrNull()));
                w.addProperty("myName", Store.str(mine, "title"));
            }
            w.add("learningActivity", Content.withCreator(s, a));
            w.addProperty("workName", Store.str(a, "title"));
            return w;
        });
        rt.add("GET", LA + "assignment/{laId}/assignments/{id}", r -> {
            JsonObject d = s.need("la/" + r.p("laId") + "/items/" + r.p("id"));
            if (r.qs("download") == null) {
                return item(s, r.p("laId"), d, r.meIdOrNull());
            }
            return Content.bytes(s, Store.str(d, "fileId"));
        });
        rt.add("DELETE", LA + "assignment/{laId}/assignments/{id}", r -> {
            ownItem(r, r.p("laId"), r.p("id"));
            s.remove("la/" + r.p("laId") + "/items/" + r.p("id"));
            return null;
        });

        // ---- concept maps
        rt.add("POST", LA + "concept/{laId}", r -> {
            la(s, r.p("laId"));
            JsonObject body = r.jsonObject();
            JsonObject mine = mine(s, r.p("laId"), r.meId());
            if (mine == null) {
                return item(s, r.p("laId"), newItem(r, r.p("laId"), body), r.meId());
            }
            for (Map.Entry<String, JsonElement> e : body.entrySet()) {
                if (!e.getKey().equals("id") && !e.getKey().equals("creatorId") && !e.getValue().isJsonNull()
                        && !e.getValue().isJsonObject()) {
                    mine.add(e.getKey(), e.getValue());
                }
            }
            return item(s, r.p("laId"), mine, r.meId());
        });
        rt.add("GET", LA + "concept/{laId}/concepts", r -> {
            JsonObject a = la(s, r.p("laId"));
            JsonObject page = Pages.page(s, items(s, r.p("laId"), r.meIdOrNull()), r);
            JsonArray acts = new JsonArray();
            acts.add(Content.withCreator(s, a));
            page.getAsJsonObject("context").add("activities", acts);
            return page;
        });
        rt.add("GET", LA + "concept/{laId}/concepts/{id}", r ->
                item(s, r.p("laId"), s.need("la/" + r.p("laId") + "/items/" + r.p("id")), r.meIdOrNull()));
        rt.add("GET", LA + "concept/{laId}/my/concepts", r -> {
            la(s, r.p("laId"));
            JsonObject mine = mine(s, r.p("laId"), r.meId());
            if (mine == null) {
                throw new Req.Http(404, "no concept map yet");
            }
            return item(s, r.p("laId"), mine, r.meId());
        });

        // ---- social review: la/{laId} reviews the items of another activity (activityId)
        rt.add("GET", LA + "socialReview/{laId}/activity/{id}/reviews", r -> {
            la(s, r.p("laId"));
            JsonObject target = la(s, r.p("id"));
            JsonObject out = new JsonObject();
            out.add(Store.str(target, "type"), Pages.page(s, items(s, r.p("id"), r.meIdOrNull()), r));
            return out;
        });
        rt.add("POST", LA + "socialReview/{laId}/activity/{id}/item/{itemId}/review", r -> {
            la(s, r.p("laId"));
            JsonObject it = s.need("la/" + r.p("id") + "/items/" + r.p("itemId"));
            if (r.meId().equals(Store.str(it, "creatorId"))) {
                throw new Req.Http(403, "own item");
            }
            JsonObject rv = r.jsonObject();
            rv.remove("id");
            rv.remove("creator");
            rv.addProperty("creatorId", r.meId());
            rv.addProperty("itemId", r.p("itemId"));
            rv.addProperty("activityId", r.p("id"));
            rv.addProperty("itemCreatorId", Store.str(it, "creatorId"));
            rv.addProperty("itemTitle", Store.str(it, "title") != null ? Store.str(it, "title") : Store.str(it, "content"));
            rv.addProperty("createTime", Store.now());
            s.add("la/" + r.p("laId") + "/reviews", rv);
            return Req.Res.json(201, Content.withCreator(s, rv));
        });
        rt.add("GET", LA + "socialReview/{laId}/activity/{id}/creator/{creatorId}/reviews", r ->
                reviews(s, r.p("laId"), "itemCreatorId", r.p("creatorId")));
        rt.add("GET", LA + "socialReview/{laId}/item/{itemId}/reviews", r -> reviews(s, r.p("laId"), "itemId", r.p("itemId")));
        rt.add("GET", LA + "socialReview/{laId}/srTerm/{id}", r -> s.need("la/" + r.p("laId") + "/srTerms/" + r.p("id")));
        rt.add("GET", LA + "socialReview/{laId}/termStatistics", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> reviews = s.list("la/" + r.p("laId") + "/reviews");
            for (JsonObject term : s.list("la/" + r.p("laId") + "/srTerms")) {
                List<JsonObject> its = s.list("la/" + Store.str(term, "activityId") + "/items");
                Set<String> creators = new LinkedHashSet<String>();
                int reviewed = 0;
                int passed = 0;
                double sum = 0;
                int n = 0;
                for (JsonObject it : its) {
                    creators.add(Store.str(it, "creatorId"));
                    int times = 0;
                    for (JsonObject rv : reviews) {
                        if (Store.str(it, "id").equals(Store.str(rv, "itemId"))) {
                            times++;
                            sum += Store.num(rv, "score");
                            n++;
                        }
                    }
                    reviewed += times > 0 ? 1 : 0;
                    passed += times >= Store.num(term, "lowestTimes") && times > 0 ? 1 : 0;
                }
                out.add(Store.obj("term", term, "totalNum", its.size(), "reviewedNum", reviewed, "passedNum", passed,
                        "totalUser", creators.size(), "avgScore", n == 0 ? 0 : sum / n));
            }
            return out;
        });
        rt.add("GET", LA + "socialReview/{laId}/activity/{activityId}/userStatistics", r -> {
            JsonObject term = null;
            for (JsonObject t : s.list("la/" + r.p("laId") + "/srTerms")) {
                term = r.p("activityId").equals(Store.str(t, "activityId")) ? t : term;
            }
            Set<String> users = new LinkedHashSet<String>();
            for (JsonObject it : s.list("la/" + r.p("activityId") + "/items")) {
                users.add(Store.str(it, "creatorId"));
            }
            List<JsonObject> reviews = s.list("la/" + r.p("laId") + "/reviews");
            JsonArray out = new JsonArray();
            for (String u : users) {
                int n = 0;
                for (JsonObject rv : reviews) {
                    n += u.equals(Store.str(rv, "creatorId")) && r.p("activityId").equals(Store.str(rv, "activityId")) ? 1 : 0;
                }
                JsonObject st = Store.obj("user", s.user(u), "reviewNum", n,
                        "reviewOk", n >= (term == null ? 1 : Store.num(term, "minTimes")));
                if (term != null) {
                    st.add("socialReviewTerm", term);
                }
                out.add(st);
            }
            return out;
        });

        // ---- vote: the activity holds voteType, voteItems, startTime, overTime
        rt.add("GET", LA + "vote/{id}", r -> vote(s, r.p("id"), r.meIdOrNull()));
        rt.add("POST", LA + "vote/{id}/items", r -> {
            JsonObject a = la(s, r.p("id"));
            if (Store.num(a, "overTime") > 0 && Store.num(a, "overTime") < Store.now()) {
                throw new Req.Http(403, "the vote is over");
            }
            JsonElement body = r.json();
            s.add("la/" + r.p("id") + "/votes", Store.obj("id", r.meId(), "items", body.isJsonArray() ? body : new JsonArray()));
            return vote(s, r.p("id"), r.meId());
        });

        // ---- learning evaluation: schemes "eval/{oid}/schemes", applications "eval/{oid}/applied"
        rt.add("GET", "common/{module}/{oid}/learning/evaluation/schemes", r -> Store.arr(s.list("eval/" + r.p("oid") + "/schemes")));
        rt.add("GET", "common/{module}/{oid}/learning/evaluation/schemes/my", r -> {
            JsonObject applied = s.need("eval/" + r.p("oid") + "/applied/" + r.meId());
            return s.need("eval/" + r.p("oid") + "/schemes/" + Store.str(applied, "schemeId"));
        });
        rt.add("POST", "common/{module}/{oid}/learning/evaluation/schemes/{sid}/apply", r -> {
            s.need("eval/" + r.p("oid") + "/schemes/" + r.p("sid"));
            if (!joinedObject(s, r.p("module"), r.p("oid"), r.meId())) {
                throw new Req.Http(403, "join first");
            }
            JsonObject old = s.doc("eval/" + r.p("oid") + "/applied/" + r.meId());
            if (old != null && r.p("sid").equals(Store.str(old, "schemeId"))) {
                return null;
            }
            s.add("eval/" + r.p("oid") + "/applied", Store.obj("id", r.meId(), "schemeId", r.p("sid")));
            return Req.Res.empty(200);
        });
        rt.add("GET", "common/{module}/{oid}/learning/evaluation/result", r -> {
            JsonObject scheme = s.need("eval/" + r.p("oid") + "/schemes/" + r.qs("sid"));
            String me = r.meId();
            if (!joinedObject(s, r.p("module"), r.p("oid"), me)) {
                throw new Req.Http(400, "not joined");
            }
            JsonObject itemScores = new JsonObject();
            double total = 0;
            for (JsonElement g : scheme.has("items") ? scheme.getAsJsonArray("items") : new JsonArray()) {
                JsonObject group = g.getAsJsonObject();
                double groupScore = 0;
                for (JsonElement c : group.has("children") ? group.getAsJsonArray("children") : new JsonArray()) {
                    JsonObject child = c.getAsJsonObject();
                    double sc = participation(s, r.p("oid"), Store.str(child, "type"), me);
                    itemScores.addProperty(Store.str(child, "id"), sc);
                    if (!"learning_time".equals(Store.str(child, "type"))) {
                        total += sc * Store.num(child, "weight") * Store.num(group, "weight") / 10000;
                        groupScore += sc * Store.num(child, "weight") / 100;
                    }
                }
                // a group's score (0-100) is its children's, weighted
                itemScores.addProperty(Store.str(group, "id"), Math.round(groupScore * 100) / 100.0);
            }
            JsonObject out = Store.obj("scheme", scheme, "itemScores", itemScores);
            out.addProperty("score", Math.round(total * 100) / 100.0);
            return out;
        });
    }

    private static JsonObject ownItem(Req r, String laId, String itemId) {
        JsonObject d = r.store.need("la/" + laId + "/items/" + itemId);
        if (!r.meId().equals(Store.str(d, "creatorId"))) {
            throw new Req.Http(403, "not your item");
        }
        return d;
    }

    private static JsonArray reviews(Store s, String laId, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonObject rv : s.list("la/" + laId + "/reviews")) {
            if (value.equals(Store.str(rv, field))) {
                out.add(Content.withCreator(s, rv));
            }
        }
        return out;
    }

    private static JsonObject vote(Store s, String laId, String me) {
        JsonObject a = la(s, laId);
        JsonObject v = Store.obj("id", laId, "voteType", a.get("voteType"), "startTime", a.get("startTime"),
                "overTime", a.get("overTime"));
        List<JsonObject> votes = s.list("la/" + laId + "/votes");
        JsonObject my = me == null ? null : s.doc("la/" + laId + "/votes/" + me);
        JsonArray items = new JsonArray();
        JsonArray options = a.has("voteItems") ? a.getAsJsonArray("voteItems") : new JsonArray();
        for (JsonElement e : options) {
            JsonObject it = e.getAsJsonObject().deepCopy();
            String id = Store.str(it, "id");
            int tickets = 0;
            for (JsonObject vt : votes) {
                tickets += vt.getAsJsonArray("items").contains(new JsonPrimitive(id)) ? 1 : 0;
            }
            it.addProperty("tickets", tickets);
            it.addProperty("voted", my != null && my.getAsJsonArray("items").contains(new JsonPrimitive(id)));
            items.add(it);
        }
        v.add("voteItems", items);
        v.addProperty("voted", my != null);
        v.addProperty("personCounts", votes.size());
        List<String> ids = Pages.userIds(s, "la/" + laId, "votes");
        v.add("voters", Pages.page(s, Pages.usersOf(s, ids), 1, Math.max(1, ids.size())));
        return v;
    }

    /** Whether the user has joined the ko/kg/course the activity belongs to. */
    static boolean joinedObject(Store s, String module, String oid, String me) {
        String col = "kg".equals(module) ? "kg" : "course".equals(module) ? "courses" : "ko";
        JsonObject o = s.doc(col + "/" + oid);
        return o != null && (Pages.has(s, col + "/" + oid, "joins", me) || me.equals(Store.str(o, "creatorId")));
    }

    /**
     * A user's score (0-100) for one evaluation item type over the object's activities: the share
     * of exercise points won, or whether the user took part in the activities of that type.
     */
    static double participation(Store s, String oid, String type, String me) {
        double got = 0;
        double max = 0;
        int acts = 0;
        int done = 0;
        for (JsonObject a : s.list("la")) {
            if (!oid.equals(Store.str(a, "objectId")) || type == null || !type.equals(Store.str(a, "type"))) {
                continue;
            }
            String laId = Store.str(a, "id");
            acts++;
            if ("exercise".equals(type)) {
                for (JsonObject q : s.list("la/" + laId + "/questions")) {
                    max += Store.num(q, "value");
                }
                for (JsonObject sh : sheets(s, laId, me)) {
                    got += Store.num(sh, "score");
                }
            } else if ("vote".equals(type)) {
                done += s.doc("la/" + laId + "/votes/" + me) != null ? 1 : 0;
            } else {
                done += mine(s, laId, me) != null ? 1 : 0;
            }
        }
        if ("exercise".equals(type)) {
            return max == 0 ? 0 : Math.round(got * 100 / max);
        }
        return acts == 0 ? 0 : Math.round(done * 100.0 / acts);
    }
}
