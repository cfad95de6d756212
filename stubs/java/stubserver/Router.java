/*
 * Stand-in for the platform's REST server (the replacement server used by the start command and
 * the tests): the route table. Templates are paths under /v2/api/ with {name} segments; where
 * several match, literal segments win over parameters from left to right ("ko/joined" over
 * "ko/{id}").
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Router {

    interface Handler {
        /** Returns a JsonElement (200), a Req.Res, or null (204 with an empty body). */
        Object handle(Req r) throws Exception;
    }

    static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;
        /** Served without a bearer token (file bytes fetched by image loaders and players). */
        final boolean open;

        Route(String method, String template, Handler handler, boolean open) {
            this.method = method;
            this.segs = split(template);
            this.handler = handler;
            this.open = open;
        }
    }

    final List<Route> routes = new ArrayList<Route>();

    void add(String method, String template, Handler h) {
        routes.add(new Route(method, template, h, false));
    }

    void open(String method, String template, Handler h) {
        routes.add(new Route(method, template, h, true));
    }

    /** The best route for the method and path, filling params; null if none. */
    Route match(String method, String path, Map<String, String> params) {
        String[] segs = split(path);
        Route best = null;
        for (Route r : routes) {
            if (!r.method.equals(method) || r.segs.length != segs.length || !fits(r, segs)) {
                continue;
            }
            if (best == null || better(r, best)) {
                best = r;
            }
        }
        if (best != null) {
            for (int i = 0; i < segs.length; i++) {
                if (best.segs[i].startsWith("{")) {
                    params.put(best.segs[i].substring(1, best.segs[i].length() - 1), segs[i]);
                }
            }
        }
        return best;
    }

    private static boolean fits(Route r, String[] segs) {
        for (int i = 0; i < segs.length; i++) {
            if (!r.segs[i].startsWith("{") && !r.segs[i].equals(segs[i])) {
                return false;
            }
        }
        return true;
    }

    private static boolean better(Route a, Route b) {
        for (int i = 0; i < a.segs.length; i++) {
            boolean la = !a.segs[i].startsWith("{");
            boolean lb = !b.segs[i].startsWith("{");
            if (la != lb) {
                return la;
            }
        }
        return false;
    }

    static String[] split(String path) {
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.isEmpty() ? new String[0] : p.split("/");
    }
}
