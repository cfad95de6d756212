package cn.edu.pellazo.lcell;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import stubserver.StubServer;

/**
 * What another user of the platform does meanwhile on another device (a friend request, a join
 * request, a comment...): calls of the server's REST API signed in as that seed user (password
 * 123456), the way the app's client signs in.
 */
final class OtherUser {

    private OtherUser() {
    }

    /** Calls the API path (under /v2/api/) as the user with this phone; returns the body, fails on 4xx/5xx. */
    static String call(StubServer server, String phone, String method, String path, String jsonBody) {
        String token = new JsonParser().parse(send(server, "POST", "/v2/uc/oauth/token",
                "Basic " + Base64.getEncoder().encodeToString("CLIENT_ID:CLIENT_SECRET".getBytes(StandardCharsets.UTF_8)),
                "application/x-www-form-urlencoded", "grant_type=password&username=" + phone + "&password=123456"))
                .getAsJsonObject().get("access_token").getAsString();
        return send(server, method, "/v2/api/" + path, "Bearer " + token, "application/json", jsonBody);
    }

    static String call(StubServer server, String phone, String method, String path) {
        return call(server, phone, method, path, null);
    }

    private static String send(StubServer server, String method, String path, String auth, String type, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", auth);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw new AssertionError(method + " " + path + ": " + status + " " + text);
            }
            return text;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
